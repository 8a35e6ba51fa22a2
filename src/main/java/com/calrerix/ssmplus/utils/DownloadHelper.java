/*
 * Streams a file over HTTP into a local file while posting percentage progress to a status-bar
 * notification, and separately fetches a text resource into one string. The five-argument
 * constructor supplies the service, notification manager, notification, pending intent and title
 * that downloadUpdateFile needs to report progress. The no-argument constructor leaves them null,
 * so it suits only downloadXMLAndTurnToString. Progress is measured with two fields, the bytes
 * received so far and the length the server reported, and callers can read or overwrite both
 * through the accessors.
 */
package com.calrerix.ssmplus.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import com.calrerix.ssmplus.version.UpdateService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通用的下載功能類
 */
public class DownloadHelper {

    private UpdateService updateService;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private PendingIntent updatePendingIntent = null;
    /**
     * Bytes written by downloadUpdateFile, added to per chunk and returned at the end;
     * setTotalSize lets a caller choose the starting count.
     */
    private long totalSize = 0;
    /**
     * Content length reported by the server, the divisor of the progress percentage.
     */
    private int updateTotalSize = 0;
    private String downloadShowMessage;
    /**
     * Static, so it is shared by all instances; only downloadXMLAndTurnToString assigns it.
     */
    private static URL url = null;

    public DownloadHelper() {

    }

    public DownloadHelper(UpdateService updateService, NotificationManager updateNotificationManager, Notification updateNotification, PendingIntent updatePendingIntent, String downloadShowMessage) {
        this.updateService = updateService;
        this.updateNotificationManager = updateNotificationManager;
        this.updateNotification = updateNotification;
        this.updatePendingIntent = updatePendingIntent;
        this.downloadShowMessage = downloadShowMessage;
    }

    /**
     * 下載指定Url下的apk文件到指定的文件中，並計算好百分比增加值推到狀態欄
     *
     * @param urlStr
     * @param file
     */
    public long downloadUpdateFile(String urlStr, File file) throws Exception {
        int fileSize = 0;
        int increaseSize = 0;
        InputStream is = null;
        FileOutputStream fos = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            if (fileSize > 0) {
                conn.setRequestProperty("RANGE", "bytes=" + fileSize + "-");
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // getContentLength connects, so the headers and timeouts above must be set before this
            // line.
            this.updateTotalSize = conn.getContentLength();

            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            // Passing false truncates any existing file, so the download is written from its first
            // byte.
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[4096];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;

                // The first chunk always posts a notification. After that, increaseSize grows by 5
                // per post and the next post waits until the percentage exceeds increaseSize plus
                // 10. So posts fall at the first chunk, then once the percentage passes 15, then
                // 20, then 25, and so on.
                if (increaseSize == 0 || (int) (totalSize * 100 / updateTotalSize) - 10 > increaseSize) {
                    increaseSize += 5;
                    updateNotification.setLatestEventInfo(updateService, downloadShowMessage, (int) (totalSize * 100 / updateTotalSize) + "%", updatePendingIntent);
                    // Reusing id 0 replaces the one notification instead of adding new ones.
                    updateNotificationManager.notify(0, updateNotification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and rethrown so the caller still sees the failure, and the
            // finally block still closes the connection and both streams.
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }

        }
        return totalSize;
    }

    public String downloadXMLAndTurnToString(String url) {
        // readLine drops line terminators, so lines are joined with nothing between them. On any
        // failure the exception is logged and whatever was read so far is returned, possibly an
        // empty string.
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            DownloadHelper.url = new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection) DownloadHelper.url.openConnection();
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sb.toString();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getUpdateTotalSize() {
        return updateTotalSize;
    }

    public void setUpdateTotalSize(int updateTotalSize) {
        this.updateTotalSize = updateTotalSize;
    }
}
