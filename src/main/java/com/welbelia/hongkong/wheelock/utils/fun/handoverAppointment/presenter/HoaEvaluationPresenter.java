/*
 * Drives the rating page for a handover booking. It holds the chosen score and the outcome of a
 * submit, and tells the view which of two layouts to show. attachView takes the record id from the
 * shared HoaDataManager cache. submitEvaluation sends the score once the view supplies a logged-in
 * user. A success result stores the details and time locally, refreshes the user info and switches
 * the view to the success page. getObj8ScoreType maps the current score to one of three objects
 * the caller supplies.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaEvaluationView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaEvaluationPresenter extends UpdateUserInfoPresenter<HoaEvaluationView>
{
    /**
     * Once true, submitEvaluation returns at once, so this presenter submits a rating at most
     * once.
     */
    private boolean   mEvaluateSucc;

    private int mScoreType = INT_SCORE_LAUGHTER;
    private String mHandoverHouseRecordId ;
    private DateTime   mScoreTime             ;
    private boolean    mSystemScore           ;
    private String mScoreDetails ;

    /**
     * Blocks duplicate submits: a new request starts only when there was none before or the
     * earlier one has ended.
     */
    private Subscription mSubmitEvaluationSubscription;
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScoreType
    {
    }

    /**
     * 3, 2 and 1 rank the choices from highest to lowest; 3 is the default selection.
     */
    public static final int INT_SCORE_LAUGHTER = 3;
    public static final int INT_SCORE_SMILE = 2;
    public static final int INT_SCORE_OK = 1;

    private Subscription mSubscription;

    public boolean isEvaluateSucc()
    {
        return mEvaluateSucc;
    }

    /**
     * 读取缓存中的预约记录，未评价时默认选中最高评分
     */
    @Override
    public void attachView(HoaEvaluationView view)
    {
        super.attachView(view);
        // Reads the record id from the shared cache, which must already hold the record before
        // the view attaches. The cached settings carry no rating (IsBooked only says a handover
        // is booked), so the page opens unrated; a successful submit sets the flag.
        HoaDataManager.HandoverAppointmentCache lCache = HoaDataManager.sCache;
        HandoverAppointmentRecord lHandoverHouseRecord = lCache.getHandoverHouseRecord();
        mHandoverHouseRecordId = lHandoverHouseRecord.getHandoverHouseRecordId();
        mEvaluateSucc = false;
        
        
        if (!mEvaluateSucc)
        {
            mScoreType = INT_SCORE_LAUGHTER;
        }
    }
    /**
     * 依据评价信息，更新UI，
     * 如果已经评价过，就更新成评价成功界面，显示已有的评价信息，
     * 没有评价就更新评价界面显示
     */
    public void updateEvaluationUi()
    {
        if (mEvaluateSucc)
        {
            // mSystemScore, mScoreDetails and mScoreTime are all set in the same success branch
            // that sets mEvaluateSucc, so here they hold the submitted values.
            getView().showEvaluationSuccUi(mSystemScore, mScoreType, mScoreDetails,mScoreTime);
        }
        else
        {
            // Before any submit mScoreDetails is still null, so the view gets null details along
            // with the current score.
            getView().showEvaluationUi(mScoreType, mScoreDetails);
        }
    }
    /**
     * 检测数据是否有效
     */
    public boolean isDataValid(String scoreDetails)
    {
        return true;
    }
    
    public void submitEvaluation(String scoreDetails)
    {
        if (mEvaluateSucc)
        {// 评价成功了，
            return;
        }
        if (mSubmitEvaluationSubscription == null || mSubmitEvaluationSubscription.isUnsubscribed())
        {
            // Empty text is replaced by a stock system-rating string and flagged as a system
            // score. For example, "" sends that resource text with the flag true, while "Good"
            // sends "Good" with the flag false.
            final String finalScoreDetails = TextUtils.isEmpty(scoreDetails) ? 
                    getResourceString(R.string.handover_evaluation_system):scoreDetails;
            final boolean finalSystemScore = TextUtils.isEmpty(scoreDetails);
            mSubmitEvaluationSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentResultType>>()
                    {
                        @Override
                        public Observable<HandoverAppointmentResultType> call(UserInterface userInterface)
                        {
                            // mScoreType is read when the user arrives, so a score chosen while
                            // the login UI is still open is the one sent.
                            return HoaDataManager.ScoreandoverHouse(userInterface, mScoreType, 
                                    finalScoreDetails, mHandoverHouseRecordId);
                        }
                    })
                    .subscribe(new Action1<HandoverAppointmentResultType>()
                    {
                        @Override
                        public void call(HandoverAppointmentResultType resultType)
                        {
                            if (!isViewAttached()) return;
                            switch (resultType.getResultType())
                            {
                                case 1:
                                    // Fields are set before updateEvaluationUi so that it picks
                                    // the success layout and shows these values.
                                    mEvaluateSucc = true;
                                    mScoreDetails = finalScoreDetails;
                                    mScoreTime = new DateTime();
                                    mSystemScore = finalSystemScore;
                                    getView().showInfo(getView().getResourceString(R.string.handover_evaluation_succ));
                                    updateEvaluationUi();
                                    updateCurrentUserInfo();
                                    getView().closeAndOpenEvaluationSuccUi();
                                    break;
                                default:
                                    getView().showInfo(getView().
                                            getResourceString(R.string.handover_evaluation_fail));
                                    break;
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if (!isViewAttached()) return;
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            {
// ignore
                            }
                            else if (throwable instanceof NoSuchElementException ||
                                    throwable instanceof ModelSource.NetworkException ||
                                    throwable instanceof ServerResultFormatException)
                            {
                                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            }
                            else
                            {
                                throwable.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void selectScoreType(@ScoreType int scoreType)
    {
        mScoreType = scoreType;
    }

    /**
     * Any score other than 1 or 2 falls through to laughterObj. For example, a score of 2 returns
     * smileObj and 1 returns okObj.
     */
    public <T> T getObj8ScoreType(T okObj, T smileObj, T laughterObj)
    {
        T lReturnObj;
        switch (mScoreType)
        {
            case INT_SCORE_OK:
                lReturnObj = okObj;
                break;
            case INT_SCORE_SMILE:
                lReturnObj = smileObj;
                break;
            case INT_SCORE_LAUGHTER:
            default:
                lReturnObj = laughterObj;
                break;
        }
        return lReturnObj;
    }
}
