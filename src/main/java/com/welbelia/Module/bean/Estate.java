/*
 * Holds an estate's app code, name and one of two ways of grouping its merchants: a list of
 * MerchantClass entries (single mode) or a list of MerchantClassify entries (multi mode). An
 * Estate can only be built through Builder. Each of the Builder's two list setters also sets the
 * grouping mode, so the mode follows whichever setter ran last. isMultiClassifyType and
 * getClassifyType report that mode to callers. Every type here is Serializable, so an estate can
 * be stored or passed on as a whole.
 */
package com.welbelia.Module.bean;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class Estate implements Serializable {
    public static class MerchantClassify implements Serializable {
        private String ClassifyEngName;

        public MerchantClassify(String classifyEngName) {
            ClassifyEngName = classifyEngName;
        }

        public String getClassifyEngName() {
            return ClassifyEngName;
        }
    }

    public static class AnnounceClassify implements Serializable{
        private String ClassifyEngName;

        public AnnounceClassify(String classifyEngName) {
            ClassifyEngName = classifyEngName;
        }

        public String getClassifyEngName() {
            return ClassifyEngName;
        }
    }

    /**
     * A merchant class is matched either by class type (flag 1) or by English class name (flag 0).
     * Each factory method fills one of these fields and leaves the other null.
     */
    public static class MerchantClass implements Serializable{

        private String mClassType;
        private String ClassEngName;
        private long mClassifyType;

        public static MerchantClass getInstanceByClassType(String classType) {
            return new MerchantClass(classType, null, 1);
        }

        public static MerchantClass getInstanceByClassName(String className) {
            return new MerchantClass(null, className, 0);
        }

        private MerchantClass(String classType, String className, long classifyType) {
            mClassType = classType;
            ClassEngName = className;

            mClassifyType = classifyType;
        }

        /**
         * True only for instances made by getInstanceByClassType, whose flag is 1.
         */
        public boolean isIncludeClass() {
            return mClassifyType == 1;
        }

        public String getClassType() {
            return mClassType;
        }

        public String getClassEngName() {
            return ClassEngName;
        }
    }




    /**
     * These are the values held in mClassifyType. A Builder on which neither list setter was
     * called keeps the long default 0, which is single mode.
     */
    public static final long CLASSIFY_TYPE_SINGLE = 0L;
    public static final long CLASSIFY_TYPE_MULTI = 1L;


    private String mAppCode;

    private String mEstateName;

    private long mClassifyType;

    ArrayList<MerchantClass> mMerchantClasses;

    ArrayList<MerchantClassify> mMerchantClassifies;

    public String getEstateName() {
        return mEstateName;
    }

    public String getAppCode(){
        return mAppCode;
    }
    public boolean isMultiClassifyType() {
        return mClassifyType == CLASSIFY_TYPE_MULTI;
    }

    public long getClassifyType() {
        return mClassifyType;
    }


    /**
     * Builder.create is the only caller. Both lists are stored as given, so either may be null.
     */
    private Estate(String appCode, String estateName, long classifyType, ArrayList<MerchantClass> merchantClasses, ArrayList<MerchantClassify> merchantClassifies) {
        this.mAppCode =  appCode;
        this.mEstateName = estateName;
        this.mClassifyType = classifyType;
        this.mMerchantClasses = merchantClasses;
        this.mMerchantClassifies = merchantClassifies;
    }

        public ArrayList<MerchantClass> getMerchantClasses() {
            return mMerchantClasses;
        }

        public ArrayList<MerchantClassify> getMerchantClassifies() {
            return mMerchantClassifies;
        }


    public static class Builder {
        private String appCode;
        private String estateName;
        private long classifyType;
        private ArrayList<MerchantClass> merchantClasses;
        private ArrayList<MerchantClassify> merchantClassifies;

        public Builder(String appCode, String estateName) {
            this.appCode = appCode;
            this.estateName = estateName;
        }

        /**
         * Switches to single mode without clearing an earlier classify list. For example,
         * setMerchantClassifies(a).setMerchantClasses(b) gives classifyType 0 with both lists
         * stored.
         */
        public Builder setMerchantClasses(ArrayList<MerchantClass> merchantClasses) {
            this.classifyType = CLASSIFY_TYPE_SINGLE;
            this.merchantClasses = merchantClasses;
            return this;
        }

        public Builder setMerchantClassifies(ArrayList<MerchantClassify> merchantClassifies) {
            this.merchantClassifies = merchantClassifies;
            this.classifyType = CLASSIFY_TYPE_MULTI;
            return this;
        }

        /**
         * Each call builds a new Estate that shares the Builder's current list objects.
         */
        public Estate create() {
            return new Estate(appCode, estateName, classifyType, merchantClasses, merchantClassifies);
        }
    }
}
