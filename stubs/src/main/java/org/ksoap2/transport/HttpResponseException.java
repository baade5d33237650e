/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpResponseException (ksoap2 is served by no package
 * registry): the server answered with an HTTP status that carries no SOAP answer.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
