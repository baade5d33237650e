/*
 * Loads the user's points rules and appends one locally built rule for consumption. The view shows
 * either a collapsed prefix or the full list. updateIntegralScaleList subscribes to the model
 * observable and reports the loading, loaded, empty or failed state to the view. showUi and
 * switchExpand keep the expand button text in step with mIsExpand, and the getters apply the same
 * collapse rule that the view renders with.
 */
package com.welbelia.ecommerce.function.ecIntegral.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.ecIntegral.model.EcIntegralDataManager;
import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.EcIntegralScaleListView;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EcIntegralScaleListPresenter extends BasePresenter<EcIntegralScaleListView>
{
    /**
     * Lists with at least this many entries get an expand button, and while collapsed they show
     * one fewer than this, that is 2 rows.
     */
    public static final int INT_MIN_NUM = 3;

    private Subscription    mSubscription;

    private UserInterface   mUser;

    /**
     * False until the first switchExpand, so a freshly loaded list starts collapsed.
     */
    private boolean mIsExpand;

    /**
     * Copy of the last loaded rules plus the appended consumption rule; null before the first
     * successful load.
     */
    ArrayList<IntegralScaleBean> mIntegralScaleBeen;

    public void updateIntegralScaleList()
    {
       try {
           User lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
           updateIntegralScaleList(lUser);
        } catch (PersonalCenterException.UserNotLoginException e) {
           e.printStackTrace();
       }
    }

    /** 更新用户积分规则 */
    protected void updateIntegralScaleList(UserInterface iUser)
    {
        // Stored before the attachment check, so the last user is remembered even when no request
        // is made.
        this.mUser = iUser;
        if(isViewAttached())
        {
            getView().showLoadingIntegralScaleListUi();
            mSubscription =
                    EcIntegralDataManager.getUserIntegralScaleObservable(this.mUser).subscribe(new Action1<ArrayList<IntegralScaleBean>>() {
                        @Override
                        public void call(ArrayList<IntegralScaleBean> integralScaleBeen) {
                            if(isViewAttached()) {
                                // A fresh list is built on each success, so earlier rows never
                                // carry over. The extra rule is added last, so after any success
                                // the list has at least one entry.
                                mIntegralScaleBeen = new ArrayList<IntegralScaleBean>();
                                mIntegralScaleBeen.addAll(integralScaleBeen);

                                IntegralScaleBean lObject = new IntegralScaleBean();
                                lObject.setContent(getView().getResourceString(R.string.ecIntegral_consume));
                                lObject.setScore(getView().getResourceString(R.string.ecIntegral_equal_to_consume_amount));
                                mIntegralScaleBeen.add(lObject);
                                showUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Common errors are checked first, so a failure they handle never
                                // reaches the empty or toast branches; a NoSuchElementException
                                // from the model means there are no rules and gets the empty
                                // state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailIntegralScaleListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyIntegralScaleListUi();
                                } else {
                                    getView().showFailIntegralScaleListUi();

                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                        lRequestStatus.getStateCode();
                                        lRequestStatus.getStateMsg();

                                        getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    } else {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void showUi()
    {
        int lResId;

        if(!mIsExpand)
        {
            lResId = R.string.ecIntegral_click_to_expand;
        }
        else
        {
            lResId = R.string.ecIntegral_collapse;
        }

        String lExpandBtnText = getView().getResourceString(lResId);
        // For example, 3 server rules plus the appended one give 4, which is at least 3, so the
        // button is shown.
        boolean isOverLimit = mIntegralScaleBeen.size() >= INT_MIN_NUM;

        getView().showIntegralScaleListUi(isOverLimit, lExpandBtnText);
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // The callbacks also check isViewAttached, so an emission that races with detach is still
        // dropped.
        if(mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    public int getIntegralScaleBeenCount() {
        return getIntegralScaleBeen(mIsExpand).size();
    }

    public List<IntegralScaleBean> getIntegralScaleBeen() {
        return getIntegralScaleBeen(mIsExpand);
    }

    /**
     * Below 3 entries the whole list is returned; otherwise it returns all entries when iShowAll
     * is set, else the first 2. With 4 entries collapsed this gives a subList view of indexes 0
     * and 1, backed by mIntegralScaleBeen. Any exception falls back to returning the field as it
     * is.
     */
    private List<IntegralScaleBean> getIntegralScaleBeen(boolean iShowAll) {
        List<IntegralScaleBean> lList;

        try {
            int lSize = mIntegralScaleBeen.size();
            if (lSize < INT_MIN_NUM) {
                lList = mIntegralScaleBeen;
            } else {
                int showCount = iShowAll ? lSize : INT_MIN_NUM - 1;
                lList = mIntegralScaleBeen.subList(0, showCount);
            }
        } catch (Exception e) {
            lList = mIntegralScaleBeen;
        }

        return lList;
    }

    /** 获取指定下标的积分规则实体
     * @param position 下标*/
    public IntegralScaleBean getIntegralScaleBeen8Position(int position)
    {
        // Indexes the full list, not the collapsed view; since the view is always a prefix,
        // visible positions map to the same entries.
        return mIntegralScaleBeen.get(position);
    }

    public void selectVoucher(int position)
    {
        // Looks up the rule at a list position and hands it to the view's selection action.
        IntegralScaleBean lIntegralScaleBean = getIntegralScaleBeen8Position(position);
        getView().showSelectedIntegralScaleAction(lIntegralScaleBean);
    }

    public void switchExpand()
    {
        // showUi reports the new button text, and the row count seen through the getters follows
        // mIsExpand at once.
        mIsExpand = !mIsExpand;
        showUi();
    }

}
