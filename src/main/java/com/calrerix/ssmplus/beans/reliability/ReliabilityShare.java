/*
 * Builds an HTML reliability report for the selected port pairs, saves it as a timestamped file on
 * external storage and wraps that file in a send intent. getShareReliabilityIntent calls
 * WriterSDCard, which renders the page through GetSearch; GetSearch looks up each selected pair's
 * ranking with findReliabilityRank. The rank list and the port-pair list given to the constructor
 * are shared by all of these steps. When Constant.getAppVersion or Constant.isExpired returns
 * true, the Reliability percentage column is left out.
 */
package com.calrerix.ssmplus.beans.reliability;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.calrerix.ssmplus.R;

import com.calrerix.ssmplus.beans.CarrierReliability;
import com.calrerix.ssmplus.beans.ReliabilityWeekReport;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class ReliabilityShare {

	private List<ReliabilityRank> mlist;
	private Context mCtx;
	private List<RelibilityPorts> mPortPairList;

	/**
	 * The lists are stored as given. mlist must be non-null whenever portPairList is non-null,
	 * because GetSearch and findReliabilityRank iterate it.
	 */
	public ReliabilityShare(List<ReliabilityRank> list, List<RelibilityPorts> portPairList, Context ctx) {
		mlist = list;
		mPortPairList = portPairList;
		mCtx = ctx;
	}

	/**
	 * Returns null after showing a toast when no file could be written. The text extra carries the
	 * footer as given, while the attached stream is the full HTML page. FLAG_ACTIVITY_NEW_TASK
	 * lets the intent be started from a non-activity context.
	 */
	public Intent getShareReliabilityIntent(String footerMessage) {

		File path = WriterSDCard(footerMessage);
		if (path == null) {
			Toast.makeText(mCtx, R.string.Storage_Space_Share, Toast.LENGTH_SHORT).show();
			return null;
		}
		Intent Share = new Intent(Intent.ACTION_SEND);
		Share.setType("multipart/form-data");
		Share.putExtra(Intent.EXTRA_SUBJECT, "Portline Schedule Reliability");
		Share.putExtra(Intent.EXTRA_TEXT, footerMessage);
		Share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
		Share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Share;
	}

	/**
	 * Returns null when storage is not mounted, when the space check fails or when writing throws.
	 * Timestamp parts are not zero-padded, so minute 5 appears as "5", and the month gets +1
	 * because Calendar months start at 0.
	 */
	private File WriterSDCard(String footerMessage) {
		File f = null;				
		String filename;

		Calendar date = Calendar.getInstance();
		String cal = date.get(Calendar.YEAR) + "_" + (date.get(Calendar.MONTH) + 1) + "_" + date.get(Calendar.DATE)
				+ "_" + date.get(Calendar.HOUR_OF_DAY) + "_" + date.get(Calendar.MINUTE) + "_"
				+ date.get(Calendar.SECOND);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String str = GetSearch(footerMessage);

			File sdCardDir = Environment.getExternalStorageDirectory();
			// Directories are created one level at a time with mkdir, parent first, so SSM20 must
			// exist before ScheduleReliability is made inside it.
			String dir = sdCardDir.getPath() + "/SSM20";
			File sdDr = new File(dir);
			if (!sdDr.exists()) {
				sdDr.mkdir();
			}
			String dirss = sdDr.getPath() + "/ScheduleReliability";

			File sdDirsss = new File(dirss);
			if (!sdDirsss.exists()) {
				sdDirsss.mkdir();
			}

			StatFs statFs = new StatFs(sdDirsss.getPath());
			long availableBlocks = statFs.getAvailableBlocks();

			long totalBolcks = statFs.getBlockCount();

			long contentLength = str.length();
			boolean enoughSpace;
			// enoughSpace is false only when the product of the available and total block counts
			// is below the report's character count.
			if ((availableBlocks * totalBolcks) < contentLength) {
				enoughSpace = false;
			} else {
				enoughSpace = true;
			}

			filename = "SSMPlus_SSRR_" + cal + ".html";
			f = new File(sdDirsss, filename);
			// The File object is built before this check, but null is returned without creating
			// anything on disk.
			if (!enoughSpace)
				return null;

			FileOutputStream fos;
			try {
				fos = new FileOutputStream(f);
				fos.write(str.getBytes());
				fos.close();
			} catch (Exception e) {
				// Any write failure yields null, which the caller turns into the storage-space
				// toast.
				f = null;
			}
		}
		return f;
	}

	/**
	 * Matches on both the loading and discharge names. With no match it returns a new rank holding
	 * only those names and no week report, so the table shows a "No match data found" row.
	 */
	private ReliabilityRank findReliabilityRank(String polname, String podname) {
		ReliabilityRank rankNode = null;
		for (ReliabilityRank node : mlist) {
			if (node.getPODName().equals(podname) && node.getPOLName().equals(polname)) {
				rankNode = node;
				break;
			}
		}
		if (rankNode == null) {
			rankNode = new ReliabilityRank();
			rankNode.setPOLName(polname);
			rankNode.setPODName(podname);
		}
		return rankNode;
	}

	/**
	 * When portPairList is null, the footer comes back unchanged instead of as HTML.
	 */
	private String GetSearch(String footerMessage) {
		StringBuilder sb = new StringBuilder();
		if (mPortPairList != null) {
			sb.append("<html><body>");
			for (RelibilityPorts ports : mPortPairList) {
				if (ports.getSelected()) {
					ReliabilityRank rankNode = findReliabilityRank(ports.getPortFrom(), ports.getPortArrival());
					sb.append("<b>" + rankNode.getPOLName() + "</b>");
					sb.append(" -> ");
					sb.append("<b>"+rankNode.getPODName()+"</b>" + " <br><br> ");
					sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\" style=\"border-color:black; border-collapse:collapse;\"><tbody>");
					if (Constant.getAppVersion(mCtx) || Constant.isExpired(mCtx)) {
						sb.append("<tr align=\"left\"><th width=\"100px\">Carrier</th><th>Ranking</th></tr>");
					} else {
						sb.append("<tr align=\"left\"><th width=\"100px\">Carrier</th><th>Reliability</th><th>Ranking</th></tr>");
						
					}

					// Only the first week report of each rank is shown.
					if (rankNode.getWeekReport() != null && rankNode.getWeekReport().size() > 0) {
						List<CarrierReliability> carrierReliabilities = rankNode.getWeekReport().get(0)
								.getCarrierReliability();
						for (CarrierReliability carrierReliability : carrierReliabilities) {
							sb.append("<tr >");
							sb.append("<td align=\"left\" width=\"100px\">" + carrierReliability.getCarrier() + "</td>");
							if (!Constant.getAppVersion(mCtx) && !Constant.isExpired(mCtx)) {
								// Rounds to two decimals, then scales to a whole percent. For
								// "0.876": round(87.6)=88, /100.0 gives 0.88, *100.0 gives 88,
								// then nt=88. A non-numeric string makes parseDouble throw.
								double t = Math.round((Double.parseDouble(carrierReliability.getCarrierReliability())) * 100) / 100.0 * 100.0;
								int nt = (int) Math.round(t);
								sb.append("<td align=\"right\">" + nt + "%</td>");
								
							}
							sb.append("<td align=\"right\">" + carrierReliability.getCarrierRanking() + "</td>");
							sb.append("</tr>");
						}
					} else {
						// colspan matches the header's column count: 3 with the Reliability
						// column, 2 without it.
						if (!Constant.getAppVersion(mCtx) && !Constant.isExpired(mCtx)) {
							sb.append("<tr><td colspan=3 width=\"100%\"> No match data found.</td></tr>");
						} else {
							sb.append("<tr><td colspan=2 width=\"100%\"> No match data found.</td></tr>");
						}
						
					}
					sb.append(" </tbody></table><br>");
				}
			}
			sb.append(footerMessage);
			sb.append("<br>");
			// Adds the measurement-period sentence from the first rank whose first week report has
			// both dates. The break keeps it to one sentence.
			for (ReliabilityRank reliabilityRank : mlist) {
				if (reliabilityRank.getWeekReport() != null && reliabilityRank.getWeekReport().size() > 0) {
					ReliabilityWeekReport reliabilityWeekReport = reliabilityRank.getWeekReport().get(0);
					if (reliabilityWeekReport.getMeasureFromDT() != null && reliabilityWeekReport.getMeasureToDT() != null) {
						sb.append("Schedule reliability is measured based on data from " + DateUtils.format("dd MMM (E)",DateUtils.stringToDate(reliabilityWeekReport.getMeasureFromDT(), "yyyy-MM-dd HH:mm:ss")) + " to " + DateUtils.format("dd MMM (E)",DateUtils.stringToDate(reliabilityWeekReport.getMeasureToDT(), "yyyy-MM-dd HH:mm:ss"))+ ".");
						sb.append("<br><br>");
						break;
					}
					
					
				}
			}
			sb.append("<a href='http://www.portline.example/en/solutions/ssmplus.htm'>Download</a> SSM+ to access multiple-carrier sailing schedules and schedule reliability on the go.");
			sb.append("<br><br>Visit Portline at <a href='http://www.portline.example'>http://www.portline.example</a> for more information about its products and solutions.");
			sb.append("</body></html>");
			footerMessage = sb.toString();
		}
		
		return footerMessage;
	}
}
