/*
 * Shows one merchant's detail page. It fetches the shop's details from the server, then fills an
 * image pager, a description and action buttons, and sends visit statistics and tracking events
 * for user actions. AfterInject runs first: it reads the shared MerchantConfiguration, builds the
 * UI factory and callback for mMerchantClass, and starts the asynchronous detail request.
 * onCreateView then inflates the layout that factory supplies. AfterViews runs once the views
 * exist and again when the response arrives, so each data-driven step checks mMerchantDetail for
 * null and does nothing until the data is loaded.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.base.BaseModuleFragment;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailCallBack;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.Module.HkProject.serverRequestUtils.HkMerchantRequesterList;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.HkProject.serverRequestUtils.VisitStatisticsRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MerchantDetailFragment extends BaseModuleFragment{

    /**
     * Simple class name, returned by Builder.getPageTag() to identify this page.
     */
    private static final String PAGE_TAG = MerchantDetailFragment.class.getSimpleName();

    @ViewById(resName = "MerchantModule_MerchantDetail_imageViewpagerIndicator")
    CirclePageIndicator mCirclePageIndicator;
    @ViewById(resName = "MerchantModule_MerchantDetail_Tv_Desc")
    TextView mDescTextView;
    @ViewById(resName = "MerchantModule_MerchantDetail_imageViewpager")
    ViewPager mViewPager;

    /**
     * The content layout is chosen by the UI factory, so the menu and product list views are
     * null-checked before use.
     */
    @ViewById(resName = "MerchantModule_MerchantDetail_view_product_list")
    View mProductListView;
    @ViewById(resName = "MerchantModule_MerchantDetail_view_phone")
    View mPhoneView;
    @ViewById(resName = "MerchantModule_MerchantDetail_view_order")
    View mOrderView;
    @ViewById(resName = "MerchantModule_MerchantDetail_view_menu")
    View mMenuView;

    @ViewById(resName = "MerchantModule_MerchantDetail_toggleBtn_favourite")
    ToggleButton mFavouriteToggleButton;


    private MerchantConfiguration mConfiguration;

    private OnModuleFragmentListener mListener;

    private MerchantDetailUiFactory mUiFactory;
    private MerchantDetailCallBack mCallBack;


    /**
     * Language captured in AfterInject. Localized names, the description, the coupon and the order
     * link are read with it, and checkLanguageChange compares it with the configuration's current
     * language.
     */
    private Locale mCurrentLanguageMode;




    /**
     * Set from the arguments written by Builder.create(). It picks the UI factory and supplies the
     * name sent with tracking events.
     */
    @FragmentArg MerchantClass mMerchantClass;

    @FragmentArg MerchantItem mMerchantItem;
    /**
     * Null until a detail request succeeds with a non-empty list; every UI step and most click
     * handlers check it first.
     */
    private MerchantDetail mMerchantDetail;
    /**
     * Favourite state read from the callback in initUi and shown on the toggle.
     */
    boolean mIsInFavourite;


    /**
     * Reruns the whole injection step, so a re-attached fragment reloads the configuration,
     * rebuilds the factory and callback, and requests the shop details again.
     */
    @Override
    protected void updateDatasBeforeReAttach(){
        AfterInject();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end events use the same page name and must stay paired between onResume
        // and onPause.
        MobclickAgent.onPageStart("服务-商户详情页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("服务-商户详情页");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Must run before onCreateView, which needs mUiFactory. The detail request is asynchronous. On
     * success its handler parses the result and calls AfterViews. On failure it only shows a
     * network toast and leaves mMerchantDetail as it was.
     */
    @AfterInject
    void AfterInject(){
        mConfiguration = MerchantConfiguration.getInstance();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();


        MerchantUiFactory uiFactory = mConfiguration.getUiFactory();

        // The class passed here is this fragment's own mMerchantClass argument.
        mUiFactory = uiFactory.CreateNecessityDetailUIfactory(
                getActivity(), mConfiguration, mMerchantClass);
        mCallBack = mUiFactory.createCallBack();

        long shopId = mMerchantItem.getShopId();
        String name = mMerchantItem.getName(mCurrentLanguageMode);
        // This key must match the one Builder.create() writes into the arguments.
        String actionSource = getArguments().getString("ARG_ActionSource");
        getServicesGAPresenter().sendServicesTracker_Detail_Enter(actionSource,
                String.valueOf(shopId), name);



        // The detail request is keyed by estate name and shop id and uses the configuration's
        // server option, unlike the visit statistics request, which builds its own.
        String estateName = mConfiguration.getEstate().getEstateName();
        HttpRequestable lRequestable = new HkMerchantRequesterList.GetShopDetailsV2(estateName,shopId);
        ServerOption serverOption = mConfiguration.getServerOption();
        ServerRequest.getInstance().createBuilder(getActivity(), lRequestable)
                .setServerOption(serverOption)
                .setTranProgressDialogSerReqListener(null)
                .setDebugMode()
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(getActivity()) {
                    @Override
                    public void OnReceiveSuccHttpResult(String receiveMethodName, String asyncResult) {
                        afterGetShopDetailsV2(asyncResult);
                    }


                    @Override
                    public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                        Toast.Short(getActivity(), getActivity().getString(R.string.util_toast_network_fail));
                    }
                })
                .start();

        // initUi sets the shell title only when this listener is non-null.
        mListener = mConfiguration.getOnModuleFragmentListener();
    }

    /**
     * Parses the response as a JSON array of MerchantDetail and keeps only the first element. If
     * Gson yields null or an empty list, the exception is caught and mMerchantDetail keeps its
     * previous value. The following AfterViews call then leaves the data-dependent parts
     * unchanged.
     */
    private void afterGetShopDetailsV2(String result){
        Gson gson = new Gson();
        ArrayList<MerchantDetail> arrayList =
                gson.fromJson(result, new TypeToken<ArrayList<MerchantDetail>>(){}.getType());

        try{
            mMerchantDetail = arrayList.get(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        AfterViews();
    }




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id comes from the factory built in AfterInject, so the layout can differ by
        // merchant class.
        int lContentLayoutId = mUiFactory.createContentLayoutId();
        return inflater.inflate(lContentLayoutId, container,false);
    }

    /**
     * The framework calls this once the views are bound, and afterGetShopDetailsV2 calls it again.
     * The pager size and the language check run each time; the data-driven parts take effect only
     * once mMerchantDetail is set.
     */
    @AfterViews
    void AfterViews(){
        initViewPager();
        checkLanguageChange();
        checkView();
        initUi();
    }

    private void initViewPager() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // Keeps a 4:3 ratio, dividing before multiplying with integers. A width of 1080 gives 1080
        // / 4 = 270, times 3 = 810. A width of 1082 also gives 810, because the remainder is
        // dropped.
        int height = width / 4 * 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = height;
        params.width = width;
        mViewPager.setLayoutParams(params);
    }


    /**
     * 判断语言是否改变，改变时重新初始化
     *
     * @return 语言未改变时为 true
     */
    private boolean checkLanguageChange() {
        boolean isCheckPass = true;
        Locale lNewLanguageMode = MerchantConfiguration.getInstance().getCurrentLanguageMode();
        // When the language differs from the one captured, AfterInject runs again. That updates
        // mCurrentLanguageMode and starts a new detail request whose response calls AfterViews
        // again. The current pass then continues with the new language.
        if (!mCurrentLanguageMode.equals(lNewLanguageMode)) {
            AfterInject();
            isCheckPass = false;
        }

        return isCheckPass;
    }

    private void checkView() {
    }

    /**
     * initShellUi is called even before the data arrives, so it can receive a null detail. The
     * favourite toggle is set from the callback, then the image pager and buttons are filled. The
     * entry visit (type 4) is sent only in passes where mMerchantDetail is set.
     */
    private void initUi() {
        if (mListener != null && mMerchantDetail != null) {
            String lTitle = mMerchantDetail.getName(mCurrentLanguageMode);
            if (lTitle != null) mListener.setShellUi(getActivity(), lTitle);
        }

        if (mCallBack != null) mCallBack.initShellUi(getActivity(),mMerchantClass,mMerchantDetail);

        //--init favorite item state
        if (mCallBack != null) {
            mIsInFavourite = mCallBack.checkIsInFavourite(getActivity(), mMerchantItem);
            mFavouriteToggleButton.setChecked(mIsInFavourite);

        }

        updateUi4ImagesPager();

        updateUi4Btn();
        doVisit2MerchantDetailPage(4);

    }

    /**
     * Routes the shell's share action to the same handler as the share button, including its
     * tracking.
     */
    @Override
    public void onShare() {
        share();
    }

    /**
     *
     * @param type 	(4,进入页面，5线上订购  6 电话订购 7 网页 8 分享 9收藏  10 地图)
     */
    private void doVisit2MerchantDetailPage(int type) {
        if(mMerchantDetail != null) {
            long lIntegral = mMerchantDetail.getIntegral();
            long lShopId = mMerchantDetail.getShopId();
            String lAppCode = mConfiguration.getEstate().getAppCode();
            String lIdentification = SysRes.getDeviceUniqueID(getActivity());

            VisitStatisticsRequesterList.DoVisit lDoVisit = VisitStatisticsRequesterList.DoVisit.newMerchantDetailPageInstance(
                    lAppCode,lIdentification,type,lShopId, lIntegral);

            boolean lIsRelease = mConfiguration.isIfRelease();
            ServerOption lServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(lIsRelease);
            ServerRequest.getInstance().createBuilder(getActivity(), lDoVisit)
                    .setServerOption(lServerOption)
                    .setDebugMode()
                    .start();
        }

    }

    /**
     * 刷新海报
     */
    private void updateUi4ImagesPager() {
        if (mMerchantDetail != null) {
            ArrayList<String> lImageList = mMerchantDetail.getImageList();


            // Default image and scale type handed to the adapter; the adapter's own scale type is
            // then set to FIT_CENTER.
            ImageBuilder lImageBuilder = new ImageBuilder()
                    .setDefaultImageRes(R.mipmap.merchant_loading_bg_cn_4_3)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP);


            ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageview, int imageIndex) {
                    // Reads the list again at click time, so the preview uses the detail held when
                    // the image is tapped.
                    ArrayList<String> lImageList = mMerchantDetail.getImageList();

                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(),lImageList,imageIndex);
                }
            };

            ImagesViewPageAdpater lAdapter = new ImagesViewPageAdpater(
                    getActivity(), lImageList, lImageBuilder, lOnItemClickListener);
            lAdapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            mViewPager.setAdapter(lAdapter);
            // With fewer than two images, the indicator is hidden but keeps its space and no
            // auto-switching starts. With two or more, the indicator follows the pager and pages
            // switch every 2500 ms.
            if (lImageList.size() < 2) {
                mCirclePageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
                mCirclePageIndicator.setViewPager(mViewPager);

                int lDelayMillis = 2500;
                SysRes.startSwitchViewPager(mViewPager, lDelayMillis);
            }
        }
    }

    private void updateUi4Btn() {
        if (mMerchantDetail != null) {
            // The description is rendered as HTML and sized from the configuration; a null
            // description leaves the view as inflated.
            String lDesc = mMerchantDetail.getDesc(mCurrentLanguageMode);
            if (lDesc != null) {
                mDescTextView.setText(Html.fromHtml(lDesc));
                mDescTextView.setTextSize(mConfiguration.getSize());
            }


            // Online ordering and phone ordering are exclusive: exactly one of the order and phone
            // views is visible.
            if (mMerchantDetail.isOnlineCall()) {
                mPhoneView.setVisibility(View.GONE);
                mOrderView.setVisibility(View.VISIBLE);
            } else {
                mPhoneView.setVisibility(View.VISIBLE);
                mOrderView.setVisibility(View.GONE);
            }

            // Catering shops show the menu entry and other shops the product list.
            boolean isCatering = mMerchantDetail.isCatering();
            if (mMenuView != null)
                SysRes.setVisibleOrGone(mMenuView, isCatering);

            if (mProductListView != null)
                SysRes.setVisibleOrGone(mProductListView, !isCatering);

        }
    }


    /**
     * Delegates to the callback only after the detail has loaded; otherwise the click does
     * nothing.
     */
    @Click(resName = "MerchantModule_MerchantDetail_view_stamp")
    void stamp() {
        if (mMerchantDetail != null && mCallBack != null) {
            mCallBack.onStamp(getActivity(), mMerchantDetail);
        }
    }

    /**
     * An empty or null menu link shows a coming-soon toast. Otherwise the title is the menu string
     * for catering shops and the product string for other shops, and the callback opens the link.
     * Without a callback nothing happens.
     */
    @Click(resName = "MerchantModule_MerchantDetail_view_menu")
    void menu() {
        if (mMerchantDetail != null) {
            String lMenuWebLink = mMerchantDetail.getMenuWebLink();
            if(TextUtils.isEmpty(lMenuWebLink)){
                Toast.Short(getActivity(),R.string.utils_Coming_Soon);
            }else{
                if (mCallBack != null) {
                    String lTitle;
                    if(mMerchantDetail.isCatering()){
                        lTitle = getContext().getResources().getString(R.string.merchantModule_old_merchant_detail_menu_string);
                    }else{
                        lTitle = getContext().getResources().getString(R.string.merchantModule_old_merchant_detail_product_string);
                    }
                    mCallBack.onMenu(getActivity(), mMerchantDetail,lTitle);
                }
            }
        }
    }

    @Click(resName = "MerchantModule_MerchantDetail_view_order")
    void order(){
        if(mMerchantDetail != null){
            // The order link is built from the estate name, the shop's user id, the logged-in
            // user's id, the shop id, the release flag and the current language.
            String lAppCode = mConfiguration.getEstate().getEstateName();
            String lShopUserId = mMerchantDetail.getUserId();
            String customerId = mConfiguration.getUserInfo().getUserId();
            long shopId = mMerchantDetail.getShopId();
            boolean lIfRelease = mConfiguration.isIfRelease();
            String lWebLink = HkMerchantRequesterList.getOrderWebLink(lAppCode,lShopUserId,customerId,shopId,lIfRelease,mCurrentLanguageMode);
            L.d(lWebLink);

            // Opens the order page in a web fragment, then records an order visit (type 5).
            new PubWebFragment.Builder(getActivity(),lWebLink,"服务-在线订购页面").display();

            doVisit2MerchantDetailPage(5);
        }

    }

    /**
     * Opens the shop's web link in a web fragment and records a web visit (type 7). With no detail
     * loaded the click does nothing.
     */
    @Click(resName = "MerchantModule_MerchantDetail_view_web")
    void web() {
        if (mMerchantDetail != null) {
            if (mMerchantDetail != null) {
                new PubWebFragment.Builder(getActivity(), mMerchantDetail.getWebLink(),"服务-商户详情网页").display();

                doVisit2MerchantDetailPage(7);
            }
        }
    }


    /**
     * The tracking event needs only the loaded detail and uses the merchant class name. The map
     * action and its visit (type 10) also need the callback.
     */
    @Click(resName = "MerchantModule_MerchantDetail_view_map")
    void map() {
        if (mMerchantDetail != null) {
            String lName = mMerchantClass.getName(mCurrentLanguageMode);
            long shopId = mMerchantDetail.getShopId();
            getServicesGAPresenter().sendServicesTracker_Detail_ClickMap(String.valueOf(shopId),lName);
        }

        if (mMerchantDetail != null && mCallBack != null) {
            mCallBack.onMapBtnClick(getActivity(), mMerchantDetail);
            doVisit2MerchantDetailPage(10);
        }
    }

    @Click(resName = "MerchantModule_MerchantDetail_view_favourite")
    void favourite() {
        // The toggle has already flipped when this runs, so this local holds the requested new
        // state and shadows the field.
        boolean mIsInFavourite = mFavouriteToggleButton.isChecked();

        if (mCallBack != null) {
            boolean isChanged = !mIsInFavourite;
            // If the callback returns false, the toggle is set to the opposite of the requested
            // state. For example, a tap that checks it (true) followed by a false result leaves it
            // unchecked.
            boolean stateChange = mCallBack.afterFavouriteStateChange(getActivity(), mMerchantDetail, mIsInFavourite);
            if (!stateChange) {
                mFavouriteToggleButton.setChecked(isChanged);
            }
            // Only a checked state is recorded. Visit type 9 here needs the callback; the tracking
            // event below needs the loaded detail and does not depend on the callback's result.
            if(mIsInFavourite){
                doVisit2MerchantDetailPage(9);
            }
        }

        if(mIsInFavourite && mMerchantDetail != null){
            String lName = mMerchantClass.getName(mCurrentLanguageMode);
            long shopId = mMerchantDetail.getShopId();
            getServicesGAPresenter().sendServicesTracker_Detail_ClickCollection(String.valueOf(shopId),lName);
        }

    }

    @Click(resName = "MerchantModule_MerchantDetail_view_coupon")
    void coupon() {
        if(mMerchantDetail != null){
            String lName = mMerchantClass.getName(mCurrentLanguageMode);
            long shopId = mMerchantDetail.getShopId();
            getServicesGAPresenter().sendServicesTracker_Detail_ClickCoupon(String.valueOf(shopId),lName);
        }

        if(mMerchantDetail != null){
            // The coupon PDF is chosen by language. When it is empty, a toast says coupons are
            // unsupported; otherwise the PDF viewer opens with the coupon title.
            if (TextUtils.isEmpty(mMerchantDetail.getCouponPdf(mCurrentLanguageMode))) {
                Toast.Short(getActivity(), R.string.merchantModule_tips_can_not_support_coupon);
            } else {
                String lCouponPdf = mMerchantDetail.getCouponPdf(mCurrentLanguageMode);
                String lTitle = getActivity().getResources().getString(R.string.merchantModule_text_coupon);
                PdfViewerActivity.start(getActivity(), lTitle, lCouponPdf);
            }
        }
    }


    /**
     * The tracking event needs only the loaded detail. The callback's share action and the share
     * visit (type 8) also need the callback.
     */
    @Click(resName = "MerchantModule_MerchantDetail_view_share")
    void share() {
        if (mMerchantDetail != null) {
            String lName = mMerchantClass.getName(mCurrentLanguageMode);
            long shopId = mMerchantDetail.getShopId();
            getServicesGAPresenter().sendServicesTracker_Detail_ClickShare(String.valueOf(shopId),lName);
        }

        if (mMerchantDetail != null && mCallBack != null) {
            mCallBack.onShare(getActivity(), mMerchantDetail);
            doVisit2MerchantDetailPage(8);
        }
    }

    @Click(resName = "MerchantModule_MerchantDetail_view_phone")
    void phone() {
        if (mMerchantDetail != null) {
            String lName = mMerchantClass.getName(mCurrentLanguageMode);
            long shopId = mMerchantDetail.getShopId();
            getServicesGAPresenter().sendServicesTracker_Detail_ClickCall(String.valueOf(shopId),lName);
        }

        if (mMerchantDetail != null) {
            // A missing phone number only shows a toast. Any exception from dialing shows the
            // no-permission toast, and the phone visit (type 6) is recorded either way.
            if (TextUtils.isEmpty(mMerchantDetail.getPhone())) {
                Toast.Short(getActivity(), R.string.no_phone_data);
            } else {
                try {
                    PhoneHelper.dialPhone(getActivity(), mMerchantDetail.getPhone());
                } catch (Exception e) {
                    Toast.Short(getActivity(), R.string.no_call_permission);
                }
                doVisit2MerchantDetailPage(6);
            }

        }
    }


    /**
     * Holds the class, item and action source until create() builds the fragment.
     */
    public static class Builder extends MerchantFragmentBuilder<MerchantDetailFragment> {
        private MerchantItem mMerchantItem;
        /**
         * The merchant class passed to this Builder's constructor.
         */
        private MerchantClass mMerchantClass;
        private String mActionSource;

        public Builder(Context context, MerchantClass merchantClass,MerchantItem merchantItem, String actionSource) {
            super(context);
            mMerchantClass = merchantClass;
            mMerchantItem = merchantItem;
            mActionSource = actionSource;
        }

        @Override
        public MerchantDetailFragment create() {
            // The MerchantDetailFragment_ builder stores both argument fields in the arguments
            // bundle. The action source is added to that same bundle under the key AfterInject
            // reads.
            MerchantDetailFragment lBuild = MerchantDetailFragment_.builder().mMerchantClass(mMerchantClass).mMerchantItem(mMerchantItem).build();

            Bundle lArguments = lBuild.getArguments();
            lArguments.putString("ARG_ActionSource",mActionSource);
            lBuild.setArguments(lArguments);
            return lBuild;
        }

        @Override
        public String getPageTag(){
            return PAGE_TAG;
        }
    }
}
