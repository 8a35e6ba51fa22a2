/*
 * A serializable bean that holds one sailing option (carrier, origin and destination cities,
 * cutoff and arrival dates, haulage codes, reliability and ranking strings, and an ocean component
 * made of legs) and turns it into text for sharing. getSailingScheduleShare builds an HTML table
 * that walks every ocean leg and puts "Not Available" in place of missing values.
 * getSailingScheduleMessage builds a plain-text summary from the first leg's departure and every
 * leg's service code. Both read values through the getters, so the transit-time and reliability
 * getters decide how those values are shown. Numeric strings are parsed only when read, so a
 * non-numeric value throws NumberFormatException while formatting, not when it is set.
 */
package com.calrerix.ssmplus.beans;

import android.content.Context;

import com.calrerix.ssmplus.service.Constant;

import java.io.Serializable;

public class SailingSchedule implements Serializable
{

	private static final long serialVersionUID = 1L;

	public Boolean checked = false;

	Carrier carrier;

	City origin;

	City destination;

	CustomDate cutOffLocalDate;

	/**
	 * Arrival date at the final destination; both formatters show only its day of week.
	 */
	CustomDate ETAatFND;

	String cutOffLocalTime;

	String carrierRanking;

	/**
	 * Kept as a string and parsed again on each read, so any string is accepted by the setter.
	 */
	String estimatedTransitTimeInDays;

	/**
	 * Read by the percentage helper below as a fraction from 0 to 1.
	 */
	String carrierReliability;

	OceanComponent oceanComponent;

	String originHaulageIndicator;

	String FNDHaulageIndicator;

	String isSvvdQueryAvailable;

	public CustomDate getETAatFND()
	{
		return ETAatFND;
	}

	public void setETAatFND(CustomDate eTAatFND)
	{
		ETAatFND = eTAatFND;
	}

	/**
	 * Parses the stored string and adds a unit: "1" or "0" gives "1 day" or "0 day", and "05"
	 * gives "5 days" because parsing drops the leading zero. A null or empty value gives "Not
	 * Available".
	 */
	public String getEstimatedTransitTimeInDays()
	{

		if (estimatedTransitTimeInDays != null && !estimatedTransitTimeInDays.equals(""))
		{
			if (Integer.parseInt(estimatedTransitTimeInDays) <= 1)
			{
				return Integer.parseInt(estimatedTransitTimeInDays) + " day";
			}
			else
			{
				return Integer.parseInt(estimatedTransitTimeInDays) + " days";
			}
		}
		else
		{
			return "Not Available";
		}
	}

	/**
	 * Returns 0 when the value is missing, so a missing transit time and a zero-day one return the
	 * same number.
	 */
	public int getIntegerEstimatedTransitTimeInDays()
	{

		if (estimatedTransitTimeInDays != null && !estimatedTransitTimeInDays.equals(""))
		{
			return Integer.parseInt(estimatedTransitTimeInDays);
		}
		else
		{
			return 0;
		}
	}

	public void setEstimatedTransitTimeInDays(String estimatedTransitTimeInDays)
	{
		this.estimatedTransitTimeInDays = estimatedTransitTimeInDays;
	}

	public String getOriginHaulageIndicator()
	{
		return originHaulageIndicator;
	}

	public void setOriginHaulageIndicator(String originHaulageIndicator)
	{
		this.originHaulageIndicator = originHaulageIndicator;
	}

	public String getFNDHaulageIndicator()
	{
		return FNDHaulageIndicator;
	}

	public void setFNDHaulageIndicator(String fNDHaulageIndicator)
	{
		FNDHaulageIndicator = fNDHaulageIndicator;
	}

	public String getIsSvvdQueryAvailable()
	{
		return isSvvdQueryAvailable;
	}

	public void setIsSvvdQueryAvailable(String isSvvdQueryAvailable)
	{
		this.isSvvdQueryAvailable = isSvvdQueryAvailable;
	}

	/**
	 * Returns the whole Carrier object despite the name; both formatters call getshortName on it.
	 */
	public Carrier getCarrierSCAC()
	{
		return carrier;
	}

	public void setCarrierSCAC(Carrier carrier)
	{
		this.carrier = carrier;
	}

	public City getOrigin()
	{
		return origin;
	}

	public void setOrigin(City origin)
	{
		this.origin = origin;
	}

	public City getDestination()
	{
		return destination;
	}

	public void setDestination(City destination)
	{
		this.destination = destination;
	}

	public CustomDate getCutOffLocalDate()
	{
		return cutOffLocalDate;
	}

	public void setCutOffLocalDate(CustomDate cutOffLocalDate)
	{
		this.cutOffLocalDate = cutOffLocalDate;
	}

	public String getCutOffLocalTime()
	{
		return cutOffLocalTime;
	}

	public void setCutOffLocalTime(String cutOffLocalTime)
	{
		this.cutOffLocalTime = cutOffLocalTime;
	}

	public OceanComponent getOceanComponent()
	{
		return oceanComponent;
	}

	public void setOceanComponent(OceanComponent oceanComponent)
	{
		this.oceanComponent = oceanComponent;
	}

	public String getCarrierRanking()
	{
		return carrierRanking;
	}

	public void setCarrierRanking(String carrierRanking)
	{
		this.carrierRanking = carrierRanking;
	}

	/**
	 * Maps a haulage code to a label: null gives "Not Available", "D" gives Door, "C" gives CY and
	 * "B" gives CY/Door. Any other code, including an empty string, gives an empty string, so the
	 * table cell is left blank.
	 */
	private String HaulageJudge(String haulage)
	{
		if (haulage == null)
		{
			return ("Not Available");
		}

		String haulageString = "";
		if (haulage.equals("D"))
		{
			haulageString = "Door";
		}
		else if (haulage.equals("C"))
		{
			haulageString = "CY";
		}
		else if (haulage.equals("B"))
		{
			haulageString = "CY/Door";
		}
		return haulageString;
	}

	/**
	 * Formats the schedule passed in, not this instance. The carrier, origin, destination, ocean
	 * component and each leg's POL and POD are dereferenced without checks, so they must be
	 * non-null. ctx is used only by the two Constant checks that choose between the reliability
	 * line and the ranking line.
	 */
	public String getSailingScheduleShare(SailingSchedule sailingSchedule, Context ctx)
	{
		String result = "";

		if (sailingSchedule != null)
		{
			result = "<p><b>Carrier: " + sailingSchedule.getCarrierSCAC().getshortName()
					+ "</b></p><body><table "
					+ "border=1 cellspacing=\"0\" cellpadding=\"4\" style=\"border-color:black; border-collapse:collapse;\"><tr align=\"left\"><th>Origin: ";

			if (sailingSchedule.getOrigin().getCity() != null)
			{
				result += sailingSchedule.getOrigin().getCity();
			}
			else
			{
				result += "Not Available";
			}
			result += "</th><th>Final Destination Hub: ";

			if (sailingSchedule.getDestination().getCity() != null)
			{
				result += sailingSchedule.getDestination().getCity();
			}
			else
			{
				result += "Not Available";
			}

			result += "</th></tr><tr align=\"left\"><td>CY Cutoff: ";
			// Covers all four null combinations of date and time: neither present gives "Not
			// Available", one present is shown alone, and both present are joined by a space with
			// the date in its toString form.
			if (sailingSchedule.getCutOffLocalDate() == null && sailingSchedule.getCutOffLocalTime() == null)
			{
				result += "Not Available";
			}
			else if (sailingSchedule.getCutOffLocalDate() != null
					&& sailingSchedule.getCutOffLocalTime() == null)
			{
				result += sailingSchedule.getCutOffLocalDate();
			}
			else if (sailingSchedule.getCutOffLocalDate() == null
					&& sailingSchedule.getCutOffLocalTime() != null)
			{
				result += sailingSchedule.getCutOffLocalTime();
			}
			else
			{
				result += sailingSchedule.getCutOffLocalDate() + " "
						+ sailingSchedule.getCutOffLocalTime();
			}
			result += "</td><td>Estimated Arrival: ";
			// Only the day of week is shown; a missing date or a missing day of week both give
			// "Not Available".
			if (sailingSchedule.getETAatFND() != null
					&& sailingSchedule.getETAatFND().getDayOfWeek() != null)
			{
				result += sailingSchedule.getETAatFND().getDayOfWeek();
			}
			else
			{
				result += "Not Available";
			}
			result += "</td></tr><tr align=\"left\"><td>Haulage: ";
			result += HaulageJudge(sailingSchedule.getOriginHaulageIndicator());
			result += "</td><td>Haulage: ";
			result += HaulageJudge(sailingSchedule.getFNDHaulageIndicator());
			result += "</td></tr>";

			// Each leg adds a 10-pixel spacer row and then three rows: service and vessel voyage,
			// POL and departure, POD and arrival. An empty leg list adds no leg rows.
			for (int i = 0; i < sailingSchedule.getOceanComponent().getOceanLeg().size(); i++)
			{
				result += "<tr height=\"10\"><td colspan=\"2\"></td></tr><tr align=\"left\"><td><b>Service: ";
				if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getServiceCode() != null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i)
							.getServiceCode();
				}
				else
				{
					result += "Not Available";
				}
				result += "</b></td><td><b>Vessel Voyage: ";
				// Uses the same four-way rule as the cutoff cell: vessel name and voyage number
				// are joined with a space when both exist.
				if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getVesselName() == null
						&& sailingSchedule.getOceanComponent().getOceanLeg().get(i)
								.getExternalVoyageNumber() == null)
				{
					result += "Not Available";
				}
				else if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getVesselName() != null
						&& sailingSchedule.getOceanComponent().getOceanLeg().get(i)
								.getExternalVoyageNumber() == null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i)
							.getVesselName();
				}
				else if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getVesselName() == null
						&& sailingSchedule.getOceanComponent().getOceanLeg().get(i)
								.getExternalVoyageNumber() != null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i)
							.getExternalVoyageNumber();
				}
				else
				{
					result += (sailingSchedule.getOceanComponent().getOceanLeg().get(i)
							.getVesselName()
							+ " " + sailingSchedule.getOceanComponent().getOceanLeg()
									.get(i).getExternalVoyageNumber());
				}
				result += "</b></td></tr><tr align=\"left\"><td>POL: ";
				if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOL().getPortName() != null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOL()
							.getPortName();
				}
				else
				{
					result += "Not Available";
				}
				result += "</td><td>Estimated Departure: ";
				if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOL().getETD() != null
						&& sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOL().getETD()
								.getDayOfWeek() != null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOL()
							.getETD().getDayOfWeek();
				}
				else
				{
					result += "Not Available";
				}
				result += "</td></tr><tr align=\"left\"><td>POD: ";
				if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOD().getPortName() != null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOD()
							.getPortName();
				}
				else
				{
					result += "Not Available";
				}
				result += "</td><td>Estimated Arrival: ";
				if (sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOD().getETA() != null
						&& sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOD().getETA()
								.getDayOfWeek() != null)
				{
					result += sailingSchedule.getOceanComponent().getOceanLeg().get(i).getPOD()
							.getETA().getDayOfWeek();
				}
				else
				{
					result += "Not Available";
				}

				result += "</td></tr>";

			}

		}

		result += "</table>";

		// Uses the formatted getter, so this reads, for example, "12 days" or "Not Available".
		result += "<b>Total Transit Time: " + sailingSchedule.getEstimatedTransitTimeInDays() + "</b>"
				+ "<br />";

		// The reliability line is shown only when both Constant checks return false; in every
		// other case the carrier ranking is shown instead.
		if (!Constant.getAppVersion(ctx) && !Constant.isExpired(ctx))
		{
			result += "<b>Reliability: ";
			// "%" is added only to a numeric result; for example, a stored "0.873" becomes "87%".
			if (getCarrierReliability(sailingSchedule.getCarrierReliability()).equals("Not Available"))
			{
				result += getCarrierReliability(sailingSchedule.getCarrierReliability());
			}
			else
			{
				result += getCarrierReliability(sailingSchedule.getCarrierReliability()) + "%";
			}
		}
		else
		{
			result += "<b>Ranking: ";
			if (sailingSchedule.getCarrierRanking() == null)
			{
				result += "Not Available";
			}
			else
			{
				result += sailingSchedule.getCarrierRanking();
			}
		}
		result += "</b><br /></body></html>";
		return result;
	}

	/**
	 * Converts a fraction to a whole percentage string. A value of 0 gives "0". A value between 0
	 * and 1 is scaled and rounded half-up: 0.875 becomes 87.5 + 0.5 = 88.0, which truncates to
	 * "88". Exactly 1 gives "100", and any other number, negative or above 1, gives "0". Null,
	 * empty or "Not Available" input gives "Not Available", so the public getter's fallback passes
	 * straight through.
	 */
	private String getCarrierReliability(String carrierReliabilityString)
	{
		String result = "Not Available";

		if (carrierReliabilityString != null && !carrierReliabilityString.equals("")
				&& !carrierReliabilityString.equals("Not Available"))
		{
			double carrierReliability = Double.parseDouble(carrierReliabilityString);
			if (carrierReliability == 0)
			{
				result = String.valueOf(0);
			}
			else if (carrierReliability < 1 && carrierReliability > 0)
			{
				// fraction to a rounded whole percentage
				result = String.valueOf((int) ((carrierReliability * 100) + 0.5));
			}
			else if (carrierReliability == 1)
			{
				result = String.valueOf(100);
			}
			else
			{
				result = String.valueOf(0);
			}
		}
		return result;
	}

	/**
	 * Returns the raw stored string; "Not Available" is the value the percentage helper recognises
	 * as missing.
	 */
	public String getCarrierReliability()
	{
		if (carrierReliability != null && !carrierReliability.equals(""))
		{
			return carrierReliability;
		}
		else
		{
			return "Not Available";
		}
	}

	/**
	 * Despite the name it returns a double, the raw fraction rather than a percentage, and 0 when
	 * the value is missing.
	 */
	public double getIntegerCarrierReliability()
	{

		if (carrierReliability != null && !carrierReliability.equals(""))
		{
			return Double.parseDouble(carrierReliability);
		}
		else
		{
			return 0;
		}
	}

	public void setCarrierReliability(String carrierReliability)
	{
		this.carrierReliability = carrierReliability;
	}

	/**
	 * Needs at least one ocean leg, because the departure port comes from leg 0. The result has
	 * the form "SHORTNAME\nDepart A on Mon Arrive B on Fri by S1,S2 with 20 days transit."
	 * followed by a blank line and a fixed web address.
	 */
	public String getSailingScheduleMessage(SailingSchedule sailingSchedule)
	{
		boolean isHaveFeeder = false;
		String result = sailingSchedule.getCarrierSCAC().getshortName() + "\n"
			+ "Depart " + sailingSchedule.getOceanComponent().getOceanLeg().get(0).getPOL().getPortName();
		if(sailingSchedule.getOceanComponent().getOceanLeg().get(0).getPOL().getETD() != null)
		{
			result += " on " + sailingSchedule.getOceanComponent().getOceanLeg().get(0)
					.getPOL().getETD().getDayOfWeek();
		}

		result += " Arrive "
				+ sailingSchedule.getDestination().getCity();

		if (sailingSchedule.getETAatFND() != null)
		{
			result += " on "
					+ sailingSchedule.getETAatFND().getDayOfWeek();
		}
		result += " by ";
		// Appends each non-empty service code followed by a comma, and sets the flag when at least
		// one code is added.
		for (int j = 0; j < sailingSchedule.getOceanComponent().getOceanLeg().size(); j++)
		{
			if (sailingSchedule.getOceanComponent().getOceanLeg().get(j).getServiceCode() != null
					&& !sailingSchedule.getOceanComponent().getOceanLeg().get(j).getServiceCode().equals(""))
			{
				result += sailingSchedule.getOceanComponent().getOceanLeg().get(j).getServiceCode()
						+ ",";
				isHaveFeeder = true;
			}
		}

		// drop " by " when no service code was added, otherwise the trailing comma
		if (isHaveFeeder == false)
		{
			// With no codes added, this cuts the 4 characters of " by "; otherwise the next branch
			// cuts the single trailing comma, turning "by S1,S2," into "by S1,S2".
			result = result.substring(0, result.length() - 4);
		}
		else
		{
			result = result.substring(0, result.length() - 1);
		}

		result += " with " + sailingSchedule.getEstimatedTransitTimeInDays() + " transit." + "\n"
				+ "\n" + "http://www.sailings.example";

		return result;
	}

}
