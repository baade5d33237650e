/*
 * Combines the child presenters for one sports-circle message: detail, paged comment list, comment
 * operations, comment editor, like list, like editor and delete. The constructor builds each child
 * with the same message id. attachView gives the dialog view to most children, but gives this
 * presenter to the two editors, so their upload results come back through the ScCommentEditorView
 * and ScDoLikeEditorView callbacks here. The comment selected in the comment list drives dealClick
 * and addComment. It decides whether a tap offers deletion or a reply, and whose user id goes with
 * the sent comment. A successful comment upload reloads the comment list and resets the reply
 * input, and a successful like reloads the like list.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import android.widget.CheckBox;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.ScCommentServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter.ScCommentEditorPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter.ScCommentMultiListPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter.ScCommentOperationPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.MultiSelectionDialogView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.inter.ScCommentEditorView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter.ScDoLikeEditorPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter.ScDoLikeListPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeEditorView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageInfoDialogView;

public class ScMessageInfoPresenter extends BaseUserPresenter<ScMessageInfoDialogView> implements ScCommentEditorView, ScDoLikeEditorView {

    private final ScMessageDetailPresenter mScMessageDetailPresenter;
    private final ScCommentMultiListPresenter mScCommentMultiListPresenter;
    private final ScCommentOperationPresenter mScCommentOperationPresenter;
    private ScCommentEditorPresenter mScCommentEditorPresenter;
    private final ScDoLikeListPresenter mScDoLikeMultiListPresenter;
    private final ScDoLikeEditorPresenter mScDoLikeEditorPresenter;
    private ScMessageDeleteMessagePresenter mScMessageDeleteMessagePresenter;

    public ScMessageInfoPresenter(String scMessageId) {

        mScMessageDetailPresenter = new ScMessageDetailPresenter(scMessageId);
        mScCommentMultiListPresenter = new ScCommentMultiListPresenter(scMessageId);
        mScCommentOperationPresenter = new ScCommentOperationPresenter();
        mScCommentEditorPresenter = new ScCommentEditorPresenter(null);

        mScDoLikeMultiListPresenter = new ScDoLikeListPresenter(scMessageId);
        mScDoLikeEditorPresenter = new ScDoLikeEditorPresenter(null);

        mScMessageDeleteMessagePresenter = new ScMessageDeleteMessagePresenter(scMessageId);
    }

    @Override
    public void attachView(ScMessageInfoDialogView view) {
        super.attachView(view);

        mScMessageDetailPresenter.attachView(view);
        mScCommentMultiListPresenter.attachView(view);
        mScCommentOperationPresenter.attachView(view);
        // The editors get this presenter as their view rather than the dialog view, so the upload
        // callbacks below run here and can reload the lists.
        mScCommentEditorPresenter.attachView(this);

        mScDoLikeMultiListPresenter.attachView(view);
        mScDoLikeEditorPresenter.attachView(this);

        mScMessageDeleteMessagePresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children are always detached with false, whatever the caller passes; only the base class
        // receives retainInstance, and it is detached last.
        mScMessageDetailPresenter.detachView(false);
        mScCommentMultiListPresenter.detachView(false);
        mScCommentOperationPresenter.detachView(false);
        mScCommentEditorPresenter.detachView(false);

        mScDoLikeMultiListPresenter.detachView(false);
        mScDoLikeEditorPresenter.detachView(false);

        mScMessageDeleteMessagePresenter.detachView(false);

        super.detachView(retainInstance);
    }

    /**
     * Refreshes all three data sources together: the message detail, the first page of comments
     * and the like list.
     */
    public void updateScMessageInfo() {
        mScMessageDetailPresenter.updateScMessageDetail();

        mScCommentMultiListPresenter.reLoadFirstPage();
        mScDoLikeMultiListPresenter.updateScDoLikeList();
    }

    public ScMessageDeleteMessagePresenter getScMessageDeleteMessagePresenter() {
        return mScMessageDeleteMessagePresenter;
    }

    public ScMessageDetailPresenter getScMessageDetailPresenter() {
        return mScMessageDetailPresenter;
    }

    public ScCommentMultiListPresenter getScCommentMultiListPresenter() {
        return mScCommentMultiListPresenter;
    }

    ////// Base info UI event section

    public void dealClick() {
        // Precondition: a comment must be selected in the comment list, since the result is
        // dereferenced here without a null check.
        ScCommentBean mSelectedScCommentBean = mScCommentMultiListPresenter.getSelectedScCommentBean();

        String lCommentUserId = mSelectedScCommentBean.getCommentUserId();

        // The owner check needs the logged-in user; when getUser_2 throws UserNotLoginException
        // the view shows its no-user action and nothing else happens.
        if (isViewAttached()) {
            UserInterface lUser;
            try {
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            // Tapping your own comment opens a one-entry dialog offering deletion; tapping someone
            // else's opens the reply input with a hint naming that user.
            if (lCommentUserId.equals(lUser.getUserId())) {
                String delete_comment = getResourceString(R.string.sc_message_info_delete_str);
                String[] actionTexts = {delete_comment};

                if (isViewAttached()) {
                    getView().showMultiSelectionDialogUi(actionTexts, new MultiSelectionDialogView.Listener() {

                        @Override
                        public void onItemSelected(int position) {

                            // actionTexts has a single entry, so only position 0 can be chosen;
                            // any other position does nothing.
                            switch (position) {
                                case 0: {

                                    // The selection is read again when the item is picked rather
                                    // than captured earlier, so the comment deleted is the one
                                    // selected at that moment.
                                    ScCommentBean mSelectedScCommentBean = mScCommentMultiListPresenter.getSelectedScCommentBean();

                                    String lCommentId = mSelectedScCommentBean.getCommentId();
                                    // The listener is replaced on every delete. Both
                                    // deleteScCommentSucc and setDefaultScCommentSucc
                                    // reload the list.
                                    mScCommentOperationPresenter.setListener(new ScCommentOperationPresenter.ScCommentOperationListener() {
                                        @Override
                                        public void deleteScCommentSucc(String scCommentId) {

                                            mScCommentMultiListPresenter.reLoadFirstPage();
                                        }

                                        @Override
                                        public void setDefaultScCommentSucc(String scCommentId) {

                                            mScCommentMultiListPresenter.reLoadFirstPage();
                                        }
                                    });
                                    // The token comes from the user fetched when the dialog was
                                    // opened, captured by this anonymous listener.
                                    mScCommentOperationPresenter.deleteScComment(lUser.getUserToken(), lCommentId);
                                }
                                break;
                            }
                        }
                    });
                }
            } else {
                // The hint goes to the view with empty text and true, whereas
                // recoveryReplyMessageState passes the default hint with false.
                String lHint = "回复 " + mSelectedScCommentBean.getCommentUserNickName() + " :";
                if (isViewAttached()) {
                    getView().showReplyCommentUiAction(lHint, "", true);
                }
            }
        }
    }

    /**
     * Nothing is sent until the detail presenter holds a message bean; before that the text is
     * dropped without any feedback. The reminded user id is "0" when no comment is selected;
     * otherwise it is the selected comment's author, so replying to a comment by user "42" sends
     * "42".
     */
    public void addComment(String comment2Send) {
        ScMessageBean lScMessageBean = mScMessageDetailPresenter.getScMessageBean();
        if (lScMessageBean != null) {
            ScCommentBean lSelectedScCommentBean = mScCommentMultiListPresenter.getSelectedScCommentBean();
            String lRemindedUserId;
            if (lSelectedScCommentBean == null) {
                lRemindedUserId = "0";
            } else {
                lRemindedUserId = lSelectedScCommentBean.getCommentUserId();
            }
            mScCommentEditorPresenter.uploadEditedScComment(lScMessageBean.getMessageId(), lRemindedUserId, comment2Send);
        }
    }

    /**
     * The modification UI request and the upload failure callbacks are left empty, so a failed
     * comment upload gives no feedback here.
     */
    @Override
    public void showScCommentModificationUi(ScCommentServerInterface.UploadScCommentArg uploadBuzObjArg) {

    }

    @Override
    public void uploadScCommentFail() {

    }

    @Override
    public void uploadScCommentSucc() {

        // The reload and the reset happen only while the view is attached; a success arriving
        // after detach changes nothing.
        if (isViewAttached()) {
            mScCommentMultiListPresenter.reLoadFirstPage();
            recoveryReplyMessageState();
        }
    }

    /**
     * Clearing the selection first means the next addComment sends "0" as the reminded user id;
     * the input then returns to the default hint.
     */
    public void recoveryReplyMessageState() {
        mScCommentMultiListPresenter.clearSelection();

        if (isViewAttached()) {
            getView().showReplyCommentUiAction(getResourceString(R.string.sc_message_say_something_hint), "", false);
        }
    }

    public ScDoLikeListPresenter getScDoLikeMultiListPresenter() {
        return mScDoLikeMultiListPresenter;
    }

    /**
     * Precondition: the message detail must be loaded, since getScMessageBean is dereferenced
     * without a check. isChecked is passed on as the wanted like state.
     */
    public void changeDoLike(boolean isChecked, CheckBox checkBox) {
        ScMessageBean lScMessageBean = mScMessageDetailPresenter.getScMessageBean();
        long lMessageId = lScMessageBean.getMessageId();
        mScDoLikeEditorPresenter.uploadEditedScDoLike(lMessageId, isChecked);
    }

    @Override
    public void showScDoLikeModificationUi(ScDoLikeServerInterface.UploadScDoLikeArg uploadBuzObjArg) {

    }

    @Override
    public void uploadScDoLikeFail(long messageId, boolean wantToLike) {

    }

    @Override
    public void uploadScDoLikeSucc(long messageId, boolean wantToLike) {

        // The whole like list is reloaded on success instead of being patched with messageId.
        mScDoLikeMultiListPresenter.reload();
    }
}
