/*
 * Turns a searched route and date range into readable text in four forms: plain text, a
 * line-broken HTML snippet with an arrow image, and two HTML paragraphs, the last of which adds a
 * fixed footer. The fields are public and set directly by callers; every method only reads them.
 * date_range picks between a sailing line using date_from and an arrival line using date_to, and
 * week is inserted as given.
 */
package com.calrerix.ssmplus.beans;

import android.text.format.DateFormat;

import com.calrerix.ssmplus.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleSearchCriteriaDisplay implements Serializable {

	private static final long serialVersionUID = 1L;

	public String origCityName;

	public String destCityName;

	/**
	 * toString and toFormatString test for "A" and treat anything else as sailing, while both HTML
	 * methods test for "S" and treat anything else as arrival, so a value such as "X" yields
	 * different lines.
	 */
	public String date_range;

	public Date date_from;

	public Date date_to;

	public String week;

	public String year;

	public String month;

	public String day;

	/**
	 * Comma-separated carrier list; toFormatString turns "A,B" into "A, B", and toString prints it
	 * unchanged.
	 */
	public String Carriers;

	/**
	 * Uses Android's DateFormat with no locale given, whereas the other methods fix Locale.ENGLISH
	 * for day and month names.
	 */
	@Override
	public String toString() {

		String str;
		// 1st Line
		str = origCityName + " to " + destCityName + "\n";
		// 2nd Line
		if ("A".equals(date_range))
			str += "Arrival within " + week + " weeks by "
					+ DateFormat.format("dd MMM yyyy (E)", date_to) + "\n";
		else
			str += "Sailing within " + week + " weeks from "
					+ DateFormat.format("dd MMM yyyy (E)", date_from) + "\n";
		// 3rd Line
		str += "Carrier: " + Carriers;
		return str;
	}

	/**
	 * format is a SimpleDateFormat pattern built fresh on each call, so an invalid pattern throws
	 * IllegalArgumentException here.
	 */
	public String toFormatString(String format) {

		String str;
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
		
		// 1st Line
		str = origCityName + " <img src=\""+R.drawable.tv_arrows_favorites+"\"/> " + destCityName + "<br/>";
		// 2nd Line
		if ("A".equals(date_range))
			str += "Arrival within " + week + " weeks by "
					+ dateFormat.format(date_to) + "<br/>";
		else
			str += "Sailing within " + week + " weeks from "
					+ dateFormat.format(date_from) + "<br/>";
		// 3rd Line
		str += "Carrier: " + Carriers.replaceAll(",", ", ");
		return str;
	}

	/**
	 * Uses a fixed "dd MMM (E)" pattern with no year, unlike toString.
	 */
	public String toHtmlString() {

		String formatStartDate;
		String stype;
		SimpleDateFormat dateGmtFormat = new SimpleDateFormat("dd MMM (E)", Locale.ENGLISH);

		if (date_range.equals("S")) {
			stype = "Sailing";
			formatStartDate = "from " + dateGmtFormat.format(date_from);
		} else {
			stype = "Arrival";
			formatStartDate = "by " + dateGmtFormat.format(date_to);
		}

		return "<p><b>Origin: " + origCityName + "<br />" + "Destination: "
				+ destCityName + "<br />" + stype + " within " + week
				+ " weeks " + formatStartDate + "</b></p>";

	}

	/**
	 * Builds the same paragraph as toHtmlString, then appends fixed attachment and download text.
	 */
	public String toHtmlstring() {

		String formatStartDate;
		String stype;
	
		SimpleDateFormat dateGmtFormat = new SimpleDateFormat("dd MMM (E)", Locale.ENGLISH);

		if (date_range.equals("S")) {
			stype = "Sailing";
			formatStartDate = "from " + dateGmtFormat.format(date_from);
		} else {
			stype = "Arrival";
			formatStartDate = "by " + dateGmtFormat.format(date_to);
		}
		return "<p><b>Origin: " + origCityName + "<br />" + "Destination: "
				+ destCityName + "<br />" + stype + " within " + week
				+ " weeks " + formatStartDate + "</b></p>"
				+ "<br />Please check the attachment for the sailing schedules."
				+ "<br /><br />" + "Download SSM+ at "
				+ "http://www.freightline.example/en/solutions/ssmplus.htm "
				+ "to access multiple-carrier sailing schedules and schedule reliability on the go.<br /><br />"
				+ "Visit Freightline at "
				+ "http://www.freightline.example for more information about its products and solutions.";

	}
}
