/*
 * Keeps one process-wide VisitRecordModule that holds the app name, created lazily by getInstance
 * and filled in through init or setAppName. Every BaseModule display, navigation, teardown and
 * language hook is empty here.
 */
package com.welbelia.do_visit.save_upload;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;

import java.util.Locale;

public class VisitRecordModule implements BaseModule {
    /**
     * Volatile, so a thread that reads a non-null reference also sees a fully built instance in
     * the double-checked getInstance.
     */
    private static volatile VisitRecordModule sVisitRecordModule;

    //Common Args
    private String mAppName;

    /**
     * VisitRecordModule單例構造方法
     */
    public static VisitRecordModule getInstance() {
        // Reading the volatile field into a local once keeps the usual already-created path to a
        // single volatile read. The second check inside the lock stops two racing threads from
        // both creating an instance.
        VisitRecordModule lVisitRecordModule = sVisitRecordModule;
        if (lVisitRecordModule == null) {
            synchronized (VisitRecordModule.class) {
                lVisitRecordModule = sVisitRecordModule;
                if (lVisitRecordModule == null) {
                    lVisitRecordModule = new VisitRecordModule();
                    sVisitRecordModule = lVisitRecordModule;
                }
            }
        }
        return lVisitRecordModule;
    }

    /**
     * Returns this so setup can chain, as in getInstance().init(name).
     */
    public VisitRecordModule init(String AppName){
        mAppName = AppName;
        return this;
    }

    public void setAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getAppName() {
        return mAppName;
    }

    @Override
    public void popBack() {

    }

    @Override
    public void reAttach() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void displayAsActivity() {

    }

    @Override
    public void displayInFragment(int mContainerId, OnModuleFragmentListener mOnModuleFragmentListener) {

    }

    @Override
    public void displayInFragment(int mContainerId) {

    }

    @Override
    public void changeLanguageMode(Locale locale) {

    }
}
