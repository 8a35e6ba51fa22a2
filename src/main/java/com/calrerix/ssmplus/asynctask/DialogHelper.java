/*
 * Keeps the context and task given at construction. showProgressDialog builds and shows the
 * dialog. dismissProgressDialog closes it only if it exists and is still showing, so a dismiss
 * before any show, or a second dismiss, does nothing.
 */
package com.calrerix.ssmplus.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * The "Loading..." dialog of a task; cancelling the dialog cancels the task.
 */
public class DialogHelper {
	private Context context;
	private AsyncTask<?, ?, ?> task;
	private ProgressDialog progressDialog;

	public DialogHelper(Context context, AsyncTask<?, ?, ?> task) {
		this.context = context;
		this.task = task;
	}

	public void showProgressDialog() {
		progressDialog = ProgressDialog.show(context, null, "Loading...");
		progressDialog.setCancelable(true);
		// The back key cancels the dialog, but a touch outside it does not.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// cancel(false) lets a running doInBackground finish, and the task then gets
				// onCancelled instead of onPostExecute.
				task.cancel(false);
			}
		});
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
