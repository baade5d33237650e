/*
 * Static helpers for the malfunction module: a check that a string is an absolute http or https
 * URL, a character-range test, and a SOAP call builder that sends named string parameters to a
 * .NET-style web service through ksoap2. The SOAP builder reads the endpoint and interface name
 * from the module's background server option, so that option must be set before any call. It also
 * turns parameter values that are storage file paths into byte arrays through the disk-reading
 * helpers. The remaining helpers read a picture or raw bytes from disk, finish an Activity with an
 * OK result, and check that a date and time are filled in together.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.ServerOption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MalfunctionUtilsClass {
    public static final String NAME="IHuarun_RemoteInterface/";
    /**
     * Used both as the namespace of the request object and as the first part of every SOAP action.
     */
    public static final String TARGET_NAMESPACE="http://tempuri.org/";
    public static boolean isValidUrl(String urlString) {
        URI uri;
        try {
            uri = new URI(urlString);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        return uri.getHost() != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }
    @Deprecated
    public static boolean isEmojiCharacter(char codePoint) {
        // True for control characters 0x01 to 0x1F other than tab, LF and CR, for surrogate halves
        // 0xD800 to 0xDFFF, and for 0xFFFE and 0xFFFF; for example one half of a surrogate pair
        // gives true and 'A' (0x41) gives false.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) && !((codePoint
                >= 0xE000) && (codePoint <= 0xFFFD)) && !((codePoint >= 0x10000) && (codePoint <=
                0x10FFFF));
    }
    @Deprecated
    public static SoapSerializationEnvelope webserviceRequest(String methodname, String[] paramsName, String... params) {
        String TAG="Webservice Request";
        SoapObject soapObjectRequest = new SoapObject(TARGET_NAMESPACE, methodname);
        if (paramsName.length != 0) {
            for (int i = 0; i < paramsName.length; i++) {
                Log.i("webservice 请求", "key: " + paramsName[i] + " value: " + params[i]);
                // A value is treated as a file path only by this prefix; any other string,
                // including one that names a file elsewhere, is sent as plain text.
                if(params[i].startsWith("/storage/")){//多媒体文件处理方式
                    byte[] b=null;
                    if(params[i].endsWith(".jpg") || params[i].endsWith(".png")) {//图片压缩传送
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        Bitmap bitmap = getDiskPic(params[i]);
                        if (bitmap != null) {
                            Log.i(TAG, "图片压缩开始");
                            if (params[i].endsWith(".jpg")) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            }
                            // getByteCount is the decoded bitmap's size in memory, not the length
                            // of the compressed output.
                            Log.i(TAG, "压缩完成：" + bitmap.getByteCount());
                            b = baos.toByteArray();
                        }
                    }else if(params[i].endsWith(".amr")){
                        b=getByteFromFile(params[i]);
                    }
                    // b is still null when the file is missing, cannot be decoded, or has an
                    // extension other than .jpg, .png or .amr; the property is added anyway.
                    soapObjectRequest.addProperty(paramsName[i], b);
                }else {//其他数据处理方式
                    soapObjectRequest.addProperty(paramsName[i],params[i]);
                }
            }
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
//        把头信息设置为.NET特定格式
        envelope.dotNet = true;
        //在发送前需要指定的对象信息，提供要被序列化的SOAP消息
        envelope.setOutputSoapObject(soapObjectRequest);
        //设置编码格式
        envelope.encodingStyle = SoapEnvelope.ENC;
        // 自定义参数传输中序列化效果，底层在处理接收参数时属性时如何处理。ksoap本身不支持byte序列化
        new MarshalBase64().register(envelope);

        ServerOption lBgServerOption = MalfunctionModule.getInstance().getBgServerOption();
        String lName = lBgServerOption.getRemoteInterface();
        String soapAction = TARGET_NAMESPACE + lName + "/" + methodname;
        Log.d(TAG, methodname + "---> Soap Action: " + soapAction);
        String lWebserviceUrl = lBgServerOption.getWebserviceUrl();
        L.i(true, methodname,
                "《1》.请求地址为【 %1$s 】\n《2》.请求方法为:【 %2$s 】\n《3》.请求参数为: 【 %3$s 】",
                new Object[]{lWebserviceUrl, soapAction, soapObjectRequest});
        HttpTransportSE ht = new HttpTransportSE(lWebserviceUrl);

        //http.keepAlive是否保持长连接
        //http1.0默认短连接；1.1默认保持长连接；
        System.setProperty("http.keepAlive", "false");
        ht.debug = true;
        try {
            //http-connection
            ht.call(soapAction, envelope);
        }catch(HttpResponseException e){
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return envelope;
    }

    /**
     * Returns null when the file does not exist or BitmapFactory cannot decode it.
     */
    public static final Bitmap getDiskPic(String path) {
        Bitmap b = null;
        File f = new File(path);
        if(f.exists()) {
            b = BitmapFactory.decodeFile(path);
        }
        return b;
    }

    /**
     * Copies the whole file through an 8 KB buffer into memory; a null name or any IOException,
     * including a missing file, gives null.
     */
    public static byte[] getByteFromFile(String fileName) {
        if (fileName == null) {
            return null;
        } else {
            byte[] ret = null;
            try {
                FileInputStream b = new FileInputStream(fileName);
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                byte[] temp = new byte[8192];

                int size;
                while((size = b.read(temp)) != -1) {
                    out.write(temp, 0, size);
                    out.flush();
                }

                b.close();
                out.close();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect.
                ret = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }

    @Deprecated
    public static void finishParentActivity(Context context) {
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }

    /**
     * bookTime and bookDate must have the same status.
     * @return true if the chosen date&time is matched.
     */
    public static boolean isChosenDateTimeValid(String bookDate, String bookTime) {
        // Both empty gives true, and both filled gives true; "2024-01-01" with an empty time gives
        // false. A null value counts as empty.
        return (TextUtils.isEmpty(bookDate) && TextUtils.isEmpty(bookTime)) || (!TextUtils.isEmpty(bookDate) && !TextUtils.isEmpty(bookTime));
    }
}
