/*
 * Shows the details of one trade in an Android fragment. The nested Builder puts a trade id into
 * the fragment's arguments. onViewCreated reads that id, creates a TradeDetailPresenter for it,
 * binds the views and then asks the presenter for data. The presenter answers through the show*Ui
 * callbacks, which switch a ViewAnimator between content, loading, empty and failure pages. The
 * content page fills its text views and an image carousel from the presenter's TradeBean. Tapping
 * the call row dials that bean's phone number. The presenter is attached while the view exists and
 * detached in onDestroyView.
 */
package com.welbelia.fun.trademoudle.trade.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.trade.presenter.TradeDetailPresenter;
import com.welbelia.fun.trademoudle.trade.view.base.BaseTradeFragmentBuilder;
import com.welbelia.fun.trademoudle.trade.view.base.TradeBaseFragment;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeDetailView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailFragment extends TradeBaseFragment implements TradeDetailView{

    public static final String PAGE_TAG = TradeDetailFragment.class.getSimpleName();
    TextView reqTimeTV;
    TextView countTV;
    TextView categoryTv;
    TextView shortInfoTv;
    TextView detialInfoTv;
    LinearLayout callUserLL;
    TextView callUserTV;
    RelativeLayout mImageCarouselViewPagerLl;
    ImageCarouselViewPager mImageCarouselViewPager;
    ImageCarouselIndicator mImageCarouselIndicator;
    ImageView DefaultImage;
    private ViewAnimator viewAnimator;
    private TradeDetailPresenter mTradeDetailPresenter;
    /**
     * Passed unchanged to every updateTradeDetail call; nothing in this class assigns it after its
     * initial 0.
     */
    private int QueryType=0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so it must not touch views; the chain ends in initArgs, which
        // has an empty body.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must match the one written in Builder.create; a fragment built without arguments
        // makes getArguments() return null here.
        String lTradeId = getArguments().getString("ARG_TradeId");
        mTradeDetailPresenter = new TradeDetailPresenter(lTradeId);
        // The data request goes last, after the views are bound, so a callback such as
        // showTradeDetailUi finds its view fields already set.
        mTradeDetailPresenter.attachView(this);
        uiAction();

        mTradeDetailPresenter.updateTradeDetail(QueryType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached here so the presenter stops reaching this fragment after its views are gone,
        // while the fragment instance itself may live on.
        mTradeDetailPresenter.detachView(false);
    }



    //--------------------------------Action区-------------------------------------

    void dataAction() {
        initArgs();

    }

    private void initArgs(){

    }

    void uiAction() {
        // getView() returns the view inflated in onCreateView, which exists by the time
        // onViewCreated calls this.
        findViews(getView());
        initUI();
    }

    //---------------------------------UI区-------------------------------------------
    private void findViews(View view) {
        // The show*Ui methods pick this animator's children by index (0 content, 1 loading, 2
        // empty, 3 fail), so the child order in the layout must stay the same.
        viewAnimator = ((ViewAnimator) view.findViewById(R.id.viewAnimator_trade_detial_fragment));
        callUserLL = ((LinearLayout) view.findViewById(R.id.callUserLL_trade_detial_fragment));
        callUserTV = ((TextView) view.findViewById(R.id.callUser_trade_detial_fragment));
        DefaultImage = (ImageView) view.findViewById(R.id.iconIv_DefaultImage);
        mImageCarouselIndicator = (ImageCarouselIndicator) view.findViewById(R.id.ImageCarouselIndicator_Record_detialfragment);

        mImageCarouselViewPagerLl = (RelativeLayout)view.findViewById(R.id.ImageCarouselViewPagerLl_Record_detialfragment);
        mImageCarouselViewPager = (ImageCarouselViewPager) view.findViewById(R.id.ImageCarouselViewPager_Record_detialfragment);
        detialInfoTv = (TextView) view.findViewById(R.id.detialInfoTv_record_detial_fragment);
        shortInfoTv = (TextView) view.findViewById(R.id.shortInfoTv_record_detial_fragment);
        categoryTv = (TextView) view.findViewById(R.id.categoryTv_record_detial_fragment);
        countTV = (TextView) view.findViewById(R.id.countTV_Record_Detial_fragment);
        reqTimeTV = (TextView) view.findViewById(R.id.timeTV_tradeDetial_fragment);

    }

    private void initUI(){
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title bar belongs to the base fragment; this page hides its save and trade-record
        // entries and sets its own title.
        TradeTitleBarView lToolBarManager = getToolBarManager();

        lToolBarManager.showSave(false);
        lToolBarManager.showTradeRecord(false);

        lToolBarManager.setTitle(getString(R.string.trade_detial_title_fragment));
    }

    private void setOnInteractListener() {

        // The debouncing listener drops rapid repeat taps, so one tap starts one call.
        callUserLL.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The bean is read at click time rather than captured earlier, so the number comes
                // from the most recently loaded detail.
                TradeBean lTradeBean =  mTradeDetailPresenter.getTradeBean();
                callPhone(lTradeBean.getTelPhone());
            }
        });
    }

    @Override
    public void showTradeDetailUi() {
        // Child 0 is the content page; it is switched in first, then filled.
        viewAnimator.setDisplayedChild(0);
        initImageViews();
        TradeBean lTradeBean = mTradeDetailPresenter.getTradeBean();

        reqTimeTV.setText(lTradeBean.getAddTime());
        // Converted to a String because setText(int) would treat the number as a string resource
        // id.
        countTV.setText(String.valueOf(lTradeBean.getPVCount()));
        categoryTv.setText(lTradeBean.getCategoryName());
        shortInfoTv.setText(lTradeBean.getBrief());
        detialInfoTv.setText(lTradeBean.getContent());

        // Joins the label and the user name as "label(name)", e.g. a label "Call" and name "Sam"
        // give "Call(Sam)".
        callUserTV.setText(String.format("%s(%s)", getString(R.string.trade_callUser_trade_detial_fragment), lTradeBean.getUserName()));

        showImageList(lTradeBean.getImageListEntity());
    }

    @Override
    public void Update_OfflineSucUi() {
        // After an offline action succeeds, the detail is queried again with the same QueryType
        // and the page redraws through the presenter callbacks.
        mTradeDetailPresenter.updateTradeDetail(QueryType);
    }

    @Override
    public void Update_OfflineFailUi() {

    }

    //----------------------------设置显示图片-------------------------------------------------------------
    private void initImageViews() {
        // The screen width is used as the height to make the carousel square, e.g. a 1080 px wide
        // screen gives a 1080 px tall carousel; LinearLayout params assume the container's parent
        // is a LinearLayout.
        int lHeight = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lHeight);
        mImageCarouselViewPagerLl.setLayoutParams(lParams);
    }

    public void showImageList(List<ImageUrlBean> imageListEntity) {
        // A null or empty list shows the placeholder image and hides the carousel.
        if (null == imageListEntity || imageListEntity.size() <= 0) {
            DefaultImage.setVisibility(View.VISIBLE);
            mImageCarouselViewPager.setVisibility(View.GONE);
        } else {
            //图片列表
            ArrayList<String> lImgUrls = new ArrayList<>();
            // URLs keep the list order, so a page index in the carousel matches the same index in
            // the preview.
            for (ImageUrlBean lImageBean : imageListEntity) {
                lImgUrls.add(lImageBean.getImageUrl());
            }
            showImageListUi(lImgUrls);
        }
    }

    private void showImageListUi(final ArrayList<String> imgUrls) {
        if (imgUrls.size() <= 0) {
            mImageCarouselViewPager.setVisibility(View.GONE);
        } else {
            mImageCarouselViewPager.setVisibility(View.VISIBLE);
        }
        //图片点击事件
        ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageview, int imageIndex) {
                // The whole URL list and the tapped index are passed on, so the preview opens on
                // the image that was touched.
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(),imgUrls, imageIndex);
            }
        };

        ImageBuilder lImageBuilder = new ImageBuilder()
                .setDefaultImageRes(R.drawable.loading_bg_cn_1_1);

        // Starts at page 0, fits each image inside its page, and shows the builder's default
        // drawable while an image loads.
        mImageCarouselViewPager.setImgUrlArrayList
                (imgUrls, 0, lOnItemClickListener, ImageView.ScaleType.FIT_CENTER, lImageBuilder);

        mImageCarouselViewPager.setIndicator(mImageCarouselIndicator);
        // Automatic paging starts only after the URLs and the indicator are in place.
        mImageCarouselViewPager.startSwitchBanner();
    }

    //-----------------------------加载UI------------------------------------------------------------
    @Override
    public void showLoadingTradeDetailUi() {
        viewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyTradeDetailUi() {
        viewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailTradeDetailUi() {
        viewAnimator.setDisplayedChild(3);
    }

    //--------------------------------Builder区-------------------------------------

    public static class Builder extends BaseTradeFragmentBuilder<TradeDetailFragment> implements Parcelable {

        /**
         * The only state the Builder carries; it is copied into the fragment arguments and into
         * the parcel.
         */
        private String mTradeId;

        public Builder(Context context, String tradeId) {
            super(context);
            this.mTradeId = tradeId;

        }

        protected Builder(Parcel in) {
            // Reads back exactly the one string that writeToParcel writes; both must keep the same
            // fields in the same order.
            mTradeId = in.readString();
        }

        @Override
        public TradeDetailFragment create() {
            TradeDetailFragment lFragment = new TradeDetailFragment();
            Bundle lArgs = new Bundle();
            // The same key is read in onViewCreated.
            lArgs.putString("ARG_TradeId", mTradeId);

            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            // Resolves to the simple class name, "TradeDetailFragment".
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 because the parcel holds only a string and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTradeId);
        }

        /**
         * Parcelable looks up this static field to rebuild Builders and Builder arrays from a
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
    }
}
