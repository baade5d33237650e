/*
 * Shows one trade post of the current user and lets the user take it offline. onViewCreated reads
 * the trade id from the arguments, attaches a TradeDetailPresenter and starts the load. The
 * presenter then calls the show methods, which switch a ViewAnimator among content, loading, empty
 * and failed children. The toolbar's invalidate action opens a confirm dialog, and its positive
 * button asks the presenter to take the post offline. The nested Builder creates the fragment with
 * its trade id and can travel in a Parcel.
 */
package com.welbelia.fun.trademoudle.trade.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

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

/**
 * One of the user's own posts (QueryType 1): its content, its review state and, while it is on
 * the shelf (status 1), the toolbar action that takes it offline (Update_OfflineTrade). After a
 * successful take-offline the detail is read again and the page reports RESULT_OK, so the record
 * list that opened it reloads.
 */
public class TradeRecordDetailFragment extends TradeBaseFragment implements TradeDetailView {

    /**
     * Simple class name; Builder.getPageTag returns it to tag the page.
     */
    public static final String PAGE_TAG = TradeRecordDetailFragment.class.getSimpleName();

    /** 0.待审批，1.上架中（审核通过）2.已下架，3.审批失败 */
    private static final int TRADE_STATUS_1_VALID = 1;
    /**
     * Only status 3 shows the disapprove reason. Any status above 3 gets the failed-review text
     * but never the reason.
     */
    private static final int TRADE_STATUS_3_REVIEW_FAILED = 3;

    TextView reqTimeTV;
    TextView countTV;
    TextView categoryTv;
    TextView shortInfoTv;
    TextView detialInfoTv;
    TextView stateTv;
    TextView reasonTv;
    LinearLayout callUserLL;
    RelativeLayout mImageCarouselViewPagerLl;
    ImageCarouselViewPager mImageCarouselViewPager;
    ImageCarouselIndicator mImageCarouselIndicator;
    ImageView DefaultImage;
    /**
     * Child 0 is the content, 1 loading, 2 empty and 3 failed, as the show methods below set them.
     */
    private ViewAnimator viewAnimator;
    /**
     * Created in onViewCreated and detached in onDestroyView, so each view gets its own presenter.
     */
    private TradeDetailPresenter mTradeDetailPresenter;
    /** The user's own posts, whatever their review state */
    private int QueryType = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must match the one Builder.create writes. A fragment made without the Builder
        // has no arguments and fails here.
        String lTradeId = getArguments().getString("ARG_TradeId");
        mTradeDetailPresenter = new TradeDetailPresenter(lTradeId);
        // Attached before the views are found and the load starts, because the dialog and the show
        // methods read its bean.
        mTradeDetailPresenter.attachView(this);
        findViews(view);
        initViews();

        // First load; Update_OfflineSucUi repeats it with the same QueryType.
        mTradeDetailPresenter.updateTradeDetail(QueryType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter goes with the view; the next onViewCreated makes a new one.
        mTradeDetailPresenter.detachView(false);
    }

    private void findViews(View view) {
        viewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_trade_detial_fragment);
        callUserLL = (LinearLayout) view.findViewById(R.id.callUserLL_trade_detial_fragment);
        DefaultImage = (ImageView) view.findViewById(R.id.iconIv_DefaultImage);
        mImageCarouselIndicator = (ImageCarouselIndicator) view.findViewById(R.id.ImageCarouselIndicator_Record_detialfragment);
        mImageCarouselViewPagerLl = (RelativeLayout) view.findViewById(R.id.ImageCarouselViewPagerLl_Record_detialfragment);
        mImageCarouselViewPager = (ImageCarouselViewPager) view.findViewById(R.id.ImageCarouselViewPager_Record_detialfragment);
        detialInfoTv = (TextView) view.findViewById(R.id.detialInfoTv_record_detial_fragment);
        shortInfoTv = (TextView) view.findViewById(R.id.shortInfoTv_record_detial_fragment);
        categoryTv = (TextView) view.findViewById(R.id.categoryTv_record_detial_fragment);
        countTV = (TextView) view.findViewById(R.id.countTV_Record_Detial_fragment);
        reqTimeTV = (TextView) view.findViewById(R.id.timeTV_tradeDetial_fragment);
        stateTv = (TextView) view.findViewById(R.id.stateTv_record_detial_fragment);
        reasonTv = (TextView) view.findViewById(R.id.reasonTv_record_detial_fragment);
    }

    private void initViews() {
        // Save and record entries stay hidden on this page. The offline action starts hidden, and
        // showTradeDetailUi shows it only for status 1.
        TradeTitleBarView lToolBarManager = getToolBarManager();
        lToolBarManager.showSave(false);
        lToolBarManager.showTradeRecord(false);
        lToolBarManager.showmInvalidateTv(false);
        lToolBarManager.setTitle(getString(R.string.trade_record_detial_title_fragment));
        // The listener is set once here, while the action's visibility changes with each loaded
        // detail.
        lToolBarManager.clickInvalidate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfflineConfirmDialog();
            }
        });
        // The poster is the user: there is nobody to call on the own post.
        callUserLL.setVisibility(View.GONE);
    }

    private void showOfflineConfirmDialog() {
        // Before the first load the bean is null, so a tap then does nothing.
        final TradeBean lTradeBean = mTradeDetailPresenter.getTradeBean();
        if (lTradeBean == null) {
            return;
        }
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.trade_offline_confirm)
                .setPositiveButton(R.string.trade_confirm_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bean captured when the dialog opened supplies the platform id, which
                        // is sent as a string.
                        mTradeDetailPresenter.Update_Offline(String.valueOf(lTradeBean.getTradePlatformId()));
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);
        showDialog(lBuilder);
    }

    @Override
    public void showTradeDetailUi() {
        // Expects the presenter to hold a bean, since lTradeBean is used without a null check.
        viewAnimator.setDisplayedChild(0);
        TradeBean lTradeBean = mTradeDetailPresenter.getTradeBean();

        reqTimeTV.setText(lTradeBean.getAddTime());
        // PVCount is an int, so it is turned into text; passed as an int, setText would take it as
        // a resource id.
        countTV.setText(String.valueOf(lTradeBean.getPVCount()));
        categoryTv.setText(lTradeBean.getCategoryName());
        shortInfoTv.setText(lTradeBean.getBrief());
        detialInfoTv.setText(lTradeBean.getContent());

        int lTradeStatus = lTradeBean.getTradeStatus();
        stateTv.setVisibility(View.VISIBLE);
        // Example: status 2 gives the invalid text, no reason and no offline action. Status 1
        // gives the valid text and shows the action.
        stateTv.setText(getString(getTradeStatusStrRes(lTradeStatus)));
        // The reason row needs both status 3 and a non-empty reason. Otherwise it is hidden, so a
        // reason from an earlier load does not linger.
        boolean lShowReason = lTradeStatus == TRADE_STATUS_3_REVIEW_FAILED && !TextUtils.isEmpty(lTradeBean.getDisapproveReason());
        reasonTv.setVisibility(lShowReason ? View.VISIBLE : View.GONE);
        if (lShowReason) {
            reasonTv.setText(lTradeBean.getDisapproveReason());
        }
        // Only a post on the shelf can be taken offline.
        getToolBarManager().showmInvalidateTv(lTradeStatus == TRADE_STATUS_1_VALID);

        showImageList(lTradeBean.getImageListEntity());
    }

    /**
     * The same texts as the record list: 0, 1 and 2 have their own, every other value is a failed
     * review.
     */
    private static int getTradeStatusStrRes(int tradeStatus) {
        // Example: 5 falls to default and reads as a failed review, the same text as 3.
        switch (tradeStatus) {
            case 0:
                return R.string.waiting_for_review;
            case TRADE_STATUS_1_VALID:
                return R.string.valid;
            case 2:
                return R.string.invalid;
            default:
                return R.string.review_failed;
        }
    }

    @Override
    public void Update_OfflineSucUi() {
        showInfo(getString(R.string.trade_offline_succ));
        // RESULT_OK is set at once, before the reload, so it stands even if the user leaves before
        // the reload ends.
        getActivity().setResult(Activity.RESULT_OK);
        mTradeDetailPresenter.updateTradeDetail(QueryType);
    }

    @Override
    public void Update_OfflineFailUi() {
        // On failure the content child is shown again; the post and its offline action stay as
        // they were.
        viewAnimator.setDisplayedChild(0);
    }

    private void showImageList(List<ImageUrlBean> imageListEntity) {
        // The frame's height is set to the screen width, which makes it square. On a
        // 1080-pixel-wide screen it is 1080 pixels tall.
        int lHeight = getResources().getDisplayMetrics().widthPixels;
        mImageCarouselViewPagerLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lHeight));
        // For a null or empty list, the default image takes the frame and the carousel is hidden.
        if (null == imageListEntity || imageListEntity.size() <= 0) {
            DefaultImage.setVisibility(View.VISIBLE);
            mImageCarouselViewPager.setVisibility(View.GONE);
            return;
        }
        DefaultImage.setVisibility(View.GONE);
        mImageCarouselViewPager.setVisibility(View.VISIBLE);
        // Final because the click listener reads it; the preview opens at the tapped index of this
        // list.
        final ArrayList<String> lImgUrls = new ArrayList<>();
        for (ImageUrlBean lImageBean : imageListEntity) {
            lImgUrls.add(lImageBean.getImageUrl());
        }
        ImagesViewPageAdpater.OnImageClickListener lOnItemClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
            @Override
            public void onItemClick(ImageView imageview, int imageIndex) {
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImgUrls, imageIndex);
            }
        };
        ImageBuilder lImageBuilder = new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_1_1);
        // The carousel starts at index 0 and fits each image inside the frame, with the loading
        // drawable as its default image.
        mImageCarouselViewPager.setImgUrlArrayList(lImgUrls, 0, lOnItemClickListener, ImageView.ScaleType.FIT_CENTER, lImageBuilder);
        mImageCarouselViewPager.setIndicator(mImageCarouselIndicator);
        mImageCarouselViewPager.startSwitchBanner();
    }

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

    public static class Builder extends BaseTradeFragmentBuilder<TradeRecordDetailFragment> implements Parcelable {

        /**
         * The only state carried, both in the Parcel and in the fragment arguments.
         */
        private String mTradeId;

        public Builder(Context context, String tradeId) {
            super(context);
            this.mTradeId = tradeId;
        }

        /**
         * Restores only the trade id; this constructor passes no context to the base builder.
         */
        protected Builder(Parcel in) {
            mTradeId = in.readString();
        }

        @Override
        public TradeRecordDetailFragment create() {
            TradeRecordDetailFragment lFragment = new TradeRecordDetailFragment();
            Bundle lArgs = new Bundle();
            // Written under the key that onViewCreated reads.
            lArgs.putString("ARG_TradeId", mTradeId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // The Parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must write the same fields, in the same order, as the Parcel constructor reads them;
            // here that is one string.
            dest.writeString(mTradeId);
        }

        /**
         * Android rebuilds the Builder from a Parcel through this field, whose name CREATOR
         * Parcelable requires.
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
