/*
 * Loads an OtherInfoBean from FinishV2DataManager as soon as a view attaches and keeps the latest
 * value in memory. When the user asks for the material fee PDF, showPdf picks the entry for the
 * current language and treats it as a URL. If no bean has arrived yet, it only starts the load
 * again. A non-empty, valid URL ending in ".pdf" goes to the view's go2PdfPage; anything else
 * shows a toast. detachView unsubscribes the subscription held from the most recent load.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.FinishV2DataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf.FinishV2View;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class FinishV2Presenter extends MvpBasePresenter<FinishV2View> {
    /**
     * Holds the subscription from the most recent init call; each retry in showPdf overwrites it,
     * and detachView unsubscribes whichever one is stored then.
     */
    private Subscription mSubscription;
    /**
     * Stays null until the observable emits, and each emission overwrites it; showPdf uses null to
     * mean "not loaded yet".
     */
    private OtherInfoBean mOtherInfoBean;

    @Override
    public void attachView(FinishV2View view) {
        super.attachView(view);
        // Starting the load at attach time lets the data usually arrive before the user taps the
        // PDF button.
        init();
    }

    private void init() {
        mSubscription = FinishV2DataManager.GetMaterialFeePdfUrlObservable().subscribe(new Action1<OtherInfoBean>() {
            @Override
            public void call(OtherInfoBean otherInfoBean) {
                mOtherInfoBean = otherInfoBean;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, so mOtherInfoBean stays null and the next showPdf call
                // retries the load.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void showPdf() {
        if (isViewAttached()) {
            // A tap before the data has arrived shows nothing; it only restarts the load, so the
            // user must tap again once the data is in.
            if (mOtherInfoBean == null) {
                // info not loaded yet, request it again
                init();
            } else {
                String pdfUrl = getContent(getView().getContext(),mOtherInfoBean.getSimChiContent(),mOtherInfoBean.getChiContent(),mOtherInfoBean.getEngContent());
                // All three conditions must hold; the suffix check is case-sensitive, so "fee.PDF"
                // falls through to the toast.
                if (!TextUtils.isEmpty(pdfUrl) && MalfunctionUtilsClass.isValidUrl(pdfUrl) && pdfUrl.endsWith(".pdf")) {
                    getView().go2PdfPage(pdfUrl);
                } else {
                    String lResString = getView().getResString(R.string.malfunction_Fitting_Supply_Installation_Charges);
                    String lResString1 = getView().getResString(R.string.malfunction_material_pdf_not_available);
                    // The two strings are joined with no separator, so any spacing must come from
                    // the resources themselves.
                    getView().toast(lResString + lResString1);
                }
            }
        }
    }

    /**
     * Chooses by MalfunctionModule.getLanguageId4Local(): 1 returns chiContent, 2 returns
     * engContent, and any other id (for example 0 or 3) returns simChiContent; the result is null
     * if the chosen field is null.
     */
    public String getContent(Context context,String simChiContent,String chiContent,String engContent) {
        int languageMode = MalfunctionModule.getLanguageId4Local();
        String content;
        switch (languageMode) {
            case 1:
                content = chiContent;
                break;
            case 2:
                content = engContent;
                break;
            default:
                content = simChiContent;
                break;
        }
        return content;
    }

}
