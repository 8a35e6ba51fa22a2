/*
 * Sends HTTP POST and GET requests for the app, through either the Apache HttpClient or the
 * HttpRequest library, and checks the device's connectivity. Every request URL first passes
 * through serverUrl, which can redirect it to another server named by a system property. The
 * overloads differ in which credentials they send as request headers. Several read a token or
 * authCode back from the response headers and either hand it to the shared static
 * updateTokenListener or splice it into the returned JSON text. The connectivity checks all test
 * the active NetworkInfo, and two of them can show a centred toast when there is none.
 */
package com.calrerix.ssmplus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.calrerix.ssmplus.R;
import com.calrerix.ssmplus.asynctask.TaskListener;
import com.github.kevinsawicki.http.HttpRequest;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public  class NetworkHelper {


    /**
     * HttpPost请求服务器
     *
     * @param url
     * @param nameValuePairs
     * @return
     * @throws Exception
     */
    public static String HttpPosts(String url, List<NameValuePair> nameValuePairs)
            throws Exception {


        String result = "";
        HttpPost httpRequest = new HttpPost(serverUrl(url));
        HttpEntity httpEntity=null;
        // The pairs are URL-encoded as a UTF-8 form body.
        httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

        httpRequest.setEntity(httpEntity);
        HttpClient httpClient = new DefaultHttpClient();

        Log.d("result", result);

        HttpResponse httpResp = httpClient.execute(httpRequest);

        Log.d("result", result);

        // Any status other than 200, including other 2xx codes, raises a RuntimeException instead
        // of returning the body; every HttpClient-based method here uses the same check.
        if (httpResp.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求url失败");
        }
        result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        Log.d("result",result);
        Log.d("result", result);

        return result;
    }

    /**
     * HttpPost请求服务器
     *
     * @param url
     * @param nameValuePairs
     * @return
     * @throws Exception
     */
    public static String HttpPosts(String url, List<NameValuePair> nameValuePairs, String userId, String identifyId,String authCode, String sessionToken,String expired)
            throws Exception {


        String result = "";
        Log.i("result", result);
        HttpPost httpRequest = new HttpPost(serverUrl(url));
        HttpEntity httpEntity = null;

        httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");

        httpRequest.setEntity(httpEntity);
        // A credential becomes a header only when it is non-null and non-empty, so an empty string
        // leaves the header out instead of sending a blank value.
        if (userId != null && userId.length() > 0) {
            httpRequest.setHeader("userId", userId);
        }
        if (identifyId != null && identifyId.length() > 0) {
            httpRequest.setHeader("identifyId", identifyId);
        }

        if (authCode != null && authCode.length() > 0) {
            httpRequest.setHeader("authCode", authCode);
        }
        if (sessionToken != null  && sessionToken.length() > 0) {
            httpRequest.setHeader("token", sessionToken);
        }
        if (expired != null  && expired.length() > 0) {
            httpRequest.setHeader("expired", expired);
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResp = httpClient.execute(httpRequest);
        if (httpResp.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求url失败");
        }
        result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");

        // When the response carries a token header, its first value is passed to the shared
        // updateTokenListener; with no listener registered the value is ignored.
        Header[] headers = httpResp.getHeaders("token");
        if (headers != null && headers.length>0 && updateTokenListener!=null)
        {
            String token = headers[0].getValue();
            updateTokenListener.doOnPostExecute(token);
        }

        return result;
    }


    /**
     * Post请求服务器
     *
     * @param userId
     * @return
     * @throws Exception
     */
    public static String HttpPosts(String urlStr, String userId, String pass, String identifyId) throws Exception {


        // Posts with no body; the three values travel only as headers.
        HttpPost request = new HttpPost(serverUrl(urlStr));
        // Here only null skips a header, so an empty string is still sent, unlike the overload
        // above.
        if (userId != null) {
            request.setHeader("userId", userId);
        }
        if (pass != null) {
            request.setHeader("password", pass);
        }
        if (identifyId != null) {
            request.setHeader("identifyId", identifyId);
        }

        HttpClient httpClient = new DefaultHttpClient();

        HttpResponse httpResp = httpClient.execute(request);

        if (httpResp.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求url失败");
        }
        String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        Log.d("result", result);

        // 把响应头里的authCode并入返回的JSON
        Header[] headers = httpResp.getHeaders("authCode");
        if (headers != null && headers.length>0)
        {
            String authCode = headers[0].getValue();
            StringBuffer resultBuffer=new StringBuffer();
            // Expects the body to be a JSON object ending in '}'. That last character is cut and
            // the authCode pair is appended before a new closing brace, so {"code":0} with header
            // value A becomes {"code":0,"authCode":"A"}.
            resultBuffer.append(result.substring(0,result.length()-1)).append(",\"authCode\":\"");
            resultBuffer.append(authCode).append("\"}");
            result=resultBuffer.toString();

        }
        return result;
    }

    /**
     * Post请求服务器 二级验证
     *
     * @param urlStr
     * @param userId
     * @param authCode
     * @return
     * @throws Exception
     */
    public static String HttpGetTokenPosts(String urlStr, String userId, String authCode, String identifyId,String token,String expired) throws Exception {


        HttpPost request = new HttpPost(serverUrl(urlStr));
        if (userId != null) {
            request.setHeader("userId", userId);
        }
        if (authCode != null) {
            request.setHeader("authCode", authCode);
        }
        if (identifyId != null) {
            request.setHeader("identifyId", identifyId);
        }
        if (token != null) {
            request.setHeader("token", token);
        }
        if (expired != null) {
            request.setHeader("expired", expired);
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResp = httpClient.execute(request);

        if (httpResp.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求url失败");
        }
        String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        Log.d("result", result);


        // 把响应头里的token并入返回的JSON
        Header[] headers = httpResp.getHeaders("token");
        if (headers != null && headers.length>0)
        {
            String httptoken = headers[0].getValue();
            StringBuffer resultBuffer=new StringBuffer();
            resultBuffer.append(result.substring(0,result.length()-1));
            // The comma is added only when the body holds more than "{}". So {} becomes
            // {"token":"T"}, while {"ok":1} becomes {"ok":1,"token":"T"}.
            if (result.length()>2){
                resultBuffer.append(",");
            }
            resultBuffer.append("\"token\":\"");
            resultBuffer.append(httptoken).append("\"}");
            result=resultBuffer.toString();

        }
        return result;

    }
    public static String HttpGets(String uri,String token) throws Exception {

        HttpRequest request = HttpRequest.get(serverUrl(uri));
        if (token != null  && token.length() > 0) {
            request.header("token", token);
        }

        // body() sends the request and reads the whole response, so every request header must be
        // set before it. The one-argument header call after it reads the response's token header
        // instead of setting one.
        String result = request.body();

        String httpToken = request.header("token");
        // A non-empty returned token goes to updateTokenListener, the same route the
        // header-sending POST overload uses.
        if (httpToken!=null &&  httpToken.length()>0 && updateTokenListener!=null )
            updateTokenListener.doOnPostExecute(httpToken);

        return result;
    }
    /**
     * HttpGet请求服务器
     *
     * @param uri
     * @return
     * @throws Exception
     */
    public static String HttpGets(String uri,String userId, String identifyId,String authCode, String sessionToken,String expired) throws Exception {

        HttpRequest request = HttpRequest.get(serverUrl(uri));
        // Headers follow the non-empty rule of the credential POST overload, and a returned token
        // is forwarded the same way as in the GET above.
        if (userId != null  && userId.length() > 0) {
            request.header("userId", userId);
        }
        if (identifyId != null  && identifyId.length() > 0) {
            request.header("identifyId", identifyId);
        }

        if (authCode != null  && authCode.length() > 0) {
            request.header("authCode", authCode);
        }
        if (sessionToken != null  && sessionToken.length() > 0) {
            request.header("token", sessionToken);
        }
        if (expired != null  && expired.length() > 0) {
            request.header("expired", expired);
        }
        String result = request.body();

        String httpToken = request.header("token");
        if (httpToken!=null &&  httpToken.length()>0 && updateTokenListener!=null )
            updateTokenListener.doOnPostExecute(httpToken);

        return result;
    }

    /**
     * HttpGet请求服务器
     *
     * @param uri
     * @return
     * @throws Exception
     */
    public static String HttpGets(String uri) throws Exception {

        // Plain GET with no extra headers; the body is decoded as UTF-8.
        HttpGet httpGet = new HttpGet(serverUrl(uri));
        HttpClient httpClient = new DefaultHttpClient();//HTTP 请求
        HttpResponse httpResp = httpClient.execute(httpGet);//发送请求

        if (httpResp.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求url失败");
        }
        return EntityUtils.toString(httpResp.getEntity(), "UTF-8");
    }

    /**
     * Static, so one listener serves every request from every caller; while it is null, returned
     * tokens are not forwarded.
     */
    public static TaskListener updateTokenListener;

    /**
     * Every request goes to the server of its URL, unless the setting ssmplus.server
     * (e.g. http://127.0.0.1:8080) is set: then its scheme and host take their place.
     */
    private static String serverUrl(String url) {
        // The property is read on every call, so setting or clearing it affects the next request.
        String server = System.getProperty("ssmplus.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        // Skips past the scheme's "//" and keeps everything from the next slash, that is, the path
        // and query. With the property set to a prefix S and a URL whose path is /api/login?x=1,
        // the result is S followed by /api/login?x=1. The URL needs a slash after its host for
        // this to land on the path.
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }



    /**
     * 判断当前的网络有没有连接上
     */
    public static Boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info= getNetworkInfo(context);
        // A null NetworkInfo, meaning no active network, counts as unavailable.
        Boolean result= info!=null &&info.isConnected();
        if (!result)
        {
            Toast tst=  Toast.makeText(context, R.string.validation_network_unavailable, Toast.LENGTH_SHORT);
            // Centres the toast and halves its default offsets.
            tst.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, tst.getXOffset() / 2, tst.getYOffset() / 2);
            tst.show();
        }
        return result;
    }
    /**
     * 网络连接判断
     * @param context
     * @return
     */
    public static  Boolean  networkAvailable(Context context) {
        // Same check as isNetworkAvailable(Context), but it never shows a toast.
        NetworkInfo info= getNetworkInfo(context);
        Boolean result= info!=null &&info.isConnected();
        if (!result)
        {
            result=false;
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context, boolean isShow) {
        NetworkInfo info= getNetworkInfo(context);
        Boolean result= info!=null &&info.isConnected();
        // The toast appears only when isShow is true.
        if (!result && isShow)
        {
            Toast tst=  Toast.makeText(context, R.string.validation_network_unavailable, Toast.LENGTH_SHORT);
            tst.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, tst.getXOffset() / 2, tst.getYOffset() / 2);
            tst.show();
        }
        return result;
    }
    public static NetworkInfo getNetworkInfo(Context context)
    {
        ConnectivityManager cm= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which every check here treats as unavailable.
        return cm.getActiveNetworkInfo();
    }
    public static boolean isNetworkAvailable(NetworkInfo info)
    {
        // For callers that already hold a NetworkInfo, for example from getNetworkInfo; it does no
        // lookup and shows nothing.
        return  info!=null &&info.isConnected();
    }
}
