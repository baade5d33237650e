/*
 * Shows the detail page of one activity, identified by a notice id that the nested Builder puts
 * into the arguments bundle. On attach it reads that id and the logged-in user's token. Once the
 * view exists, it finds the widgets, sizes the banner, sets the title and asks the presenter for
 * the banner images and the activity detail. The presenter answers through the view callbacks:
 * showImageListUi fills and starts the carousel, showNaActivityDetailSucc fills the text and web
 * content and wires the address and register clicks, and showNaActivityDetailInvalid closes the
 * page. A register tap passes login, start-state, capacity, disclaimer and payment checks in turn
 * before the container opens the next page.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.GoogleMapsActivity;
import com.welbelia.fun.l_register_activity.pub.Helper_Date;
import com.welbelia.fun.l_register_activity.register.model.bean.ImageListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityDetailPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import rx_activity_result.Result;

public class NaActivityDetailFragment extends
        NaBaseFragment<NaActivityDetailView, NaActivityDetailPresenter>
        implements NaActivityDetailView {

    public static final String TAG = NaActivityDetailFragment.class.getSimpleName();
    /**
     * The Builder reports PAGE_TAG as its page tag; both constants hold the same simple class
     * name.
     */
    public static final String PAGE_TAG = NaActivityDetailFragment.class.getSimpleName();


    /** 页面UI变量 mXXXXView */
    ImageCarouselViewPager mBannerPager;
    /**
     * The widget fields stay null until findViews runs during onViewCreated, so onResume and the
     * presenter callbacks depend on the view having been created first.
     */
    ImageCarouselIndicator mPagerIndicator;
    RelativeLayout mBannerLy;
    TextView mTitleTv;
    LinearLayout mPriceRangeLy;
    TextView mPriceTitleTv;
    TextView mPriceRangeTv;
    TextView mVisitCntTv;
    WebView mContentWv;
    TextView mBookStartTimeTv;
    TextView mBookEndTimeTv;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    LinearLayout mStartEndTimeLy;
    TextView mAddTv;
    LinearLayout mAddLy;
    LinearLayout mRegisterBtnLy;
    Button mRegisterBtn;

    //用户登录信息
    private UserInterface mUserLoginBean;
    /**
     * Starts empty and stays empty when initArgs fails to read the user; the image-list request
     * then sends that empty token.
     */
    private String mUserToken = "";

    //上个页面传入的参数
    private long mNoticeId;
    /**
     * The same key is written by Builder.create and read by initArgs.
     */
    private static final String EXTRA_NOTICE_ID = "EXTRA_NOTICE_ID";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_activity_detail_fragment,
                container, false);
    }

    /** fragment可见时，须恢复轮播*/
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel that onPause stopped; the first onResume comes after
        // onViewCreated, so mBannerPager is already found.
        mBannerPager.startSwitchBanner();
        //友盟：访问页面
        MobclickAgent.onPageStart("EasyActivity活动详情页");
        // The analytics page start and resume here pair with the end and pause calls in onPause,
        // using the same page name.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerPager.stopSwitchBanner();
        MobclickAgent.onPageEnd("EasyActivity活动详情页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public NaActivityDetailPresenter createPresenter() {
        return new NaActivityDetailPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read on attach, before any view exists, so mNoticeId and mUserToken are
        // ready when onViewCreated sends the requests.
        dataAction();
    }

    void dataAction(){
        //初始化数据
        initArgs();
    }

    /** 初始化传递进来的参数 */
    private void initArgs() {
        Bundle argument = getArguments();
        // Relies on the arguments set by Builder.create: without a bundle, getArguments returns
        // null and this line throws; with a bundle that lacks the key, getLong yields 0.
        mNoticeId = argument.getLong(EXTRA_NOTICE_ID);
        // A failure while fetching the user or its token is printed and swallowed, so fields keep
        // whatever was assigned before it, and the token keeps the empty string on first attach.
        try {
            mUserLoginBean = ActivityRegisterModule.getInstance().getUserLoginBean();
            mUserToken = mUserLoginBean.getUserToken();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Super runs first, so the base class has registered this fragment and set mToolBarManager
        // before initViews uses it for the title.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Two separate requests: the image list goes through the nested image presenter with the
        // token, and the detail needs only the notice id. Neither waits for the other here, and
        // each answers through its own callbacks.
        presenter.getNaImageListPresenter().getImageList(mUserToken, mNoticeId);
        presenter.getNaActivityDetail(mNoticeId);
    }

    void uiAction(){
        //初始化view
        findViews(getView());
        //设置banner区域尺寸
        setBannerPagerLyHeight();
        // Runs after the banner sizing has only been posted, so the resize happens on a later
        // layout pass, not here.
        initUI();
    }

    /** 初始化view */
    private void findViews(View view) {
        mBannerPager = (ImageCarouselViewPager) view.findViewById(R.id.common_banner_vp);
        mPagerIndicator = (ImageCarouselIndicator) view.findViewById(R.id.common_banner_indicator);

        mBannerLy = (RelativeLayout) view.findViewById(R.id.na_activity_detail_banner_ly);
        mTitleTv = (TextView) view.findViewById(R.id.na_activity_detail_title_tv);
        mPriceRangeLy = (LinearLayout) view.findViewById(R.id.na_activity_detail_price_ly);
        mPriceTitleTv = (TextView) view.findViewById(R.id.na_activity_detail_price_range_title_tv);
        mPriceRangeTv = (TextView) view.findViewById(R.id.na_activity_detail_price_range_tv);
        mVisitCntTv = (TextView) view.findViewById(R.id.na_activity_detail_visit_cnt_tv);
        mContentWv = (WebView) view.findViewById(R.id.na_activity_detail_content_wv);
        mBookStartTimeTv = (TextView) view.findViewById(R.id.na_activity_detail_book_start_time_tv);
        mBookEndTimeTv = (TextView) view.findViewById(R.id.na_activity_detail_book_end_time_tv);
        mStartTimeTv = (TextView) view.findViewById(R.id.na_activity_detail_start_time_tv);
        mEndTimeTv = (TextView) view.findViewById(R.id.na_activity_detail_end_time_tv);
        mStartEndTimeLy = (LinearLayout) view.findViewById(R.id.na_activity_detail_start_end_time_ly);
        mAddTv = (TextView) view.findViewById(R.id.na_activity_detail_add_tv);
        mAddLy = (LinearLayout) view.findViewById(R.id.na_activity_detail_add_ly);
        mRegisterBtn = (Button) view.findViewById(R.id.na_activity_detail_register_btn);
        mRegisterBtnLy = (LinearLayout) view.findViewById(R.id.na_activity_detail_register_btn_ly);
    }

    /** 初始化所有界面: 初始化ui，界面事件 */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        /** 初始化titlebar */
        mToolBarManager.setTitle(getString(R.string.na_activity_title_string));
    }

    /** 设置banner区域高度为宽度的一半 */
    private void setBannerPagerLyHeight(){
        WindowManager windowManager =
                (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Posted so the code runs after the container has been measured. Both pager and container
        // then get height width / 2 in integer pixels: a 1080-wide banner becomes 540 high, and a
        // 1081-wide one also becomes 540.
        mBannerLy.post(new Runnable() {
            @Override
            public void run() {
                int width = mBannerLy.getMeasuredWidth();
                mBannerPager.setLayoutParams(
                        new FrameLayout.LayoutParams(width, width / 2));
                mBannerLy.setLayoutParams(
                        new LinearLayout.LayoutParams(width, width/2));
            }
        });
    }

    /** 设置用户交互事件 */
    private void setOnInteractListener() {

    }

    /**
     * <p> 活动详情API回调接口
     */
    @Override
    public void showNaActivityDetailFail() {

    }

    @Override
    public void showNaActivityDetailInvalid() {
        // An invalid activity shows a toast, sets RESULT_OK on the host and finishes it, so
        // whoever started the host for a result receives OK.
        Toast.Long(getActivity(), getString(R.string.na_activity_invalid));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showNaActivityDetailSucc(final NaListBean naListBean) {
        /** 展示ui控件内容 */
        mTitleTv.setText(naListBean.getName());
        //是否需要支付
        final boolean lNeedPayment = naListBean.isNeedpayment();
        // The price row is shown only for paid activities; for free ones the price text is left as
        // it was.
        SysRes.setVisibleOrGone(mPriceRangeLy, lNeedPayment);
        if (lNeedPayment){
            String lPriceRangeStr = naListBean.getPriceRange();
            mPriceRangeTv.setText(lPriceRangeStr);
        }
        mVisitCntTv.setText(String.valueOf(naListBean.getPageViews()));
        // All four times, the activity and enlisting start and end, go through the same
        // month-day-time formatter.
        mStartTimeTv.setText(Helper_Date.Date_Transform_ToMDT(naListBean.getStartTime()));
        mEndTimeTv.setText(Helper_Date.Date_Transform_ToMDT(naListBean.getEndTime()));
        mBookStartTimeTv.setText(Helper_Date.Date_Transform_ToMDT(naListBean.getJoinStartTime()));
        mBookEndTimeTv.setText(Helper_Date.Date_Transform_ToMDT(naListBean.getJoinEndTime()));
        mAddTv.setText(naListBean.getAddr());

        //地址
        RxView.clicks(mAddLy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // throttleFirst lets the first click in each one-second window through and
                        // drops the rest, so a double tap opens the map only once. Latitude and
                        // longitude are passed through BigDecimal and then converted to double for
                        // the map page.
                        String lTitle = getResources().getString(R.string.util_text_address);
                        GoogleMapsActivity.start(getActivity(), lTitle,
                                new BigDecimal(naListBean.getLat()).doubleValue(),
                                new BigDecimal(naListBean.getLng()).doubleValue());
                    }
                });

        //立即报名按钮，是否可用
        final int lActiveState = naListBean.getActiveState();
        final boolean lCanOnlineEnlist = naListBean.isCanOnlineEnlist();

        // Enabled only when online enlisting is allowed and the state is applying or not started.
        // A not-started activity therefore keeps a tappable button, so that onRegisterClick can
        // show when enlisting opens.
        mRegisterBtn.setEnabled(lCanOnlineEnlist
                && (lActiveState == NaListBean.ACTIVITY_STATUS_2_APPLYING || lActiveState == NaListBean.ACTIVITY_STATUS_1_NOT_STARTED));

        WebSettings lSettings = mContentWv.getSettings();
        // Text zoom is fixed at 100 so the system font-size setting does not rescale the HTML.
        lSettings.setTextZoom(100);
        lSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        lSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        lSettings.setJavaScriptEnabled(true);
        lSettings.setDefaultTextEncodingName("utf-8");
        // A colour of 0 is fully transparent, so the page background shows through the web
        // content.
        mContentWv.setBackgroundColor(0);
        // The bean's content is loaded as an inline HTML string with UTF-8 encoding and no base
        // URL.
        mContentWv.loadDataWithBaseURL(null, naListBean.getContent(),
                "text/html", "UTF-8", null);

        /** 用户操作点击事件 */
        RxView.clicks(mRegisterBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Login is asked for first; onRegisterClick runs only when a user is
                        // emitted, and login errors are just printed.
                        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                onRegisterClick(naListBean, lActiveState, lNeedPayment);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                    }
                });
    }

    /** 立即报名 */
    private void onRegisterClick(NaListBean naListBean, int activeState, boolean needPayment) {
        // Not started: the enlisting start time is formatted as a full slash date-time into the
        // string resource, and the flow stops at the toast.
        if (activeState == NaListBean.ACTIVITY_STATUS_1_NOT_STARTED){ //活动未开始
            String lNotStartToastPrefix = getString(R.string.na_activity_detail_not_start_toast);
            String lNotStartToastSTr = String.format(lNotStartToastPrefix,
                    Helper_Date.Date_Transform_ToSlashTotalDateTime(
                            naListBean.getJoinStartTime()));
            Toast.Short(getActivity(), lNotStartToastSTr);

        }else {
            //已达人数上限提示
            int lCapacity = naListBean.getCapacity();
            int lAlreadyJoinNum = naListBean.getAlreadyJoinNum();
            // Full when the joined count reaches the capacity. For example, capacity 30 with 30
            // joined shows the full toast, while 29 joined goes on. A capacity of 0 therefore
            // always shows the toast.
            if (lCapacity <= lAlreadyJoinNum){
                Toast.Short(getActivity(), getString(R.string.na_activity_register_limit_full_toast));

            }else {
                //登录后进入报名流程
                showUserLoginUiAction()
                        .subscribe(new Action1<UserInterface>() {
                            @Override
                            public void call(UserInterface userInterface) {
                                // Goes on only for a non-null user; errors from this login flow
                                // are ignored without any message.
                                if (userInterface != null) {
                                    onRegisterClick1(naListBean);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        }
    }

    private void onRegisterClick1(NaListBean naListBean) {
        // When a disclaimer is needed, the disclaimer page receives the bean and this fragment
        // does not call go2RegisterPage itself on that path.
        if (naListBean.isNeedDisclaimer()) { //需要免责声明
            startNaDisclaimerFragmentPage(getActivity(), this, naListBean)
                    .subscribe(new Action1<Result<NaActivityDetailFragment>>() {
                        @Override
                        public void call(Result<NaActivityDetailFragment> result) {
                            result.resultCode();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            //用户登录后立即跳转
            go2RegisterPage(naListBean);
        }
    }

    private void go2RegisterPage(NaListBean naListBean) {
        // Paid activities open the ticket list and free ones open the user-info form, both with
        // the same bean.
        if (naListBean.isNeedpayment()) { //需要付款
            startNaActivityTicketListFragmentPage(getActivity(), this, naListBean);
        } else { //不需要付款
            startNaActivityRegisterUserInfoFragmentPage(getActivity(), this, naListBean);
        }
    }

    /**---------首图列表展示接口----------*/
    @Override
    public void showLoadingImageListUi() {

    }

    @Override
    public void showEmptyImageListUi() {

    }

    @Override
    public void showFailImageListUi() {

    }

    @Override
    public void showImageListUi() {
        //图片列表监听
        ArrayList<ImageListBean> lImageListBeen =
                presenter.getNaImageListPresenter().getImageListBeen();
        // An empty list leaves the banner untouched; the empty state has its own callback.
        if (lImageListBeen.size() > 0){
            final ArrayList<String> lImgUrls = new ArrayList<>();
            ImageBuilder lImageBuilder = new ImageBuilder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            for (ImageListBean lImageListBean : lImageListBeen) {
                lImgUrls.add(lImageListBean.getImageUrl());
            }
            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener =
                    new ImagesViewPageAdpater.OnImageClickListener() {
                        // Tapping a banner opens a full-screen preview of the same URL list at the
                        // tapped index, with long-press off and a page indicator shown.
                        @Override
                        public void onItemClick(ImageView imageview, int imageIndex) {
                            /* 轮播图点击事件
                             * 点击进入看大图
                             **/
                            ImageModule.getInstance()
                                    .setLongClickEnable(false)
                                    .showImgPagerIndicator(true)
                                    .showMultiImagePreviewPage(getActivity(),
                                            lImgUrls, imageIndex);
                        }
                    };
            ImagesViewPageAdpater lImagesViewPageAdpater =
                    new ImagesViewPageAdpater(getActivity(), lImgUrls, lImageBuilder,
                            lOnItemClickListener);
            // Skipped when findViews has not filled the pager; the indicator is touched only
            // inside this check.
            if (mBannerPager != null){
                mBannerPager.setImgUrlArrayList(lImgUrls, 0,
                        lOnItemClickListener, ImageView.ScaleType.CENTER_CROP);
                // A single image needs no indicator: with one URL it is hidden, with two or more
                // it is bound to the pager.
                if(lImgUrls.size() > 1){
                    mPagerIndicator.setVisibility(View.VISIBLE);
                    mPagerIndicator.setViewPager(mBannerPager);
                }else {
                    mPagerIndicator.setVisibility(View.GONE);
                }

                // Autoplay starts here as well as in onResume, because the images may arrive after
                // the page has already resumed.
                mBannerPager.startSwitchBanner();
            }
        }
    }

    /**
     * 静态内部类 ->   fragmentBuilder
     * extend NaFragmentBuilder
     * implements Parcelable
     */
    public static class Builder extends NaFragmentBuilder<NaActivityDetailFragment>
            implements Parcelable {
        /** parcel使用变量 */
        private long mNoticeId;

        /**
         * The builder holds only the notice id; create turns it into the fragment's argument
         * bundle, and the Parcelable members let the builder itself be parcelled with that one
         * long.
         */
        public Builder(Context context, long noticeId) {
            super(context);
            mNoticeId = noticeId;
        }

        /**
         * Each call returns a new fragment with its own new arguments bundle.
         */
        @Override public NaActivityDetailFragment create() {
            NaActivityDetailFragment fragment = new NaActivityDetailFragment();
            Bundle args = new Bundle();
            args.putLong(EXTRA_NOTICE_ID, mNoticeId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override public String getPageTag() {
            return PAGE_TAG;
        }

        /** 用来实现 Parcelable */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest,
                                            int flags) {
            // The write order must match the Parcel constructor: one long is written here and one
            // long is read there.
            dest.writeLong(mNoticeId);
        }

        /**
         * Calls no super constructor explicitly, so Java inserts a call to NaFragmentBuilder's
         * no-argument constructor, and a parcelled builder carries no context.
         */
        protected Builder(Parcel in) {
            this.mNoticeId = in.readLong();
        }
    }

}
