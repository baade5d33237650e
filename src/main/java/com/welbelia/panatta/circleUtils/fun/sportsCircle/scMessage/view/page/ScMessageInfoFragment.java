/*
 * Shows the detail page of one sports-circle message: the author, the post time, the text and an
 * image grid, a like checkbox with a grid of likers, and a paged comment list with an input box.
 * The nested Builder stores the message id in the fragment arguments, and createPresenter reads it
 * back to build the presenter. Once the view exists, findViews binds the widgets, initUI sets up
 * layout managers and listeners, and then the presenter is asked to load the message. The
 * presenter answers through the show...Ui methods of ScMessageInfoDialogView, which switch
 * ViewAnimator children or set adapters. The comment and like adapters are created once, are given
 * the matching list presenter, and afterwards are only notified of changes.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.model.bean.ScCommentBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.presenter.ScCommentMultiListPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scComment.view.adapter.ScCommentAdapter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter.ScDoLikeListPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.adapter.ScDoLikeAdapter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ImageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter.ScMessageInfoPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.adapter.ScImgRvAdapter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageBaseFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScContainerView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageInfoDialogView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.widget.CustomNestedScrollView;
import com.welbelia.mainland.publibs.layout_manager.HsaGridLayoutManager;
import com.welbelia.panatta.circleUtils.helper.Helper_Date;
import com.welbelia.utils.helper.SoftKeyboard;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

public class
ScMessageInfoFragment
        extends ScMessageBaseFragment<ScMessageInfoDialogView, ScMessageInfoPresenter>
        implements ScMessageInfoDialogView {

    /**
     * The simple class name, which Builder.getPageTag returns as the tag for this page.
     */
    public static final String PAGE_TAG = ScMessageInfoFragment.class.getSimpleName();

    private LayoutInflater mLayoutInflater;

    private LinearLayoutManager mLinearLayoutManager;

    private ScCommentAdapter mScCommentListAdapter;
    private ScDoLikeAdapter mScDoLikeListAdapter;

    private SoftKeyboard mSoftKeyboard;

    /*-----------------------------------------------创建-----------------------------------------*/

    public ScMessageInfoFragment() {
    }

    /*---------------------------------------------Activity的生命周期-------------------------------------------*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sc_message_fragment_detail, container, false);
    }

    /**
     * Depends on the arguments Builder.create attaches; a fragment made with the bare constructor
     * and no arguments has no bundle to read here.
     */
    @NonNull
    @Override
    public ScMessageInfoPresenter createPresenter() {
        long lScMessageId = getArguments().getLong(Builder.ARG_MessageId);
        // The long id is passed on as its decimal string, so 42 becomes "42".
        return new ScMessageInfoPresenter(lScMessageId + "");
    }

    /**
     * Runs before onCreateView and onViewCreated, so argument setup done in dataAction is ready
     * before any view work starts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    //----------------------------------------------UI布局-------------------------------------------

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The first load is requested only after uiAction has bound every widget and listener, so
        // the presenter's callbacks find non-null views.
        presenter.updateScMessageInfo();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    //布局控件声明开始的地方，请用此注释做标记
    CustomNestedScrollView mNestedScrollView;
    CheckBox mLikeCb;
    TextView mCommentCountTv;

    EditText mComment2SendEt;
    TextView mSendTv;

    /**
     * Must run before initUI, because every init and listener method dereferences the fields
     * assigned here.
     */
    private void findViews(View view) {
        //--------message_item_nm-----------------
        mNestedScrollView = (CustomNestedScrollView) view.findViewById(R.id.sv_sc_message_fragment_detail);
        mLikeCb = (CheckBox) view.findViewById(R.id.nm_detail_img_favourite);
        mCommentCountTv = (TextView) view.findViewById(R.id.nm_detail_tv_comment);
        //--------comment-----------------
        mComment2SendEt = (EditText) view.findViewById(R.id.nm_detail_comment_post_et);
        mSendTv = (TextView) view.findViewById(R.id.nm_detail_comment_add_emotion);
        //--------其他-----------------
        mUserAvatarIv = (ImageView) view.findViewById(R.id.UserAvatarIv_sc_message_fragment_detail);
        mUserNickNameTv = (TextView) view.findViewById(R.id.UserNickName_tv_sc_message_fragment_detail);
        mDeleteMessageTv = (ImageView) view.findViewById(R.id.delete_tv_sc_message_fragment_detail);
        mPostTimeTv = (TextView) view.findViewById(R.id.PostTime_tv_sc_message_fragment_detail);
        mMessageContentTv = (TextView) view.findViewById(R.id.MessageContent_tv_sc_message_fragment_detail);
        mMessageImageListRv = (RecyclerView) view.findViewById(R.id.MessageImageList_rv_sc_message_fragment_detail);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_sc_message_fragment_info);
        mDoLikeRecyclerView = (RecyclerView) view.findViewById(R.id.nm_detail_favourite_rv);
        mDoLikeViewAnimator = (ViewAnimator) view.findViewById(R.id.doLikeViewAnimator_sc_message_fragment_info);
        mDoLikeEmptyTv = (TextView) view.findViewById(R.id.noDoLike_tv_nbs_detail);
        //-------------------------
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_sc_message_fragment_info);

        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_sc_message_fragment_info);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_sc_message_fragment_info);
        mFailTv = (TextView) view.findViewById(R.id.failTv_sc_message_fragment_info);

    }////end of findViews(View view)

    /**
     * Layout managers are set before the listeners are attached; the comment-area listeners also
     * create the SoftKeyboard watcher on the activity's container view.
     */
    private void initUI() {

        initViews();
        initViews4Comment();
        initViews4DoLike();
        setOnInteractListener();
        setOnInteractListener4Comment();
        setOnInteractListener4DoLike();

//initUI end
    }////////////////////////initUI END/////////////////////////////////////////////


    private void initViews() {
        getToolBarManager().setTitle(R.string.sc_message_title);
    }

    private void setOnInteractListener() {

        // Pull-to-refresh repeats the same full message load as the first display; the spinner is
        // cleared only in showLoadingScCommentListUi, when isShowOverLoadingUi is false.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.updateScMessageInfo();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());

        // The comment and liker lists have nested scrolling turned off, so the outer scroll view
        // scrolls them; reaching its bottom is what asks for the next comment page.
        mNestedScrollView.setBottomListener(new CustomNestedScrollView.BottomListener() {
            @Override
            public void onReachEnd() {
                presenter.getScCommentMultiListPresenter().loadNextPage();
            }
        });

        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick();
            }
        });
    }////end of setOnInteractListener()


    //-----------------------------------------顶部内容区----------------------------------------------
    ImageView mUserAvatarIv;  //用户头像
    TextView mUserNickNameTv; //用户个人昵称

    ImageView mDeleteMessageTv; //用户删除消息

    TextView mPostTimeTv; //消息时间

    TextView mMessageContentTv; //消息正文
    RecyclerView mMessageImageListRv; //消息正文图片列表

    @Override
    public void showScMessageDetailUi(ScMessageBean messageBean) {
        // A null bean is ignored and whatever content is already shown stays.
        if (messageBean == null) return;

        //-------是否属于当前用户操作---------------------
        try {
            // If no user is logged in, the exception skips this block, so the delete icon keeps
            // its layout visibility and gets no click listener.
            UserInterface lUserInterface = getUser_2();
            String lUserId = messageBean.getUserId();
            String lOwnersUserId = lUserInterface.getUserId();
            // Ownership is a plain string match between the message's user id and the logged-in
            // user's id.
            boolean lIsUserOwn = lUserId.equals(lOwnersUserId);
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift between owners and other users.
            mDeleteMessageTv.setVisibility(lIsUserOwn ? View.VISIBLE : View.INVISIBLE);
            // The delete listener is attached only for the owner and captures the user object,
            // whose token is used later when the deletion is confirmed.
            if (lIsUserOwn) {
                mDeleteMessageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirm(lUserInterface);
                    }
                });
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        //--------头像与个人昵称-------------------------
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.default_head_image)
                .setImageResOnFail(R.drawable.default_head_image)
                .setImageResForEmptyUri(R.drawable.default_head_image)
                .setRoundedCircle()
                .display(mUserAvatarIv, messageBean.getUserAvatar());
        mUserNickNameTv.setText(messageBean.getUserNickName());

        //--------帖子发布时间---------------------------
        mPostTimeTv.setText(Helper_Date.generateTimeTip4Style_of_time_001(messageBean.getPostTime()));

        //--------帖子正文------------------------------
        mMessageImageListRv.setLayoutManager(new HsaGridLayoutManager(getActivity(), 3));
        mMessageImageListRv.setNestedScrollingEnabled(false);

        String lMessageContent = messageBean.getMessageContent();
        // The text view is hidden only when the content is empty and the message is not a top
        // message: empty and not top gives gone, while empty and top gives visible.
        final boolean lIfVisibale = TextUtils.isEmpty(lMessageContent) && !messageBean.isTop() ? false : true;

        SysRes.setVisibleOrGone(mMessageContentTv, lIfVisibale);

        // A top message shows the title from getTopTitle in place of its body text.
        if (messageBean.isTop()) {
            mMessageContentTv.setText(messageBean.getTopTitle(getActivity()));
        } else {
            mMessageContentTv.setText(lMessageContent);
        }

        //--------正文图片-------------------------------
        ScImgRvAdapter.onImageListRvItemClickListener onImageRvListener = new ScImgRvAdapter.onImageListRvItemClickListener() {
            @Override
            public void onImageItemClick(ImageBean imageBean, int imgPosition) {
                // Only the tapped position goes to the detail presenter; the clicked ImageBean is
                // not used.
                presenter.getScMessageDetailPresenter().selectImage(imgPosition);
            }
        };

        // A new adapter is built from the image string list each time a bean is shown, which
        // replaces any earlier one.
        ScImgRvAdapter lNbImgRvAdapter = new ScImgRvAdapter(
                getActivity(),
                messageBean.getMessageImageStrListYS(),
                onImageRvListener);

        mMessageImageListRv.setAdapter(lNbImgRvAdapter);

        //-------点赞按钮---------------------
        boolean lLike = messageBean.isLike();
        // setChecked does not fire the OnClickListener set in setOnInteractListener4DoLike, so
        // restoring the like state does not send a like change.
        mLikeCb.setChecked(lLike);

        //-------评论按钮---------------------
        mCommentCountTv.setText(R.string.sc_message_comment_string);

        //-----------用户头像点击------------------
        View.OnClickListener lOnUserClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getScMessageDetailPresenter().selectMessageOwner();
            }
        };
        // The avatar and the nickname share one listener, so either tap selects the message owner.
        mUserAvatarIv.setOnClickListener(lOnUserClick);
        mUserNickNameTv.setOnClickListener(lOnUserClick);
    }

    //-------------------------删除某条信息---------------------------------
    private void showDeleteConfirm(final UserInterface finalLUserInterface) {
        // The positive button deletes the message using the token of the user captured when the
        // delete icon was set up; the null negative listener just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sc_message_detail_delte_confirm_text)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.getScMessageDeleteMessagePresenter().deleteScMessageById(finalLUserInterface.getUserToken());
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);

        AlertDialog mInputPickCodeAlertDialog = builder.create();
        mInputPickCodeAlertDialog.show();
    }

    @Override
    public void showLoadingScMessageDetailUi() {
    }

    @Override
    public void showEmptyScMessageDetailUi() {
    }

    @Override
    public void showFailScMessageDetailUi() {

    }

    @Override
    public void showEmptyDeleteScMessageUi() {
    }

    @Override
    public void showLoadingDeleteScMessageUi() {
    }

    @Override
    public void showFailDeleteScMessageUi() {

    }

    @Override
    public void showDeleteScMessageSuccUi(String s) {
        // After a successful delete, both message data models in ScMessageDataManager drop their
        // caches before the hosting activity is closed.
        ScMessageDataManager.sScMessageDataModel.destroyAllCache();
        ScMessageDataManager.sScMessageHomeDataModel.destroyAllCache();
        getActivity().finish();
    }

    //----------------------------------------------底部滚动页内容--------------------------------------
    //-------------------------------点赞---------------------------------
    RecyclerView mDoLikeRecyclerView;
    ViewAnimator mDoLikeViewAnimator;
    TextView mDoLikeEmptyTv;

    private void initViews4DoLike() {
        // Likers are laid out six per row.
        mDoLikeRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mDoLikeRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener4DoLike() {

        mLikeCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click callback runs after the checkbox has toggled, so isChecked is the new
                // state; the checkbox itself is also passed to the presenter.
                presenter.changeDoLike(mLikeCb.isChecked(), mLikeCb);
            }
        });

        // The empty text of the liker area doubles as a retry button for the liker list.
        mDoLikeEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getScDoLikeMultiListPresenter().updateScDoLikeList();
            }
        });
    }

    @Override
    public void showScDoLikeListUi() {
        // Child 0 holds the liker list, and child 1 serves both the empty and the failure states.
        mDoLikeViewAnimator.setDisplayedChild(0);

        // The adapter is created on the first show, or again if the RecyclerView has lost it;
        // after that only notifyDataSetChanged runs, since the adapter reads its data through the
        // list presenter.
        if (mScDoLikeListAdapter == null || mDoLikeRecyclerView.getAdapter() == null) {
            ScDoLikeListPresenter lScDoLikeMultiListPresenter = presenter.getScDoLikeMultiListPresenter();
            mScDoLikeListAdapter = new ScDoLikeAdapter(getActivity(), lScDoLikeMultiListPresenter);

            mDoLikeRecyclerView.setAdapter(mScDoLikeListAdapter);
        } else {
            mScDoLikeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingScDoLikeListUi() {

    }

    @Override
    public void showEmptyScDoLikeListUi() {
        mDoLikeViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showFailScDoLikeListUi() {
        mDoLikeViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showSelectedScDoLikeUiAction(ScDoLikeBean scDoLikeBean) {
        // A liker tap goes to the inherited showUserPcUiAction with that liker's user id.
        showUserPcUiAction(scDoLikeBean.getDoLikeUserId());
    }

    //-----------------------------------------评论区----------------------------------------------
    RecyclerView mRecyclerView;

    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    SwipeRefreshLayout mSwipeRefreshLayout;

    private void initViews4Comment() {

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Nested scrolling is off so the outer CustomNestedScrollView scrolls the comments and can
        // report reaching the end.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener4Comment() {

        // The empty and failure texts both reload the first comment page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getScCommentMultiListPresenter().reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getScCommentMultiListPresenter().reLoadFirstPage();
            }
        });

        // Needs an attached activity whose layout contains the view with
        // ScContainerView.mContainerResID; SoftKeyboard watches that view for the keyboard.
        ViewGroup mainLayout = (ViewGroup) getActivity().findViewById(ScContainerView.mContainerResID);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        mSoftKeyboard = new SoftKeyboard(mainLayout, im);

        mSoftKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

            @Override
            public void onSoftKeyboardHide() {
                // When the keyboard closes with a blank box, the presenter resets its reply state;
                // if text remains, the pending reply target is kept.
                if (TextUtils.isEmpty(getComment2Send())) {
                    presenter.recoveryReplyMessageState();
                }
            }

            @Override
            public void onSoftKeyboardShow() {
            }
        });

        mComment2SendEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only for non-blank text: "   " disables it and " ok " enables
                // it.
                mSendTv.setEnabled(!s.toString().trim().isEmpty());
            }
        });
    }

    @Override
    public void showScCommentListUi() {
        // ViewAnimator children in the comment area: 0 list, 1 loading, 2 empty, 3 failure.
        mViewAnimator.setDisplayedChild(0);

        if (mScCommentListAdapter == null || mRecyclerView.getAdapter() == null) {
            ScCommentMultiListPresenter lScCommentMultiListPresenter = presenter.getScCommentMultiListPresenter();
            mScCommentListAdapter = new ScCommentAdapter(getActivity(), lScCommentMultiListPresenter);

            mRecyclerView.setAdapter(mScCommentListAdapter);
        } else {
            mScCommentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingScCommentListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // The background loading view replaces the list only when asked; the refresh spinner stops
        // whenever isShowOverLoadingUi is false, and isShowReachListEndUi is not used.
        if (isShowBgLoadingUi) mViewAnimator.setDisplayedChild(1);
        if (!isShowOverLoadingUi) mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void showEmptyScCommentListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailScCommentListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedScCommentUiAction(ScCommentBean scCommentBean) {
        // The tapped comment is not passed on; presenter.dealClick decides what the tap does.
        presenter.dealClick();
    }

    void sendClick() {
        if (mComment2SendEt.getText() == null) {
            return;
        }
        // The trimmed text goes to the presenter and the keyboard is then hidden; blank input is
        // normally blocked because afterTextChanged disables the send view.
        presenter.addComment(getComment2Send());
        SysRes.showSoftInputOrNot(mComment2SendEt, false);
    }

    @NonNull
    private String getComment2Send() {
        // Leading and trailing spaces are stripped, so "  hi " becomes "hi"; both sending and the
        // keyboard-hide check use this value.
        return mComment2SendEt.getText().toString().trim();
    }

    @Override
    public void showReplyCommentUiAction(String hint,String contentStr, boolean showKeyBroad) {
        // Used when replying: the keyboard is shown or hidden as requested, then the hint and any
        // prefilled text are set, which triggers afterTextChanged.
        SysRes.showSoftInputOrNot(mComment2SendEt, showKeyBroad);
        mComment2SendEt.setHint(hint);
        mComment2SendEt.setText(contentStr);
    }


    /**
     * Creates the fragment with its message id in the arguments, and can itself be passed in a
     * Parcel; the parcel round trip covers only mMessageId.
     */
    public static class Builder
            extends ScMessageFragmentBuilder<ScMessageInfoFragment>
            implements Parcelable {

        private long mMessageId;

        public Builder(Context context, long MessageId) {
            super(context);
            mMessageId = MessageId;
        }

        @Override
        public ScMessageInfoFragment create() {
            ScMessageInfoFragment lFragment = new ScMessageInfoFragment();

            Bundle lArgs = new Bundle();
            // Written under the same ARG_MessageId key that createPresenter reads.
            lArgs.putLong(ARG_MessageId, mMessageId);

            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Holds the only field written; the Parcel constructor must read fields in the same
            // order they are written here.
            dest.writeLong(mMessageId);
        }

        protected Builder(Parcel in) {
            mMessageId = in.readLong();
        }

        /**
         * Required by Parcelable so the platform can rebuild Builder instances and arrays from a
         * Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public static final String ARG_MessageId = "ARG_MessageId";
    } //构建器

}
