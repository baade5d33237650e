/*
 * Blocking network helpers: a SOAP 1.1 call through ksoap2, a plain HTTP GET or POST through
 * Apache HttpClient, a check on the network type, and writers that save a stream or a bitmap to a
 * file. getInputStream builds on getEntity. getRespones and getEntity catch their failures, print
 * them and return null, so null is the failure signal callers must check; getInputStream passes
 * that null on but lets an IOException from reading the entity propagate. Nothing here switches
 * threads, and Android does not allow network calls on the main thread, so callers must run the
 * request methods on a worker thread.
 */
package com.welbelia.utils.other;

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
import java.util.HashMap;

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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.OkHttpTransportSE;

public class ConnectUtil {

    /**
     * Shared tag for every log line written by this class.
     */
    public static final String TAG = "test";

    /**
     * getEntity selects its branch with these two values; any other method value builds no
     * request.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * description:调用webservice,获取数据
     *
     * @param namespace
     * @param methodname
     * @param objectNames            参数名的集合
     * @param paramList  参数集合
     * @return SoapObject 出错时为null
     */
    public static SoapObject getRespones(String namespace, String methodname,String[] objectNames, ArrayList<HashMap<String, String>> paramList, String req_url) {

        SoapObject soapObj_request = null;

        SoapObject soapObj_result = null;

        try {
            soapObj_request = new SoapObject(namespace, methodname);

            Log.d(TAG, "ConnectUtil - getRespones() - request: " + soapObj_request);

            if (paramList != null) {//对参数集合进行循环

                Log.d(TAG, "list: " + paramList.size());

                // Map i is paired with objectNames[i], and only that key is read from it.
                // objectNames must be at least as long as paramList, otherwise the index exception
                // is caught and null is returned. A key missing from its map adds a property with
                // a null value.
                for (int i = 0; i < paramList.size(); i++) {
                    HashMap<String, String> hashMap = paramList.get(i);

                    soapObj_request.addProperty(objectNames[i], hashMap.get(objectNames[i]));
                }
            } else {
                Log.d(TAG, "");
            }

            SoapSerializationEnvelope se = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            se.dotNet = true;// 这一行一定要注意哟。当连接.net开发的webservice时，该值应为true。

            se.setOutputSoapObject(soapObj_request);

            se.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";

            (new MarshalBase64()).register(se);

            // No separator is added: namespace "ns/" and method "GetList" give
            // "ns/IMHV_RemoteInterface/GetList", so the namespace must already end with one.
            String SOAP_ACTION = namespace+"IMHV_RemoteInterface/"+methodname;

            Log.d(TAG, "SOAP_ACTION: " + SOAP_ACTION);

            HttpTransportSE ht = new OkHttpTransportSE(req_url);
            ht.debug = true;

            ht.call(SOAP_ACTION, se);

            // The response is cast to SoapObject; a primitive response fails the cast, the
            // exception is caught, and null is returned.
            soapObj_result = (SoapObject) se.getResponse();

            Log.e(TAG, "ConnectUtil - getRespones() - soapObj_result: " + soapObj_result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return soapObj_result;

    }


    /**
     * description:根据传进来的网址，发送请求到服务器
     *
     * @param url
     * @return HttpEntity 请求失败时为null
     */
    public static HttpEntity getEntity(String url, ArrayList<BasicNameValuePair> data, int method) {

        Log.d(TAG, "ConnectUtil - getEntity() - uri: " + url);

        if (data != null) {
            Log.d(TAG, "getEntity() - params: " + data.size());
        }

        Log.d(TAG, "getEntity() - method: " + method);

        // 建立Http客户端对象
        HttpClient httpclient = new DefaultHttpClient();

        // Connecting and waiting for data are each limited to 10 seconds; either limit raises an
        // exception that is caught below, giving null.
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

        // 设置请求方式（get、post）
        HttpUriRequest httpUriRequest = null;

        switch (method) {
            case METHOD_GET:

                // Names and values are URL-encoded as UTF-8. [(a,1),(b,x y)] gives url?a=1&b=x+y.
                StringBuilder stringBuilder = new StringBuilder(url);

                if (data != null && !data.isEmpty()) {
                    stringBuilder.append('?');

                    for (BasicNameValuePair basicNameValuePair : data) {
                        try {
                            // If encoding fails, that pair is left out of the query.
                            stringBuilder.append(URLEncoder.encode(basicNameValuePair.getName(), "UTF-8")).append('=').
                                    append(URLEncoder.encode(basicNameValuePair.getValue(), "UTF-8")).append('&');
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // Removes the '&' left after the last pair.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                httpUriRequest = new HttpGet(stringBuilder.toString());

                break;
            case METHOD_POST:

                httpUriRequest = new HttpPost(url);

                if (data != null && !data.isEmpty()) {
                    try {
                        // Unlike the GET branch, no charset is given here, so the form encoding
                        // uses the library default.
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data);
                        ((HttpPost) httpUriRequest).setEntity(entity);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }

        HttpResponse response = null;
        HttpEntity entity = null;

        try {
            // 执行请求，并获得响应
            response = httpclient.execute(httpUriRequest);

            // 利用响应码判断请求是否成功
            if (response.getStatusLine().getStatusCode() == 200) {
                // Only status 200 yields an entity; any other code, even another 2xx, returns null
                // just like a failed request.
                entity = response.getEntity();
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null means a timeout, an I/O or protocol error, or a status other than 200.
        return entity;
    }

    /**
     * description:获取流
     *
     * @param url
     * @return InputStream 请求失败时为null
     * @throws IOException
     */
    public static final InputStream getInputStream(String url, ArrayList<BasicNameValuePair> data, int method) throws IOException {

        InputStream is = null;

        HttpEntity entity = getEntity(url, data, method);
        // A null entity gives a null stream, while an IOException from getContent reaches the
        // caller.
        if (entity != null) {
            is = entity.getContent();

            Log.d(TAG, "getInputStream() - is: " + is);
        }
        return is;
    }

    /**
     * description:判断网络环境的，返回boolean值
     *
     * @param cx
     * @return boolean 接上了移动网络或wifi时为true
     */
    public static boolean isNetworkAvailable(Context cx) {

        boolean result = false;

        ConnectivityManager cManager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cManager != null) {//判断连接管理是否可用
            NetworkInfo[] infos = cManager.getAllNetworkInfo();//所有网络信息
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {

                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    }
                }
            }

            // The result depends only on the type of the active network: mobile or wifi gives
            // true, any other type or no active network gives false. isAvailable is only logged
            // and does not affect the result.
            NetworkInfo tempInfo = cManager.getActiveNetworkInfo();//网络信息类

            if (tempInfo != null) {
                Log.d(TAG, "isNetworkAvailable - \ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u78fa " + tempInfo.isAvailable());

                if (tempInfo != null && tempInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.d(TAG, "isNetworkAvailable - \ufffd\ufffd3G\ufffd\ufffd\ufffd\ufffd");
                    result = true;
                } else {
                    Log.d(TAG, "isNetworkAvailable - \u00fb\ufffd\ufffd3G\ufffd\ufffd\ufffd\ufffd");
                    if (tempInfo != null && tempInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.d(TAG, "isNetworkAvailable - \ufffd\ufffdwifi\ufffd\ufffd\ufffd\ufffd");
                        result = true;
                    } else {
                        Log.d(TAG, "isNetworkAvailable - \u00fb\ufffd\ufffdwifi\ufffd\ufffd\ufffd\ufffd");
                    }
                }

            } else {
                Log.d(TAG, "isNetworkAvailable - \u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\u78e1");
            }
        }
        return result;
    }

    /**
     * description:下载文件
     *
     * @return boolean
     */
    public static boolean DownloadFile(InputStream inputStream, File SaveFile) {
        try {
            // 创建输出流对象

            FileOutputStream outputStream = new FileOutputStream(SaveFile);

            // 缓冲区

            byte[] buffer = new byte[1024];

            int len = 0;

            // Copies in 1024-byte chunks until read returns 0 or -1.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            // Only the output stream is closed; the input stream stays open and remains the
            // caller's to close.
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, any bytes already written stay in SaveFile.
            return false;
        }
        return true;
    }

    /**
     * description:下载位图
     *
     * @return boolean
     */
    public static boolean DownloadImage(Bitmap bitmap, File SaveFile) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(SaveFile);
            // PNG is lossless, so the quality value 100 has no effect. True means the file was written
            // and closed; the boolean returned by compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
