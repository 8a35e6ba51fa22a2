/*
 * Shows how reliable each carrier on one port pair has been over four weeks, as a line chart plus
 * a list that compares two consecutive weeks. onCreate reads the ports and a comma-separated list
 * of four weeks from the intent extras. An AsyncTask then reads the result held statically by
 * ReliabilityResultActivity, turns each week's carrier figures into list entries and chart points,
 * and on success calls bindDataList on the UI thread. The first four carriers of the week that
 * sorts last fix the series and colours, and earlier weeks reuse those colours by carrier name.
 * Three week-pair buttons choose which pair getData compares, tracked in iSelectIndex.
 */
package com.calrerix.ssmplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerix.ssmplus.adapter.HistoricalReliabilityAdapter;
import com.calrerix.ssmplus.beans.CarrierReliability;
import com.calrerix.ssmplus.beans.ReliabilityWeekReport;
import com.calrerix.ssmplus.beans.ReliabilityWeekReportComparator;
import com.calrerix.ssmplus.beans.reliability.HistoricalReliabilityChart;
import com.calrerix.ssmplus.beans.reliability.ReliabilityChartEntry;
import com.calrerix.ssmplus.beans.reliability.ReliabilityChartListEntry;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRank;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;

public class Historical_Reliability_Activity extends Activity {

	/**
	 * Shown in onPreExecute and dismissed on every onPostExecute path and in onPause; dismissing
	 * it also cancels the task through its dismiss listener.
	 */
	private ProgressDialog progressDialog;
	List<Map<String, Object>> adapterList;
	LinearLayout layout, lin1, lin2, lin3, lin4,chartFrame,chartLayout;
	WindowManager wm;

	ListView historicalList;
	TextView portFrom,portTo,remarkView;
	
	Button btn_back;
	private Button btnWeekPeriod1,btnWeekPeriod2,btnWeekPeriod3;
	
	private String polUnLocode;
	private String podUnLocode;
	private String polPortName;
	private String podPortName;

	/**
	 * Started once from onCreate, and only when both port codes are non-empty.
	 */
	private ReliabilityHistoryTask task;
	/**
	 * Filled in doInBackground from the static field of ReliabilityResultActivity; only the first
	 * port pair of it is ever read.
	 */
	private ReliabilityRankList mHistoryList =  null;
	/**
	 * Cleared by checkHistoricalWeekValidator when neither week of the matching pair has a report;
	 * the list adapter is bound only if at least one of these three flags stays true.
	 */
	private boolean showWeekPeriod1 =true ;
	private boolean showWeekPeriod2 =true ;
	private boolean showWeekPeriod3 =true ;
	
	/**
	 * Selected week pair: 1 compares week3 with week4, 2 compares week2 with week3, and 3 compares
	 * week1 with week2, matching btnWeekPeriod1..3.
	 */
	private int iSelectIndex =1 ;
	String selectedReliabilityWeek = "";
	/**
	 * Week strings with their first four characters dropped, used only for button and chart
	 * labels.
	 */
	String week1 = "";
    String week2 = "";
    String week3 = "";
    String week4 = "";
	/**
	 * Full week strings as passed in the extras, used as keys against
	 * ReliabilityWeekReport.getWeek() and reliabilityChartListEntryMap.
	 */
	String weekWithYear1 = "";
	String weekWithYear2 = "";
	String weekWithYear3 = "";
	String weekWithYear4 = "";
	
	/**
	 * List dot drawables, one per carrier slot; index i here and in mIndicatorColor belongs to
	 * carrier slot i+1.
	 */
	int mIndicatorColors[]={ R.drawable.tv_carrier_dot_color_red,R.drawable.tv_carrier_dot_color_blue,R.drawable.tv_carrier_dot_color_yolllow,R.drawable.tv_carrier_dot_color_purple };
	/**
	 * Chart line colours at the same four indices as mIndicatorColors.
	 */
	int mIndicatorColor[] = { Color.RED,0xFF00CCFF,0xFFE4FF00,0xFFEC4EFF };
	/**
	 * Series titles, filled with the carrier names of the latest week in doInBackground.
	 */
	String[] entryTitles = new String[4];
	String[] chartXLabelsTitleName =new String[4];
	/**
	 * Four point arrays, one per carrier slot, each holding one value per week; bindDataList uses
	 * only the first colorIndex of them.
	 */
	List<double[]> entryPoints = new ArrayList<double[]>();
	/**
	 * Number of carrier slots actually filled from the latest week, from 0 up to 4; it sizes the
	 * arrays passed to the chart.
	 */
	int colorIndex = 0;
	HistoricalReliabilityAdapter historicalReliabilityAdapter = null;
	
	/**
	 * Carrier names of the latest week in slot order; slots left empty stay "" when that week has
	 * fewer than four carriers.
	 */
	String carrier1 = "";
	String carrier2 = "";
	String carrier3 = "";
	String carrier4 = "";
	String currentWeekofYear;
	
	/**
	 * Per-week list rows built in doInBackground, keyed by the full week string; getData reads two
	 * of these lists to build the comparison rows.
	 */
	private Map<String,List<ReliabilityChartListEntry>> reliabilityChartListEntryMap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historical_reliability);
		// With no extras the activity finishes at once and nothing below runs.
		Bundle bundle = getIntent().getExtras();
		
		if (bundle == null) {
			finish();
		}else{
			polUnLocode = bundle.getString("from_port");
			podUnLocode = bundle.getString("to_port");
			polPortName = bundle.getString("from_port_name");
			podPortName = bundle.getString("to_port_name");
			// Expected to hold at least four comma-separated weeks, since initWeeks reads indexes
			// 0 to 3.
			selectedReliabilityWeek = bundle.getString("selectedReliabilityWeek");
			initWeeks();
			fillViews();
			

			// Shortens the port name for the header: text before the first comma plus "...", or
			// the first two words plus "..." when there are more than two; for example "A B C"
			// becomes "A B...".
			if(polPortName.contains(",")){
				portFrom.setText(polPortName.split(",")[0] +"...");
			}else{
				
				 if(polPortName.split(" ").length>2){
					
					portFrom.setText(polPortName.split(" ")[0] + " " + polPortName.split(" ")[1] +"...");
				}else{
					portFrom.setText(polPortName);
				}
			}
			
			
			if(podPortName.contains(",")){
				portTo.setText(podPortName.split(",")[0] +"...");
			}else{
				if(podPortName.split(" ").length>2){
					portTo.setText(podPortName.split(" ")[0] + " " + podPortName.split(" ")[1] +"...");
				}else{
					portTo.setText(podPortName);
				}
			}
			
			adapterList = new ArrayList<Map<String, Object>>();
			if (polUnLocode != null && podUnLocode != null && !"".equals(polUnLocode) && !"".equals(podUnLocode)) {
				task = new ReliabilityHistoryTask(this);
				task.execute();
			}
		}
	}
	
	
	/**
	 * Looks for reports of the four weeks in the first port pair and disables each week-pair
	 * button for which neither of its two weeks has a report. If the default first pair is
	 * disabled, the selection falls to pair 2, or to pair 3 when pair 2 is disabled too. With all
	 * three disabled, iSelectIndex stays 1.
	 */
	private void checkHistoricalWeekValidator(String week1,String week2,String week3,String week4){
		// Used only as a set of the week strings that have a report.
		Map<String,String> reliabilityWeekMap = new HashMap<String,String>();
		ReliabilityRank historyPortPair = mHistoryList.getPortPairResult().get(0);
		List<ReliabilityWeekReport> reliabilityWeekReports = historyPortPair.getWeekReport();
		
		for (ReliabilityWeekReport reliabilityWeekReport : reliabilityWeekReports) {
			reliabilityWeekMap.put(reliabilityWeekReport.getWeek(), reliabilityWeekReport.getWeek());
		}
		
		// Button 3 covers week1 and week2, so it is disabled only when both of those weeks are
		// missing.
		if (!reliabilityWeekMap.containsKey(week1) && !reliabilityWeekMap.containsKey(week2)) {
			btnWeekPeriod3.setEnabled(false);
			btnWeekPeriod3.setBackgroundResource(R.drawable.btn_select_week_button_disabled);
			btnWeekPeriod3.setTextColor(getResources().getColor(R.color.text_gray));
			showWeekPeriod3 = false;
		}
		
		if (!reliabilityWeekMap.containsKey(week2) && !reliabilityWeekMap.containsKey(week3)) {
			btnWeekPeriod2.setEnabled(false);
			btnWeekPeriod2.setBackgroundResource(R.drawable.btn_select_week_button_disabled);
			btnWeekPeriod2.setTextColor(getResources().getColor(R.color.text_gray));
			showWeekPeriod2 = false;
		}
		
		if (!reliabilityWeekMap.containsKey(week3) && !reliabilityWeekMap.containsKey(week4)) {
			btnWeekPeriod1.setEnabled(false);
			btnWeekPeriod1.setBackgroundResource(R.drawable.btn_select_week_button_disabled);
			btnWeekPeriod1.setTextColor(getResources().getColor(R.color.text_gray));
			showWeekPeriod1 = false;
		}
		
		// The disabled button is given the plain unselected look here, which replaces the disabled
		// background set above.
		if(btnWeekPeriod1.isEnabled() == false){
			btnWeekPeriod1.setBackgroundResource(R.drawable.button_reliability_history_weeks);
			btnWeekPeriod1.setTextColor(getResources().getColor(R.color.history_reliability));
			if(btnWeekPeriod2.isEnabled() == true){
				iSelectIndex = 2;
				btnWeekPeriod2.setBackgroundResource(R.drawable.btn_select_week_button_seleted);
				btnWeekPeriod2.setTextColor(getResources().getColor(R.drawable.screen_background_white));
			}else{
				btnWeekPeriod2.setBackgroundResource(R.drawable.button_reliability_history_weeks);
				btnWeekPeriod2.setTextColor(getResources().getColor(R.color.history_reliability));
				
				if (btnWeekPeriod3.isEnabled() == true) {
					iSelectIndex = 3;
					btnWeekPeriod3.setBackgroundResource(R.drawable.btn_select_week_button_seleted);
					btnWeekPeriod3.setTextColor(getResources().getColor(R.drawable.screen_background_white));
				} else {
					btnWeekPeriod3.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod3.setTextColor(getResources().getColor(R.color.history_reliability));
				}
			}
		}
	}

	/**
	 * Splits the comma-separated week list. Each full entry is kept for map lookups, and a copy
	 * with its first four characters removed is kept for display; entries shorter than four
	 * characters throw here.
	 */
	private void initWeeks(){
		String[] weeks = selectedReliabilityWeek.split(",");
		week1 = weeks[0].substring(4);
		week2 = weeks[1].substring(4);
		week3 = weeks[2].substring(4);
		week4 = weeks[3].substring(4);
		weekWithYear1 = weeks[0];
		weekWithYear2 = weeks[1];
		weekWithYear3 = weeks[2];
		weekWithYear4 = weeks[3];
	} 
	
	String mRemark;
	/**
	 * Runs on the UI thread after the task returns "OK". It labels the buttons, disables pairs
	 * that have no data, builds the chart from the first colorIndex series, and binds the list
	 * when any pair is usable. When fewer than two weeks have reports, it shows a dialog whose OK
	 * button finishes the activity. Any exception is swallowed, leaving the screen partly filled.
	 */
	public void bindDataList(){
		try {
			
			// Set before addChart, which copies it into remarkView.
			mRemark = getString(R.string.txt_history_reliability_remark);
			// Button 1 is the most recent pair, week3 to week4, and button 3 the oldest, week1 to
			// week2.
			btnWeekPeriod1.setText("WK " + week3 + " > " + week4);
			btnWeekPeriod2.setText("WK " + week2 + " > " + week3);
			btnWeekPeriod3.setText("WK " + week1 + " > " + week2);
			
			checkHistoricalWeekValidator(weekWithYear1,weekWithYear2,weekWithYear3,weekWithYear4);
			
			chartXLabelsTitleName[0]= "WK " +week1;
			chartXLabelsTitleName[1]= "WK " +week2;
			chartXLabelsTitleName[2]= "WK " +week3;
			chartXLabelsTitleName[3]= "WK " +week4;
			
			// Only the filled carrier slots are passed; with two carriers, for example, colours 0
			// and 1, titles 0 and 1, and point arrays 0 and 1 go to the chart.
			int[] renderEntryColors = new int[colorIndex];
			String[] renderEntryTitles = new String[colorIndex];
			List<double[]> renderEntryPoints = new ArrayList<double[]>();
			
			for (int i = 0; i < colorIndex; i++) {
				renderEntryColors[i] = mIndicatorColor[i];
				renderEntryTitles[i]=entryTitles[i];
				renderEntryPoints.add(entryPoints.get(i));
			}
			
			if (showWeekPeriod1 || showWeekPeriod2 || showWeekPeriod3) {
				bindDataAdapter();
			}

			ReliabilityRank historyPortPair = mHistoryList.getPortPairResult().get(0);
			int weekSize = historyPortPair.getWeekReport().size();
			
			ReliabilityChartEntry mEntry = new ReliabilityChartEntry(renderEntryColors,
					renderEntryTitles,renderEntryPoints);
			addChart(mEntry);
			
			// The chart is still drawn before this check, so the dialog appears over it.
			if (weekSize < 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.message_no_enough_data_to_show_reliability));
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Historical_Reliability_Activity.this.finish();
							}
						});

				AlertDialog alertDialog = builder.create();
				// Back can dismiss the dialog without finishing the activity, but a touch outside
				// it does nothing.
				alertDialog.setCancelable(true);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Rebuilds the rows for the current iSelectIndex and sets a new adapter each time, rather than
	 * updating the old one.
	 */
	private void bindDataAdapter() {
		adapterList = getData();
		historicalReliabilityAdapter = new HistoricalReliabilityAdapter(adapterList,this);
		historicalList.setAdapter( historicalReliabilityAdapter);
		historicalList.setItemsCanFocus(false);
		historicalReliabilityAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Handlers for the three week-pair buttons. Each one styles its own button as selected and the
	 * other enabled buttons as unselected, updates iSelectIndex and rebinds the list. Pressing the
	 * pair that is already selected does nothing.
	 */
	View.OnClickListener weekClickListen1 = new View.OnClickListener() {
		public void onClick(View v) {
			if(iSelectIndex!= 1){
				if(btnWeekPeriod1.isEnabled() == true){
					btnWeekPeriod1.setBackgroundResource(R.drawable.btn_select_week_button_seleted);
					btnWeekPeriod1.setTextColor(getResources().getColor(R.drawable.screen_background_white));
				}
				
				if(btnWeekPeriod2.isEnabled() == true){
					btnWeekPeriod2.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod2.setTextColor(getResources().getColor(R.color.history_reliability));
				}
				
				if(btnWeekPeriod3.isEnabled() == true){
					btnWeekPeriod3.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod3.setTextColor(getResources().getColor(R.color.history_reliability));
				} 
					
				iSelectIndex = 1;
				bindDataAdapter();
				historicalReliabilityAdapter.notifyDataSetChanged();
			}
			
			
		}
	};
	
	View.OnClickListener weekClickListen2 = new View.OnClickListener() {
		public void onClick(View v) {
			if(iSelectIndex!= 2){
				if(btnWeekPeriod2.isEnabled() == true){
					btnWeekPeriod2.setBackgroundResource(R.drawable.btn_select_week_button_seleted);
					btnWeekPeriod2.setTextColor(getResources().getColor(R.drawable.screen_background_white));
				}
				
				if(btnWeekPeriod1.isEnabled() == true){
					btnWeekPeriod1.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod1.setTextColor(getResources().getColor(R.color.history_reliability));
				}
				if(btnWeekPeriod3.isEnabled() == true){
					btnWeekPeriod3.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod3.setTextColor(getResources().getColor(R.color.history_reliability));
				} 
					
				iSelectIndex = 2;
				bindDataAdapter();
				historicalReliabilityAdapter.notifyDataSetChanged();
			}
		}
	};
	
	View.OnClickListener weekClickListen3 = new View.OnClickListener() {
		public void onClick(View v) {
			if(iSelectIndex != 3){
				if(btnWeekPeriod3.isEnabled() == true){
					btnWeekPeriod3.setBackgroundResource(R.drawable.btn_select_week_button_seleted);
					btnWeekPeriod3.setTextColor(getResources().getColor(R.drawable.screen_background_white));
				}
				
				if(btnWeekPeriod2.isEnabled() == true){
					btnWeekPeriod2.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod2.setTextColor(getResources().getColor(R.color.history_reliability));
				}
				
				if(btnWeekPeriod1.isEnabled() == true){
					btnWeekPeriod1.setBackgroundResource(R.drawable.button_reliability_history_weeks);
					btnWeekPeriod1.setTextColor(getResources().getColor(R.color.history_reliability));
				} 
					
				iSelectIndex = 3;
				bindDataAdapter();
				historicalReliabilityAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Must run before bindDataList and the click handlers, which all use the views found here.
	 */
	public void fillViews() {
		historicalList = (ListView) findViewById(R.id.historical_list);
		layout = (LinearLayout) findViewById(R.id.linear);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		lin3 = (LinearLayout) findViewById(R.id.lin3);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		chartLayout = (LinearLayout) findViewById(R.id.chart);
		portFrom = (TextView) findViewById(R.id.txt_relibility_from_port);
		portTo = (TextView) findViewById(R.id.txt_relibility_to_port);
		remarkView = (TextView) findViewById(R.id.remarkView);
		btn_back = (Button) findViewById(R.id.btn_port_back);
		btnWeekPeriod1 = (Button) findViewById(R.id.btnWeekPeriod1);
		btnWeekPeriod1.setOnClickListener(weekClickListen1);
		btnWeekPeriod2 = (Button) findViewById(R.id.btnWeekPeriod2);
		btnWeekPeriod2.setOnClickListener(weekClickListen2);
		btnWeekPeriod3 = (Button) findViewById(R.id.btnWeekPeriod3);
		btnWeekPeriod3.setOnClickListener(weekClickListen3);
		
		// Pair 1 starts styled as selected, to match the initial iSelectIndex of 1.
		btnWeekPeriod1.setBackgroundResource(R.drawable.btn_select_week_button_seleted);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}
	
	
	/**
	 * HistoricalReliabilityChart builds the chart from the entry and the four week labels. The
	 * chart is wrapped in a GraphicalView that replaces whatever chartLayout held before, so
	 * repeated calls leave a single chart.
	 */
	private void addChart(ReliabilityChartEntry entry) {
		HistoricalReliabilityChart atc = new HistoricalReliabilityChart();
		atc.setContext(getApplicationContext());
 		AbstractChart mChart = atc.execut(entry,chartXLabelsTitleName);
		GraphicalView mView = new GraphicalView(this, mChart);
		
		chartLayout.removeAllViews();
		chartLayout.addView(mView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		remarkView.setText(mRemark);
	}

	/**
	 * Builds one row map per carrier for the selected pair, with keys read by
	 * HistoricalReliabilityAdapter. "to" values come from the later week and "from" values come
	 * from the earlier week, matched by carrier name. For example, with iSelectIndex 2 a carrier
	 * at 90 in week3 and 80 in week2 gets textto "90%" and textfrom "80%". If the earlier week
	 * lacks the carrier, textfrom and fromAvgDeviation are "N/A".
	 */
	public List<Map<String, Object>> getData() {

		List<ReliabilityChartListEntry> listWeek = null;
		List<ReliabilityChartListEntry> lastWeek = null;
		
		if (iSelectIndex == 1) {
			listWeek = reliabilityChartListEntryMap.get(weekWithYear4);
			lastWeek = reliabilityChartListEntryMap.get(weekWithYear3);
		}else if (iSelectIndex == 2) {
			listWeek = reliabilityChartListEntryMap.get(weekWithYear3);
			lastWeek = reliabilityChartListEntryMap.get(weekWithYear2);
		}else if (iSelectIndex == 3) {
			listWeek = reliabilityChartListEntryMap.get(weekWithYear2);
			lastWeek = reliabilityChartListEntryMap.get(weekWithYear1);
		}
		
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		
		// Rows follow the later week's carriers, so a carrier present only in the earlier week
		// gets no row.
		if(listWeek!=null){
			for (int i = 0; i < listWeek.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String fromReliabilityNum =  getReliabilityNumByCarrier(lastWeek,listWeek.get(i).getmCarriers());
				if (!fromReliabilityNum.equals("N/A")) {
					fromReliabilityNum = fromReliabilityNum + "%";
				}
				map.put("carrier_dot", listWeek.get(i).getmColor());
				if (listWeek.get(i).getmCarriers()!=null) {
					// Carrier names joined with "/" are shown one per line.
					map.put("carrier", listWeek.get(i).getmCarriers().replaceAll("/", "\r\n"));
				}else{
					map.put("carrier","");
				}
				map.put("fromAvgDeviation",getAvgDeviationNumByCarrier(lastWeek,listWeek.get(i).getmCarriers()));
				map.put("toAvgDeviation",listWeek.get(i).getmAvgDeviation());
				map.put("textfrom", fromReliabilityNum);
				map.put("textto",listWeek.get(i).getmReliabilityNum() + "%");
				dataList.add(map);
			}
			return dataList;
		}else{
			// With no later-week list, rows come from the earlier week alone, and the "to" side is
			// shown as "N/A".
			for (int i = 0; i < lastWeek.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("carrier_dot", lastWeek.get(i).getmColor());
				if (lastWeek.get(i).getmCarriers()!=null) {
					map.put("carrier", lastWeek.get(i).getmCarriers().replaceAll("/", "\r\n"));
				}else{
					map.put("carrier","");
				}
				map.put("fromAvgDeviation",lastWeek.get(i).getmAvgDeviation());
				map.put("toAvgDeviation","N/A");
				map.put("textfrom",lastWeek.get(i).getmReliabilityNum() + "%");
				map.put("textto","N/A");
				dataList.add(map);
			}
			return dataList;
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape keeps only the chart by hiding the four header rows and the list; portrait
		// shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lin1.setVisibility(View.GONE);
			lin2.setVisibility(View.GONE);
			lin3.setVisibility(View.GONE);
			lin4.setVisibility(View.GONE);
			historicalList.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			lin1.setVisibility(View.VISIBLE);
			lin2.setVisibility(View.VISIBLE);
			lin3.setVisibility(View.VISIBLE);
			lin4.setVisibility(View.VISIBLE);
			historicalList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing triggers the dismiss listener from onPreExecute, which cancels the task. A
		// cancelled AsyncTask calls onCancelled instead of onPostExecute, so data still loading
		// when the activity pauses is never bound.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Loads and shapes the history off the UI thread. doInBackground fills the carrier, point and
	 * map fields of the activity, and onPostExecute either binds them or shows a toast. Because
	 * AsyncTask runs onPostExecute after doInBackground has finished, those fields are complete
	 * when bindDataList reads them.
	 */
	private class ReliabilityHistoryTask extends AsyncTask<Void, Integer, String> {

		private Context mContext = null;
		public Boolean networkAvailable = true;

		public ReliabilityHistoryTask(Context context) {
			mContext = context;
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(final String result) {
			Toast tst = null;
			
			// "ERROR" means an exception in doInBackground; "" means no history or no port pair,
			// which only closes the dialog without any message.
			if (networkAvailable && result.equals("ERROR")) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable,
						Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			} else if (result == null || "".equals(result)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else if (result.equals("OK")) {
				bindDataList();

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}else{
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable,
						Toast.LENGTH_SHORT);
				tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2,
						tst.getYOffset() / 2);
				tst.show();
			}
		}

		/**
		 * Returns "OK" after building everything, "" when there is nothing to show, or "ERROR"
		 * when any exception is thrown along the way (for example, a reliability string that does
		 * not parse as a number).
		 */
		protected String doInBackground(Void... paramses) {

			String result = "";

			try {

				mHistoryList = ReliabilityResultActivity.mHistoryList;

				if (mHistoryList != null) {
					if (mHistoryList.getPortPairResult().size() > 0) {
						ReliabilityRank historyPortPair = mHistoryList.getPortPairResult().get(0);
						
						List<ReliabilityWeekReport> reliabilityWeekReports = historyPortPair.getWeekReport();

						ReliabilityWeekReportComparator reliabilityWeekReportComparator = new ReliabilityWeekReportComparator();
						// Sorts the shared week report list in place, so the
						// ReliabilityResultActivity copy is reordered too; the week sorted last is
						// treated as the current one.
						Collections.sort(reliabilityWeekReports, reliabilityWeekReportComparator);

						Map<String, ReliabilityWeekReport> reliabilityWeekReportMap = new HashMap<String, ReliabilityWeekReport>();
						reliabilityChartListEntryMap = new HashMap<String,List<ReliabilityChartListEntry>>();
						// Reset here because it is only incremented inside the carrier loop below.
						colorIndex = 0;
						// Walks from the week sorted last back to the first one, so
						// carrier1..carrier4 are set before any earlier week compares against
						// them.
						for (int i = reliabilityWeekReports.size() - 1; i >= 0; i--) {
							
							ReliabilityWeekReport reliabilityWeekReport = reliabilityWeekReports.get(i);
							reliabilityWeekReportMap.put(reliabilityWeekReport.getWeek(),reliabilityWeekReport);

							List<CarrierReliability> carrierReliabilities = reliabilityWeekReports.get(i).getCarrierReliability();
							List<ReliabilityChartListEntry> reliabilityChartListEntrys = new ArrayList<ReliabilityChartListEntry>();
							
							for (int y = 0; y < carrierReliabilities.size(); y++) {
								ReliabilityChartListEntry tempEntry = new ReliabilityChartListEntry();
								
								// get  week of year
								if (i == reliabilityWeekReports.size() - 1) {
									currentWeekofYear = reliabilityWeekReports.get(i).getWeek();
									
									//get carriers and carrier colors
									switch (y) {
									case 0:
										carrier1 = carrierReliabilities.get(y).getCarrier();
										entryTitles[0] = carrier1;
										tempEntry.setmColor(mIndicatorColors[0]);
										colorIndex++;
										break;
									case 1:
										carrier2 = carrierReliabilities.get(y).getCarrier();
										entryTitles[1] = carrier2;
										tempEntry.setmColor(mIndicatorColors[1]);
										colorIndex++;
										break;
									case 2:
										carrier3 = carrierReliabilities.get(y).getCarrier();
										entryTitles[2] = carrier3;
										tempEntry.setmColor(mIndicatorColors[2]);
										colorIndex++;
										break;
									case 3  :
										carrier4 = carrierReliabilities.get(y).getCarrier();
										entryTitles[3] = carrier4;
										tempEntry.setmColor(mIndicatorColors[3]);
										colorIndex++;
										break;
									default:
										break;
									}
									
								}else{
									String tempCarrier = carrierReliabilities.get(y).getCarrier();
									// In earlier weeks a carrier takes the colour of the slot with
									// the same name, and carriers not among the four get no
									// colour.
									if ( tempCarrier!=null  &&(tempCarrier.equals(carrier1) || tempCarrier.equals(carrier2) 
											||   tempCarrier.equals(carrier3)
											||  tempCarrier.equals(carrier4))) {
										
										if (tempCarrier.equals(carrier1)) {
											tempEntry.setmColor(mIndicatorColors[0]);
										}else if (tempCarrier.equals(carrier2)) {
											tempEntry.setmColor(mIndicatorColors[1]);
										} else if (tempCarrier.equals(carrier3)) {
											tempEntry.setmColor(mIndicatorColors[2]);
										}else if (tempCarrier.equals(carrier4)) {
											tempEntry.setmColor(mIndicatorColors[3]);
										}
									}
								}
								
								if (carrierReliabilities.get(y).getCarrier()!=null) {
									tempEntry.setmCarriers(carrierReliabilities.get(y).getCarrier());
								}
								
								// Rounds the fraction to two places and turns it into a whole
								// percent; for example, "0.8567" gives 86 then 0.86, then 86.0,
								// stored as "86".
								double reliabilityNum = (double) Math.round(Double.parseDouble(carrierReliabilities.get(y).getCarrierReliability()) * 100) / 100;
								reliabilityNum = reliabilityNum * 100;
								tempEntry.setmAvgDeviation(String.valueOf(carrierReliabilities.get(y).getAvgDeviation()));
								tempEntry.setmReliabilityNum(String.valueOf((int) Math.round(reliabilityNum)));
								tempEntry.setmWeek(reliabilityWeekReport.getWeek());
								reliabilityChartListEntrys.add(tempEntry);
							}
							
							reliabilityChartListEntryMap.put(reliabilityWeekReport.getWeek(), reliabilityChartListEntrys);
						}
						
						//get carrier reliability number
						double [] mPointCarrier1 = getPointCarrier(reliabilityWeekReportMap,carrier1);
						double [] mPointCarrier2 = getPointCarrier(reliabilityWeekReportMap,carrier2);
						double [] mPointCarrier3 = getPointCarrier(reliabilityWeekReportMap,carrier3);
						double [] mPointCarrier4 = getPointCarrier(reliabilityWeekReportMap,carrier4);
						entryPoints.add(mPointCarrier1);
						entryPoints.add(mPointCarrier2);
						entryPoints.add(mPointCarrier3);
						entryPoints.add(mPointCarrier4);
						
						result = "OK";
					}
				}
			} catch (Exception e) {
				result = "ERROR";
				return result;
			}
			return result;
		}

		@Override
		public void onPreExecute() {
			// Back can cancel the dialog, and dismissing it for any reason cancels the task.
			progressDialog = ProgressDialog.show(mContext, null, "Loading...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// After onPostExecute has already run, this cancel has no effect on the
					// finished task.
					task.cancel(false);
				}
			});
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * Returns four chart values for one carrier, indexed week1 to week4. Each value is the raw
	 * fraction times 100, not rounded, or -100 when that week has no report or the carrier is
	 * absent from it. For example, 0.8567 becomes 85.67.
	 */
	private double[] getPointCarrier(Map<String, ReliabilityWeekReport> reliabilityWeekReportMap,String carrier) {
		double[] carrierPoints = new double[4];
		
		// -100 marks a week without data for this carrier
		if (reliabilityWeekReportMap.containsKey(weekWithYear1)) {
			ReliabilityWeekReport reliabilityWeekReport = reliabilityWeekReportMap.get(weekWithYear1);
			if (checkCarrierInReliabilityDataList(reliabilityWeekReport, carrier)) {
				carrierPoints[0] = getDetailPointCarrier(reliabilityWeekReportMap.get(weekWithYear1), carrier);
			}else{
				carrierPoints[0] = -100;
			}
		}else{
			carrierPoints[0] = -100;
		}

		if (reliabilityWeekReportMap.containsKey(weekWithYear2)) {
			ReliabilityWeekReport reliabilityWeekReport = reliabilityWeekReportMap.get(weekWithYear2);
			if (checkCarrierInReliabilityDataList(reliabilityWeekReport, carrier)) {
				carrierPoints[1] = getDetailPointCarrier(reliabilityWeekReportMap.get(weekWithYear2), carrier);
			}else{
				carrierPoints[1] = -100;
			}
		}else{
			carrierPoints[1] = -100;
		}

		if (reliabilityWeekReportMap.containsKey(weekWithYear3)) {
			ReliabilityWeekReport reliabilityWeekReport = reliabilityWeekReportMap.get(weekWithYear3);
			if (checkCarrierInReliabilityDataList(reliabilityWeekReport, carrier)) {
				carrierPoints[2] = getDetailPointCarrier(reliabilityWeekReportMap.get(weekWithYear3), carrier);
			}else{
				carrierPoints[2] = -100;
			}
			
		}else{
			carrierPoints[2] = -100;
		}

		if (reliabilityWeekReportMap.containsKey(weekWithYear4)) {
			ReliabilityWeekReport reliabilityWeekReport = reliabilityWeekReportMap.get(weekWithYear4);
			if (checkCarrierInReliabilityDataList(reliabilityWeekReport, carrier)) {
				carrierPoints[3] = getDetailPointCarrier(reliabilityWeekReportMap.get(weekWithYear4), carrier);
			}else{
				carrierPoints[3] = -100;
			}
		}else{
			carrierPoints[3] = -100;
		}

		return carrierPoints;
	}

	/**
	 * Scans every carrier of the week and reports whether any one of them has exactly this name.
	 */
	private boolean checkCarrierInReliabilityDataList(
			ReliabilityWeekReport reliabilityWeekReport, String carrier)  {
		boolean inDataList =false;
		List<CarrierReliability> carrierReliabilities = reliabilityWeekReport.getCarrierReliability();
		for (CarrierReliability carrierReliability : carrierReliabilities) {
			if (carrierReliability.getCarrier().equals(carrier)) {
				inDataList =true;
			}
		}

		return inDataList;
	}

	/**
	 * Returns the fraction times 100 for the carrier, taking the last match if the name appears
	 * more than once, or 0 when there is no match; getPointCarrier calls it only after a presence
	 * check.
	 */
	private double getDetailPointCarrier(	ReliabilityWeekReport reliabilityWeekReport, String carrier) {
		double reliabilityNum =0.00;
		List<CarrierReliability> carrierReliabilities = reliabilityWeekReport.getCarrierReliability();
		
		for (CarrierReliability carrierReliability : carrierReliabilities) {
			if (carrierReliability.getCarrier().equals(carrier)) {
				reliabilityNum = Double.parseDouble(carrierReliability.getCarrierReliability()) * 100;
			}
		}
		
		return reliabilityNum;
	}
	
	/**
	 * Returns the stored whole-percent string of the carrier from the given week's rows, or "N/A"
	 * when the list is null or has no row with that name; the last match wins.
	 */
	private String getReliabilityNumByCarrier(List<ReliabilityChartListEntry> reliabilityChartListEntries,String carrier){
		String fromReliabilityNum = "N/A";
		if (reliabilityChartListEntries!=null) {
			for (ReliabilityChartListEntry reliabilityChartListEntry : reliabilityChartListEntries) {
				if (reliabilityChartListEntry.getmCarriers()!=null && reliabilityChartListEntry.getmCarriers().equals(carrier)) {
					fromReliabilityNum = reliabilityChartListEntry.getmReliabilityNum(); 
				}
			}
			
			return fromReliabilityNum;
		}else{
			return fromReliabilityNum;
		}
	}
	
	/**
	 * Same lookup as getReliabilityNumByCarrier, but for the average deviation string, again with
	 * "N/A" as the default.
	 */
	private String getAvgDeviationNumByCarrier(List<ReliabilityChartListEntry> reliabilityChartListEntries,String carrier){
		String fromAvgDeviationum = "N/A";
		if (reliabilityChartListEntries!=null) {
			for (ReliabilityChartListEntry reliabilityChartListEntry : reliabilityChartListEntries) {
				if (reliabilityChartListEntry.getmCarriers()!=null &&reliabilityChartListEntry.getmCarriers().equals(carrier)) {
					fromAvgDeviationum = String.valueOf(reliabilityChartListEntry.getmAvgDeviation()); 
				}
			}
			
			return fromAvgDeviationum;
		}else{
			return fromAvgDeviationum;
		}
	}

}
