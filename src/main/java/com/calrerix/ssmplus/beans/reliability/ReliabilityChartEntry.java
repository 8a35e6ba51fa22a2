package com.calrerix.ssmplus.beans.reliability;

import java.util.List;

/**
 * The lines of the historical reliability chart: a colour, a title and the points of each.
 */
public class ReliabilityChartEntry {
	private int[] color;
	private String[] title;
	private List<double[]> point;

	public ReliabilityChartEntry(int[] color, String[] title, List<double[]> point) {
		this.color = color;
		this.title = title;
		this.point = point;
	}

	public int[] getColor() {
		return color;
	}
	public String[] getTitle() {
		return title;
	}
	public List<double[]> getPoint() {
		return point;
	}
}
