/*
 * Loads one of three kinds of handover tips for the logged-in user and passes them to the view
 * with a matching title. selectTips records the tip type and waits for the view to supply a user.
 * It then chains that user into the HoaDataManager tips request. On success the title is chosen
 * from the type, and on failure a network message or a printed trace is produced. getObj8TipType
 * lets callers pick one of three values by the same stored type.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.support.annotation.IntDef;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTipsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaTipsPresenter extends BasePresenter<HoaTipsView> {


    /**
     * These three values are also listed in the TipType annotation below.
     */
    public static final int INT_TIP_HANDOVER_DOCS = 1;
    public static final int INT_TIP_OCCUPATION_TIPS = 2;
    public static final int INT_TIP_ACCEPTANCE_TIPS = 3;

    /**
     * Shared by the tips callback and getObj8TipType; it holds 0 until selectTips is first called.
     */
    private int mTipType;

    public void selectTips(int tipType) {
        mTipType = tipType;
        // The tips request starts only after the view's login step emits a user.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentTips>>() {
                    @Override
                    public Observable<HandoverAppointmentTips> call(final UserInterface userInterface) {
                        // The type is read from the field when the user arrives, so it is the type
                        // from the most recent selectTips call.
                        return HoaDataManager.GetHandoverHouseTips(userInterface,mTipType);
                    }
                })
                .subscribe(
                        new Action1<HandoverAppointmentTips>() {
                            @Override
                            public void call(
                                    HandoverAppointmentTips handoverAppointmentTips) {
                                if (isViewAttached()) {

                                    int lTitle;
                                    // Type 1 gets the docs title and type 2 the occupation title;
                                    // 3, and any other value, gets the acceptance title.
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
                                    // The title is set on the returned tips object before the
                                    // whole object is handed to the view.
                                    handoverAppointmentTips.setTitle(getView().getResourceString(lTitle));
                                    getView().showTipUi(handoverAppointmentTips);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                                if (isViewAttached()) {

                                    // Missing data, network failure and a badly formatted server
                                    // result all show the same network-failure message; any other
                                    // error is only printed.
                                    if (throwable instanceof NoSuchElementException
                                            ||
                                            throwable instanceof ModelSource.NetworkException
                                            ||
                                            throwable instanceof ServerResultFormatException) {
                                        getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                    } else {
                                        throwable.printStackTrace();
                                    }
                                }

                            }
                        }
                );
    }

    /**
     * Returns the first argument for type 1, the second for type 2, and the third otherwise. For
     * example, with mTipType 2, getObj8TipType("a", "b", "c") returns "b"; before selectTips runs,
     * the type is 0, so "c" is returned.
     */
    public <T>T getObj8TipType(T okObj,T smileObj,T laughterObj){

        switch (mTipType) {
            case INT_TIP_HANDOVER_DOCS:
                break;
            case INT_TIP_OCCUPATION_TIPS:
                okObj=smileObj;
                break;
            default:
                okObj=laughterObj;
                break;

        }
        return okObj;
    }

    /**
     * Source-only retention means the annotation helps lint check tip type arguments and does not
     * exist at runtime.
     */
    @IntDef({INT_TIP_HANDOVER_DOCS,INT_TIP_OCCUPATION_TIPS,INT_TIP_ACCEPTANCE_TIPS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipType {
    }
}
