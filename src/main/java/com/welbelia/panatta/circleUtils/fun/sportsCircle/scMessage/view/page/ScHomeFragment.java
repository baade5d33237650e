/*
 * Shows a sports-circle home page: a header with the user's avatar, name and background image, a
 * banner for unread notices, and a paged message list in a swipe-to-refresh RecyclerView. A
 * ViewAnimator switches that list area among list, loading, empty and failure children. The
 * SportsCircleHomePresenter made in createPresenter hands out sub-presenters for the list, user
 * info, new notices, background upload and likes. The fragment calls into them, and they answer
 * through the SportsCircleHomeView callbacks implemented here. In onViewCreated the views are
 * looked up and the first page is requested before presenter.init runs. A local broadcast sent
 * through notifyHomePersonNewMessage makes a live instance fetch its new notices again.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.UserInfoBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter.ScMessageHomeMultiListPresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter.SportsCircleHomePresenter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.adapter.ScMessageHomeListAdapter;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageBaseFragment;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base.ScMessageFragmentBuilder;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.SportsCircleHomeView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.NoticeInfoBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class ScHomeFragment extends ScMessageBaseFragment<SportsCircleHomeView, SportsCircleHomePresenter>
        implements SportsCircleHomeView {
    public static final String PAGE_TAG = ScHomeFragment.class.getSimpleName();
    /**
     * Used both to register the filter in setFilterAction and to build the Intent in
     * sendNewMessageBroadcast, so sender and receiver match because they share this one constant.
     */
    private static final String NOTIFY_HOME_NEW_MESSAGE_PERSON_INFO = "notifyHomePersonNewMessage";
    /**
     * These view fields are filled by findViews and stay null until onViewCreated has run, so any
     * callback that touches them before then would fail.
     */
    AppBarLayout mAppBarLayout;
    LinearLayout mUserAvatarLy;
    ImageView mUserAvatarImg;
    TextView mUserNameTv;
    ImageView mUserBgImg;

    LinearLayout mNewNoticeLy;
    ImageView mNewNoticeUserAvatarImg;
    TextView mNewNoticeCntTv;

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mScRecyclerView;

    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLy;
    TextView mFailTv;

    /**
     * Read by the scroll listener to find the last visible row, and created in initViews.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created lazily by the first showScMessageListUi call and reused after that.
     */
    private ScMessageHomeListAdapter mScMessageHomeListAdapter;
    private LayoutInflater mLayoutInflater;

    /**
     * Hook that adds the notice action to the filter the base class supplies, so setReceiverAction
     * only sees that action here.
     */
    @Override
    protected void setFilterAction(IntentFilter filter) {
        filter.addAction(NOTIFY_HOME_NEW_MESSAGE_PERSON_INFO);
    }

    /**
     * On the notice action this fetches the unread-notice count again for the logged-in user, and
     * the answer arrives in showNewNoticeUi or one of the other NewNotice callbacks. The messageId
     * extra put in by sendNewMessageBroadcast is not read. If getUser_2 throws
     * UserNotLoginException, only the stack trace is printed and no request is made.
     */
    @Override
    protected void setReceiverAction(String lActionString, Intent lIntent) {
        switch (lActionString) {
            case (NOTIFY_HOME_NEW_MESSAGE_PERSON_INFO):
                try {
                    UserInterface lUser = getUser_2();
                    presenter.getScMessageNewNoticePresenter().getNewNoticeNews(lUser);
                } catch (UserNotLoginException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The return value of super.onCreateView is discarded. Only this fragment's layout is
        // returned, inflated with attachToRoot false because the fragment manager attaches the
        // view itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.sc_message_home_fragment_list, container, false);
    }

    @NonNull
    @Override
    public SportsCircleHomePresenter createPresenter() {
        return new SportsCircleHomePresenter();
    }

    /**
     * dataAction runs here, before any view exists, so code placed in initArgs or reqDatas must
     * not touch the view fields.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }


    private void initArgs() {
    }


    private void reqDatas() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters here: uiAction binds the views and already asks the list presenter for
        // the first page, and presenter.init is called after that.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        presenter.init();
    }


    void uiAction() {
        // getView returns the view inflated in onCreateView, because onViewCreated has already
        // been entered.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mAppBarLayout = view.findViewById(R.id.sc_home_app_bar);
        mUserAvatarLy = view.findViewById(R.id.sc_home_user_avatar_ly);
        mUserAvatarImg = view.findViewById(R.id.sc_home_user_avatar_img);
        mUserNameTv = view.findViewById(R.id.sc_home_user_name_tv);
        mUserBgImg = view.findViewById(R.id.sc_home_bg_img);

        mNewNoticeLy = view.findViewById(R.id.new_message_ll_sc_home);
        mNewNoticeUserAvatarImg = view.findViewById(R.id.notice_info_user_avatar_img_sc_home);
        mNewNoticeCntTv = view.findViewById(R.id.notice_info_cnt_sc_home);

        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_coach_sports_circle_fragment_list);
        mScRecyclerView = view.findViewById(R.id.CourseRv_coach_sports_circle_fragment_list);
        mViewAnimator = view.findViewById(R.id.viewAnimator_coach_sports_circle_fragment);
        mEmptyLy = view.findViewById(R.id.emptyTv_coach_sports_circle_fragment_ly);
        mFailTv = view.findViewById(R.id.failTv_coach_sports_circle_fragment);
    }


    /**
     * Listeners are wired before the first load, so a result that arrives quickly can already be
     * refreshed or retried. The circle type is set on the list presenter before reLoadFirstPage is
     * called.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
        presenter.getScMessageHomeMultiListPresenter().setAllCircleType();
        presenter.getScMessageHomeMultiListPresenter().reLoadFirstPage();
        getUserBaseInfo();
    }


    /**
     * Requests the profile of the logged-in user: the token and the visited user id both come from
     * the same user, and the user type is fixed at 1. The result arrives in showUserBaseInfo or
     * showFailUserBaseInfo. uploadBgImgSucc calls this again so that a new background is shown
     * after upload.
     */
    private void getUserBaseInfo() {
        int lUserType = 1;
        try {
            UserInterface lUser = getUser_2();
            String lUserToken = lUser.getUserToken();
            String lVisitUserId = lUser.getUserId();
            presenter.getScMessageUserInfoPresenter().getUserBaseInfo(lUserToken, lVisitUserId, lUserType);
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mScRecyclerView.setLayoutManager(mLinearLayoutManager);
        mScRecyclerView.setNestedScrollingEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // The toolbar setup is posted 200 ms later on a Handler bound to the calling thread's
        // looper. isAdded skips the work if the fragment was detached during the delay, because
        // getString and getResources throw when the fragment is not attached.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getToolBarManager().init()
                            .setTitle(getString(R.string.sc_home_top_title));
                    getToolBarManager().showToolBarView();
                    getToolBarManager().showScAddImg(true);
                    getToolBarManager().clickScAddImg(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startEditor();
                        }
                    });
                    // A resource boolean decides whether the toolbar keeps its navigation icon.
                    // When it is false, the icon is cleared.
                    boolean mIsShowBackBtnInScHomeFragment = getResources().getBoolean(R.bool.sc_message_bool_IsShowBackBtnInScHomeFragment);
                    if (!mIsShowBackBtnInScHomeFragment) {
                        getToolBarManager().getToolbar().setNavigationIcon(null);
                    }
                }
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, 200l);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list can refresh itself and the notice banner is updated
        // after coming back from another page, such as the notice list opened from the banner.
        presenter.getScMessageHomeMultiListPresenter().checkRefresh();
        try {
            UserInterface lUser = getUser_2();
            presenter.getScMessageNewNoticePresenter().getNewNoticeNews(lUser);
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

    }

    private void setOnInteractListener() {
        mUserBgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background asks for storage and camera permissions together. The
                // dialog opens only when the emitted Boolean is true, and a refusal or an error
                // does nothing.
                RxPermissions lRxPermissions = RxPermissions.getInstance(getActivity());
                lRxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    createAlertDialog();
                                }
                            }


                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });

            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the header is fully expanded, and collapsing makes it
                // negative. Pull-to-refresh therefore works only while the whole header is shown.
                if (verticalOffset >= 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getScMessageHomeMultiListPresenter().reLoadFirstPage();
            }
        });
        mScRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    // Loads more when scrolling down and the last item is on screen. For example,
                    // with 5 visible children starting at position 15 of 20 items, 5 + 15 = 20 >=
                    // 20 triggers loading. Several scroll events at the end can each call
                    // loadNextPage.
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                        presenter.getScMessageHomeMultiListPresenter().loadNextPage();
                    }
                }
            }
        });
        // The empty and failure views both act as retry buttons that reload from the first page.
        mEmptyLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getScMessageHomeMultiListPresenter().reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getScMessageHomeMultiListPresenter().reLoadFirstPage();
            }
        });
    }

    /**
     * Builds a dialog with one option. Tapping it starts the image picker and then dismisses the
     * dialog, which the final local lets the listener reach.
     */
    private void createAlertDialog() {
        LayoutInflater lLayoutInflater = getActivity().getLayoutInflater();
        View lView = lLayoutInflater.inflate(R.layout.sc_message_change_bg_dialog, null);
        TextView lChangeBgImgTv = lView.findViewById(R.id.change_bg_img_sc_message_dialog_Tv);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(lView);

        final AlertDialog mInputPickCodeAlertDialog = builder.create();
        lChangeBgImgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUserBgImg();
                if (mInputPickCodeAlertDialog != null && mInputPickCodeAlertDialog.isShowing()) {
                    mInputPickCodeAlertDialog.dismiss();
                }
            }
        });

        mInputPickCodeAlertDialog.show();
    }

    /**
     * The picked image is decoded from the file at the uri's path, encoded again as JPEG at
     * quality 100, its byte count is logged, and the bytes are handed to uploadBgImg. The picker
     * is set to one image and shows the camera.
     */
    private void updateUserBgImg() {
        ImageModule.SingleImgPicker lSingleImgPicker = new ImageModule.SingleImgPicker() {
            @Override
            public void onSingleImgPickSucc(Uri uri) {
                BitmapDrawable lBitmapDrawable = (BitmapDrawable) BitmapDrawable.createFromPath(uri.getPath());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                //压缩比例
                lBitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Log.i("image", "" + byteArray.length);
                uploadBgImg(byteArray);
            }
        };

        ImageModule.getInstance().createSingleImgPickerBuilder(getActivity(), lSingleImgPicker)
                .setSelectCount(1)
                .setSingleChooseAndCutMode()
                .setSingleChooseMode()
                .setShowCamera(true)
                .startPick();
    }

    /**
     * The file name is the user's name for the current language, then the current milliseconds,
     * then ".jpg". For example, a name of "abc" at 1234 ms gives "abc1234.jpg". If the user is not
     * logged in, only the stack trace is printed and nothing is uploaded.
     */
    private void uploadBgImg(byte[] byteArray) {
        try {
            UserInterface lUserInterface = getUser_2();
            String lUserToken = lUserInterface.getUserToken();
            String lImageFileName = lUserInterface.getUserName8LanguageMode(getLanguageModel()) + System.currentTimeMillis() + ".jpg";
            presenter.getUpdateBgImgPresenter().uploadBgImg(lUserToken, byteArray, lImageFileName);
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadBgImgFail() {
        Toast.Short(getActivity(), R.string.sc_message_upload_img_fail_toast);
    }

    /**
     * After a successful upload the profile is fetched again, so showUserBaseInfo shows the new
     * background URL.
     */
    @Override
    public void uploadBgImgSucc() {
        getUserBaseInfo();
    }

    /**
     * On failure the header keeps whatever it showed before.
     */
    @Override
    public void showFailUserBaseInfo() {
    }

    /**
     * Fills the header from the fetched profile. The avatar is drawn as a circle, with the default
     * head image while loading, on failure and for an empty URI, while the background image gets
     * no placeholder. The avatar click listener is set only here, so the avatar does nothing when
     * tapped until a profile has loaded.
     */
    @Override
    public void showUserBaseInfo(UserInfoBean userInfoBean) {
        String lUserAvator = userInfoBean.getUserAvator();
        String lSUserNSBackgroundImage = userInfoBean.getSUserNSBackgroundImage();

        new ImageBuilder()
                .animate()
                .setImageResOnLoading(R.drawable.default_head_image)
                .setImageResOnFail(R.drawable.default_head_image)
                .setImageResForEmptyUri(R.drawable.default_head_image)
                .setRoundedCircle()
                .display(mUserAvatarImg, lUserAvator);

        new ImageBuilder()
                .animate()
                .display(mUserBgImg, lSUserNSBackgroundImage);

        mUserNameTv.setText(userInfoBean.getUserNickName());
        mUserAvatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyScList();
            }
        });
    }

    @Override
    public void showScMessageListUi() {
        // Child index 0 is the list. The indices passed to setDisplayedChild (0 list, 1 loading, 2
        // empty, 3 failure) must match the order of the ViewAnimator's children in the layout.
        mViewAnimator.setDisplayedChild(0);
        // The adapter reads its rows from the list presenter, so once it is attached a
        // data-set-changed notice is enough. It is built only when it or the RecyclerView's
        // adapter is missing.
        if (mScMessageHomeListAdapter != null && mScRecyclerView.getAdapter() != null) {
            mScMessageHomeListAdapter.notifyDataSetChanged();
        } else {
            ScMessageHomeMultiListPresenter lScMessageHomeMultiListPresenter = presenter.getScMessageHomeMultiListPresenter();
            mScMessageHomeListAdapter = new ScMessageHomeListAdapter(getContext(),
                    lScMessageHomeMultiListPresenter, mLayoutInflater);
            mScRecyclerView.setAdapter(mScMessageHomeListAdapter);
        }
    }

    @Override
    public void showLoadingScMessageListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // The full-area loading child is shown only on request. The swipe spinner is stopped
        // whenever isShowOverLoadingUi is false, whatever the first flag says.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyScMessageListUi() {
        mViewAnimator.setDisplayedChild(2);

    }

    @Override
    public void showFailScMessageListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedScMessageUiAction(ScMessageBean scMessageBean) {
        startDetail(scMessageBean);
    }

    /**
     * Forwards the like toggle for the tapped message to the like presenter by message id.
     */
    @Override
    public void changeDoLikeUiAction(ScMessageBean scMessageBean8Position, boolean wantToLike) {
        long lMessageId = scMessageBean8Position.getMessageId();
        presenter.getScDoLikeEditorPresenter().uploadEditedScDoLike(lMessageId, wantToLike);
    }

    @Override
    public void showSelectedMessageImageUiAction(ArrayList<String> messageImageList, int imgPosition) {
        ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), messageImageList, imgPosition);
    }

    @Override
    public void showUserPcUiAction(String userId) {
        startUserScList(userId);
    }

    /**
     * Shows the banner only when the presenter holds a notice bean with a count above zero. A null
     * bean leaves the banner's visibility as it was.
     */
    @Override
    public void showNewNoticeUi() {
        final NoticeInfoBean lNoticeInfoBean = presenter.getScMessageNewNoticePresenter().getNoticeInfoBean();
        if (lNoticeInfoBean != null) {
            long lUserNoticeInfoCount = lNoticeInfoBean.getUserNoticeInfoCount();
            if (lUserNoticeInfoCount > 0) {
                mNewNoticeLy.setVisibility(View.VISIBLE);
                String lNewNoticeCntSuffixString = getString(R.string.sc_home_new_notice_cnt_string);
                String s;
                // Counts above 99 are capped in the format string. For example, 150 shows "99+"
                // and 7 shows "7".
                if(lUserNoticeInfoCount > 99){
                    s = String.format(lNewNoticeCntSuffixString, "99+");
                }else{
                    s =String.format(lNewNoticeCntSuffixString,String.valueOf(lUserNoticeInfoCount)) ;
                }
                mNewNoticeCntTv.setText(s);
                new ImageBuilder()
                        .setRoundedCircle()
                        .setImageResOnLoading(R.drawable.default_head_image)
                        .setImageResOnFail(R.drawable.default_head_image)
                        .setImageResOnFail(R.drawable.default_head_image)
                        .display(mNewNoticeUserAvatarImg, lNoticeInfoBean.getLastUpdateNoticeUserAvator())
                ;
                // Each call sets a new click listener in place of the previous one.
                mNewNoticeLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mNewNoticeLy.setVisibility(View.GONE);
                        // Before opening the notice list, the current time is stored as a string
                        // in the shared static notice cache, and the banner is hidden right away.
                        ScMessageNoticeListDataManager.sScMessageNoticeDataModel.mScMessageNoticeMultiPageCache.setPreNoticeInfoCurrentTime(new DateTime().toString());
                        try {
                            UserInterface lUser = getUser_2();
                            startUserScNoticeList(lUser.getUserId());
                        } catch (UserNotLoginException e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                mNewNoticeLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loading, empty and failure states for notices all hide the banner. It only reappears
     * when showNewNoticeUi finds a positive count.
     */
    @Override
    public void showLoadingNewNoticeUi() {
        mNewNoticeLy.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyNewNoticeUi() {
        mNewNoticeLy.setVisibility(View.GONE);
    }

    @Override
    public void showFailNewNoticeUi() {
        mNewNoticeLy.setVisibility(View.GONE);
    }

    /**
     * A static entry point that lets other pages tell a live home fragment to check for new
     * notices, without holding a reference to it.
     */
    public static void notifyHomePersonNewMessage(Context mContext, long messageId) {
        sendNewMessageBroadcast(mContext, messageId, NOTIFY_HOME_NEW_MESSAGE_PERSON_INFO);
    }

    /**
     * Sent through LocalBroadcastManager, so the broadcast stays inside the app process and
     * reaches only receivers registered for this action.
     */
    private static void sendNewMessageBroadcast(Context mContext, long messageId, String action) {
        Context lApplicationContext = mContext.getApplicationContext();
        Intent lIntent = new Intent(action);
        lIntent.putExtra("messageId", messageId);
        LocalBroadcastManager.getInstance(lApplicationContext).sendBroadcast(lIntent);
    }

    /**
     * Makes home fragments for the scMessage page navigation. create returns a new fragment with
     * an empty arguments bundle, and getPageTag returns the class's simple name.
     */
    public static class Builder extends ScMessageFragmentBuilder<ScHomeFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ScHomeFragment create() {
            ScHomeFragment lFragment = new ScHomeFragment();
            Bundle lArgs = new Bundle();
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

        /**
         * The Builder has no state of its own to save, so nothing is written here and
         * Builder(Parcel) reads nothing back. A parceled Builder comes back as a bare one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        /**
         * The Parcelable contract needs this creator, which rebuilds a Builder through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

}
