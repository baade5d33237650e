/*
 * Backend stand-in: one SOAP call as the backend received it: the method (the body's element), the
 * service interface named by the SOAP action (e.g. IAppService), and the arguments as text (nil as
 * null; byte[] arguments arrive as base64).
 */
package com.welbelia.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.Collections;
import java.util.Map;

public final class SoapCall {

    private final String path;
    private final String action;
    private final String interfaceName;
    private final String method;
    private final String namespace;
    private final int soapVersion;
    private final Map<String, String> args;

    SoapCall(String path, String action, String interfaceName, String method, String namespace,
             int soapVersion, Map<String, String> args) {
        this.path = path;
        this.action = action;
        this.interfaceName = interfaceName;
        this.method = method;
        this.namespace = namespace;
        this.soapVersion = soapVersion;
        this.args = Collections.unmodifiableMap(args);
    }

    /** The path of the service address, e.g. /AppService.svc. */
    public String path() {
        return path;
    }

    /** The SOAP action, e.g. http://tempuri.org/IAppService/GetEstateList; null when none was sent. */
    public String action() {
        return action;
    }

    /** The service interface named by the action, e.g. IAppService; null when no action was sent. */
    public String interfaceName() {
        return interfaceName;
    }

    public String method() {
        return method;
    }

    public String namespace() {
        return namespace;
    }

    /** 11 for SOAP 1.1, 12 for SOAP 1.2. */
    public int soapVersion() {
        return soapVersion;
    }

    public Map<String, String> args() {
        return args;
    }

    public boolean has(String name) {
        return args.containsKey(name);
    }

    /** The argument's text; null when it was not sent or sent as nil. */
    public String arg(String name) {
        return args.get(name);
    }

    public String arg(String name, String fallback) {
        String value = args.get(name);
        return value == null ? fallback : value;
    }

    public long argLong(String name, long fallback) {
        String value = args.get(name);
        return value == null || value.trim().isEmpty() ? fallback : Long.parseLong(value.trim());
    }

    public int argInt(String name, int fallback) {
        String value = args.get(name);
        return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    public boolean argBool(String name, boolean fallback) {
        String value = args.get(name);
        return value == null || value.trim().isEmpty() ? fallback : Boolean.parseBoolean(value.trim());
    }

    /** The bytes of a base64 argument (a byte[] the app sent); null when absent. */
    public byte[] bytes(String name) {
        String value = args.get(name);
        return value == null ? null : Base64.getMimeDecoder().decode(value.trim());
    }

    /** A JSON-object argument (e.g. JsonData) parsed; null when absent or empty. */
    public JsonObject json(String name) {
        String value = args.get(name);
        return value == null || value.trim().isEmpty() ? null : JsonParser.parseString(value).getAsJsonObject();
    }

    @Override
    public String toString() {
        return (interfaceName == null ? "" : interfaceName + "/") + method + args;
    }
}
