/*
 * Stand-in for the AChartEngine library (org.achartengine), which no registry serves here:
 * only the classes and members that SSM+ calls. It keeps the data it is given and draws nothing.
 */
package org.achartengine.chart;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws nothing. AChartEngine's LineChart extends XYChart and plots the series.
 */
public class LineChart extends AbstractChart {
	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		mDataset = dataset;
		mRenderer = renderer;
	}
}
