/*
 * Provides a SOAP web service call through ksoap2, plus file and character helpers.
 * webserviceRequest builds a SoapObject from parallel name and value arrays. Values that look like
 * local storage paths are sent as file bytes: .jpg and .png images are recompressed via
 * getDiskPic, and .amr files are read raw via getByteFromFile. Both the endpoint URL and the
 * interface part of the SOAPAction come from the CbNewsModule background server option. The call
 * blocks the calling thread, and the envelope is returned whether or not the call succeeded.
 */
package com.welbelia.fun.cbNews.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welbelia.fun.cbNews.CbNewsModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CbNewsUtilsClass {

    public static final String TARGET_NAMESPACE = "http://tempuri.org/";
    public static final String SEPARATOR = "<br>";

    /**
     * webservice的请求
     *
     * @param methodName  请求方法名
     * @param paramsName  参数名
     * @param params      参数值
     * @return ：返回请求结果内容
     */
    public static SoapSerializationEnvelope webserviceRequest(String methodName, String[] paramsName, String... params) {
        String TAG = "Webservice Request";
        SoapObject soapObjectRequest = new SoapObject(TARGET_NAMESPACE, methodName);
        // Names and values are matched by index, so params must hold at least as many entries as
        // paramsName; an empty name array adds no properties.
        if (paramsName.length != 0) {
            for (int i = 0; i < paramsName.length; i++) {
                Log.i("webservice 请求", "key: " + paramsName[i] + " value: " + params[i]);
                byte[] b = null;
                // Only values starting with this prefix are treated as files; any other value,
                // including a path elsewhere, is sent as plain text.
                if (params[i].startsWith("/storage/")){
                    // A path under this prefix with any other extension is still added, with a
                    // null value. Byte arrays are encoded as base64 by the MarshalBase64
                    // registered on the envelope.
                    if (params[i].endsWith(".jpg")|params[i].endsWith(".png")) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // The file must exist and decode. Otherwise getDiskPic returns null and
                        // b stays null.
                        Bitmap bitmap = CbNewsUtilsClass.getDiskPic(params[i]);
                        if (bitmap != null) {
                            Log.i(TAG, "图片压缩开始");
                            if (params[i].endsWith(".jpg")) {
                                // Quality 50 affects only JPEG; Android ignores the quality value
                                // for lossless PNG.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                            } else {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
                            }
                            // getByteCount is the decoded bitmap's in-memory size, not the size of
                            // the compressed bytes.
                            Log.i(TAG, "压缩完成：" + bitmap.getByteCount());
                            b = outputStream.toByteArray();
                        }
                    } else if (params[i].endsWith(".amr")) {
                        b = getByteFromFile(params[i]);
                    }
                    soapObjectRequest.addProperty(paramsName[i], b);
                } else {
                    soapObjectRequest.addProperty(paramsName[i], params[i]);
                }
            }
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // Makes ksoap2 write the request in the form .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObjectRequest);
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        new MarshalBase64().register(envelope);

        //将webservice相同的请求地址和方法封装在ServerOption中。
        ServerOptionInterface mServerOptionInterface = CbNewsModule.getInstance().getBgServerOption();
        String webserviceUrl = mServerOptionInterface.getWebserviceUrl();
        // Namespace + remote interface + "/" + method; with remote interface Svc and method Foo
        // the action ends in Svc/Foo.
        String soapAction = TARGET_NAMESPACE + mServerOptionInterface.getRemoteInterface() + "/" + methodName;

        L.i(true, methodName,
                "《1》.请求地址为【 %1$s 】\n" +
                        "《2》.请求方法为:【 %2$s 】\n" +
                        "《3》.请求参数为: 【 %3$s 】",
                webserviceUrl,
                soapAction,
                soapObjectRequest);

        Log.d(TAG, methodName + "---> Soap Action: " + soapAction);
        HttpTransportSE ht = new HttpTransportSE(webserviceUrl);
        // This is a JVM-wide system property, so keep-alive is turned off for every
        // HttpURLConnection in the process, not just this call.
        System.setProperty("http.keepAlive", "false");
        // Makes HttpTransportSE keep requestDump and responseDump for inspection.
        ht.debug = true;
        // Each failure is only printed and the same envelope is returned, so callers cannot tell
        // failure from an exception and must inspect the envelope's response themselves.
        try {
            ht.call(soapAction, envelope);
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return envelope;
    }


    /**
     * 依图片路径获取图片
     */
    public static final Bitmap getDiskPic(String path) {
        Bitmap b = null;
        File f = new File(path);
        // A missing file gives null without an attempt to decode; an existing file that
        // BitmapFactory cannot decode also gives null.
        if (f.exists()) {
            b = BitmapFactory.decodeFile(path);
        }
        return b;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; it returns null for a null name or on any
     * read error, including a missing file.
     */
    public static byte[] getByteFromFile(String fileName) {
        if (fileName == null) return null;
        byte[] ret = null;
        try {
            FileInputStream fis = new FileInputStream(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[8192];
            int len = 0;
            while ((len = fis.read(buf)) != -1) {
                baos.write(buf, 0, len);
                baos.flush();
            }

            fis.close();
            baos.close();
            ret = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 检测是否有emoji表情
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Returns true for characters outside the ranges XML 1.0 allows. For example, 0x41 gives
        // false, while the surrogate half 0xD83D gives true because it is above 0xD7FF and below
        // 0xE000. Tab, newline and carriage return give false, and other control characters below
        // 0x20 give true.
        return (codePoint != 0x0)
                && (codePoint != 0x9)
                && (codePoint != 0xA)
                && (codePoint != 0xD)
                && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                && !((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                && !((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
