/*
 * Shows a merchant-class page with an advertising banner carousel above an embedded
 * MerchantItemListFragment. On attach it reads the configuration and the merchant class argument,
 * sends a tracker event and requests the banner ad list. The response flows through
 * CommonServerResultHandler into parseResultData and then updateUi, which fills the ViewPager.
 * onCreateView inflates the layout, adds the list as a child fragment, sizes the pager to a 4:3
 * area and shows any ads already received. Banner taps open either a merchant detail screen or a
 * web page, then report a visit to the statistics server.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.BaseServerResultHandler;
import com.welbelia.MerchantModule.Util.CommonServerResultHandler;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.Util.MerchantRequesterList;
import com.welbelia.MerchantModule.bean.AdsImageBean;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.HkProject.serverRequestUtils.VisitStatisticsRequesterList;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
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

public class MerchantItemListFragmentV2 extends MerchantBaseFragment {
    /**
     * Equals the simple class name and is returned by Builder.getPageTag.
     */
    public final static String PAGE_TAG = MerchantItemListFragmentV2.class.getSimpleName();
    /**
     * The Bundle key that Builder.create writes and initArgs reads back.
     */
    private static final String ARG_MERCHANT_CLASS = "ARG_MerchantClass";

    private MerchantConfiguration mConfiguration;
    private Locale mCurrentLanguageMode;
    private MerchantItemListUiFactory mUiFactory;
    private ArrayAdapter<MerchantItem> mAdapter;
    private OnModuleFragmentListener mListener;
    private ViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    /**
     * Starts empty and is replaced by parseResultData with a non-null list; updateUi and the
     * banner click handler both read it.
     */
    private ArrayList<AdsImageBean> mAdsImageBeans = new ArrayList<>();
    /**
     * The language code sent with the ad request and appended to promotion URLs: 1 for English, 2
     * otherwise.
     */
    private int language;
    private MerchantClass mMerchantClass;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initArgs must run before requestGetAds, which needs mConfiguration, mMerchantClass and
        // language.
        initArgs();
        getServicesGAPresenter().sendServicesTracker_Home_Enter();
        requestGetAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same page name, so MobclickAgent can pair the start with its end.
        MobclickAgent.onPageStart("服务-首页-商户列表");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("服务-首页-商户列表");
        MobclickAgent.onPause(getContext());
    }

    void initArgs() {
        mConfiguration = MerchantConfiguration.getInstance();
        // Builder.create always sets this Bundle; the class is read back as a Serializable.
        mMerchantClass = (MerchantClass) getArguments().getSerializable(ARG_MERCHANT_CLASS);
        MerchantUiFactory lUiFactory = mConfiguration.getUiFactory();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        // Only the language part of the locale is compared. For example, en or en_US gives 1, and
        // zh_CN or any other language gives 2.
        if (mCurrentLanguageMode.getLanguage().equals("en")) {
            language = 1;
        } else {
            language = 2;
        }
        mUiFactory = lUiFactory.CreateNecessityItemListUIfactory(
                getActivity(), mConfiguration);
        mAdapter = mUiFactory.CreateListAdapter(getActivity());
        MerchantConfiguration lInstance = MerchantConfiguration.getInstance();
        mListener = lInstance.getOnModuleFragmentListener();
    }


    private void requestGetAds() {
        // Reads the merchant class that Builder.create() stored in the arguments.
        HttpRequestable lRequestable = MerchantRequesterList.GetAdsListReturnData.getInstance(mConfiguration.getEstate().getEstateName(),
                SysRes.getDeviceUniqueID(getActivity()), mConfiguration.getEstate().getAppCode(), mMerchantClass.getEngName(), 2L, language);
        // The result goes to the listener from getAdsImage. Its failure callback does nothing, so
        // a failed request leaves the banner as it was.
        ServerRequest.getInstance().createBuilder(getActivity(), lRequestable)
                .setDebugMode()
                .setServerOption(mConfiguration.getServerOption())
                .setOnReceiveHttpResultListener(getAdsImage())
                .start();
    }

    private ServerRequest.OnReceiveHttpResultListener getAdsImage() {
        return new OnReceiveHttpSuccResultListener(getActivity()) {
            @Override
            public void OnReceiveSuccHttpResult(String requestTag, String result) {
                handleServerResult(result);
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {

            }
        };
    }

    private void handleServerResult(String result) {
        // Only the success callback is overridden. CommonServerResultHandler checks the raw result
        // and passes the extracted data to it.
        CommonServerResultHandler.Listener lListener = new CommonServerResultHandler.Listener() {

            @Override
            protected void onResultSucc(BaseServerResultHandler.RequestStatus lRequestStatus, String resultData) {
                parseResultData(resultData);
            }
        };
        new CommonServerResultHandler(getActivity(), result, lListener).start();
    }

    private void parseResultData(String resultData) {
        mAdsImageBeans = new Gson().fromJson(resultData, new TypeToken<ArrayList<AdsImageBean>>() {
        }.getType());
        // Gson yields null for empty input, so this check keeps mAdsImageBeans a usable list
        // before updateUi iterates it.
        if (mAdsImageBeans == null) {
            mAdsImageBeans = new ArrayList<>();
        }
        updateUi();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View lView = inflater.inflate(R.layout.fragment_merchant_list, container, false);

        FrameLayout lFrameLayout = (FrameLayout) lView.findViewById(R.id.merchant_list);
        mViewPager = (ViewPager) lView.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        mCirclePageIndicator = (CirclePageIndicator) lView.findViewById(R.id.MerchantModule_MerchantDetail_imageViewpagerIndicator);

        // The child list takes the same merchant class and the module's log flag. Because
        // it uses the child fragment manager, it is tied to this fragment.
        new MerchantItemListFragment.Builder(getActivity())
                .setMerchantClass(mMerchantClass)
                .setIfLog(mConfiguration.isIfLog())
                .add2View(lFrameLayout, getChildFragmentManager());

        initViewPager();
        initUi();
        return lView;
    }

    private void initViewPager() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // The division happens first. A width of 1080 gives 1080/4 = 270, times 3 = 810 pixels,
        // and a width of 1081 also gives 810.
        int height = (width / 4) * 3;
        // Width and height are then replaced with exact pixels, so the pager spans the full screen
        // width at a 4:3 ratio.
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPagerParams.height = height;
        viewPagerParams.width = width;
        mViewPager.setLayoutParams(viewPagerParams);
    }

    private void initUi() {
        // Ads may have arrived already from the request started in onAttach. If so, the pager is
        // filled now; otherwise parseResultData fills it later.
        if (mAdsImageBeans != null && mAdsImageBeans.size() > 0) {
            updateUi();
        }
    }

    private void updateUi() {
        ArrayList<String> lImageList = new ArrayList<>();
        for (AdsImageBean lAdsImageBean : mAdsImageBeans) {
            lImageList.add(lAdsImageBean.getImagesUrl());
        }
        // With no ads, one empty URL is added so the pager still has a single page.
        if (lImageList.size() == 0) {
            lImageList.add(0, "");
        }
        // The response can come after the fragment has detached; with no activity, nothing is
        // built.
        if (getActivity() != null) {
            ImagesViewPageAdpater.OnImageClickListener lOnImageClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageview, int imageIndex) {
                    // Taps on the placeholder page do nothing, because mAdsImageBeans is empty
                    // then. Otherwise the page index maps to the ad at the same position.
                    if (mAdsImageBeans.size() > 0) {
                        AdsImageBean lAdsImageBean = mAdsImageBeans.get(imageIndex);
                        MerchantItem lMerchantItem = new MerchantItem();
                        if (lAdsImageBean != null) {
                            // For type 1, pointValue must be a decimal shop id, which is parsed
                            // and opened in the detail screen. Any other type treats pointValue as
                            // the start of a URL.
                            if (lAdsImageBean.getType() == 1) {
                                lMerchantItem.setShopId(Long.parseLong(lAdsImageBean.getPointValue()));
                                String lActionSource = "Merchantlist";
                                new MerchantDetailFragment.Builder(getActivity(), mMerchantClass, lMerchantItem, lActionSource)
                                        .setDebugMode().display();

                            } else {
                                String headUrl = lAdsImageBean.getPointValue();
                                // The parameters are appended directly to pointValue, so the
                                // prefix must end where parameters can follow, such as with ? or
                                // &. In English this gives ...&Language=1&...&ClientType=2.
                                String endUrl = "Estate=" + mConfiguration.getEstate().getEstateName() +
                                        "&DeviceIdentification=" + SysRes.getDeviceUniqueID(getActivity()) +
                                        "&RegistrationID=" + mConfiguration.getRegistrationID() +
                                        "&Language=" + language +
                                        "&Ip=" + SysRes.getIPAddress(true) +
                                        "&ClientType=2";
                                String lLabelID = String.valueOf(lAdsImageBean.getBannerId());
                                getServicesGAPresenter().sendServicesTracker_PromotionLink_Enter(lLabelID, lAdsImageBean.getTitle());
                                new PubWebFragment.Builder(getActivity(),
                                        headUrl + endUrl,
                                        "服务-应用推广页面").display();
                                // The shell title switches to the ad title to match the web page
                                // just opened.
                                if (mListener != null) {
                                    mListener.setShellUi(getActivity(), lAdsImageBean.getTitle());
                                }
                            }
                            // 记录活动积分
                            doVisit2OpenBannerDetailPage(lAdsImageBean.getBannerId());
                        }
                    }
                }
            };
            ImageBuilder lImageBuilder = new ImageBuilder()
                    .setDefaultImageRes(R.mipmap.merchant_loading_bg_cn_4_3)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            ImagesViewPageAdpater lAdapter = new ImagesViewPageAdpater(
                    getActivity(), lImageList, lImageBuilder,
                    lOnImageClickListener);
            lAdapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            mViewPager.setAdapter(lAdapter);
            // A single page needs no indicator or auto-switching. With two or more pages, the
            // indicator is bound and the pages advance every 3000 ms.
            if (lImageList.size() < 2) {
                mCirclePageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
                mCirclePageIndicator.setViewPager(mViewPager);

                int lDelayMillis = 3000;
                SysRes.startSwitchViewPager(mViewPager, lDelayMillis);
            }
        }
    }

    /**
     * 打开活动详情页面后 ，计算积分
     */
    private void doVisit2OpenBannerDetailPage(long bannerId) {
        String lAppCode = mConfiguration.getEstate().getAppCode();
        String lIdentification = SysRes.getDeviceUniqueID(getActivity());
        // The visit is reported with an integral of zero.
        long lIntegral = 0;
        VisitStatisticsRequesterList.DoVisit lDoVisit = VisitStatisticsRequesterList.DoVisit.newOpenAdsDetailPageInstance(
                lAppCode, lIdentification, bannerId, lIntegral);
        startDoVisitRequest(lDoVisit);
    }

    private void startDoVisitRequest(VisitStatisticsRequesterList.DoVisit lDoVisit) {
        //-------------ServiceOption
        boolean lIsRelease = mConfiguration.isIfRelease();
        // Visits go to a fixed background server chosen by the release flag, not to the configured
        // server option that the ad request uses.
        ServerOption lServerOption = ServerOptionConstants.HkMerchantBackground
                .newServerOptionInstance(lIsRelease);

        ServerRequest.getInstance().createBuilder(getActivity(), lDoVisit)
                .setServerOption(lServerOption)
                .setDebugMode()
                .start();
    }

    public static class Builder extends
            MerchantFragmentBuilder<MerchantItemListFragmentV2> {

        /**
         * Static, so it is shared by all builders. create() stores it in the fragment's arguments.
         */
        private static MerchantClass mMerchantClass;

        public Builder(Context mContext) {
            super(mContext);
        }

        public Builder setMerchantClass(final MerchantClass pMerchantClass) {

            mMerchantClass = pMerchantClass;
            return this;
        }

        @Override
        public MerchantItemListFragmentV2 create() {
            // The class travels as a fragment argument, so a re-created fragment still has it.
            MerchantItemListFragmentV2 lFragment = new MerchantItemListFragmentV2();
            Bundle lArguments = new Bundle();
            // mMerchantClass here is the static builder field, so create stores whatever value was
            // set last.
            lArguments.putSerializable(ARG_MERCHANT_CLASS, mMerchantClass);
            lFragment.setArguments(lArguments);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
