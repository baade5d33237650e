/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is served by no package
 * registry): a SOAP 1.1 call over HttpURLConnection. call() POSTs the envelope (text/xml with a
 * SOAPAction header), then reads the answer into envelope.bodyIn (a fault answer, HTTP 500,
 * included). Another HTTP status throws HttpResponseException.
 *
 * The setting: when the system property "welbelia.server" is set (e.g. http://127.0.0.1:8080), the
 * scheme, host and port of the service address are replaced by it and the path is kept, so that the
 * app's fixed service hosts reach the backend stand-in.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    /** The system property that points the service addresses at another server. */
    public static final String SERVER_PROPERTY = "welbelia.server";

    private static final int DEFAULT_TIMEOUT = 20000;

    protected final String url;
    protected final int timeout;

    /** Keeps requestDump and responseDump of the last call. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, DEFAULT_TIMEOUT);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws HttpResponseException, IOException, XmlPullParserException {
        byte[] request = envelope.createRequestData();
        requestDump = debug ? new String(request, StandardCharsets.UTF_8) : null;
        responseDump = null;

        // Before every call the address passes through resolveServer, which can swap in the
        // scheme, host and port from the welbelia.server system property; ksoap2's own
        // HttpTransportSE always posts to the address it was given.
        Answer answer = post(resolveServer(url), soapAction, envelope, request);

        if (debug) {
            responseDump = new String(answer.body, StandardCharsets.UTF_8);
        }
        boolean fault = answer.status == HttpURLConnection.HTTP_INTERNAL_ERROR && isXml(answer.contentType);
        if (answer.status != HttpURLConnection.HTTP_OK && answer.status != HttpURLConnection.HTTP_ACCEPTED && !fault) {
            throw new HttpResponseException("HTTP request failed, HTTP status: " + answer.status, answer.status);
        }
        if (answer.body.length == 0) {
            envelope.bodyIn = null;
            return;
        }
        envelope.parseResponse(answer.body);
    }

    /** Sends the request document and returns the HTTP answer. */
    protected Answer post(String address, String soapAction, SoapEnvelope envelope, byte[] request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type", envelope.getContentType());
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Answer(status, connection.getContentType(), readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean isXml(String contentType) {
        return contentType != null && contentType.toLowerCase().contains("xml");
    }

    /**
     * The service address with its scheme, host and port replaced by the "welbelia.server" setting
     * (path and query kept); unchanged when the setting is absent.
     */
    public static String resolveServer(String address) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return address;
        }
        // The replacement keeps the target's raw path and query and drops its scheme, host, port
        // and fragment, so a service path with a query, under a property holding a scheme and
        // host:port, keeps that path and query behind the property's scheme and authority; a blank
        // property returns the address untouched.
        URI target = URI.create(address.trim());
        URI base = URI.create(server.trim());
        StringBuilder sb = new StringBuilder(base.getScheme()).append("://").append(base.getRawAuthority());
        if (target.getRawPath() != null) {
            sb.append(target.getRawPath());
        }
        if (target.getRawQuery() != null) {
            sb.append('?').append(target.getRawQuery());
        }
        return sb.toString();
    }

    /** An HTTP answer: status, content type and body. */
    protected static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
