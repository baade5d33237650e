/*
 * Stand-in for ksoap2's org.ksoap2.serialization.MarshalBase64 (ksoap2 is served by no package
 * registry): once registered on an envelope, byte[] values are sent as xsd:base64Binary text.
 */
package org.ksoap2.serialization;

import java.util.Base64;

public class MarshalBase64 {

    public static final Class<?> BYTE_ARRAY_CLASS = byte[].class;

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(SoapSerializationEnvelope.XSD, "base64Binary", BYTE_ARRAY_CLASS, this);
    }

    /** The base64 text of the bytes. */
    public String writeInstance(byte[] bytes) {
        // This returns the text; ksoap2's writeInstance writes it to an XmlSerializer instead.
        return Base64.getEncoder().encodeToString(bytes);
    }
}
