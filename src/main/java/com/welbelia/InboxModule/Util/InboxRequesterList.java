/*
 * Holds two request descriptions for the HTTP layer. Each one gives a remote method name, a fixed
 * list of named arguments and a type tag taken from its simple class name.
 * CheckUpdateReturnBoolListForShop is built from an Estate and sends its app code, classify type
 * and a comma-joined list of names. InboxupdateForShop carries an estate string, one class English
 * name and a last-update time.
 */
package com.welbelia.InboxModule.Util;

import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.ArrayList;

public class InboxRequesterList {

    public static class CheckUpdateReturnBoolListForShop implements HttpRequestable {
        /**
         * The simple class name gives each request type a different tag.
         */
        private static final String REQUEST_TAG = CheckUpdateReturnBoolListForShop.class.getSimpleName();
        private String ClassEngNameList;
        private String ClassifyList;
        private String LastUpdateTime;
        private String mEstate;
        private long   mType;

        public static CheckUpdateReturnBoolListForShop newInstance(Estate estate, String lastUpdateTime) {
            String lEstate = estate.getAppCode();
            long type = estate.getClassifyType();

            String classEngNameList = "";
            String classifyList = "";

            // Only one of the two lists is filled; the other is sent as an empty string. For
            // example, classifies "A" and "B" give ClassifyList "A,B" and ClassEngNameList "".
            if (estate.isMultiClassifyType()) {
                ArrayList<Estate.MerchantClassify> lMerchantClassifies = estate.getMerchantClassifies();
                for (int i = 0; i < lMerchantClassifies.size(); i++) {
                    Estate.MerchantClassify lMerchantClassify = lMerchantClassifies.get(i);
                    classifyList += lMerchantClassify.getClassifyEngName();
                    // A comma is added after every item except the last, so there is no trailing
                    // comma, and an empty collection yields "".
                    if (i != lMerchantClassifies.size() - 1)
                        classifyList += ",";
                }
            } else {
                ArrayList<Estate.MerchantClass> merchantClasses = estate.getMerchantClasses();
                for (int i = 0; i < merchantClasses.size(); i++) {
                    Estate.MerchantClass lMerchantClass = merchantClasses.get(i);
                    classEngNameList += lMerchantClass.getClassEngName();
                    if (i != merchantClasses.size() - 1)
                        classEngNameList += ",";
                }
            }

            return new CheckUpdateReturnBoolListForShop(lEstate, type, classEngNameList, classifyList, lastUpdateTime);

        }


        public CheckUpdateReturnBoolListForShop(String estate, long type, String ClassEngNameList,
                                                String ClassifyList, String LastUpdateTime) {
            this.mEstate = estate;
            this.mType = type;

            this.ClassEngNameList = ClassEngNameList;
            this.ClassifyList = ClassifyList;
            this.LastUpdateTime = LastUpdateTime;
        }

        @Override
        public String getMethodName() {
            return "CheckUpdateReturnBoolListForShop";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The string keys, not the field names, are the argument names sent to the server, in
            // this order; renaming a field leaves the request unchanged, but editing a key changes
            // it.
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("Type", mType),
                    new RequestArg("ClassEngNameList", ClassEngNameList),
                    new RequestArg("ClassifyList", ClassifyList),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class InboxupdateForShop implements HttpRequestable {
        private static final String REQUEST_TAG = InboxupdateForShop.class.getSimpleName();

        private String Estate;
        private String ClassEngName;
        private String LastUpdateTime;


        public InboxupdateForShop(String Estate, String ClassEngName, String LastUpdateTime) {
            this.Estate = Estate;
            this.ClassEngName = ClassEngName;
            this.LastUpdateTime = LastUpdateTime;
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForShop";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Values are sent exactly as passed to the constructor; nothing here checks them or
            // fills defaults.
            return new RequestArg[]{
                    new RequestArg("Estate", Estate),
                    new RequestArg("ClassEngName", ClassEngName),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }
}
