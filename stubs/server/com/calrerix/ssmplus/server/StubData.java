// A stand-in for the SSM+ backend server: its data (loaded from ssmplus-data.json) and the
// answers computed from it for the schedule and reliability services. Test code only.
package com.calrerix.ssmplus.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.*;
import java.util.function.Function;

final class StubData {
	record Account(String userId, String password, String companyName, String email) {}
	record Port(String portUnlocode, String portName, String countryName, String countryCode) {}
	record Carrier(String SCAC, String shortName, String fullName) {}
	record Leg(String pol, String pod, String service, String vesselCode, String vesselName, int voyage,
			   String direction, int etd, int eta) {}
	record SailingDef(String carrier, String origin, String destination, List<Integer> departDays, int cutOffDays,
					  String cutOffTime, String originHaulage, String fndHaulage, List<Leg> legs) {}
	record ArrivalDef(String carrier, String service, String pol, String pod, int transitDays,
					  List<List<Integer>> deviationsByWeeksAgo) {}
	record DataFile(List<Account> accounts, List<Port> ports, List<JsonObject> cities, List<Carrier> carriers,
					List<SailingDef> sailings, List<ArrivalDef> arrivals, List<List<String>> pairsWithoutArrivals,
					List<String> deviationTypes, Map<String, JsonObject> promotions) {}

	/** One departure of a sailing definition: n-th of its departure days, leg days counted from day0. */
	record Sailing(SailingDef def, int n, LocalDate day0) {
		LocalDate etd() { return day0.plusDays(def.legs().get(0).etd()); }
		LocalDate eta() { return day0.plusDays(def.legs().get(def.legs().size() - 1).eta()); }
		int transit() { return (int) (eta().toEpochDay() - etd().toEpochDay()); }
		Leg first() { return def.legs().get(0); }
		Leg last() { return def.legs().get(def.legs().size() - 1); }
	}
	record Arrival(String carrier, String service, String pol, String pod, LocalDate week, int deviation, int transitDays) {}
	/** A carrier's on-time share on a port pair in a week. */
	record Rel(String scac, int arrivals, double share, int avgDeviation, int rank, int key) {}

	static final int PAGE = 10, ON_TIME_HOURS = 12;
	private static final DateTimeFormatter DD = fmt("dd"), MMM = fmt("MMM"), YYYY = fmt("yyyy"),
			DOW = fmt("EEE d MMM yyyy"), DAY = fmt("d MMM yyyy"), WEEKDAY = fmt("EEE");

	final DataFile d;
	final LocalDate today = LocalDate.now(), thisMonday = today.with(DayOfWeek.MONDAY);
	final List<Sailing> sailings = new ArrayList<>();
	final List<Arrival> arrivals = new ArrayList<>();
	private final Map<String, Integer> keys = new HashMap<>();
	private final Map<Integer, Object[]> keyInfo = new HashMap<>();

	StubData(String file) throws IOException {
		d = new Gson().fromJson(Files.readString(Path.of(file)), DataFile.class);
		for (SailingDef s : d.sailings())
			for (int i = 0; i < s.departDays().size(); i++) sailings.add(new Sailing(s, i, today.plusDays(s.departDays().get(i))));
		for (ArrivalDef a : d.arrivals())
			for (int w = 0; w < a.deviationsByWeeksAgo().size(); w++)
				for (int dev : a.deviationsByWeeksAgo().get(w))
					arrivals.add(new Arrival(a.carrier(), a.service(), a.pol(), a.pod(), thisMonday.minusWeeks(w + 1), dev, a.transitDays()));
	}

	private static DateTimeFormatter fmt(String p) { return DateTimeFormatter.ofPattern(p, Locale.ENGLISH); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	Account account(String userId) {
		return d.accounts().stream().filter(a -> a.userId().equals(userId)).findFirst().orElse(null);
	}

	Port port(String code) {
		return d.ports().stream().filter(p -> p.portUnlocode().equals(code)).findFirst().orElse(new Port(code, code, "", ""));
	}

	Carrier carrier(String scac) {
		return d.carriers().stream().filter(c -> c.SCAC().equals(scac)).findFirst().orElse(new Carrier(scac, scac, scac));
	}

	JsonObject city(String code) {
		return d.cities().stream().filter(c -> str(c, "UNLOCODE").equals(code)).findFirst().orElse(null);
	}

	// ---------------------------------------------------------------- cities, carriers, ports, banners

	Object findCityList(JsonObject p) {
		String q = str(p, "cityName").trim().toLowerCase(Locale.ROOT);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject c : d.cities())
			if (!q.isEmpty() && (str(c, "cityName").toLowerCase(Locale.ROOT).contains(q) || str(c, "city").toLowerCase(Locale.ROOT).contains(q)))
				found.add(c);
		return m("numberOfRecordsFound", String.valueOf(found.size()), "city", found);
	}

	Object findCarrierList() {
		return m("numberOfRecordsFound", String.valueOf(d.carriers().size()), "carrier", d.carriers());
	}

	Object getSSRRPortList() {
		return m("numberOfRecordsFound", d.ports().size(), "port", d.ports());
	}

	Object getDeviationTypeList() {
		List<Object> types = new ArrayList<>();
		for (String t : d.deviationTypes()) types.add(m("type", t));
		return m("numberOfRecordsFound", types.size(), "deviationType", types);
	}

	Object getPromotionMessage(JsonObject p) {
		JsonObject msg = d.promotions().get(str(p, "tag"));
		return msg == null ? m("numberOfRecordsFound", "0") : m("numberOfRecordsFound", "1", "message", msg);
	}

	// ---------------------------------------------------------------- reliability

	static String yearWeek(LocalDate monday) {
		return String.format("%04d%02d", monday.get(IsoFields.WEEK_BASED_YEAR), monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
	}

	static LocalDate monday(String yyyyWW) {
		try {
			return LocalDate.of(Integer.parseInt(yyyyWW.substring(0, 4)), 1, 4)
					.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, Integer.parseInt(yyyyWW.substring(4))).with(DayOfWeek.MONDAY);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** All port pairs known to the reliability service: those with arrivals plus those listed without. */
	private Set<List<String>> pairs() {
		Set<List<String>> pairs = new LinkedHashSet<>();
		for (ArrivalDef a : d.arrivals()) pairs.add(List.of(a.pol(), a.pod()));
		pairs.addAll(d.pairsWithoutArrivals());
		return pairs;
	}

	Object findPortPairListForSSRR(JsonObject p) {
		String code = str(p, "portUnlocode");
		boolean isPod = "POD".equalsIgnoreCase(str(p, "portType"));
		List<List<String>> found = new ArrayList<>();
		for (List<String> pair : pairs()) if (pair.get(isPod ? 1 : 0).equals(code)) found.add(pair);
		found.sort(Comparator.comparing((List<String> pair) -> port(pair.get(isPod ? 0 : 1)).portName()));
		List<Object> out = new ArrayList<>();
		for (List<String> pair : found) out.add(m("pol", port(pair.get(0)), "pod", port(pair.get(1))));
		return m("numberOfRecordsFound", out.size(), "portPair", out);
	}

	private synchronized int key(String scac, String pol, String pod, LocalDate week) {
		return keys.computeIfAbsent(String.join("|", scac, pol, pod, week.toString()), k -> {
			int key = 1000 + keys.size() + 1;
			keyInfo.put(key, new Object[] {scac, pol, pod, week});
			return key;
		});
	}

	/** Carriers on a port pair in the week starting on monday, best first: share of on-time arrivals, then average deviation. */
	List<Rel> ranking(String pol, String pod, LocalDate monday) {
		Map<String, int[]> byCarrier = new TreeMap<>(); // arrivals, on time, sum of |deviation|
		for (Arrival a : arrivals)
			if (a.pol().equals(pol) && a.pod().equals(pod) && a.week().equals(monday)) {
				int[] c = byCarrier.computeIfAbsent(a.carrier(), k -> new int[3]);
				c[0]++;
				if (Math.abs(a.deviation()) <= ON_TIME_HOURS) c[1]++;
				c[2] += Math.abs(a.deviation());
			}
		List<Rel> rels = new ArrayList<>();
		byCarrier.forEach((scac, c) -> rels.add(new Rel(scac, c[0], (double) c[1] / c[0], Math.round((float) c[2] / c[0]), 0, 0)));
		rels.sort(Comparator.comparingDouble(Rel::share).reversed().thenComparingInt(Rel::avgDeviation)
				.thenComparing(r -> carrier(r.scac()).shortName()));
		List<Rel> ranked = new ArrayList<>();
		for (Rel r : rels)
			ranked.add(new Rel(r.scac(), r.arrivals(), r.share(), r.avgDeviation(), ranked.size() + 1, key(r.scac(), pol, pod, monday)));
		return ranked;
	}

	static String share(double share) { return String.format(Locale.ROOT, "%.2f", share); }

	Object findCarrReliabilityByPortPair(JsonObject p) {
		JsonObject sc = p.has("searchCriteria") ? p.getAsJsonObject("searchCriteria") : p;
		List<Object> results = new ArrayList<>();
		if (sc.has("portPair") && sc.get("portPair").isJsonArray())
			for (JsonElement e : sc.getAsJsonArray("portPair")) {
				JsonObject pp = e.getAsJsonObject();
				String pol = str(pp, "POLUnlocode"), pod = str(pp, "PODUnlocode"), week = str(pp, "week").trim();
				List<LocalDate> weeks = new ArrayList<>();
				if (week.isEmpty()) weeks.add(thisMonday.minusWeeks(1));
				else for (String w : week.split(",")) if (monday(w.trim()) != null) weeks.add(monday(w.trim()));
				List<Object> reports = new ArrayList<>();
				boolean any = false;
				for (LocalDate w : weeks) {
					List<Object> carriers = new ArrayList<>();
					for (Rel r : ranking(pol, pod, w))
						carriers.add(m("carrier", carrier(r.scac()).shortName(), "carrierReliability", share(r.share()),
								"reliabilityKey", r.key(), "avgDeviation", r.avgDeviation(), "carrierRanking", r.rank()));
					any |= !carriers.isEmpty();
					reports.add(m("week", yearWeek(w), "measureFromDT", w + " 00:00:00", "measureToDT", w.plusDays(6) + " 23:59:59",
							"numberOfRecordsFound", carriers.size(), "carrierReliability", carriers));
				}
				results.add(m("portPairIndex", str(pp, "portPairIndex"), "POLName", port(pol).portName(), "POLUnlocode", pol,
						"PODName", port(pod).portName(), "PODUnlocode", pod, "weekReport", any ? reports : null));
			}
		return m("portPairResult", results);
	}

	Object getReliabilityServiceRaw(JsonObject p) {
		JsonObject sc = p.has("searchCriteria") ? p.getAsJsonObject("searchCriteria") : p;
		Object[] info;
		synchronized (this) {
			info = keyInfo.get(num(str(sc, "reliabilityKey")));
		}
		if (info == null) return m();
		String scac = (String) info[0], pol = (String) info[1], pod = (String) info[2];
		LocalDate week = (LocalDate) info[3];
		Map<String, List<Arrival>> byService = new TreeMap<>();
		for (Arrival a : arrivals)
			if (a.carrier().equals(scac) && a.pol().equals(pol) && a.pod().equals(pod) && a.week().equals(week))
				byService.computeIfAbsent(a.service(), k -> new ArrayList<>()).add(a);
		List<Object> services = new ArrayList<>();
		byService.forEach((svc, list) -> services.add(m("carrier", carrier(scac).shortName(), "svcLoopCode", svc,
				"avgTT", round(list, a -> a.transitDays() + a.deviation() / 24.0),
				"avgDeviation", round(list, a -> (double) Math.abs(a.deviation())),
				"svcReliability", round(list, a -> Math.abs(a.deviation()) <= ON_TIME_HOURS ? 1.0 : 0.0))));
		return m("portPairResult", m("portPairIndex", 1, "POLName", port(pol).portName(), "POLUnlocode", pol,
				"PODName", port(pod).portName(), "PODUnlocode", pod,
				"serviceReport", m("week", yearWeek(week), "numberOfRecordsFound", services.size(), "serviceReliability", services)));
	}

	private static double round(List<Arrival> list, Function<Arrival, Double> f) {
		return Math.round(list.stream().mapToDouble(f::apply).average().orElse(0) * 100) / 100.0;
	}

	// ---------------------------------------------------------------- sailing schedules

	private static LocalDate date(String s, LocalDate otherwise) {
		try {
			return s.isBlank() ? otherwise : LocalDate.parse(s.trim().substring(0, 10));
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The sailings a ScheduleSearchCriteria asks for, in the order it asks for. */
	List<Sailing> search(JsonObject c) {
		String orig = str(c, "origCityUnlocode"), dest = str(c, "destCityUnlocode"), svc = str(c, "serviceCode").trim();
		boolean byArrival = "A".equalsIgnoreCase(str(c, "dateRangeType"));
		LocalDate from = date(str(c, "fromDate"), LocalDate.MIN), end = date(str(c, "endDate"), LocalDate.MAX);
		Set<String> scacs = new HashSet<>();
		if (c.has("carrierSCAC") && c.get("carrierSCAC").isJsonArray())
			c.getAsJsonArray("carrierSCAC").forEach(e -> { if (!e.isJsonNull() && !e.getAsString().isBlank()) scacs.add(e.getAsString().trim()); });
		List<Sailing> found = new ArrayList<>();
		for (Sailing s : sailings) {
			LocalDate day = byArrival ? s.eta() : s.etd();
			if (s.def().origin().equals(orig) && s.def().destination().equals(dest) && !day.isBefore(from) && !day.isAfter(end)
					&& (scacs.isEmpty() || scacs.contains(s.def().carrier()))
					&& (svc.isEmpty() || s.def().legs().stream().anyMatch(l -> l.service().equalsIgnoreCase(svc))))
				found.add(s);
		}
		Comparator<Sailing> byEtd = Comparator.comparing(Sailing::etd);
		Comparator<Sailing> cmp = switch (str(c, "sortBy").toUpperCase(Locale.ROOT)) {
			case "CARRIER" -> Comparator.comparing(s -> carrier(s.def().carrier()).shortName(), String.CASE_INSENSITIVE_ORDER);
			case "POL" -> Comparator.comparing(s -> port(s.first().pol()).portName());
			case "POD" -> Comparator.comparing(s -> port(s.last().pod()).portName());
			case "TRANSIT_TIME" -> Comparator.comparingInt(Sailing::transit);
			case "SERVICE" -> Comparator.comparing(s -> s.first().service());
			default -> byEtd;
		};
		if ("DESC".equalsIgnoreCase(str(c, "order"))) cmp = cmp.reversed();
		found.sort(cmp.thenComparing(byEtd).thenComparing(s -> s.def().carrier()));
		return found;
	}

	private static Map<String, Object> customDate(LocalDate day) {
		return m("day", DD.format(day), "month", MMM.format(day), "year", YYYY.format(day), "dayOfWeek", DOW.format(day));
	}

	Map<String, Object> json(Sailing s) {
		SailingDef def = s.def();
		List<Object> legs = new ArrayList<>();
		for (Leg l : def.legs()) {
			String voyage = String.format("%03d%s", l.voyage() + s.n(), l.direction());
			legs.add(m("POL", m("facilityCode", facility(l.pol()), "UNLOCODE", l.pol(), "portName", port(l.pol()).portName(),
							"callNumber", "1", "ETD", customDate(s.day0().plusDays(l.etd()))),
					"POD", m("facilityCode", facility(l.pod()), "UNLOCODE", l.pod(), "portName", port(l.pod()).portName(),
							"callNumber", "1", "ETA", customDate(s.day0().plusDays(l.eta()))),
					"legSequence", String.valueOf(legs.size() + 1), "serviceCode", l.service(), "vesselCode", l.vesselCode(),
					"vesselName", l.vesselName(), "externalVoyageNumber", voyage, "direction", l.direction(),
					"voyageCode", l.vesselCode() + voyage));
		}
		Rel rel = ranking(s.first().pol(), s.last().pod(), thisMonday.minusWeeks(1)).stream()
				.filter(r -> r.scac().equals(def.carrier())).findFirst().orElse(null);
		return m("carrier", carrier(def.carrier()), "origin", city(def.origin()), "destination", city(def.destination()),
				"cutOffLocalDate", customDate(s.etd().plusDays(def.cutOffDays())), "cutOffLocalTime", def.cutOffTime(),
				"ETAatFND", customDate(s.eta()), "estimatedTransitTimeInDays", String.valueOf(s.transit()),
				"carrierReliability", rel == null ? null : share(rel.share()),
				"carrierRanking", rel == null ? null : String.valueOf(rel.rank()),
				"oceanComponent", m("oceanleg", legs),
				"originHaulageIndicator", def.originHaulage(), "FNDHaulageIndicator", def.fndHaulage());
	}

	private String facility(String code) {
		JsonObject c = city(code);
		return c == null ? code : str(c, "facilityCode");
	}

	private static JsonObject criteria(JsonObject p) {
		return p.has("searchCriteria") && p.get("searchCriteria").isJsonObject() ? p.getAsJsonObject("searchCriteria") : p;
	}

	Object findSailingSchedule(JsonObject p) {
		JsonObject c = criteria(p);
		List<Sailing> found = search(c);
		int page = Math.max(1, num(str(c, "lastIndex")));
		List<Object> records = new ArrayList<>();
		for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) records.add(json(found.get(i)));
		return m("shortestEstTransitTime", found.stream().mapToInt(Sailing::transit).min().stream().mapToObj(String::valueOf).findFirst().orElse(null),
				"searchResultRecord", records, "lastIndex", String.valueOf(page + 1), "totalRecordsCount", String.valueOf(found.size()),
				"pageCount", String.valueOf((found.size() + PAGE - 1) / PAGE));
	}

	Object findCalendarView(JsonObject p) {
		JsonObject c = criteria(p);
		boolean byArrival = "A".equalsIgnoreCase(str(c, "dateRangeType"));
		Map<LocalDate, List<Sailing>> days = new TreeMap<>();
		for (Sailing s : search(c)) days.computeIfAbsent(byArrival ? s.eta() : s.etd(), k -> new ArrayList<>()).add(s);
		List<Object> calendars = new ArrayList<>();
		days.forEach((day, list) -> {
			List<Object> records = new ArrayList<>();
			list.forEach(s -> records.add(json(s)));
			calendars.add(m("calendarWeekDay", WEEKDAY.format(day), "calendarDay", DAY.format(day),
					"calendarTransistTime", String.valueOf(list.stream().mapToInt(Sailing::transit).min().orElse(0)),
					"sailingScheduleList", records));
		});
		return m("calendars", calendars);
	}
}
