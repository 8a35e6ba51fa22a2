package com.calrerix.ssmplus.common;

public class CityNormalize {

	/**
	 * Writes each word with a capital first letter and the rest in lower case.
	 */
	public static String normalizeWords(String words) {
		if (words == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(words.length());
		boolean first = true;
		for (char c : words.toCharArray()) {
			if (Character.isLetter(c)) {
				sb.append(first ? Character.toUpperCase(c) : Character.toLowerCase(c));
				first = false;
			} else {
				sb.append(c);
				first = c != '\'';
			}
		}
		return sb.toString();
	}
}
