/*
 * Fetches a port-and-expiry-date list off the UI thread. On success it stores the port's code and
 * display name in shared preferences, then hands the list to an optional listener. onPreExecute
 * checks connectivity first and cancels the task when offline, so neither the fetch nor the
 * success path runs. A failed or error-flagged result ends in a short centred toast instead of a
 * callback.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.reliability.PortAndExpiryDateList;
import com.calrerix.ssmplus.service.DataService;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.SharedPreferenceHelper;

public class PortAndExpiryDateTask extends AsyncTask<Void, Integer, PortAndExpiryDateList> {

    private Context mContext;
    private ObjectTaskListener mTaskListener;
    /**
     * Starts true and is overwritten in onPreExecute; it is public, so callers can read whether
     * the last run found a network.
     */
    public Boolean networkAvailable = true;
    
    public PortAndExpiryDateTask(Context context) {
        
        mContext = context;
    }

    /**
     * Optional; when left null, a successful result is still saved to preferences but nobody is
     * notified.
     */
    public void setTaskListener(ObjectTaskListener taskListener) {
        mTaskListener = taskListener;
    }

    @Override
    protected PortAndExpiryDateList doInBackground(Void... params) {
        PortAndExpiryDateList freePortList = null;
        
        try {
            // Any exception leaves the list null, which onPostExecute treats the same as an
            // unavailable suggestion.
            freePortList = DataService.retrievePortAndExpiryDate(mContext);
        }
        catch(Exception ex) {

        }

        return freePortList;
    }
    
    @Override
    protected void onPostExecute(PortAndExpiryDateList freePortList)
    {
        // A null list and a list carrying an error description both end in the same toast; only a
        // list with no error description is stored and passed on.
        if (networkAvailable && freePortList == null) {
            Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
            // Centres the toast and halves its default x and y offsets.
            tst.setGravity(Gravity.CENTER,tst.getXOffset()/2,tst.getYOffset()/2);
            tst.show();
        } 
        else {
            if (freePortList != null && freePortList.getErrorDescription() == null) {
                SharedPreferences preferences = SharedPreferenceHelper.getInstance(mContext);
                
                Editor editor = preferences.edit();
                editor.putString("Port_Setting_Code", freePortList.getFreePort().getAssociatedPortUnlocode());
                // The name is stored as port name, comma, space, country name; for example,
                // Hamburg and Germany give "Hamburg, Germany".
                editor.putString("Port_Setting_Name", freePortList.getFreePort().getAssociatedPortName() + ", " + freePortList.getFreePort().getCountryName());
                // commit writes synchronously, so the listener called next already sees the new
                // port values in preferences.
                editor.commit();
                
                if (mTaskListener != null) {
                    mTaskListener.doOnPostExecute(freePortList);
                }
            } else {
                Toast tst = Toast.makeText(mContext, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT);
                tst.setGravity(Gravity.CENTER,tst.getXOffset()/2,tst.getYOffset()/2);
                tst.show();
            }
        }
    }
    
    @Override
    public void onPreExecute() {
        networkAvailable = NetworkHelper.isNetworkAvailable(mContext);
        if (!networkAvailable) {
            // Cancelling here makes AsyncTask skip doInBackground and call onCancelled instead of
            // onPostExecute.
            cancel(true);
        }
    }
    
    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
