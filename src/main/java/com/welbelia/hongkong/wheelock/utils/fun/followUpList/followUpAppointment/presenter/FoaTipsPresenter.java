/*
 * Loads one of three handover tip sets for the logged-in user and passes it to the view with a
 * localized title. selectTips stores the chosen type in mTipType and takes the user from the
 * view's login observable. It then requests the tips for that user and type from FoaDataManager,
 * sets the title and calls showTipUi. The same mTipType field drives getObj8TipType, so its result
 * matches the most recently selected type.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.support.annotation.IntDef;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTipsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 预约追踪tip的presenter
 */

public class FoaTipsPresenter extends BasePresenter<FoaTipsView> {
    /**
     * These are the three tip types. Any other int falls to the acceptance branch in both
     * switches, because each switch uses default for that case.
     */
    public static final int INT_TIP_HANDOVER_DOCS = 1;
    public static final int INT_TIP_OCCUPATION_TIPS = 2;
    public static final int INT_TIP_ACCEPTANCE_TIPS = 3;
    @IntDef({INT_TIP_ACCEPTANCE_TIPS, INT_TIP_OCCUPATION_TIPS, INT_TIP_HANDOVER_DOCS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {}

    /**
     * selectTips sets this field, and the asynchronous callbacks and getObj8TipType read it later.
     * It stays 0 until the first selection.
     */
    private int mTipType;

    public void selectTips(@TipType int tipType) {
        mTipType = tipType;
        // A tips request is made for each user the view's observable emits. If the observable
        // emits none, no request is made and neither callback runs.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FoaTips>>() {
                    @Override
                    public Observable<FoaTips> call(UserInterface userInterface) {
                        return FoaDataManager.GetHandoverHouseTips(userInterface, mTipType);
                    }
                })
                .subscribe(new Action1<FoaTips>() {
                    @Override
                    public void call(FoaTips foaTips) {
                        // The result can arrive after the view has been detached, and in that case
                        // it is dropped without touching the view.
                        if (isViewAttached()) {
                            int lTitle;
                            // The title comes from the field, not the method argument. If
                            // selectTips is called again before this result arrives, the title
                            // follows the newer type: type 1 followed quickly by type 2 titles the
                            // first result as occupation tips.
                            switch (mTipType) {
                                case INT_TIP_HANDOVER_DOCS:
                                    lTitle = R.string.handover_Handover_Docs;
                                    break;
                                case INT_TIP_OCCUPATION_TIPS:
                                    lTitle = R.string.handover_Occupation_Tips;
                                    break;
                                default:
                                    lTitle = R.string.handover_Acceptance_Tips;
                                    break;
                            }
                            foaTips.setTitle(getView().getResourceString(lTitle));
                            getView().showTipUi(foaTips);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // A missing element, a network error and a malformed server result all
                            // show the same network-failure message. Any other error is only
                            // printed as a stack trace.
                            if (throwable instanceof NoSuchElementException ||
                                    throwable instanceof ModelSource.NetworkException || throwable instanceof ServerResultFormatException) {
                                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            } else {
                                throwable.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Returns one of three caller-supplied values based on mTipType. Type 1 gives okObj and type 2
     * gives smileObj. Anything else, including 0 before any selectTips call, gives laughterObj.
     */
    public <T> T getObj8TipType(T okObj, T smileObj, T laughterObj) {
        T lOutObj;
        switch (mTipType) {
            case FoaTipsPresenter.INT_TIP_HANDOVER_DOCS:
                lOutObj = okObj;
                break;
            case FoaTipsPresenter.INT_TIP_OCCUPATION_TIPS:
                lOutObj = smileObj;
                break;
            default:
                lOutObj = laughterObj;
                break;
        }
        return lOutObj;
    }
}
