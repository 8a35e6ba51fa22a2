package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.reliability.ReliabilityRankList;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class ReliabilityTask extends AsyncTask<Void, Integer, String> {

    private Context mContext;
    private String mRankingPortUnlocode;
    private String mPortUnlocodeList;
    private String mRankingType;
    private DialogHelper dialogHelper;
    public Boolean runInSilent = false;
    public Boolean networkAvailable = true;
    private TaskListener mTaskListener;
    private ReliabilityRankList rankList;

    public ReliabilityTask(Context context, String rankingPortUnlocode, String portUnlocodeList, String rankingType) {

        mContext = context;
        mRankingPortUnlocode = rankingPortUnlocode;
        mPortUnlocodeList = portUnlocodeList;
        mRankingType = rankingType;
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialogHelper != null)
            dialogHelper.dismissProgressDialog();

        if (networkAvailable && result.equals("ERROR")) {
            Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
            tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
            tst.show();
        } else {
            if (result != null && !result.equals("OK")) {
                Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
                tst.setGravity(Gravity.CENTER, tst.getXOffset() / 2, tst.getYOffset() / 2);
                tst.show();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        rankList = DataService.getPortImportExportReliability(mContext, null, "12",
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
