/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is served by no
 * package registry): writes bodyOut (a SoapObject and its properties) as a SOAP request and reads the
 * answer's body into a SoapObject tree (text values as SoapPrimitive, xsi:nil as null) or, for a fault,
 * a SoapFault. With dotNet set, the arguments are written in the method's namespace, as .NET services
 * expect; byte[] values need MarshalBase64 to be registered.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.SoapXml;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParserException;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Arguments in the method's namespace (.NET) rather than unqualified. */
    public boolean dotNet;

    private MarshalBase64 mBase64Marshal;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Registers how a class is written; MarshalBase64 registers itself for byte[]. */
    public void addMapping(String namespace, String name, Class<?> clazz, Object marshal) {
        // Only a MarshalBase64 for byte[] is kept and every other mapping is dropped. ksoap2
        // records each mapping and uses it to write and read that type.
        if (clazz == byte[].class && marshal instanceof MarshalBase64) {
            mBase64Marshal = (MarshalBase64) marshal;
        }
    }

    /**
     * The first value of the answer (e.g. the GetListResult of GetListResponse); a fault answer is
     * thrown.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            SoapObject answer = (SoapObject) bodyIn;
            // Only the first value is returned. ksoap2 returns a Vector of all the values when the
            // answer holds more than one.
            return answer.getPropertyCount() == 0 ? null : answer.getProperty(0);
        }
        return null;
    }

    @Override
    public byte[] createRequestData() {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(env).append("\">");
        out.append("<v:Header />");
        out.append("<v:Body");
        if (encodingStyle != null && !dotNet) {
            out.append(" v:encodingStyle=\"");
            SoapXml.escape(out, encodingStyle);
            out.append("\"");
        }
        out.append(">");
        if (bodyOut instanceof SoapObject) {
            SoapObject method = (SoapObject) bodyOut;
            if (dotNet) {
                out.append("<").append(method.getName()).append(" xmlns=\"");
                SoapXml.escape(out, nonNull(method.getNamespace()));
                out.append("\" id=\"o0\" c:root=\"1\">");
                writeProperties(out, method);
                out.append("</").append(method.getName()).append(">");
            } else {
                out.append("<n0:").append(method.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"");
                SoapXml.escape(out, nonNull(method.getNamespace()));
                out.append("\">");
                writeProperties(out, method);
                out.append("</n0:").append(method.getName()).append(">");
            }
        } else if (bodyOut != null) {
            throw new IllegalArgumentException("Cannot serialize: " + bodyOut);
        }
        out.append("</v:Body></v:Envelope>");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeProperties(StringBuilder out, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = object.getPropertyInfo(i);
            writeElement(out, info.getName(), info.getValue());
        }
    }

    private void writeElement(StringBuilder out, String name, Object value) {
        out.append("<").append(name);
        if (value == null) {
            out.append(" i:nil=\"true\" />");
            return;
        }
        if (value instanceof SoapObject) {
            out.append(">");
            writeProperties(out, (SoapObject) value);
        } else if (value instanceof byte[]) {
            if (mBase64Marshal == null) {
                throw new IllegalArgumentException("Cannot serialize: byte[] (register MarshalBase64 first)");
            }
            out.append(" i:type=\"d:base64Binary\">");
            out.append(mBase64Marshal.writeInstance((byte[]) value));
        } else {
            out.append(" i:type=\"d:").append(xsdType(value)).append("\">");
            SoapXml.escape(out, value.toString());
        }
        out.append("</").append(name).append(">");
    }

    /**
     * Float and Double get d:float and d:double here with no marshal registered. ksoap2 needs
     * MarshalFloat for them and otherwise fails with "Cannot serialize".
     */
    private static String xsdType(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        }
        return "string";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void parseResponse(byte[] data) throws XmlPullParserException {
        Document document = SoapXml.parse(data);
        Element envelope = document.getDocumentElement();
        if (envelope == null || !"Envelope".equals(envelope.getLocalName())) {
            throw new XmlPullParserException("The answer is not a SOAP envelope");
        }
        // The Header is not read. ksoap2 keeps it in headerIn, which this stub lacks.
        Element body = SoapXml.child(envelope, "Body");
        if (body == null) {
            throw new XmlPullParserException("The SOAP envelope has no Body");
        }
        List<Element> content = SoapXml.children(body);
        if (content.isEmpty()) {
            bodyIn = null;
            return;
        }
        Element first = content.get(0);
        if ("Fault".equals(first.getLocalName())) {
            bodyIn = readFault(first);
        } else {
            bodyIn = readObject(first);
        }
    }

    private SoapObject readObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child : SoapXml.children(element)) {
            object.addProperty(readProperty(child));
        }
        return object;
    }

    private PropertyInfo readProperty(Element element) {
        PropertyInfo info = new PropertyInfo();
        info.name = element.getLocalName();
        info.namespace = element.getNamespaceURI();
        if ("true".equals(element.getAttributeNS(xsi, "nil"))) {
            info.value = null;
        } else if (!SoapXml.children(element).isEmpty()) {
            info.value = readObject(element);
        } else {
            info.value = new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), element.getTextContent());
        }
        return info;
    }
}
