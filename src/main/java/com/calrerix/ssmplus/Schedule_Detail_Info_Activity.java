/*
 * Builds the detail list from the SailingSchedule passed in the intent as "selectedItem". The same
 * rows list is rebuilt whenever a leg's service row is tapped. The rows list is shared with the
 * adapter, so each rebuild clears and refills it in place and then notifies the adapter. The share
 * button offers an SMS with the schedule text, or an HTML file written to external storage and
 * sent through a chooser.
 */
package com.calrerix.ssmplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calrerix.ssmplus.adapter.ScheduleDetailAdapter;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.OceanLeg;
import com.calrerix.ssmplus.beans.SailingSchedule;
import com.calrerix.ssmplus.beans.ScheduleDetailItem;
import com.calrerix.ssmplus.common.BaseActivity;
import com.calrerix.ssmplus.service.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One sailing in detail: carrier, origin, destination, cut-off, each ocean leg (tap its
 * service row to show or hide its ports and vessel), haulage and transit time.
 */
public class Schedule_Detail_Info_Activity extends BaseActivity {
	private static final String NOT_AVAILABLE = "Not Available";
	private SailingSchedule sailing;
	private List<ScheduleDetailItem> rows = new ArrayList<ScheduleDetailItem>();
	private ScheduleDetailAdapter adapter;
	private LinearLayout linearLayout1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_detail_info);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		// The activity needs this extra; without it getExtras or the cast fails before any row is
		// built.
		sailing = (SailingSchedule) getIntent().getExtras().getSerializable("selectedItem");
		adapter = new ScheduleDetailAdapter(this, rows);
		adapter.SetTaskListener(new TaskListener() {
			// The adapter reports the index set by setOclegIndex as a string. Flipping expand on
			// the leg itself keeps the state in the sailing object, and the rebuild then shows or
			// hides that leg's rows.
			public void doOnPostExecute(String legIndex) {
				OceanLeg leg = sailing.getOceanComponent().getOceanLeg().get(Integer.parseInt(legIndex));
				leg.setExpand(!leg.isExpand());
				buildRows();
			}
		});
		((ListView) findViewById(R.id.list_serviceDetail)).setAdapter(adapter);
		buildRows();
		findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] items = { getString(R.string.Schedule_Detail_Info_ShareWithSMS),
						getString(R.string.Schedule_Detail_Info_ShareWithAttachment) };
				new AlertDialog.Builder(getParent()).setTitle(R.string.Schedule_Detail_Info_ShareDialogTitle)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 is the SMS choice; any other index writes and attaches
								// the HTML file.
								if (which == 0) {
									Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
									intent.putExtra("sms_body", sailing.getSailingScheduleMessage(sailing));
									startActivity(intent);
								} else {
									shareAttachment();
								}
							}
						}).show();
			}
		});
		changeBackGround();
	}

	// the rows follow SailingSchedule.getSailingScheduleShare
	private void buildRows() {
		rows.clear();
		String rating;
		// This is the same test the search screen uses for its free mode. The paid, unexpired app
		// shows reliability as a percentage, otherwise the carrier ranking is shown.
		if (!Constant.getAppVersion(this) && !Constant.isExpired(this)) {
			rating = sailing.getCarrierReliability();
			if (!NOT_AVAILABLE.equals(rating)) {
				double reliability = Double.parseDouble(rating);
				// Rounds to the nearest percent: 0.873 gives 87.3 + 0.5 = 87.8, which becomes 87%.
				// 0.876 gives 88%, and 0 or anything above 1 gives 0%.
				rating = (int) (reliability > 0 && reliability <= 1 ? reliability * 100 + 0.5 : 0) + "%";
			}
			rating = "Reliability: " + rating;
		} else {
			rating = "Ranking: " + orNA(sailing.getCarrierRanking());
		}
		addRow(R.string.Schedule_Detail_Info_Carrier, sailing.getCarrierSCAC().getshortName() + "\n" + rating);
		addRow(R.string.Schedule_Detail_Info_Origin_Title, sailing.getOrigin().getCity());
		addRow(R.string.Schedule_Detail_Info_FinalDestination_Title, sailing.getDestination().getCity());
		// When only one part exists, trim drops the joining space. When both are null the result
		// is empty and the row shows Not Available.
		String cutOff = (orEmpty(sailing.getCutOffLocalDate()) + " " + orEmpty(sailing.getCutOffLocalTime())).trim();
		addRow(R.string.Schedule_Detail_Info_CYCutoff_Title, cutOff.length() > 0 ? cutOff : null);
		addRow(R.string.Schedule_Detail_Info_EstimatedArrival_Title,
				sailing.getETAatFND() == null ? null : sailing.getETAatFND().getDayOfWeek());
		List<OceanLeg> legs = sailing.getOceanComponent().getOceanLeg();
		for (int i = 0; i < legs.size(); i++) {
			OceanLeg leg = legs.get(i);
			ScheduleDetailItem service = addRow(R.string.Schedule_Detail_Info_Service_Title,
					leg.getServiceCode().length() > 0 ? leg.getServiceCode() : null);
			// The index is what the adapter sends back to the listener when this row is tapped.
			service.setOclegIndex(i);
			service.setExpand(leg.isExpand());
			// A collapsed leg contributes only its service row.
			if (leg.isExpand()) {
				addRow(R.string.Schedule_Detail_Info_POL_Title, leg.getPOL().getPortName());
				addRow(R.string.Schedule_Detail_Info_EstimatedDeparture_Title,
						leg.getPOL().getETD() == null ? null : leg.getPOL().getETD().getDayOfWeek());
				addRow(R.string.Schedule_Detail_Info_POD_Title, leg.getPOD().getPortName());
				addRow(R.string.Schedule_Detail_Info_EstimatedArrival_Title,
						leg.getPOD().getETA() == null ? null : leg.getPOD().getETA().getDayOfWeek());
				String vessel = (orEmpty(leg.getVesselName()) + " " + orEmpty(leg.getExternalVoyageNumber())).trim();
				addRow(R.string.Schedule_Detail_Info_VesselVoyage_Title, vessel.length() > 0 ? vessel : null);
			}
		}
		// Indicators D and C show as "Door / CY".
		addRow(R.string.Schedule_Detail_Info_Haulage_Title, haulage(sailing.getOriginHaulageIndicator()) + " / "
				+ haulage(sailing.getFNDHaulageIndicator()));
		addRow(R.string.Schedule_Detail_Info_TransitTime, sailing.getEstimatedTransitTimeInDays());
		// Required because rows was changed in place behind the adapter.
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null info becomes Not Available. The item is returned so that callers can mark service
	 * rows with their leg index.
	 */
	private ScheduleDetailItem addRow(int title, String info) {
		ScheduleDetailItem item = new ScheduleDetailItem();
		item.setTitle(getString(title));
		item.setInfo(orNA(info));
		rows.add(item);
		return item;
	}

	private static String orNA(String value) {
		return value == null ? NOT_AVAILABLE : value;
	}

	private static String orEmpty(Object value) {
		return value == null ? "" : value.toString();
	}

	// as SailingSchedule.HaulageJudge
	private static String haulage(String indicator) {
		if (indicator == null) {
			return NOT_AVAILABLE;
		}
		// An unknown code gives an empty string, while a null code gives Not Available.
		return indicator.equals("D") ? "Door" : indicator.equals("C") ? "CY" : indicator.equals("B") ? "CY/Door" : "";
	}

	private void shareAttachment() {
		String html = "<html>" + sailing.getSailingScheduleShare(sailing, this);
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// mkdirs is harmless when the folders already exist.
			File dir = new File(Environment.getExternalStorageDirectory(), "SSM20/SailingSchedule");
			dir.mkdirs();
			file = new File(dir, getString(R.string.email_template_name)
					+ new SimpleDateFormat("yyyy_M_d_H_m_s").format(new Date()) + ".html");
			try {
				FileOutputStream outStream = new FileOutputStream(file);
				outStream.write(html.getBytes());
				outStream.close();
			} catch (Exception e) {
				// Any write error discards the file, so the user gets the storage toast instead of
				// a broken attachment.
				file = null;
			}
		}
		// Also reached when external storage is not mounted.
		if (file == null) {
			Toast tst = Toast.makeText(this, R.string.Storage_Space_Share, Toast.LENGTH_SHORT);
			tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
			tst.show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("multipart/form-data");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Portvoy Sailing Schedules");
		// The mail body carries the rendered HTML, and the file is attached through a file URI.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeBackGround();
	}

	@Override
	public void changeBackGround() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			linearLayout1.setBackgroundResource(R.drawable.bg_horizontal);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			linearLayout1.setBackgroundResource(R.drawable.welcome_screen);
		}
	}
}
