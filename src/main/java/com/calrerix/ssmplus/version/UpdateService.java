/*
 * Downloads an update APK in the background and reports on it through one status-bar notification.
 * onStartCommand picks external storage or a folder under the data directory, creates that folder,
 * posts a 0% notification and starts updateRunnable on a new thread. That thread hands the shared
 * NotificationManager, Notification and PendingIntent to DownloadHelper, then posts a Message to
 * updateHandler. The handler sets the final text and, on success, points the notification at an
 * install intent. The thread relies on onStartCommand having filled these shared fields before it
 * starts.
 */
package com.calrerix.ssmplus.version;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calrerix.ssmplus.utils.DownloadHelper;

import java.io.File;

public class UpdateService extends Service {
	
	
	private static final int DOWNLOAD_COMPLETE = 0;
	private static final int DOWNLOAD_FAIL = 1;
	
	//run時直接進行更新操作
	private Handler updateHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the service, so
		// this runs there and not on the download thread.
		@Override
		public void handleMessage(Message msg) {
			// The complete case has no break, so it runs on into the fail case and then default,
			// which is why the notification text below checks msg.what again.
			switch (msg.what) {
			//下載成功
			case DOWNLOAD_COMPLETE:
				
					Uri uri =Uri.fromFile(updateFile);
					//总结：android更新程序使用 Action为：android.intent.action.VIEW，Date：uri，type：MIME的同样方法，即可弹出更新程序
					Intent installIntent = new Intent(Intent.ACTION_VIEW);	
					//设置类型，点击安装MIME
					installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
					// This replaces the return-to-activity intent, so tapping the finished entry
					// opens the package installer for updateFile.
					updatePendingIntent = PendingIntent.getActivity(UpdateService.this,0,installIntent,0);
					//设置提示音和振动方式
					updateNotification.defaults=Notification.DEFAULT_ALL;
					updateNotification.contentIntent = updatePendingIntent;
					updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					//更新完毕，停止服务
					stopService(updateIntent);			
			//下載失敗	
			case DOWNLOAD_FAIL:
				
				// Posting with id 0 replaces the progress entry first shown in onStartCommand
				// rather than adding a second one.
				updateNotification.setLatestEventInfo(UpdateService.this,"SSM20", msg.what == DOWNLOAD_COMPLETE ? "Updated success" : "Update failed", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
				
			default:
				stopService(updateIntent);
				break;
			}
			
		}
	};
	//更新的軟件名是title
	private int titleId = 0;
	
	//更新Message  通知的dialog
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	
	//File
	private File updateFile;
	private String sdCardPath = null;
	private String internalStoragePath = null;
	private String softWarePath = "/SSM20/";
	private String downLoadPath = null;
	private long totalSize = 0;
	private int updateTotalSize = 0;
	//传过来的变量
	private String  downloadSoftWareUrl;
	private String  notificationtickerText;
	private Activity oldActivity;
	private String downloadShowMessage;

	//系統啟動service時使用
	public UpdateService() {
		// When this constructor is used, the URL, ticker text, activity and message all stay null.
		this(null, null, null, null);
	}

	//初始化，构造函数
	public UpdateService(String downloadSoftWareUrl, String notificationtickerText, Activity oldActivity, String downloadShowMessage) {
		super();
		// Both storage roots are read at construction; onStartCommand chooses between them.
		this.sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		this.internalStoragePath = Environment.getDataDirectory().getAbsolutePath();
		this.downloadSoftWareUrl = downloadSoftWareUrl;
		this.notificationtickerText = notificationtickerText;
		this.oldActivity = oldActivity;
		this.downloadShowMessage = downloadShowMessage;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	//初始化service
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		titleId = intent.getIntExtra("titleId", 0);

		if (isSDCardAvailable()) {
			// With an external root of /sdcard this gives /sdcard/SSM20/, and with the data
			// directory /data it gives /data/data/SSM20/.
			downLoadPath = sdCardPath + softWarePath;
		} else {						   
			downLoadPath = internalStoragePath + "/data"+ softWarePath;
		}
		
		if (isFolderExists(downLoadPath)) {
			
		}else {
			// mkdir creates only the last path segment, so this succeeds only if the parent folder
			// already exists.
			if (createDIRPath()) {

			}else{
				stopSelf();
			}
			
		}
		
		updateFile = new File(downLoadPath+"SSMPlus.apk");
		
        
        //通知提示
        updateNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();
        
        //设置点击该Bar重新回到此软件的主页
        updateIntent = new Intent(this, oldActivity.getClass());
        // This click target returns to the calling activity's class while the download runs.
        updatePendingIntent = PendingIntent.getActivity(this,0,updateIntent,0);
      
        //设置下载过程中，状态栏的图标和提示信息
        updateNotification.icon = android.R.drawable.arrow_down_float;
        updateNotification.tickerText = notificationtickerText;
        updateNotification.setLatestEventInfo(this, "SSMPlus", "0%", updatePendingIntent);
        
        //用notify更新下载条目
        updateNotificationManager.notify(0, updateNotification);
        
        //調用DownLoad Thread並執行下載操作
        new Thread(new updateRunnable()).start();

        // Returns the base Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
	}
	
	//判斷SDCard是否可用
	private boolean isSDCardAvailable() {
		boolean flag = false;
		try{ 
			if(Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())){
				return false;
			} 
			// Any state other than mounted, such as read-only, and any exception leave flag false.
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				flag = true;
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	//判斷目錄是否存在
	private boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);

		if (file.isDirectory()) {
			return true;
		}
		else
			return false;
	}

	private boolean createDIRPath(){
		
		Boolean mkDirResule = false;
		File file = new File(downLoadPath);
		// Returns false both when the folder cannot be made and when it already exists.
		mkDirResule=file.mkdir();
		System.out.println(downLoadPath);
		System.out.println("Make File Path Result:---->" + mkDirResule);
		return mkDirResule;
	}
	
	
	class updateRunnable implements Runnable {
		/**
		 * The message is obtained once when the runnable is built; only its what field changes
		 * before it is sent.
		 */
		Message message = updateHandler.obtainMessage();//獲取一個Message
		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			try {
				DownloadHelper downloadHelper = new DownloadHelper(UpdateService.this,updateNotificationManager,updateNotification, updatePendingIntent,downloadShowMessage);
				long downloadSize = downloadHelper.downloadUpdateFile(downloadSoftWareUrl, updateFile);
				totalSize = downloadHelper.getTotalSize();
				updateTotalSize = downloadHelper.getUpdateTotalSize();
				// Only a positive size posts the completion message; zero or less sends nothing.
				if (downloadSize > 0) {
					
					//下載完成通知安裝
					updateHandler.sendMessage(message);
				}				
				
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any exception from the download turns the same message into a failure report.
				message.what = DOWNLOAD_FAIL;

				//下載失敗
				updateHandler.sendMessage(message);				
			}
		}
	}
	
}
