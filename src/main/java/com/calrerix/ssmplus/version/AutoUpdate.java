/*
 * Checks whether a newer build of the app is published on a server and, if so, offers to start the
 * download. StartUpdate goes ahead only when a network connection is available. isNeedToUpdate
 * then calls getVersions, which reads the installed versionCode from the package manager and
 * parses the server's version XML into a fresh VersionMessage through VersionXmlHandler. Only when
 * the server code is greater does showUdateDialog appear, and its Update button starts
 * UpdateService with the app-name resource id.
 */
package com.calrerix.ssmplus.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calrerix.ssmplus.beans.VersionMessage;
import com.calrerix.ssmplus.utils.DownloadHelper;
import com.calrerix.ssmplus.utils.NetworkHelper;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AutoUpdate {

	private Activity activity;
	private String packageName;
	private String serverXmlPath;
	/**
	 * Replaced by a new object on each check, so the comparison reads that object and not the
	 * instance passed to the constructor.
	 */
	private VersionMessage versionMessage;
	private int app_name_id;
	private String updateShowMessage;
	
	
	public AutoUpdate(Activity activity, String packageName,String serverXmlPath,VersionMessage versionMessage,int app_name_id, String updateShowMessage) {
		this.activity = activity;
		this.packageName = packageName;
		this.serverXmlPath = serverXmlPath;
		this.versionMessage  = versionMessage;
		this.app_name_id = app_name_id;
		this.updateShowMessage = updateShowMessage;
	}
	
	public void StartUpdate() {
		if (NetworkHelper.isNetworkAvailable(NetworkHelper.getNetworkInfo(activity))) {
			if(isNeedToUpdate()) {
				showUdateDialog();
			}
		}
	}
	
	private boolean isNeedToUpdate() {
		getVersions();
		// The comparison is strict: equal codes, such as 12 and 12, show no dialog. If the
		// download or parse fails, the server code is whatever a fresh VersionMessage holds.
		return versionMessage.getServerVersionCode() > versionMessage.getLocalVersionCode();
	}
	
	/**
	 * 得到软件版本信息
	 */
	private void getVersions() {
		versionMessage = new VersionMessage(); 
		try {
			PackageInfo packageinfo = activity.getPackageManager().getPackageInfo(packageName,0);
			versionMessage.setLocalVersionCode(packageinfo.versionCode);
			try {
				DownloadHelper downloadHelper = new DownloadHelper();
				SAXParserFactory saxfactory = SAXParserFactory.newInstance();
				SAXParser saxParser = saxfactory.newSAXParser();
				XMLReader xmlReader = saxParser.getXMLReader();
				try {
					// Turns off resolution of external general and parameter entities before the
					// downloaded text is parsed. A parser that lacks either feature throws, the
					// exception is ignored and parsing goes ahead.
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					// parser does not support these features
				}
				VersionXmlHandler versionXmlHandler = new VersionXmlHandler(versionMessage,serverXmlPath);
				xmlReader.setContentHandler(versionXmlHandler);
				// The whole XML is downloaded into a string before parsing starts. Any download or
				// parse failure is printed, leaving the local code already set and the server code
				// untouched.
				xmlReader.parse(new InputSource(new StringReader(downloadHelper.downloadXMLAndTurnToString(serverXmlPath))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示更新对话框
	 */
	private void showUdateDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("New Version detected").setMessage(updateShowMessage)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent updateIntent = new Intent(activity, UpdateService.class);
						// The app-name string resource id is passed under the extra key "titleId".
						updateIntent.putExtra("titleId", app_name_id);
						activity.startService(updateIntent);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
				});
		alert.create().show();
	
	}
	
	
	
}
