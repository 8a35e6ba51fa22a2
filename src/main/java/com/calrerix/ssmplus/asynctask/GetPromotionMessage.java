/*
 * Fetches a promotional banner URL and shows it in a WebView, or hides the banner area when none
 * comes back. doInBackground posts a JSON PromotionMessage built from the tag, the display type
 * and the user and device IDs, then parses the reply as a PromotionResult and returns its message
 * URL, or an empty string on any failure. onPostExecute loads that URL, sends taps on banner links
 * to an external viewer, and toggles bannerLayout. The static Constant.DEVICES_ID is filled lazily
 * and is also written by the profile task.
 */
package com.calrerix.ssmplus.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.beans.PromotionMessage;
import com.calrerix.ssmplus.beans.PromotionResult;
import com.calrerix.ssmplus.service.Constant;
import com.calrerix.ssmplus.utils.NetworkHelper;
import com.calrerix.ssmplus.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("SetJavaScriptEnabled")
public class GetPromotionMessage extends
		AsyncTask<Void, Integer, String> {
	private static final String PROMOTION_URL = "https://www.service-host.example/appleapp/rest/ssrrmobilepaid/getPromotionMessage";
	private String tag;
	private Context mContext;
	Boolean networkAvailable = true;
	private WebView banner_web;
	private RelativeLayout bannerLayout;
	private View topView;
	
	public GetPromotionMessage(Context context,
			WebView banner_webview,String tag,RelativeLayout bannerLayout) {
		mContext = context;
		banner_web = banner_webview;
		this.tag = tag;
		this.bannerLayout = bannerLayout;
	}
	
	public GetPromotionMessage(Context context,
			WebView banner_webview,String tag,RelativeLayout bannerLayout,View topView) {
		mContext = context;
		banner_web = banner_webview;
		this.tag = tag;
		this.bannerLayout = bannerLayout;
		this.topView = topView;
	}

	@Override
	protected void onPreExecute() {
		networkAvailable = NetworkHelper.networkAvailable(mContext);
		
		if (!networkAvailable) {
			cancel(true);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		PromotionResult promotionResult = null;
		// A second availability check runs right before the request; failing it returns an empty
		// string, which hides the banner.
		if (NetworkHelper.isNetworkAvailable(mContext, false)) {

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				PromotionMessage promotionMessage = new PromotionMessage();
				promotionMessage.setPartnerCode("ANDROID_SSMPLUS");
				promotionMessage.setDisplaytype(mContext.getString(R.string.banner_display_type));
				promotionMessage.setTag(tag);
				promotionMessage.setUserId(Constant.USER_ID(mContext));
				// The device ID is read from ANDROID_ID once and cached in the static field, so
				// later requests here and in other tasks reuse it.
				if(Constant.DEVICES_ID == null){
					Constant.DEVICES_ID = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
				}
				promotionMessage.setIdentifyId(Constant.DEVICES_ID);
				promotionMessage.setUserId(Constant.USER_ID(mContext));
				Gson gson = new Gson();
				String paramString = gson.toJson(promotionMessage);
				// The whole message travels as one JSON string in the form field paramString,
				// while the session credentials go to HttpPosts as separate arguments.
				nameValuePairs.add(new BasicNameValuePair("paramString", paramString));
				String paramResult = NetworkHelper.HttpPosts(PROMOTION_URL,
						nameValuePairs, Constant.USER_ID(mContext),
						Constant.DEVICES_ID, Constant.AUTH_CODE(mContext),
						Constant.SESSION_TOKEN(mContext),
						Constant.IS_EXPIRE_PERIOD(mContext));
				if (!Utils.isEmpty(paramResult)) {
				 promotionResult = gson.fromJson(paramResult, new TypeToken<PromotionResult>() {
				 }.getType());
				}
				// Only a non-empty message URL is returned; an empty or unparseable reply, or any
				// exception, ends with an empty string.
				if(promotionResult.getMessage() != null && promotionResult.getMessage().getUrl() != null && promotionResult.getMessage().getUrl().toString().length() > 0){
					result = promotionResult.getMessage().getUrl()
							.toString();
					return result;
				}
			} catch (Exception e) {
				return result;

			}
		}

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		
		if (result.length() > 0) {
			loadUrl(result);
			banner_web.getSettings().setJavaScriptEnabled(false);
			// Banner links open in the external browser
			banner_web.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent1 = new Intent();
					intent1.setAction("android.intent.action.VIEW");
					String userId = Constant
							.USER_ID(mContext);
					String token = Constant
							.SESSION_TOKEN(mContext);
					
					// A time parameter is joined with ? or & depending on whether the URL already
					// has a query; for example, p becomes p?time=123 and p?a=1 becomes
					// p?a=1&time=123.
					String urlWithTime = url + (url.contains("?")?"&":"?") + "time="+ new Date().getTime();
					// userId and token are added only for https links to the promotion host, and
					// only when getAppVersion is false and isExpired is true; every other link
					// keeps just the time parameter.
					String urlWithUser = (isServiceLink(url) && !Constant.getAppVersion(mContext)) ?
							(Constant.isExpired(mContext)?urlWithTime+"&userId="+userId+"&token="+token:urlWithTime):urlWithTime;
						// urlWithTime always contains ?, so installed is joined with &, giving for
						// example p?time=123&installed=android.
						Uri content_url = Uri.parse(urlWithUser+"&installed=android");
						intent1.setData(content_url);

						// The flag lets startActivity work when mContext is not an Activity
						// context.
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent1);

					// Returning true stops the WebView from navigating itself, so the banner stays
					// on its page.
					return true;
				}
			});
			bannerLayout.setVisibility(View.VISIBLE);
		}else{
			bannerLayout.setVisibility(View.GONE);
			
			// With the banner gone, topView gets full-size layout parameters with zero margins.
			if(topView != null){
				FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			
				parms.setMargins(0, 0, 0, 0);
				topView.setLayoutParams(parms);
			}
		}

	}

	private void  loadUrl(String string) {
		banner_web.loadUrl(string);
	}

	private boolean isServiceLink(String url) {
		// A link matches only when it uses the https scheme and has the same host as the promotion
		// endpoint, ignoring case; a link with no host never matches.
		Uri link = Uri.parse(url);
		return "https".equalsIgnoreCase(link.getScheme())
				&& Uri.parse(PROMOTION_URL).getHost().equalsIgnoreCase(link.getHost());
	}

}
