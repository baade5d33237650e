/*
 * Describes remote HTTP requests as HttpRequestable objects: each supplies a method name, an
 * argument array and a type tag. All four types send the method name "GetEstateList" with one
 * argument named "AppMerchantId". That argument carries the id given to the constructor, and every
 * type returns a null type tag. GetMultiMalfunctionToDoBookList also extends MutiPageRequester, so
 * it carries a page number and a server time that pass through its constructor to the superclass.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Holds only nested static request types and is never instantiated for itself.
 */
public class MalfunctionToDoBookServerInterface {

    //GetEstateList Request
    public static class uploadMalfunctionToDoBook implements HttpRequestable {

        /**
         * Sent unchanged as the value of the AppMerchantId argument.
         */
        private String MalfunctionToDoBookId;

        public uploadMalfunctionToDoBook(String malfunctionToDoBookId) {
            this.MalfunctionToDoBookId = malfunctionToDoBookId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument array always has exactly one element.
            RequestArg argAppMerchantId = new RequestArg("AppMerchantId", MalfunctionToDoBookId);
            return new RequestArg[]{argAppMerchantId};
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied for this request.
            return null;
        }
    }

    //GetEstateList Request
    public static class GetMalfunctionToDoBookDetail implements HttpRequestable {

        private String MalfunctionToDoBookId;

        public GetMalfunctionToDoBookDetail(String malfunctionToDoBookId) {
            this.MalfunctionToDoBookId = malfunctionToDoBookId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg argAppMerchantId = new RequestArg("AppMerchantId", MalfunctionToDoBookId);
            return new RequestArg[]{argAppMerchantId};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //GetEstateList Request
    public static class GetMalfunctionToDoBookList implements HttpRequestable {

        private String MalfunctionToDoBookId;

        public GetMalfunctionToDoBookList(String malfunctionToDoBookId) {
            this.MalfunctionToDoBookId = malfunctionToDoBookId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg argAppMerchantId = new RequestArg("AppMerchantId", MalfunctionToDoBookId);
            return new RequestArg[]{argAppMerchantId};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //GetEstateList Request
    public static class GetMultiMalfunctionToDoBookList extends MutiPageRequester {

        private String MalfunctionToDoBookId;

        /**
         * Always starts at page 1 with a fixed initial timestamp string, so callers only supply
         * the id.
         */
        public static GetMultiMalfunctionToDoBookList getInstance(String malfunctionToDoBookId) {
            return new GetMultiMalfunctionToDoBookList("2015-08-01T00:00:00", 1, malfunctionToDoBookId);
        }

        public GetMultiMalfunctionToDoBookList(String currentServerTime, int page, String malfunctionToDoBookId) {
            // The superclass takes the page first and then the time, which is the reverse of this
            // constructor's parameter order.
            super(page, currentServerTime);
            this.MalfunctionToDoBookId = malfunctionToDoBookId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg argAppMerchantId = new RequestArg("AppMerchantId", MalfunctionToDoBookId);
            return new RequestArg[]{argAppMerchantId};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
