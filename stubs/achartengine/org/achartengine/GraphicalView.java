/*
 * Stand-in for the AChartEngine library (org.achartengine), which no registry serves here:
 * only the classes and members that SSM+ calls. It keeps the data it is given and draws nothing.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.AbstractChart;

/**
 * Draws nothing, unlike AChartEngine's, which paints the chart.
 */
public class GraphicalView extends View {
	private final AbstractChart mChart;

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		mChart = chart;
	}
}
