/*
 * Stand-in for ksoap2's org.ksoap2.transport.OkHttpTransportSE (ksoap2 is served by no package
 * registry): the same SOAP call as HttpTransportSE, sent with OkHttp (okhttp3, a served library).
 * The "welbelia.server" setting applies as in HttpTransportSE.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpTransportSE extends HttpTransportSE {

    public OkHttpTransportSE(String url) {
        super(url);
    }

    @Override
    protected Answer post(String address, String soapAction, SoapEnvelope envelope, byte[] request) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(address)
                .header("SOAPAction", "\"" + soapAction + "\"")
                .post(RequestBody.create(MediaType.parse(envelope.getContentType()), request));
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return new Answer(response.code(), response.header("Content-Type"),
                    body == null ? new byte[0] : body.bytes());
        }
    }
}
