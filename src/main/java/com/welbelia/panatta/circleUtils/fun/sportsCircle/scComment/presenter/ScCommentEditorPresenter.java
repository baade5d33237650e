/*
 * Drives a comment editor. It first loads the existing comment through an inner
 * ScCommentDetailPresenter, acting itself as that presenter's view, and then uploads the edited
 * text. The detail outcome decides which upload argument the editor view receives. A success
 * builds a new argument from the loaded bean, while an empty result or a failure keeps the
 * argument built from the id. attachView must run before updateScCommentEditor, since that is
 * where the inner presenter gets its view. After a successful upload the comment count of the
 * message is refreshed in both message data models.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentDetailView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentEditorView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class ScCommentEditorPresenter
        extends BaseUserPresenter<ScCommentEditorView>
        implements ScCommentDetailView
{

    /**
     * Built with the same id as the upload argument; attach and detach are forwarded to it, so it
     * never outlives this presenter's view.
     */
    private final ScCommentDetailPresenter mScCommentDetailPresenter;

    /**
     * Subscription of the latest upload, cancelled in detachView.
     */
    private Subscription                       mSubscription;
    /**
     * Mutable argument that is shared with the view through showScCommentModificationUi and
     * getUploadBuzObjArg; a detail success replaces the instance, and later setters write into
     * whichever instance is current.
     */
    private ScCommentServerInterface.UploadScCommentArg mUploadBuzObjArg;

    /**
     * The argument built from the id is the fallback the view receives when the detail load finds
     * nothing or fails.
     */
    public ScCommentEditorPresenter(String commentId)
    {
        mUploadBuzObjArg = new ScCommentServerInterface.UploadScCommentArg(commentId);

        mScCommentDetailPresenter = new ScCommentDetailPresenter(commentId);
    }

    @Override
    public void attachView(ScCommentEditorView view)
    {
        super.attachView(view);

        // Attaching this object as the inner presenter's view routes its detail callbacks into the
        // show*ScCommentDetailUi methods below.
        mScCommentDetailPresenter.attachView(this);
    }

    public void updateScCommentEditor()
    {
        // Only starts the detail load; the outcome comes back through the show*ScCommentDetailUi
        // callbacks.
        mScCommentDetailPresenter.updateScCommentDetail();
    }



    /**
     * Does nothing without an attached view; the user must be logged in, and the text must be
     * non-empty before a request is sent.
     */
    public void uploadEditedScComment(long messageId, String userId, String comment2Send)
    {
        if (isViewAttached())
        {
            UserInterface lUser;
            try
            {
                // getUser_2 throws UserNotLoginException when no user is logged in; the view is
                // told, and nothing is set or sent.
                lUser = getView().getUser_2();
            }
            catch (UserNotLoginException e)
            {
                getView().showUserNoExistUiAction();
                return;
            }

            // These three values are written before the empty-text check, so the argument keeps
            // them even when nothing is uploaded.
            mUploadBuzObjArg.setMessageId(messageId);
            mUploadBuzObjArg.setUser(lUser);
            mUploadBuzObjArg.setRemindedUserId(userId);

            //is edited comment empty?
            if (TextUtils.isEmpty(comment2Send))
            {
                // TextUtils.isEmpty is true for both null and "", and then only a hint is shown,
                // with no dialog and no request.
                showInfo(R.string.sc_message_editor_toast_please_input_comment);
            }
            else
            {
                mUploadBuzObjArg.setCommentContent(comment2Send);

                    // The time of sending is stored as the default Joda DateTime string, which is
                    // ISO 8601 in the local time zone.
                    mUploadBuzObjArg.setCurrentTime(new DateTime().toString());
                    // Shown before subscribing; each callback dismisses it only if the view is
                    // still attached.
                    showLoadingDialog();

                    // Sends the filled argument through the static comment model and keeps the
                    // subscription so detachView can cancel it.
                    mSubscription = ScCommentDataManager.sScCommentDataModel.uploadBuzObjResultObservable(
                            mUploadBuzObjArg).Observable().subscribe(
                            new Action1<ResultTypeBean>()
                            {
                                @Override
                                public void call(ResultTypeBean uploadResultBean)
                                {
                                    if (isViewAttached())
                                    {
                                        dismissLoadingDialog();

                                        //更新评论次数
                                        ScMessageDataManager.sScMessageDataModel.updateMessageCommentCount(messageId);
                                        // Applies to the home message model the same count update
                                        // made on the main message model on the line above.
                                        ScMessageDataManager.sScMessageHomeDataModel.updateMessageCommentCount(messageId);

                                        // The view learns of the success only after both counts
                                        // have been updated.
                                        getView().uploadScCommentSucc();
                                    }
                                }
                            }, new Action1<Throwable>()
                            {
                                @Override
                                public void call(Throwable throwable)
                                {
                                    if (isViewAttached())
                                    {
                                        dismissLoadingDialog();

                                        // The fail state is shown for every error, before any
                                        // message is chosen.
                                        getView().uploadScCommentFail();

                                        // A message is shown only when the helper did not handle
                                        // the error and it is not a NoSuchElementException; unlike
                                        // the detail presenter, other exceptions get no generic
                                        // text, only a printed trace.
                                        if (!ModelSourceExceptionUtils.dealCommonException(
                                                throwable,
                                                getView()
                                                                                          )


                                                && !(throwable instanceof
                                                NoSuchElementException))
                                        {
                                            if (throwable instanceof
                                                    ErrorCodeException)
                                            {
                                                ErrorCodeException
                                                        lErrorCodeException =
                                                        (ErrorCodeException)
                                                                throwable;

                                                RequestStatus lRequestStatus =
                                                        lErrorCodeException
                                                                .getRequestStatus();

                                                int lStateCode =
                                                        lRequestStatus
                                                                .getStateCode();

                                                String lStateMsg =
                                                        lRequestStatus
                                                                .getStateMsg();

                                                // Shows the server's status message for the failed
                                                // upload.
                                                showInfo(lStateMsg);

                                            }
                                            else
                                            {
                                                throwable.printStackTrace();
                                            }

                                        }


                                    }
                                }
                            }
                                                                                                                                       );
            }
        }
    }

    /**
     * Detaches the inner presenter first, so its pending detail request is cancelled too, then
     * detaches the base and cancels any upload.
     */
    @Override
    public void detachView(boolean retainInstance)
    {
        mScCommentDetailPresenter.detachView(retainInstance);

        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

    }



    /**
     * Called by the inner presenter right after it stored the bean; the argument is replaced even
     * when the editor view has gone, so a later reattach uses the loaded comment.
     */
    @Override
    public void showScCommentDetailUi()
    {
        ScCommentBean lScCommentBean = mScCommentDetailPresenter.getScCommentBean();

        mUploadBuzObjArg = new ScCommentServerInterface.UploadScCommentArg(lScCommentBean);

        if (isViewAttached())
        {
            getView().showScCommentModificationUi(mUploadBuzObjArg);
        }
    }

    /**
     * An empty detail result keeps the current argument, normally the one built from the id, so
     * the editor still opens.
     */
    @Override
    public void showEmptyScCommentDetailUi()
    {
        if (isViewAttached())
        {
            getView().showScCommentModificationUi(mUploadBuzObjArg);
        }
    }

    /**
     * A failed detail load falls back in the same way as the empty case.
     */
    @Override
    public void showFailScCommentDetailUi()
    {
        if (isViewAttached())
        {
            getView().showScCommentModificationUi(mUploadBuzObjArg);
        }
    }

    /**
     * The inner presenter's loading state is ignored, so the editor view gets no progress signal
     * while the detail loads.
     */
    @Override
    public void showLoadingScCommentDetailUi()
    {

    }


    /**
     * The instance can change after a detail success, so a reference taken earlier may not be the
     * one later uploads fill.
     */
    public ScCommentServerInterface.UploadScCommentArg getUploadBuzObjArg()
    {
        return mUploadBuzObjArg;
    }

}
