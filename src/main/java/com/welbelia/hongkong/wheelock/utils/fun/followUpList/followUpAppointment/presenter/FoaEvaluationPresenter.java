/*
 * Drives the rating page for a handover appointment. attachView takes the record id from the
 * shared FoaDataManager cache and resets the score, and the view picks a score through
 * selectScoreType. submitEvaluation logs the user in through the view, sends the score and text,
 * and on success stores what was sent, so updateEvaluationUi can show either the editable form or
 * the finished result from that state. After a successful submit the date list is fetched again,
 * user info is refreshed and the view is told to close and open the success page. attachView must
 * run before submitEvaluation, since the record id comes from it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaEvaluationView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaEvaluationPresenter extends UpdateUserInfoPresenter<FoaEvaluationView> {

  /**
   * Score codes sent to the server and matched by getObj8ScoreType; INT_SCORE_LAUGHTER is the
   * default that attachView sets.
   */
  public static final int INT_SCORE_OK = 1;
  public static final int INT_SCORE_SMILE = 2;
  public static final int INT_SCORE_LAUGHTER = 3;

  @ScoreType
  private int mScoreType = INT_SCORE_LAUGHTER;
  // 这个才是直接显示给视图,作为界面显示的依据
  private String mScoreDetails;
  /**
   * Set only on a successful submit, together with mScoreDetails and mSystemScore; mSystemScore is
   * true when the user typed nothing and the system text was sent instead.
   */
  private DateTime mScoreTime;
  private boolean mSystemScore;

  /**
   * Once true, submitEvaluation does nothing and updateEvaluationUi shows the result instead of
   * the form.
   */
  private boolean mEvaluateSucc;
  private Subscription mSubscription;
  private String mHandoverHouseRecordId;
  private Subscription mSubmitEvaluationSubscription;

  public boolean isEvaluateSucc() {
    return mEvaluateSucc;
  }

  @Override
  public void attachView(FoaEvaluationView view) {
    super.attachView(view);
    // The cached record must already be set when the view attaches, since its id is read straight
    // from it.
    final FoaDataManager.FoaCache lCache = FoaDataManager.sCache;
    final FoaRecord lHandoverHouseRecord = lCache.getHandoverHouseRecord();
    mHandoverHouseRecordId = lHandoverHouseRecord.getMalfunctionBookId();

    // The cached result carries no rating (IsBooked only says the appointment is booked), so the
    // page opens unrated and a successful submit sets the flag. The score goes back to the
    // default, so an earlier choice is not carried over.
    mEvaluateSucc = false;
    if (!mEvaluateSucc) {
      mScoreType = INT_SCORE_LAUGHTER;
    }
  }

  public void updateEvaluationUi() {
    if (mEvaluateSucc) {
      getView().showEvaluationSuccUi(mSystemScore, mScoreType, mScoreDetails, mScoreTime);
    } else {
      getView().showEvaluationUi(mScoreType, mScoreDetails);
    }
  }

  /**
   * Returns true for any input, including null or empty text.
   */
  public boolean isDataValid(String pUserInputEvaluationDetails) {
    return true;
  }

  public void submitEvaluation(String pScoreDetails) {
    if (!mEvaluateSucc) {
      // Skips the call while an earlier submit is still pending, so repeated taps send one
      // request.
      if (mSubmitEvaluationSubscription == null || mSubmitEvaluationSubscription.isUnsubscribed()) {
        // 未输入内容时使用系统评价文字
        final String finalScoreDetails = TextUtils.isEmpty(pScoreDetails) ? getResourceString(R.string.handover_evaluation_system) : pScoreDetails;
        final boolean finalSystemScore = TextUtils.isEmpty(pScoreDetails);
        mSubmitEvaluationSubscription = getView().showUserLoginUiAction()
            .flatMap(new Func1<UserInterface, Observable<FoaResultType>>() {
              @Override
              public Observable<FoaResultType> call(UserInterface pUserInterface) {
                // mScoreType is read here, when the login step emits, so a score chosen after the
                // tap but before login completes is the one sent.
                return FoaDataManager.ScoreandoverHouse(pUserInterface, mScoreType, finalScoreDetails, mHandoverHouseRecordId);
              }
            })
            .subscribe(new Action1<FoaResultType>() {
              @Override
              public void call(FoaResultType resultType) {
                if (!isViewAttached()) return;
                // Result type 1 is success; every other value only shows the failure message, and
                // mEvaluateSucc stays false so the user can submit again.
                switch (resultType.getResultType()) {
                case 1:
                  mEvaluateSucc = true;
                  mScoreDetails = finalScoreDetails;
                  mScoreTime = new DateTime();
                  mSystemScore = finalSystemScore;
                  getView().showInfo(getView().getResourceString(R.string.handover_evaluation_succ));
                  updateEvaluationUi();
                  // 重新查询预约日期数据
                  updateFoaResult();
                  updateCurrentUserInfo();
                  // 进行页面关闭.
                  getView().closeAndOpenEvaluationSuccUi();
                  break;
                default:
                  getView().showInfo(getView().getResourceString(R.string.handover_evaluation_fail));
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable pThrowable) {
                if (!isViewAttached()) return;
                // The shared helper handles common errors first; missing-element, network and
                // format errors then map to the network toast, and anything else is only printed.
                if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                  return;
                }
                if (pThrowable instanceof NoSuchElementException
                    || pThrowable instanceof ModelSource.NetworkException
                    || pThrowable instanceof ServerResultFormatException) {
                  getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                  return;
                }
                pThrowable.printStackTrace();
              }
            });
      }
    }
  }

  /**
   * Fetches the date list again after a rating; each callback ends the subscription when the list
   * or an error arrives.
   */
  private void updateFoaResult() {
    mSubscription = getView().showUserLoginUiAction()
        .flatMap(new Func1<UserInterface, Observable<ArrayList<FoaDate>>>() {
          @Override
          public Observable<ArrayList<FoaDate>> call(UserInterface pUserInterface) {
            return FoaDataManager.GetHandoverHouseDateList(pUserInterface);
          }
        })
        .subscribe(new Action1<ArrayList<FoaDate>>() {
          @Override
          public void call(ArrayList<FoaDate> pFoaDates) {
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
              mSubscription.unsubscribe();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable pThrowable) {
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
              mSubscription.unsubscribe();
            }
          }
        });
  }

  public void selectScoreType(int pScoreType) {
    mScoreType = pScoreType;
  }

  /**
   * Picks one of the three arguments by the current score, e.g. with mScoreType 2 it returns
   * pSmile; any value outside 1 to 3 falls through default to pLaughter.
   */
  public <T> T getObj8ScoreType(T pOk, T pSmile, T pLaughter) {
    switch (mScoreType) {
    default:
    case INT_SCORE_LAUGHTER: return pLaughter;
    case INT_SCORE_SMILE: return pSmile;
    case INT_SCORE_OK: return pOk;
    }
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface ScoreType {
  }
}
