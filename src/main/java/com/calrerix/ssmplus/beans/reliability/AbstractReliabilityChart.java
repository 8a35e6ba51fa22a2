/*
 * Helpers for IReliabilityChart implementations built on AChartEngine. buildRenderer makes one
 * series renderer per colour, and setChartSettings puts titles, axis ranges and colours on a
 * renderer. buildDataset turns parallel arrays into one XYSeries per title. Renderer series and
 * dataset series pair up by index, so colors, styles, titles, xValues and yValues must line up
 * entry for entry.
 */
package com.calrerix.ssmplus.beans.reliability;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds the renderer and the data set of a reliability line chart.
 */
public abstract class AbstractReliabilityChart implements IReliabilityChart {

	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// styles must be at least as long as colors, or styles[i] throws
		// ArrayIndexOutOfBoundsException. An empty colors array gives a renderer with no series.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// xValues and yValues need at least titles.length entries. Each y array must be at least
		// as long as its x array, since k runs over xV only. Example: titles {"A"}, x {1,2}, y
		// {5,7} gives series A with points (1,5) and (2,7).
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
