/*
 * Checks that a URL can be fetched and then shows it in a WebView. doInBackground requests the
 * path with NetworkHelper.HttpGets, and the body is used only to test for "ERROR". onPostExecute
 * then either shows a toast or loads the same path into the WebView. The optional progress dialog
 * stays up until the WebView reports that the page finished.
 */
package com.calrerix.ssmplus.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.utils.NetworkHelper;

public class WebViewTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private String path;
	private DialogHelper dialogHelper;
	private TaskListener taskListener;
	private WebView webView;
	/**
	 * Defaults to true here, so no dialog is shown unless the caller sets it to false before
	 * execute.
	 */
	public Boolean runInSilent = true;
	public Boolean networkAvailable = true;

	public WebViewTask(Context context, String path, WebView webView) {

		this.context = context;
		this.path = path;
		this.webView = webView;
	}

	@Override
	protected String doInBackground(Void... params) {

		String result = "";

		if (networkAvailable) {
			// Preset so that an exception from HttpGets leaves "ERROR" as the result.
			result = "ERROR";
			try {
				result = NetworkHelper.HttpGets(path);
			} catch (Exception e) {

			}
		}

		return result;
	}

	@Override
	public void onPreExecute() {
		networkAvailable = NetworkHelper.isNetworkAvailable(context);
		if (networkAvailable) {
			if (!runInSilent) {
				dialogHelper = new DialogHelper(context, this);
				dialogHelper.showProgressDialog();
			}

		} else {
			cancel(false);
		}
	}

	@Override
	public void onPostExecute(String result) {
		if (networkAvailable && result.equals("ERROR")) {
			if (dialogHelper != null)
				dialogHelper.dismissProgressDialog();
			Toast.makeText(context, R.string.message_suggestion_unavailable, Toast.LENGTH_SHORT).show();
		} else {
			webView.loadUrl(path);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (dialogHelper != null)
						dialogHelper.dismissProgressDialog();
				}
			});
		}
	}
}
