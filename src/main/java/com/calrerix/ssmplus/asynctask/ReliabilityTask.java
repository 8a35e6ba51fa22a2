/*
 * Loads a reliability ranking for one port against a comma-separated list of other ports.
 * doInBackground turns the list into numbered port pairs, asks DataService for the import/export
 * reliability and keeps the returned rank list in a field. onPostExecute then either shows a toast
 * when no list came back or passes the list to the ObjectTaskListener. A progress dialog is shown
 * from onPreExecute unless runInSilent is set, and it is dismissed on completion or cancellation.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankList;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ReliabilityTask extends AsyncTask<Void, Integer, String> {

    private Context mContext;
    private String mRankingPortUnlocode;
    private String mPortUnlocodeList;
    private String mRankingType;
    private DialogHelper dialogHelper;
    /**
     * Read in onPreExecute, so it must be set before execute to suppress the dialog.
     */
    public Boolean runInSilent = false;
    public Boolean networkAvailable = true;
    private ObjectTaskListener mTaskListener;
    /**
     * Written on the background thread and read in onPostExecute; null when the service returned
     * nothing.
     */
    private ReliabilityRankList rankList;

    public ReliabilityTask(Context context, String rankingPortUnlocode, String portUnlocodeList, String rankingType) {

        mContext = context;
        mRankingPortUnlocode = rankingPortUnlocode;
        mPortUnlocodeList = portUnlocodeList;
        mRankingType = rankingType;
    }

    public void setTaskListener(ObjectTaskListener taskListener) {
        mTaskListener = taskListener;
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialogHelper != null)
            dialogHelper.dismissProgressDialog();

        if (networkAvailable && result.equals("ERROR")) {
            Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
            // Centres the toast and halves its default offsets.
            tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
            tst.show();
        } else {
            // An empty result, meaning rankList was null, shows the unavailable toast; "OK"
            // delivers rankList to the listener if one is set.
            if (result != null && !result.equals("OK")) {
                Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
                tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
                tst.show();
            } else if (mTaskListener != null) {
                mTaskListener.doOnPostExecute(rankList);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        List<Hashtable<String, Object>> portPairs = new ArrayList<Hashtable<String, Object>>();
        // Each entry is trimmed. With type "L" the ranking port is the loading side, otherwise the
        // discharge side; for example port "A", list "B, C" and type "L" give pair 1 from A to B
        // and pair 2 from A to C.
        for (String portUnlocode : mPortUnlocodeList.split(",")) {
            Hashtable<String, Object> portPair = new Hashtable<String, Object>();
            // Indexes start at 1 because the size is read before the pair is added.
            portPair.put("portPairIndex", portPairs.size() + 1);
            portPair.put("POLUnlocode", mRankingType.equals("L") ? mRankingPortUnlocode : portUnlocode.trim());
            portPair.put("PODUnlocode", mRankingType.equals("L") ? portUnlocode.trim() : mRankingPortUnlocode);
            portPair.put("week", "");
            portPairs.add(portPair);
        }
        rankList = DataService.getPortImportExportReliability(mContext, portPairs, "12",
                "7");

        String result;

        if (rankList == null) {
            result = "";
        } else {
            result = "OK";
        }

        return result;
    }

    @Override
    public void onPreExecute() {
        networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
        if (networkAvailable) {
            if (!runInSilent) {
                dialogHelper = new DialogHelper(mContext, this);
                dialogHelper.showProgressDialog();
            }
        }
        else {
            cancel(true);
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();

        if (dialogHelper != null)
            dialogHelper.dismissProgressDialog();
    }
}
