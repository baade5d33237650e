/*
 * Builds the whole request envelope as one string. getParameter1 writes the XML declaration, then
 * a header with the WS-Addressing action and target, then a body with one child element per
 * argument. The private escape turns every piece of free text into XML character data. The class
 * keeps no state and cannot be instantiated, so every call goes through the static method.
 */
package com.welbelia.utils.mvp.model;

import java.util.Map;

/**
 * 用于 OkHttp（https）请求的 SOAP 报文。<br>
 * The https services are WCF services with SOAP 1.2 and WS-Addressing: the action
 * (namespace + remote interface + "/" + method) and the service address travel in the envelope's
 * header, and each argument is one element, in the method element, in the namespace
 * http://tempuri.org/. The answer holds the result as text in &lt;MethodResult&gt;.
 */
public class ApiNode {

    /** The content type of a SOAP 1.2 request. */
    public static final String CONTENT_TYPE = "application/soap+xml; charset=utf-8";

    /**
     * Default namespace of the method element, and so of its argument children, and also the
     * prefix of the action URI.
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
    private static final String ADDRESSING = "http://www.w3.org/2005/08/addressing";

    private ApiNode() {
    }

    /**
     * @param methodName      后台方法名
     * @param argMap          参数名 -> 参数值（文字）
     * @param remoteInterface 服务器的接口类名称
     * @param webserviceUrl   webservice 地址
     * @return 请求报文
     */
    public static String getParameter1(String methodName, Map<String, String> argMap, String remoteInterface,
                                       String webserviceUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<s:Envelope xmlns:s=\"").append(ENV).append("\" xmlns:a=\"").append(ADDRESSING).append("\">");
        sb.append("<s:Header>");
        sb.append("<a:Action s:mustUnderstand=\"1\">");
        escape(sb, NAMESPACE + remoteInterface + "/" + methodName);
        sb.append("</a:Action>");
        sb.append("<a:To s:mustUnderstand=\"1\">");
        escape(sb, webserviceUrl);
        sb.append("</a:To>");
        sb.append("</s:Header>");
        sb.append("<s:Body>");
        sb.append("<").append(methodName).append(" xmlns=\"").append(NAMESPACE).append("\">");
        // Arguments are written in the map's iteration order, so a LinkedHashMap keeps the
        // caller's order, and an empty map yields an empty method element. Only values pass
        // through escape: keys and methodName are written as they are, so they must already be
        // valid XML element names.
        for (Map.Entry<String, String> arg : argMap.entrySet()) {
            sb.append("<").append(arg.getKey()).append(">");
            escape(sb, arg.getValue());
            sb.append("</").append(arg.getKey()).append(">");
        }
        sb.append("</").append(methodName).append(">");
        sb.append("</s:Body>");
        sb.append("</s:Envelope>");
        return sb.toString();
    }

    /**
     * Replaces the five XML special characters with entities, so a<b & 'c' becomes a&lt;b &amp;
     * &apos;c&apos;. A null value appends nothing, which turns a null argument into an empty
     * element.
     */
    private static void escape(StringBuilder sb, String text) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
    }
}
