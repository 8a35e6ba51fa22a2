/*
 * Stand-in for the AChartEngine library (org.achartengine), which no registry serves here:
 * only the classes and members that SSM+ calls. It keeps the data it is given and draws nothing.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	/**
	 * This setter and all below it ignore their arguments in this stub, unlike AChartEngine, whose
	 * renderer keeps each value for its getters and for drawing the chart.
	 */
	public void setChartTitle(String title) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMax(double max) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsColor(int color) {
	}

	public void setXLabels(int labels) {
	}

	public void setYLabels(int labels) {
	}

	public void setShowGrid(boolean showGrid) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setAntialiasing(boolean antialiasing) {
	}

	public void setGridColor(int color) {
	}

	public void setMarginsColor(int color) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setExternalZoomEnabled(boolean enabled) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setPanLimits(double[] panLimits) {
	}

	public void addXTextLabel(double x, String text) {
	}

	public void setMargins(int[] margins) {
	}

	public void setLegendHeight(int height) {
	}
}
