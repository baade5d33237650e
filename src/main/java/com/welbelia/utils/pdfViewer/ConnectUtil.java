/*
 * Static HTTP and file helpers. getEntity builds a GET or POST request with Apache HttpClient and
 * returns the response entity only on status 200. getInputStream opens that entity's content, and
 * DownloadFile or DownloadImage write a stream or a bitmap to a file. isNetworkAvailable inspects
 * the device's active network. No state is shared between calls: each getEntity call creates its
 * own client, and most failures are printed and turned into null or false instead of being thrown.
 */
package com.welbelia.utils.pdfViewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class ConnectUtil {
	
	/**
	 * Values for the method argument of getEntity and getInputStream; the switch in getEntity has
	 * a case only for these two.
	 */
	public static final int METHOD_GET = 1;
	
	public static final int METHOD_POST = 2;
	
  	public static final String TAG = "test";
	
	/**
	 * 透過GET/POST方式，向網址送出資料
	 * 
	 * @param uri 網址
	 * @param params 名稱與內容配對的資料集
	 * @param method 傳遞訊息方式
	 * @return 回傳的HttpEntity物件（連至指定網址的資料）
	 */
	public static HttpEntity getEntity(String uri,
			ArrayList<BasicNameValuePair> params, int method) {
		Log.d(TAG, "ConnectUtil - getEntity() - uri: " + uri);
		if (params != null)
			Log.d(TAG, "getEntity() - params: " + params.size());
		Log.d(TAG, "getEntity() - method: " + method);

		//配置連線參數
		HttpClient httpclient = new DefaultHttpClient();
		// Both timeouts are in milliseconds: 10000 allows 10 seconds to connect and 10 seconds of
		// inactivity on the socket once connected.
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 10000);
		
		//依連線方法將資料丟入
		HttpUriRequest request = null;
		//透過GET方式連結
		switch (method) {
		case ConnectUtil.METHOD_GET:
			Log.d(TAG, "ConnectUtil - getEntity() - \ufffd\ufffd\ufffd\ufffd\u02bd\ufffd\ufffd get");
			StringBuilder sb = new StringBuilder(uri);
			// Names and values are URL-encoded as UTF-8. For params a=1 and b=x y the result is
			// uri + "?a=1&b=x+y".
			if (params != null && !params.isEmpty()) {
				// The '?' is added only when there is at least one pair, so a null or empty list
				// leaves the uri unchanged.
				sb.append('?');
				for (BasicNameValuePair param : params) {
					try {
						sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
					} catch (UnsupportedEncodingException e) {
						// A pair whose encoding throws is skipped, and the rest of the query is
						// still built.
						e.printStackTrace();
					}
				}
				// When the pairs encode, each one ends with '&', so the last character is a
				// trailing '&' to drop; for a=1 the builder holds "?a=1&" just before this line.
				sb.deleteCharAt(sb.length() - 1);
			}
			request = new HttpGet(sb.toString());
			break;
		//透過POST方式連結
		case ConnectUtil.METHOD_POST:
			Log.d(TAG, "ConnectUtil - getEntity() - \ufffd\ufffd\ufffd\ufffd\u02bd\ufffd\ufffd post");
			request = new HttpPost(uri);
			// Without pairs the POST is sent with no body.
			if (params != null && !params.isEmpty()) {
				try {
					UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(
							params);
					((HttpPost) request).setEntity(reqEntity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		default:

			break;
		}
		
		// 取得HttpResponse
		HttpEntity httpEntity = null;
		try {
			// execute blocks the calling thread until the response arrives or a timeout fires, so
			// this must not run on the Android main thread.
			HttpResponse httpResponse = httpclient.execute(request);
			//若狀態值為OK即連結成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Log.d(TAG, "ConnectUtil - getEntity() - \ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				//取出回應網頁內容
				httpEntity = httpResponse.getEntity();
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null means a timeout, an I/O error or a non-200 status; a non-null entity's content has
		// not been read yet.
		return httpEntity;
	}

	/**
	 * 透過此方法取得動態網頁內容。
	 * 
	 * @param uri 網頁網址
	 * @param params 要傳遞的資料
	 * @param method 傳遞訊息方式
	 * @return 回傳內容
	 * @throws IOException
	 */
	public static final InputStream getInputStream(String uri,
			ArrayList<BasicNameValuePair> params, int method) throws IOException {
		InputStream is = null;
		//取得連結物件
		HttpEntity httpEntity = ConnectUtil
				.getEntity(uri, params, method);
		// A null entity yields a null stream instead of an exception, so callers must check the
		// result.
		if (httpEntity != null) {
			is = httpEntity.getContent();
			Log.d(TAG, "getInputStream() - is: " + is);
		}

		return is;
	}

	/**
	 * 透過此方法確認是否有網路
	 * 
	 * @param context 執行程式對象的Context
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Stays false unless the active network is of mobile or Wi-Fi type; other types and no
		// active network both give false.
		boolean netState = false;
		//取得系統連線服務
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		//若有系統連線服務
		if (connMgr != null) {
			//全面確認網路連線狀態
			NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
			//若有網路資訊
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					//確認網路連線
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					}
				}
			}
			//取得目前網路狀態
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			
			// getActiveNetworkInfo returns null when there is no default network, which ends in
			// false.
			if (info != null) {
				Log.d(TAG, "isNetworkAvailable - \ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u78fa " + info.isAvailable());
				// check 3G
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					Log.d(TAG, "isNetworkAvailable - \ufffd\ufffd3G\ufffd\ufffd\ufffd\ufffd");
					// Only the network type decides the result; info.isAvailable() is only logged.
					netState = true;
				} else {
					Log.d(TAG, "isNetworkAvailable - \u00fb\ufffd\ufffd3G\ufffd\ufffd\ufffd\ufffd");
					// check wifi
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						Log.d(TAG, "isNetworkAvailable - \ufffd\ufffdwifi\ufffd\ufffd\ufffd\ufffd");
						netState = true;
					} else {
						Log.d(TAG, "isNetworkAvailable - \u00fb\ufffd\ufffdwifi\ufffd\ufffd\ufffd\ufffd");
					}
				}
			} else {
				Log.d(TAG, "isNetworkAvailable - \u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\u78e1");
			}
		}
		return netState;
	}
	
	/**
	 * Copies is into file 1024 bytes at a time until read reports the end of the stream, and
	 * returns true once the output is closed; any exception is printed and gives false, and the
	 * input stream is not closed here.
	 */
	public static boolean DownloadFile(InputStream is, File file){
		
		try {
			 // FileOutputStream truncates an existing file, so an old copy is overwritten rather
			 // than appended to.
			 FileOutputStream fos = new FileOutputStream(file);

	            byte[] buffer = new byte[1024]; int length;

	            while ((length = is.read(buffer)) > 0) {
	                fos.write(buffer, 0, length);
	            }
	            fos.close();
	            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return false;
	}
	public static boolean DownloadImage(Bitmap bm, File file) {
			
		// Becomes true once compress returns and the stream is closed. A FileNotFoundException while
		// opening file or an IOException while closing it gives false.
		boolean isSuccess =false;	
        try 
        {
                FileOutputStream streamToSdCard= new FileOutputStream(file);
				// PNG is lossless, so compress ignores the quality value 100.
				bm.compress(Bitmap.CompressFormat.PNG, 100, streamToSdCard);
				streamToSdCard.close();
				isSuccess =true;
        } 
        catch (FileNotFoundException e) 
        {
                e.printStackTrace();
                isSuccess =false;
        }
        catch (IOException e)
        {
                e.printStackTrace();
                isSuccess =false;
        } 

        	return isSuccess;
	}
}
