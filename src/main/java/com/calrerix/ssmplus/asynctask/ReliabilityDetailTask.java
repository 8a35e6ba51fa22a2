/*
 * Fetches the raw reliability response for one integer key in the background and passes the string
 * unchanged to the listener from setTaskListener; when the device is offline the task cancels
 * itself in onPreExecute, so no result is delivered.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class ReliabilityDetailTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private int reliabilityKey;
    private TaskListener mTaskListener;
    private Boolean networkAvailable = true;

    public ReliabilityDetailTask(Context ctx, int key) {
        mContext = ctx;
        reliabilityKey = key;
    }

    @Override
    public void onPreExecute() {
        networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
        if (!networkAvailable) {
            // Cancelling before the background work starts means onPostExecute is skipped.
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return DataService.getReliabilityServiceRaw(mContext, reliabilityKey);
    }

    @Override
    protected void onPostExecute(String result) {
        // No null check, so setTaskListener must be called before the task completes.
        mTaskListener.doOnPostExecute(result);
    }

    public void setTaskListener(TaskListener taskListener) {
        mTaskListener = taskListener;
    }
}
