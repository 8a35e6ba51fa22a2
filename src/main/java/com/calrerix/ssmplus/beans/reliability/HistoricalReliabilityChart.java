/*
 * Builds an AChartEngine LineChart that plots each series over four fixed x positions, each named
 * by a text label, against a 0 to 104 reliability percentage axis. The renderer, chart settings
 * and dataset come from buildRenderer, setChartSettings and buildDataset, which this class
 * inherits from AbstractReliabilityChart. setContext must be called before execut, because execut
 * reads dimension and integer resources through the stored context. Each new chart replaces the
 * one in the static localLineChart field, so every instance shares the most recent chart.
 */
package com.calrerix.ssmplus.beans.reliability;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import com.calrerix.ssmplus.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HistoricalReliabilityChart extends AbstractReliabilityChart {

	/**
	 * Static, so it holds whichever chart the latest execut call on any instance built.
	 */
	public static LineChart localLineChart;
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getName() {
		return "Historical Reliabity Chart";
	}

	@Override
	public String getDesc() {
		return "Historical Reliabity Chart";
	}

	public LineChart execut(ReliabilityChartEntry reliabilityChartEntry,
			String[] labelsTitleName) {
		String[] titles = reliabilityChartEntry.getTitle();
		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			// Every title gets the same x values 1 to 4, matching the four text labels added
			// below, so each series in getPoint is expected to carry four y values.
			x.add(new double[] { 1, 2, 3, 4 });

		}
		List<double[]> values = reliabilityChartEntry.getPoint();
		int[] colors = reliabilityChartEntry.getColor();

		// buildRenderer receives four circle styles with the colors; the loop below takes its
		// count from the renderer it returns.
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setFillPoints(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i))
					.setLineWidth(3.0f);
		}
		// The x range 0.5 to 4.5 leaves half a unit on each side of the points at 1 and 4, and a y
		// maximum of 104 keeps a 100% point clear of the top edge.
		setChartSettings(renderer, "", "", "   Reliability(%)", 0.5, 4.5, 0, 104, 0x00, Color.WHITE);
		// Zero numeric x labels, so only the text labels added with addXTextLabel appear under the
		// four positions.
		renderer.setXLabels(0);
		renderer.setYLabels(7);
		renderer.setShowGrid(true);
		renderer.setPanEnabled(false);
		renderer.setAntialiasing(true);
		renderer.setGridColor(Color.WHITE);
		renderer.setMarginsColor(255);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setLabelsTextSize(22f);
		renderer.setChartTitleTextSize(context.getResources().getDimension(R.dimen.chart_title_text_size));
		renderer.setAxisTitleTextSize(context.getResources().getDimension(R.dimen.chart_label_size));
		renderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.chart_label_size));
		renderer.setLegendTextSize(context.getResources().getDimension(R.dimen.chart_legend_size));
		renderer.setExternalZoomEnabled(true);
		renderer.setZoomEnabled(true);
		// The pan limits match the visible range set above, so the view cannot be moved past the
		// four positions or the 0 to 104 band.
		renderer.setPanLimits(new double[] { 0.5, 4.5, 0, 104 });
		
		// labelsTitleName must hold at least four entries; a shorter array throws
		// ArrayIndexOutOfBoundsException here.
		renderer.addXTextLabel(1, labelsTitleName[0]);
		renderer.addXTextLabel(2, labelsTitleName[1]);
		renderer.addXTextLabel(3, labelsTitleName[2]);
		renderer.addXTextLabel(4, labelsTitleName[3]);
		
		int[] chartMargin = new int[] {context.getResources().getInteger(R.integer.chart_margin_top), 
							context.getResources().getInteger(R.integer.chart_margin_left), 
							context.getResources().getInteger(R.integer.chart_margin_bottom), 
							context.getResources().getInteger(R.integer.chart_margin_right) };
		renderer.setMargins(chartMargin);
		// Index 2 of the margin array is the bottom margin; only when that resource value is 10 is
		// the legend height fixed at 60.
		if(chartMargin[2] == 10){
			renderer.setLegendHeight(60);
		}
		// Creating an  XYChart
		localLineChart = new LineChart(
				buildDataset(titles, x, values), renderer);

		return localLineChart;
	}

	@Override
	public Intent execute(Context context) {
		// Returns null; callers get a chart through execut.
		return null;
	}

}
