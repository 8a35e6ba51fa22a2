/*
 * Hosts the rank tab, which always ends on ReliabilityResultActivity. When Constant.getAppVersion
 * or Constant.isExpired returns true, the page opens at once. Otherwise a BaselineTask runs behind
 * a progress dialog, and its JSON result is parsed by Gson into a DeviationTypeList and passed to
 * the page as "baselineList". The listeners share hasLoaded: the task listener sets it after a
 * non-null result, and the cancel listener reads it to decide whether to open the page without a
 * baseline. Either login broadcast rebuilds the tab, and Back goes to the inherited back().
 */
package com.calrerix.ssmplus;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import com.calrerix.ssmplus.asynctask.BaselineTask;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.calrerix.ssmplus.beans.DeviationType;
import com.calrerix.ssmplus.beans.DeviationTypeList;
import com.calrerix.ssmplus.common.BaseGroup;
import com.calrerix.ssmplus.service.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TabRankGroup extends BaseGroup
{
	private Context ctx;
	
	private List<DeviationType> baselineList;
	
	private BaselineTask baselineTask;
	private ProgressDialog progressDialog;
	private TaskListener tasklistener;
	
	/**
	 * True only after a non-null JSON result has been handed to the result page, and reset to
	 * false each time a load starts.
	 */
	private boolean hasLoaded = false;
	
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_content);
        
        ctx = getApplicationContext();
        
        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(this);
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.FREETRY"));
        lbManager.registerReceiver(logoutBroadcastReceiver, new IntentFilter("com.calrerix.ssmplus.LOGIN"));
        
        fillViews();
    }
    
    private void fillViews()
    {
        containerFlipper = (ViewFlipper) findViewById(R.tab.content);	
        if(Constant.getAppVersion(ctx) || Constant.isExpired(ctx))
        {
	        // go straight to the result page without loading the baseline
        	
        	Intent intent = new Intent(this, ReliabilityResultActivity.class);
	        switchActivity("Reliability_Search_Result_Activity", intent, -1, -1);
        }
        else
        {
        	// load the baseline before showing the result page
        	hasLoaded = false;
        	// The dialog opens before the task runs, and BaselineTask also receives it.
        	progressDialog = ProgressDialog.show(TabRankGroup.this, null, "Loading...");   	
	    	// Back can cancel the dialog, but a touch outside it cannot.
	    	progressDialog.setCancelable(true);
	    	progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
	         public void onCancel(DialogInterface arg0) {
	        	 // The task is asked to stop without interrupting work in progress; a null check
	        	 // is kept here because this listener is set before the task is created.
	        	 if(baselineTask != null)
				     baselineTask.cancel(false);  
	        	 
	        	 // if baseline result has not been received from server yet skip to result page without baseline
	        	 if(!hasLoaded)
	        	 {
	        		 Intent intent = new Intent(TabRankGroup.this, ReliabilityResultActivity.class);	        		 
				 	 // The page is opened here with no extras, so ReliabilityResultActivity gets
				 	 // no baselineList.
				 	 popSome("Reliability_Search_Result_Activity");
			         switchActivity("Reliability_Search_Result_Activity", intent, -1, -1);
	        	 }
	         }        
	    	});    	
	        // The dismiss in doOnPostExecute also ends up here, and cancel() then runs the cancel
	        // listener, where hasLoaded decides whether a page without a baseline is opened.
	        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
	        {
			 public void onDismiss(DialogInterface dialog)
			 {						
				 baselineTask.cancel(false);
				 progressDialog.cancel();
			 }  		     
	        });	    	
	    	baselineTask=new BaselineTask(this,progressDialog);   
	    	
	    	tasklistener = new TaskListener()
	    	{
				public void doOnPostExecute(String jsonResult)
				{
					progressDialog.dismiss();
					
					// A null result opens no page here, and hasLoaded stays false.
					if (jsonResult != null)
					{
						Gson gsonReturn = new Gson();
						// The TypeToken gives Gson the target type for parsing the JSON string.
						DeviationTypeList obj = gsonReturn.fromJson(jsonResult, new TypeToken<DeviationTypeList>() {}.getType());
						
						Bundle bundle = new Bundle();
	        		    // putSerializable requires DeviationTypeList to be Serializable.
	        		    bundle.putSerializable("baselineList", obj);
	        		    
	        		    Intent intent = new Intent(TabRankGroup.this, ReliabilityResultActivity.class);
	        		    
	        		    intent.putExtras(bundle);
	        		 
						// Set before the switch so that a later cancel does not open a second
						// result page.
						hasLoaded = true;        		 
						switchActivity("Reliability_Search_Result_Activity", intent, -1, -1);
					}
				}
			};	    	
	    	
	    	baselineTask.setBaselineTaskListener(tasklistener);
	    	baselineTask.execute();
        }
    }
    
    private BroadcastReceiver logoutBroadcastReceiver  = new BroadcastReceiver()
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {			
			// Logged for either action, since the receiver does not check which one it got.
			Log.i("TabRankGroup", "receive login");
	    	clearAllSubActivitives();
			fillViews();
	    }
	};	    
	
	@Override
	protected void onDestroy()
	{		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcastReceiver);
	    
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here and passed to the group's own back() instead of the default
        // handling, which would close the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            back();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
