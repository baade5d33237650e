/*
 * Loads the details of one comment through the shared static data model and turns the result into
 * view states and optional listener callbacks. updateScCommentDetail shows the loading state and
 * subscribes with mode 2. On success it stores the bean before calling showScCommentDetailUi, so
 * getScCommentBean returns a value only after a success that arrived while a view was attached.
 * The listener hears about success or failure whether or not a view is attached. Failures become a
 * fail, empty or fail-with-message state, and detachView unsubscribes so no callback runs after
 * the view leaves.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScCommentDetailPresenter
        extends BasePresenter<ScCommentDetailView>
{

    /**
     * Comment id put into the request argument; when it is null, updateScCommentDetail does
     * nothing at all.
     */
    private String mScCommentId;
    /**
     * Subscription of the most recent update call; each call overwrites it, so detachView can only
     * cancel the latest request.
     */
    private Subscription mSubscription;
    /**
     * Package-private and written only by the success callback while a view is attached; it stays
     * null until then and keeps its previous value after a failure.
     */
    ScCommentBean mScCommentBean;
    /**
     * Optional observer, null unless setListener was called; both callbacks check it before use.
     */
    private OnScCommentDetailListener mListener;

    /**
     * Only stores the id; nothing is requested until updateScCommentDetail runs with a view
     * attached.
     */
    public ScCommentDetailPresenter(String scCommentId)
    {
        mScCommentId = scCommentId;
    }

    /**
     * Requires both an attached view and a non-null id; the outcome arrives later through the
     * success or error action below, not through a return value.
     */
    public void updateScCommentDetail()
    {
        if (isViewAttached() && mScCommentId != null)
        {
            // The loading state is shown before the request starts, so the view shows progress
            // until a callback replaces it with a detail, empty or fail state.
            getView().showLoadingScCommentDetailUi();

            // The detail argument carries nothing but the comment id.
            final ScCommentServerInterface.GetScCommentDetailArg
                    lArg = new ScCommentServerInterface.GetScCommentDetailArg(
                    mScCommentId
            );

            // Builds the observable from the static model, applies mode 2, then subscribes; the
            // returned Subscription is kept so detachView can cancel it.
            mSubscription = ScCommentDataManager.sScCommentDataModel.getBuzObjDetailObservable(
                    lArg
            )
                                                                    .setMode(
                                                                            2
                                                                    )
                                                                    .Observable()
                                                                    .subscribe(
                                                                            new Action1<ScCommentBean>()
                                                                            {

                                                                                // Success path: the listener is told first, then the
                                                                                // view if one is still attached.
                                                                                @Override
                                                                                public void call(
                                                                                        ScCommentBean
                                                                                                lScCommentBean
                                                                                )
                                                                                {
                                                                                    // The listener is notified even when no view is
                                                                                    // attached, so an owner still learns of the result
                                                                                    // after the view has gone.
                                                                                    if
                                                                                    (mListener
                                                                                            !=
                                                                                            null)
                                                                                    {
                                                                                        mListener
                                                                                                .onGetScCommentDetailSucc(
                                                                                                lScCommentBean
                                                                                                                             );
                                                                                    }

                                                                                    // Without an attached view the bean is not stored,
                                                                                    // and getScCommentBean keeps returning the old
                                                                                    // value.
                                                                                    if
                                                                                    (isViewAttached())
                                                                                    {
                                                                                        // Stored before showScCommentDetailUi is called,
                                                                                        // because a view such as ScCommentEditorPresenter
                                                                                        // reads the bean back through getScCommentBean
                                                                                        // inside that call.
                                                                                        mScCommentBean =
                                                                                                lScCommentBean;

                                                                                        getView()
                                                                                                .showScCommentDetailUi();
                                                                                    }
                                                                                }
                                                                            },
                                                                            new Action1<Throwable>
                                                                                    ()
                                                                            {
                                                                                // Error path: the listener gets the raw throwable,
                                                                                // then an attached view gets one of three states.
                                                                                @Override
                                                                                public void call
                                                                                        (Throwable
                                                                                                 throwable)
                                                                                {
                                                                                    // The listener sees every failure unchanged,
                                                                                    // including those the helper below would handle.
                                                                                    if
                                                                                    (mListener
                                                                                            !=
                                                                                            null)
                                                                                    {
                                                                                        mListener
                                                                                                .onGetScCommentDetailFail(
                                                                                                        throwable
                                                                                                                         );
                                                                                    }

                                                                                    if
                                                                                    (isViewAttached())
                                                                                    {
                                                                                        // When the shared exception helper returns true,
                                                                                        // only the fail state is shown and none of the
                                                                                        // messages below.
                                                                                        if
                                                                                        (ModelSourceExceptionUtils.dealCommonException(
                                                                                                throwable,
                                                                                                getView()
                                                                                                                                      ))
                                                                                        {
                                                                                            getView()
                                                                                                    .showFailScCommentDetailUi();
                                                                                        }
                                                                                        else if
                                                                                        (throwable
                                                                                                 instanceof
                                                                                                NoSuchElementException)
                                                                                        {
                                                                                            // A NoSuchElementException from the model means
                                                                                            // there is no comment to show, so the empty state is
                                                                                            // used and no message appears.
                                                                                            getView()
                                                                                                    .showEmptyScCommentDetailUi();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            // Every other error shows the fail state first and
                                                                                            // then a message.
                                                                                            getView()
                                                                                                    .showFailScCommentDetailUi();

                                                                                            if
                                                                                            (throwable
                                                                                                     instanceof
                                                                                                     ErrorCodeException)
                                                                                            {
                                                                                                ErrorCodeException
                                                                                                        lErrorCodeException =
                                                                                                        (ErrorCodeException)
                                                                                                                throwable;

                                                                                                // The RequestStatus inside the exception carries the
                                                                                                // server's state code and message text.
                                                                                                RequestStatus
                                                                                                        lRequestStatus =
                                                                                                        lErrorCodeException
                                                                                                                .getRequestStatus();

                                                                                                int
                                                                                                        lStateCode =
                                                                                                        lRequestStatus
                                                                                                                .getStateCode();

                                                                                                String
                                                                                                        lStateMsg =
                                                                                                        lRequestStatus
                                                                                                                .getStateMsg();

                                                                                                // The message text comes from the server's status,
                                                                                                // so the user sees the server's own wording.
                                                                                                showInfo(
                                                                                                        lStateMsg
                                                                                                        );
                                                                                            }
                                                                                            else
                                                                                            {
                                                                                                // Errors that are not ErrorCodeException get the
                                                                                                // generic failed-to-get-data text, and the trace is
                                                                                                // printed.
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

    /**
     * The base detach runs first; the null check covers a detach before any update was started,
     * and the isUnsubscribed check skips a request that has already finished or been cancelled.
     */
    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

    }


    /**
     * Lets an owner follow the outcome of each detail load separately from the view.
     */
    public interface OnScCommentDetailListener
    {
        void onGetScCommentDetailSucc(ScCommentBean scCommentBean);

        void onGetScCommentDetailFail(Throwable throwable);
    }

    /**
     * Null until a success was delivered while a view was attached; after later failures it still
     * holds the last loaded bean.
     */
    public ScCommentBean getScCommentBean()
    {
        return mScCommentBean;
    }

    /**
     * Returns this so the listener can be set in the same expression as the constructor call.
     */
    public ScCommentDetailPresenter setListener(OnScCommentDetailListener listener)
    {
        mListener = listener;

        return this;
    }
}
