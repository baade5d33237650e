/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault (ksoap2 is served by no package registry): a SOAP fault
 * answer. HttpTransportSE leaves it in envelope.bodyIn, so that a caller casting bodyIn to SoapObject
 * sees that the call failed; getResponse() throws it.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /**
     * Here detail is plain text; ksoap2 keeps it as a kdom Node.
     */
    public String detail;
    public int version;

    public SoapFault(int version) {
        this.version = version;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
