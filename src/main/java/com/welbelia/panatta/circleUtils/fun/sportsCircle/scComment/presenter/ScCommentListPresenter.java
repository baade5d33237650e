/*
 * Loads the whole comment list for one id in a single request and keeps the latest result so the
 * view can read items by position. updateScCommentList shows the loading state only before the
 * first success, and a success replaces the stored list before the view is told to render.
 * Failures map to fail, empty or fail-with-message states in the same way as the detail presenter.
 * The position and size getters read the stored list directly, so they need a successful load
 * first.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScCommentListPresenter
        extends BasePresenter<ScCommentListView>
{

    /**
     * Null until the first success delivered while a view was attached; that null also decides
     * whether the loading state is shown, and each later success replaces the whole list.
     */
    List<ScCommentBean> mScCommentBeanList;
    private Subscription mSubscription;
    /**
     * Id passed into every list request.
     */
    private String mScCommentId;

    public ScCommentListPresenter(String scCommentId)
    {
        mScCommentId = scCommentId;
    }

    /**
     * On a reload the old list stays on screen, because the loading state is shown only while no
     * list has been stored yet.
     */
    public void updateScCommentList()
    {
        if (isViewAttached())
        {
            if (mScCommentBeanList == null)
            {
                getView().showLoadingScCommentListUi();
            }

            ScCommentServerInterface.GetScCommentListArg
                    lGetBuzObjListArg =
                    new ScCommentServerInterface.GetScCommentListArg(
                            mScCommentId
                    );

            // Subscribes to the static model's list observable and keeps the subscription for
            // detachView.
            mSubscription = ScCommentDataManager.sScCommentDataModel.getBuzObjListObservable(
                    lGetBuzObjListArg
            )
                    .Observable()
                    .subscribe(
                            new Action1<List<ScCommentBean>>()
                            {
                                @Override
                                public void call(
                                        List<ScCommentBean> scCommentBeenList
                                )
                                {
                                    if (isViewAttached())
                                    {
                                        // Stored before showScCommentListUi so the view can call
                                        // getScCommentListSize and getScCommentBean8Position while
                                        // rendering.
                                        mScCommentBeanList =
                                                scCommentBeenList;

                                        getView().showScCommentListUi();
                                    }
                                }
                            },
                            new Action1<Throwable>()
                            {
                                @Override
                                public void call(Throwable throwable)
                                {
                                    if (isViewAttached())
                                    {
                                        // Errors the shared helper handles show only the fail
                                        // state, with no message.
                                        if
                                        (ModelSourceExceptionUtils.dealCommonException(
                                                throwable,
                                                getView()
                                                                                      ))
                                        {
                                            getView().showFailScCommentListUi();
                                        }
                                        else if (throwable instanceof
                                                NoSuchElementException)
                                        {
                                            // A NoSuchElementException means no comments, which
                                            // shows the empty state.
                                            getView().showEmptyScCommentListUi();
                                        }
                                        else
                                        {
                                            // All other errors show the fail state, followed by a
                                            // server or generic message.
                                            getView().showFailScCommentListUi();

                                            if
                                            (throwable instanceof ErrorCodeException)
                                            {
                                                ErrorCodeException
                                                        lErrorCodeException =
                                                        (ErrorCodeException)
                                                                throwable;

                                                RequestStatus
                                                        lRequestStatus =
                                                        lErrorCodeException
                                                                .getRequestStatus();

                                                int lStateCode =
                                                        lRequestStatus
                                                                .getStateCode();

                                                String lStateMsg =
                                                        lRequestStatus
                                                                .getStateMsg();

                                                // Shows the message text from the server's
                                                // RequestStatus.
                                                showInfo(lStateMsg);
                                            }
                                            else
                                            {
                                                // Other exceptions show the generic
                                                // failed-to-get-data text and print the trace.
                                                showInfo(
                                                        R.string.util_toast_failed_get_data
                                                        );

                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                                                                                  );
        }
    }





    @Override
    public void detachView(boolean retainInstance)
    {
        // Cancels only the latest request; a detach before any update finds a null subscription
        // and does nothing more.
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    public List<ScCommentBean> getScCommentBeanList()
    {
        return mScCommentBeanList;
    }

    /**
     * Reads the stored list directly: it throws NullPointerException before the first success, and
     * IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public ScCommentBean getScCommentBean8Position(int position)
    {
        return mScCommentBeanList.get(position);
    }


    /**
     * Uses getView without checking attachment, so it must only be called while a view is attached
     * and a list is loaded.
     */
    public void selectScComment(int position)
    {
        ScCommentBean lScCommentBean8Position =
                getScCommentBean8Position(position);

        getView().showSelectedScCommentUiAction(lScCommentBean8Position);
    }


    /**
     * Needs a loaded list; before the first success it throws NullPointerException.
     */
    public int getScCommentListSize()
    {
        return mScCommentBeanList.size();
    }
}
