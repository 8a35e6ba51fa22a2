/*
 * Shows reliability details for a single route, passed in the launching intent's extras: a header
 * with ports, carrier, ranking and reliability sits above a list of per-service rows. onCreate
 * runs initMember before setListener because the listeners use buttons and data that initMember
 * sets up. The service list is kept in listData; doSort reorders it in place with ServiceSort and
 * refreshes the adapter. The header button flips sortDirection between 0 and 1 and updates its
 * arrow. The share button builds an HTML summary and a plain-text message from the same fields and
 * offers them through a chooser.
 */
package com.calrerix.ssmplus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerix.ssmplus.beans.ServiceReliability;
import com.calrerix.ssmplus.beans.reliability.ReliabilityShare;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.common.ServiceSort;
import com.calrerix.ssmplus.view.ServiceReliabilityAdapter;

import java.util.Collections;
import java.util.List;

public class ReliabilityDetailActivity extends BaseActivity {

	private ListView reliabilityDetailListView;

	private ServiceReliabilityAdapter adapter;

	private View viewHeader;

	private TextView txtFrom;
	private TextView txtTo;
	private TextView txtCarrier;
	private TextView txtRanking;
	private TextView txtReliability;

	private int sortDirection;

	private List<ServiceReliability> listData;
	private String carrier;
	private String ranking;
	private String reliability;
	private String pol;
	private String pod;
	private String footerMessage;

	private Button shareBtn;
	private Button btnService;
	private String serviceTitle;

	private Context ctx;
	
	private LinearLayout linearLayout1;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reliability_detail);
		initMember();
		setListener();
		// This field is assigned last; the two background methods below use it.
		linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
	}

	public void initMember() {
		ctx = getApplicationContext();

		// The header is inflated with the parent activity as its context. It is added to the list
		// before setAdapter, which older platform versions require.
		viewHeader = LayoutInflater.from(getParent()).inflate(
				R.layout.reliability_detail_header, null);
		txtFrom = (TextView) viewHeader.findViewById(R.id.txt_relibility_detail_from_port);
		txtTo = (TextView) viewHeader.findViewById(R.id.txt_relibility_detail_to_port);
		txtCarrier = (TextView) viewHeader.findViewById(R.id.txt_carrier_value);
		txtRanking = (TextView) viewHeader.findViewById(R.id.txt_rank_value);
		txtReliability = (TextView) viewHeader
				.findViewById(R.id.txt_reliability_value);
		shareBtn = (Button) findViewById(R.id.btn_reliability_share);
		btnService = (Button) viewHeader.findViewById(R.id.btn_reliability_service);
		// The plain label is captured once so updateView can swap the arrow suffix without
		// stacking arrows; ▲ matches the starting direction 0.
		serviceTitle = btnService.getText().toString();
		btnService.setText(serviceTitle + " \u25B2");

		sortDirection = 0;

		Bundle bundle = getIntent().getExtras();
		// Precondition: the intent must carry extras holding a serializable list of
		// ServiceReliability under "reliabilityDetail"; the cast is unchecked.
		listData = (List<ServiceReliability>) bundle
				.getSerializable("reliabilityDetail");
		carrier = bundle.getString("carrier");
		ranking = bundle.getString("ranking");
		reliability = bundle.getString("reliability");
		pol = bundle.getString("pol");
		pod = bundle.getString("pod");
		
		footerMessage = bundle.getString("footerMesage");

		txtFrom.setText(pol);
		txtTo.setText(pod);
		txtCarrier.setText(carrier);
		txtRanking.setText(ranking);
		txtReliability.setText(reliability);

		reliabilityDetailListView = (ListView) findViewById(R.id.listview_reliability_detail);
		reliabilityDetailListView.addHeaderView(viewHeader);

		// doSort reorders listData in place and then notifies this adapter.
		adapter = new ServiceReliabilityAdapter(ctx, listData);
		reliabilityDetailListView.setAdapter(adapter);

		// Initial sort uses direction 0, which matches the ▲ label set above.
		doSort();
	}
	
	
	/**
	 * Only landscape and portrait change the background; any other orientation value leaves it as
	 * it is.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation 
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} 
		else if (newConfig.orientation 
				== android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
	
	
	/**
	 * Applies the same background choice as onConfigurationChanged, based on the current
	 * configuration.
	 */
	public void changeBackGround()
	{
		if (getResources().getConfiguration().orientation 
				== android.content.res.Configuration.ORIENTATION_LANDSCAPE)
		{
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} 
		else if (getResources().getConfiguration().orientation 
				== android.content.res.Configuration.ORIENTATION_PORTRAIT)
		{
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}

	private void createDialogShareVia() {

		// getShareReliabilityIntent wraps the HTML built below; if it returns null, sharing stops.
		ReliabilityShare reliabilityShare = new ReliabilityShare(null, null,
				ctx);
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<html><body>");
		strBuilder.append("<b>" + pol + "</b>");
		strBuilder.append(" -> ");
		strBuilder.append("<b>" + pod + "</b>");
		strBuilder.append(" <br><br> ");
		strBuilder.append("Carrier:" + carrier);
		strBuilder.append("<br>");
		strBuilder.append("Ranking:" + ranking);
		strBuilder.append(" <br>");
		strBuilder.append("Reliability:" + reliability);
		strBuilder.append(" <br><br> ");
		strBuilder
				.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\" style=\"border-color:black; border-collapse:collapse;\"><tbody>");
		if (listData != null && listData.size() > 0) {
			strBuilder
					.append("<tr align=\"left\"><th width=\"100px\">Service</th><th>Avg.TT(Days)</th><th>Reliability</th></tr>");
			int avgTT;
			double tmpReliability;
			for (ServiceReliability sr : listData) {
				strBuilder.append("<tr>");
				strBuilder.append("<td align=\"left\" width=\"100px\">"
						+ sr.getSvcLoopCode() + "</td>");

				// This tests for an average of at most one day, so any value up to 1, including 0,
				// shows as 1; above that it rounds, for example 2.6 becomes 3.
				if (sr.getAvgTT() * 100 <= 100) {
					avgTT = 1;
				} else {
					avgTT = (int) Math.round(sr.getAvgTT());
				}
				strBuilder.append("<td  align=\"right\">" + avgTT + "</td>");
				// Rounds to two decimals and then scales to a percentage, for example 0.876 gives
				// 88, then 0.88, then 88.0; the final round removes float noise such as
				// 88.00000000000001.
				tmpReliability = Math.round(sr.getSvcReliability() * 100) / 100.0 * 100;
				strBuilder.append("<td  align=\"right\">" + (int) Math.round(tmpReliability) + "%</td>");
				strBuilder.append("</tr>");
			}
		} else {
			// A null or empty list yields a single full-width row instead of a header and data
			// rows.
			strBuilder
					.append("<tr><td colspan=3 width=\"100%\"> No match data found.</td></tr>");
		}
		strBuilder.append(" </tbody></table><br>");
		strBuilder.append("<br>");
		
		if (footerMessage != null) {
			strBuilder.append(footerMessage);
		}

		strBuilder.append("<br><br>");
		
		strBuilder
				.append("<a href='http://www.shipline.example/en/solutions/ssmplus.htm'>Download</a> SSM+ to access multiple-carrier sailing schedules and schedule reliability on the go.");
		strBuilder
				.append("<br><br>Visit Shipline at <a href='http://www.shipline.example'>http://www.shipline.example</a> for more information about its products and solutions.");
		strBuilder.append("</body></html>");

		String contentMessage = strBuilder.toString();

		// Each break is written both as <br> and as CRLF; after Html.fromHtml the <br> tags become
		// line breaks.
		String textMessage = " <br><br> \r\n  Please check the attachment for the schedule reliability.";

		if (footerMessage != null) {
			textMessage += footerMessage;
		}

		textMessage += " <br><br> \r\n  Download SSM+ at http://www.shipline.example/en/solutions/ssmplus.htm to access multiple-carrier sailing schedules and schedule reliability on the go.";
		textMessage += " <br><br> \r\n  Visit Shipline at http://www.shipline.example for more information about its products and solutions.";

		Intent intent = reliabilityShare
				.getShareReliabilityIntent(contentMessage);
		if (intent == null)
			return;
		intent.putExtra(android.content.Intent.EXTRA_TEXT, Html
				.fromHtml(textMessage));
		// The chooser takes the activity title. It starts only if some activity can handle the
		// underlying intent; otherwise nothing happens.
		Intent chooser = Intent.createChooser(intent, getTitle());
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(chooser);
		}

	}

	public void setListener() {
		btnService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Flips between 0 and 1, relabels the button, then re-sorts with the new
				// direction.
				sortDirection = sortDirection == 0 ? 1 : 0;
				updateView();
				doSort();
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				createDialogShareVia();
			}
		});

	}

	/**
	 * Direction 0 shows ▲ and direction 1 shows ▼.
	 */
	private void updateView() {
		if (sortDirection == 0) {
			btnService.setText(serviceTitle + " \u25B2");
		} else {
			btnService.setText(serviceTitle + " \u25BC");
		}
	}

	private void doSort() {
		// Any exception from sorting is caught, and the adapter is still notified afterwards.
		if (listData != null)
			try {
				Collections.sort(listData, new ServiceSort(sortDirection));
			} catch (Exception e) {

			}

		adapter.notifyDataSetChanged();
	}
}
