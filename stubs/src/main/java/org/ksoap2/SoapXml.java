/*
 * Part of the ksoap2 stand-in (ksoap2 is served by no package registry): the XML reading and writing
 * that the envelope classes share (JDK DOM parser; a writer that, like ksoap2's, refuses characters
 * it cannot write, e.g. an emoji: "Illegal character (d83d)").
 */
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public final class SoapXml {

    private SoapXml() {
    }

    /** Parses a document; any parse error comes out as XmlPullParserException. */
    public static Document parse(byte[] data) throws XmlPullParserException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            throw new XmlPullParserException("Cannot read the SOAP answer: " + e.getMessage());
        }
    }

    /** The element children of an element, in document order. */
    public static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The first element child with the given local name, or null. */
    public static Element child(Element parent, String localName) {
        for (Element e : children(parent)) {
            if (localName.equals(e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    /** Appends text escaped for XML content or attribute values. */
    public static void escape(StringBuilder out, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\r':
                    out.append("&#13;");
                    break;
                default:
                    boolean writable = c == '\t' || c == '\n' || (c >= 0x20 && c < 0xd800) || (c >= 0xe000 && c <= 0xfffd);
                    if (!writable) {
                        throw new IllegalArgumentException("Illegal character (" + Integer.toHexString(c) + ")");
                    }
                    out.append(c);
            }
        }
    }
}
