/*
 * Stand-in for the AChartEngine library (org.achartengine), which no registry serves here:
 * only the classes and members that SSM+ calls. It keeps the data it is given and draws nothing.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	public void setColor(int color) {
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setLineWidth(float width) {
	}
}
