/*
 * Sends GET and POST requests (JSON, XML, form, file) through one AsyncHttpClient and reports each
 * result to the caller's Handler as a Message whose Bundle carries isSuccess, requestCode, content
 * and, for server replies, status. Each request method first checks connectivity and records the
 * URL against its request code in the static urls map. It then either starts the call with a fresh
 * response handler or posts a failure message at once. When a reply arrives, the handler rebuilds
 * the map key from the request path to recover the caller's code. The instance field requestCode
 * and the static connectivity flags are overwritten by every call.
 */
package com.melveren.cloudpiano.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.ValidateUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class NetHelper {
	/**
	 * Headers added with addHeader stay on this client for all later requests until
	 * postFileRequest clears them with removeAllHeaders.
	 */
	private AsyncHttpClient asyncClient = new AsyncHttpClient();
	Context mContext;
	Handler mHandler;

	/**
	 * Holds only the code most recently set by a request, a failure message or a response
	 * callback, so its value depends on call order.
	 */
	int requestCode;
	String requestUrl, requestJson;
	/**
	 * Static, so both isNetWorkAvailable variants on any instance update the same pair of flags.
	 */
	public static boolean wifiConnected = false;
	public static boolean mobileConnected = false;
	/**
	 * Shared by all instances, URL to request code; requesting the same URL again replaces the
	 * earlier code, and responses look codes up here.
	 */
	static Map<String, Integer> urls = new HashMap<String, Integer>();

	public NetHelper(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		asyncClient.setLoggingEnabled(true);
		asyncClient.setEnableRedirects(true);
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * 发送post请求
	 *
	 * @param urlStr
	 *            Url地址
	 * @param mapPost
	 *            参数Map
	 * @param requestCode
	 *            请求Code
	 */
	public void postJsonRequest(String urlStr, Map mapPost, int requestCode) {
		boolean isNetOK = isNetWorkAvailable();
		this.requestCode = requestCode;
		this.requestUrl = urlStr;
		// Registered before sending, because both the immediate failure path and the response
		// callbacks read the code back from this map.
		urls.put(urlStr, requestCode);
		JSONObject jsonObject = new JSONObject(mapPost);
		String message = jsonObject.toString();
		// The JSON text goes through ValidateUtil.chinaToUnicode, and getBytes() without an
		// argument encodes it with the platform default charset.
		ByteArrayEntity entity = new ByteArrayEntity(ValidateUtil.chinaToUnicode(message).getBytes());

		if (isNetOK) {
			// 访问网络
			asyncClient.addHeader("Content-Type", "application/json;charset=UTF-8");
			asyncClient.post(mContext, urlStr, entity, "application/json;charset=UTF-8", asyncHander());
		} else {
			sendFailMessageToHandler();
		}
	}

	public void postXmlRequest(String urlStr, String mapPost, int requestCode) {
		boolean isNetOK = isNetWorkAvailable();
		this.requestCode = requestCode;
		this.requestUrl = urlStr;
		urls.put(urlStr, requestCode);
		String xml = mapPost;

		if (isNetOK) {
			// 访问网络
			StringEntity entity = null;
			try {
				entity = new StringEntity(ValidateUtil.chinaToUnicode(xml));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			asyncClient.addHeader("Content-Type", "application/xml;charset=UTF-8");
			asyncClient.post(mContext, urlStr, entity, "application/xml;charset=utf-8", asyncHander());
		} else {
			sendFailMessageToHandler();
		}
	}

	/**
	 * 发送post表单请求
	 *
	 * @param urlStr
	 *            Url地址
	 * @param params
	 *            参数
	 * @param requestCode
	 *            请求Code
	 */
	public void postFormRequest(String urlStr, RequestParams params,
			int requestCode) {
		boolean isNetOK = isNetWorkAvailable();
		this.requestCode = requestCode;
		this.requestUrl = urlStr;
		urls.put(urlStr, requestCode);

		if (isNetOK) {
			// 访问网络
			asyncClient.addHeader("Content-Disposition", "form-data");
			// Unlike the JSON and XML posts, this call passes no Context, and the params supply
			// the body.
			asyncClient.post(urlStr, params, asyncHander());
		} else {
			sendFailMessageToHandler();
		}
	}

	public void getFormRequest(String url, RequestParams params,
			int requestCode) {
		boolean isNetOK = isNetWorkAvailable();
		this.requestCode = requestCode;
		this.requestUrl = url;
		urls.put(url, requestCode);

		if (isNetOK) {
			// 访问网络
			asyncClient.addHeader("Content-Disposition", "form-data");
			asyncClient.get(url, params, asyncHander());
		} else {
			sendFailMessageToHandler();
		}
	}

	/**
	 * 发送文件
	 *
	 * @param url
	 *            Url地址
	 * @param params
	 *            参数
	 * @param requestCode
	 *            请求Code
	 */
	public void postFileRequest(String url, RequestParams params,
			int requestCode) {
		boolean isNetOK = isNetWorkAvailable();

		this.requestCode = requestCode;
		this.requestUrl = url;
		urls.put(url, requestCode);

		if (isNetOK) {
			// Drops headers such as Content-Type or Content-Disposition left by earlier calls
			// before the multipart upload goes out.
			asyncClient.removeAllHeaders();
			asyncClient.post("" + url, params,   asyncHander());
		} else {
			sendFailMessageToHandler();
		}
	}

	/**
	 * 发送get请求
	 *
	 * @param urlStr
	 *            RUL地址
	 * @param params
	 *            参数
	 * @param requestCode
	 *            请求Code
	 */
	public void getRequest(String urlStr, RequestParams params, int requestCode) {
		boolean isNetOK = isNetWorkAvailable();
		this.requestCode = requestCode;
		this.requestUrl = urlStr;
		urls.put(urlStr, requestCode);

		if (isNetOK) {
			// 访问网络

			asyncClient.get(urlStr, params, asyncHander());
		} else {
			sendFailMessageToHandler();
		}
	}



	public void sendRequest(String urlStr) {

		// Makes no connectivity check and no urls entry, and its handler has empty callbacks, so
		// mHandler never hears about this request.
		asyncClient.get(urlStr, null, asyncHanderWeixin);
	}





	/**
	 * 发送失败消息
	 */
	private void sendFailMessageToHandler() {
		try {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", false);
			String urlStr = this.requestUrl;
			// Reads back the code that the calling method has just stored under requestUrl, unless
			// another call replaced it in between.
			this.requestCode = urls.get(urlStr);
			bundle.putInt("requestCode", requestCode);
			bundle.putString("requestUrl", urlStr);
			bundle.putString("requestJson", requestJson);
			// Only this path sets msg.what; callback messages leave it at 0 and signal the outcome
			// through the isSuccess flag alone.
			msg.what = NetConstant.NET_FAILURE;
			bundle.putString("content",
					mContext.getResources().getString(R.string.net_error));
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	/**
	 * 网络是否是可用的
	 */
	public boolean isNetWorkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		} else {
			wifiConnected = false;
			mobileConnected = false;
		}
		// Only Wi-Fi or mobile count as available, so any other active and connected network type
		// returns false.
		return wifiConnected || mobileConnected;
	}

	/**
	 * 网络是否是可用的
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			wifiConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			mobileConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		} else {
			wifiConnected = false;
			mobileConnected = false;
		}
		return wifiConnected || mobileConnected;
	}

	/**
	 * 去除字符串中所有空格和换行
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Every whitespace character is removed, so "a b\n c" becomes "abc"; a null input
			// returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 请求时返回这个对象
	 */
	private AsyncHttpResponseHandler asyncHander() {
		// A new handler per request, so getRequestURI in each callback refers to that request's
		// own URI.
		return new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String strContent = new String(responseBody);
			// getPath drops scheme, host and query, and the key is rebuilt as NetConstant.ip plus
			// the path. For example, a URL registered as NetConstant.ip + "/user/login" gives the
			// path "/user/login" and is found again under its original key.
			String urlStr = getRequestURI().getPath();

			// Any path containing "unifiedorde" is looked up under one fixed absolute URL instead
			// of the NetConstant.ip prefix.
			if (urlStr.contains("unifiedorde")){
				NetHelper.this.requestCode = urls.get("https://api.mch.weixin.qq.com/pay/unifiedorder");
			}else
			NetHelper.this.requestCode = urls.get(NetConstant.ip+urlStr);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", true);
			bundle.putInt("requestCode", requestCode);
			bundle.putString("content", strContent);
			bundle.putInt("status", statusCode);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// Failure replies use the same path-to-code lookup as onSuccess.
			String urlStr = getRequestURI().getPath();
			if (urlStr.contains("unifiedorde")){
				NetHelper.this.requestCode = urls.get("https://api.mch.weixin.qq.com/pay/unifiedorder");
			}else
			NetHelper.this.requestCode = urls.get(NetConstant.ip+urlStr);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("requestCode", requestCode);
			// Only the path, not the full URL, is sent as requestUrl here, unlike the connectivity
			// failure message.
			bundle.putString("requestUrl", urlStr);
			bundle.putString("requestJson", requestJson);
			bundle.putBoolean("isSuccess", false);
			String strContent = new String("");
			if (responseBody != null) {
				strContent = new String(responseBody);
			}
			bundle.putInt("status", statusCode);
			// The server's response body is preferred as content, and the Throwable's message is
			// used only when the body is null or empty.
			if (!TextUtils.isEmpty(strContent)) {
				bundle.putString("content", strContent);
			} else {
				bundle.putString("content", error.getMessage());
			}
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		};
	}


	/**
	 * Used only by sendRequest.
	 */
	private AsyncHttpResponseHandler asyncHanderWeixin = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
		}
	};

	/**
	 * 将参数包装为 {"Data":{"Request":{...}}} 格式的JSON字符串
	 */
	public String getRegReqJsonStr(Map map) {
		// Keys are converted with toString and each value is put into the inner "Request" object.
		// For example, {a=1} becomes {"Data":{"Request":{"a":1}}}; if any put throws, the method
		// returns "".
		Object[] strKey=map.keySet().toArray();
		String jsonStr="";
		JSONObject jsonOb=new JSONObject();
		JSONObject jsonRequest=new JSONObject();
		try{
			for(int index=0;index<strKey.length;index++){
				jsonRequest.put(strKey[index].toString(),map.get(strKey[index]));
			}
			jsonOb.put("Request",jsonRequest);
			JSONObject jsonOB2=new JSONObject();
			jsonOB2.put("Data",jsonOb);
			jsonStr=jsonOB2.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return jsonStr;
	}


	/**
	 * URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c"; if UTF-8 is unsupported, the
	 * input is returned unchanged.
	 */
	public static String S2Ec(String str) {
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

}
