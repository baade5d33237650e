/*
 * Backend stand-in (the app's .NET SOAP service cannot be had): one service method. A handler reads
 * the call's arguments, keeps or looks up data in the backend's Store and returns the Reply that
 * becomes the text of <Method>Result>.
 */
package com.welbelia.backend;

public interface Handler {

    Reply handle(SoapCall call, Store store) throws Exception;
}
