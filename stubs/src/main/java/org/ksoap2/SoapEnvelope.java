/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is served by no package registry): the SOAP
 * frame (version, namespaces, bodyOut/bodyIn) that the project's transports fill and read. Written
 * from the project's callers; the body is written and read by SoapSerializationEnvelope.
 */
package org.ksoap2;

import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is abstract here, and the envelope itself builds the request bytes and reads the
 * reply. In ksoap2, SoapEnvelope is a concrete class, and Transport does both through an XmlPull
 * serializer and parser.
 */
public abstract class SoapEnvelope {

    /** SOAP 1.1, what the project sends. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** What the server answered: a SoapObject, or a SoapFault; null before a call. */
    public Object bodyIn;
    /** What is sent. */
    public Object bodyOut;
    /** When set, written as the encodingStyle of the request body. */
    public String encodingStyle;

    public int version;
    public String env = ENV;
    public String enc = ENC;
    public String xsi = XSI;
    public String xsd = XSD;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request document, UTF-8. */
    public abstract byte[] createRequestData();

    /** Reads a response document into bodyIn. */
    public abstract void parseResponse(byte[] data) throws XmlPullParserException;

    /** The content type of a SOAP 1.1 request. */
    public String getContentType() {
        return "text/xml;charset=utf-8";
    }

    /** Reads a SOAP fault element into a SoapFault. */
    protected SoapFault readFault(Element fault) {
        SoapFault soapFault = new SoapFault(version);
        for (Element child : SoapXml.children(fault)) {
            String name = child.getLocalName();
            if ("faultcode".equals(name)) {
                soapFault.faultcode = child.getTextContent().trim();
            } else if ("faultstring".equals(name)) {
                soapFault.faultstring = child.getTextContent().trim();
            } else if ("faultactor".equals(name)) {
                soapFault.faultactor = child.getTextContent().trim();
            } else if ("detail".equals(name)) {
                soapFault.detail = child.getTextContent().trim();
            }
        }
        return soapFault;
    }
}
