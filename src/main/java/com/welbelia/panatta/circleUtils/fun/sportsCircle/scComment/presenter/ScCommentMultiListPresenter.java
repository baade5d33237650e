/*
 * Pages through comments for one id. The pages are held in a multi-page cache owned by the shared
 * static data model, not in this presenter. Only one page request runs at a time, because
 * getScCommentList8Page does nothing while the stored subscription is active. reLoadFirstPage
 * cancels any request, clears the cache and loads page 1. loadNextPage asks the cache for the next
 * page until it reports the end, and checkRefresh reloads only when idle with an empty cache. The
 * success callback only refreshes the view, which reads items back from the cache. Each load sends
 * three flags to showLoadingScCommentListUi, and the last selected comment is remembered.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataModel;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScCommentMultiListPresenter
        extends BasePresenter<ScCommentMultiListView>
{
    /**
     * The single page request; null or unsubscribed means idle, and that state is what
     * getScCommentList8Page and checkRefresh test.
     */
    private Subscription mSubscription;

    /**
     * Id passed with the user into every page request.
     */
    private String mScCommentId;
    /**
     * Last comment chosen through selectScComment; it can be set to null by a failed lookup and is
     * reset by clearSelection.
     */
    private ScCommentBean mSelectedScCommentBean;

    public ScCommentMultiListPresenter(String commentId)
    {
        mScCommentId = commentId;
    }


    /**
     * Does nothing while a page request is active, so it never interrupts a load; when idle it
     * reloads only if the cache is empty and otherwise leaves the existing pages alone.
     */
    public void checkRefresh()
    {
        if (mSubscription == null || mSubscription.isUnsubscribed())
        {
            ScCommentDataModel.ScCommentMultiPageBuzObjCache
                    lScCommentMultiPageCache =
                    ScCommentDataManager.sScCommentDataModel
                            .getScCommentMultiPageCache();

            boolean lEmpty = lScCommentMultiPageCache.isEmpty();

            if (lEmpty)
            {
                reLoadFirstPage();
            }

        }
    }

    /**
     * Cancels any active request first, so the idle check in getScCommentList8Page can't block
     * this reload; calls getView without checking attachment, so a view must be attached.
     */
    public void reLoadFirstPage()
    {
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

        // The cache is cleared before showScCommentListUi, so the view redraws from an empty cache
        // while page 1 loads.
        ScCommentDataManager.sScCommentDataModel
                .destroyBuzObjMultiCache();

        getView().showScCommentListUi();

        loadFirstPage();
    }

    private void loadFirstPage()
    {
        // Pages are numbered from 1, so the first page is requested as 1.
        getScCommentList8Page(1);
    }

    public void loadNextPage()
    {
        ScCommentDataModel.ScCommentMultiPageBuzObjCache
                lScCommentMultiPageCache =
                ScCommentDataManager.sScCommentDataModel
                        .getScCommentMultiPageCache();

        // Once the cache reports the end, further calls do nothing.
        if (!lScCommentMultiPageCache.isReachEnd())
        {
            // The Integer is unboxed for the int parameter, so the cache must give a non-null page
            // number whenever it has not reached the end.
            Integer lNextPage = lScCommentMultiPageCache.getNextPagination();
            getScCommentList8Page(lNextPage);
        }

    }

    /**
     * Skipped without an attached view or while another page is loading; a call made during a load
     * is dropped, not queued.
     */
    public void getScCommentList8Page(int page)
    {
        if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed()))
        {
            UserInterface lUser;
            try
            {
                // getUser_2 throws UserNotLoginException when no one is logged in; the view is
                // told, and nothing is requested.
                lUser = getView().getUser_2();
            }
            catch (UserNotLoginException e)
            {
                getView().showUserNoExistUiAction();
                return;
            }

            // The argument holds the user and comment id, and the page number is passed to the
            // model separately.
            ScCommentServerInterface.GetScCommentMultiListArg
                    lArg = new ScCommentServerInterface.GetScCommentMultiListArg(
                    lUser,
                    mScCommentId
                                                                  );

            ScCommentDataModel.ScCommentMultiPageBuzObjCache
                    lScCommentMultiPageCache = ScCommentDataManager
                    .sScCommentDataModel
                    .getScCommentMultiPageCache();

            // The first flag is true only while the cache is empty; for example it is true for
            // page 1 right after reLoadFirstPage and false for page 2.
            boolean lIsShowBgLoadingUi = lScCommentMultiPageCache.isEmpty();
            // At the start of a load the second flag is true and the third false.
            getView().showLoadingScCommentListUi(
                    lIsShowBgLoadingUi,
                    true,
                    false
                                                    );

            // Subscribes to the model's page observable and stores the subscription, which makes
            // this presenter busy until it completes or is cancelled.
            mSubscription =

                    ScCommentDataManager.sScCommentDataModel.getBuzObjMultiListObservable(
                            page,
                            lArg
                                                                                         )
                            .Observable()
                            .subscribe(

                                    new Action1<List<ScCommentBean>>()
                                    {
                                        @Override
                                        public void call(
                                                List<ScCommentBean> dynamicManageBeanList
                                                        )
                                        {
                                            // The view reads the new items from the cache through
                                            // the getters below, not from this callback.
                                            if
                                            (isViewAttached())
                                            {
                                                //load end
                                                getView()
                                                        .showLoadingScCommentListUi(
                                                                false,
                                                                false,
                                                                false
                                                                                   );

                                                getView()
                                                        .showScCommentListUi();
                                            }
                                        }
                                    },
                                    new Action1<Throwable>()
                                    {
                                        @Override
                                        public void call(Throwable
                                                                 throwable)
                                        {
                                            if
                                            (isViewAttached())
                                            {

                                                // Errors handled by the shared helper end the
                                                // loading state and show only the fail state.
                                                if
                                                (ModelSourceExceptionUtils.dealCommonException(
                                                        throwable,
                                                        getView()
                                                                                              ))
                                                {
                                                    //load end
                                                    getView()
                                                            .showLoadingScCommentListUi(
                                                                    false,
                                                                    false,
                                                                    false
                                                                                       );

                                                    getView()
                                                            .showFailScCommentListUi();
                                                }
                                                else
                                                {
                                                    // The cache is read again here to decide whether any
                                                    // pages were already loaded before this failure.
                                                    ScCommentDataModel
                                                            .ScCommentMultiPageBuzObjCache
                                                            lScCommentMultiPageCache =
                                                            ScCommentDataManager
                                                                    .sScCommentDataModel
                                                                    .getScCommentMultiPageCache();

                                                    // A NoSuchElementException means there are no more
                                                    // items, so loading ends with the third flag true.
                                                    if
                                                    (throwable
                                                             instanceof
                                                            NoSuchElementException)
                                                    {
                                                        //load end
                                                        getView()
                                                                .showLoadingScCommentListUi(
                                                                        false,
                                                                        false,
                                                                        true //end
                                                                                           );

                                                        //has data
                                                        //do not reset
                                                        if (lScCommentMultiPageCache.isEmpty())
                                                        {
                                                            //empty ui
                                                            getView().showEmptyScCommentListUi();
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Any other error ends loading with all three flags
                                                        // false and shows the fail state before a message.
                                                        getView().showLoadingScCommentListUi(false, false, false);
                                                        getView().showFailScCommentListUi();

                                                        if
                                                        (throwable
                                                                 instanceof
                                                                ErrorCodeException)
                                                        {
                                                            ErrorCodeException
                                                                    lErrorCodeException =
                                                                    (ErrorCodeException)
                                                                            throwable;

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

                                                            // Shows the message text from the server's
                                                            // RequestStatus.
                                                            showInfo(lStateMsg);
                                                        }
                                                        else
                                                        {
                                                            // Non-server errors get the generic
                                                            // failed-to-get-data text, and the trace is printed.
                                                            showInfo(
                                                                    R
                                                                            .string
                                                                            .util_toast_failed_get_data
                                                                    );

                                                            throwable.printStackTrace();
                                                        }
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
        // Cancels an active page request; the cached pages in the model are kept.
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the cache's own list, so it reflects pages added after the call.
     */
    public List<ScCommentBean> getScCommentBeanList()
    {
        ScCommentDataModel.ScCommentMultiPageBuzObjCache
                lScCommentMultiPageCache =
                ScCommentDataManager.sScCommentDataModel
                        .getScCommentMultiPageCache();

        return lScCommentMultiPageCache.getPageBuzObjList();
    }

    /**
     * Looks the item up in the model's cache; selectScComment checks the result for null, but
     * selectCommentOwner does not.
     */
    public ScCommentBean getScCommentBean8Position(int position)
    {
        ScCommentDataModel.ScCommentMultiPageBuzObjCache
                lScCommentMultiPageCache =
                ScCommentDataManager.sScCommentDataModel
                        .getScCommentMultiPageCache();

        return lScCommentMultiPageCache.getPageBuzObj8Position(position);
    }


    /**
     * The field is overwritten even when the lookup returns null, but the view is only called for
     * a found comment.
     */
    public void selectScComment(int position)
    {
        mSelectedScCommentBean =
                getScCommentBean8Position(position);

        if(mSelectedScCommentBean != null)
        {
            getView().showSelectedScCommentUiAction(
                    mSelectedScCommentBean
            );
        }
    }


    /**
     * Item count across all cached pages, read from the cache on each call.
     */
    public int getScCommentBeanListCount()
    {
        ScCommentDataModel.ScCommentMultiPageBuzObjCache
                lScCommentMultiPageCache =
                ScCommentDataManager.sScCommentDataModel
                        .getScCommentMultiPageCache();

        return lScCommentMultiPageCache.getPageBuzObjListSize();
    }



    /**
     * Clears the cache without cancelling a request or updating the view, unlike reLoadFirstPage.
     */
    public void clearCache()
    {
        ScCommentDataManager.sScCommentDataModel.destroyBuzObjMultiCache();
    }


    /**
     * Null until a comment is selected, and again after clearSelection.
     */
    public ScCommentBean getSelectedScCommentBean()
    {
        return mSelectedScCommentBean;
    }

    public void clearSelection()
    {
        mSelectedScCommentBean = null;
    }


    /**
     * Passes the comment's user id to the view without changing the stored selection; a view must
     * be attached.
     */
    public void selectCommentOwner(int adapterPosition)
    {
        ScCommentBean lScCommentBean8Position =
                getScCommentBean8Position(adapterPosition);

        getView().showUserPcUiAction(lScCommentBean8Position.getCommentUserId());
    }
}
