/*
 * Shows the details of one follow-up item handed in through the fragment arguments. The Builder
 * stores the FulItem as a Serializable under ARG_FulItem. When the view is created, uiAction finds
 * the views, sets the toolbar title and passes that item to showPictureItemUi. That method
 * switches the ViewAnimator to its first child, loads the image, fills in the content text and the
 * work tray and issue names, and hides the sections that do not apply. Tapping the image opens a
 * preview of it, and the Builder is also Parcelable, carrying only the item.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

public class FulItemDetailFragment extends FulBaseFragment<FulItemDetailView, FulItemDetailPresenter<FulItemDetailView>> implements FulItemDetailView {
    public static final String PAGE_TAG = FulItemDetailFragment.class.getSimpleName();
    /**
     * Key for the Serializable FulItem that Builder.create writes and uiAction reads back.
     */
    public static final String ARG_FulItem = "ARG_FulItem";
    public static final String ARG_ITEM_INDEX = "argItemIndex";

    /**
     * Switched to child 0 by showPictureItemUi and to child 1 by the text variant of the item
     * display.
     */
    private ViewAnimator mViewAnimator;

    private ImageView mPicIv;
    private TextView mContentTv;
    private TextView mTextContentTv;

    private LinearLayout mContentLl;
    private View mPicLl;

    TextView mWorkTrayTv;
    TextView mWorkIssueTv;
    TextView mWorkTrayTv1;
    TextView mWorkIssueTv1;
    private LinearLayout mTextContentLl;

    /**
     * Releases the ButterKnife binding made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.ful_fragment_item_detail, container, false);
        // ButterKnife is bound here and unbound in onDestroyView; the view fields themselves are
        // assigned with findViewById in findViews.
        ButterKnife.bind(this, lView);
        return lView;
    }

    @NonNull
    @Override
    public FulItemDetailPresenter<FulItemDetailView> createPresenter() {
        return new FulItemDetailPresenter<>("", 0);
    }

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
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // The item is cast back from the Serializable stored by Builder.create; without the
        // Builder the arguments are null and this line throws. It then goes to showPictureItemUi
        // whatever its type, where isPictureItemType only decides whether the picture section is
        // visible.
        FulItem lFulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        showPictureItemUi(lFulItem);
    }

    private void findViews(View view) {
        mTextContentTv = (TextView) view.findViewById(R.id.textContentTv_ful_fragment_item_detail);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_item_detail);
        mPicIv = (ImageView) view.findViewById(R.id.picIv_ful_fragment_item_detail);
        mContentTv = (TextView) view.findViewById(R.id.contentTv_ful_fragment_item_detail);
        mContentLl = (LinearLayout) view.findViewById(R.id.ContentLl_ful_fragment_item_detail);
        mTextContentLl = (LinearLayout) view.findViewById(R.id.TextContentLl_ful_fragment_item_detail);
        mPicLl = view.findViewById(R.id.picLl_ful_fragment_item_detail);

        // 用于显示图片的工程托及workIssue
        mWorkTrayTv = (TextView) view.findViewById(R.id.WorkTrayTv_ful_fragment_item_detail);// 显示工程托
        mWorkIssueTv = (TextView) view.findViewById(R.id.WorkIssueTv_ful_fragment_item_detail);// 显示workIssue问题

        // 用于显示文字的工程托及workIssue
        mWorkTrayTv1 = (TextView) view.findViewById(R.id.WorkTrayTv1_ful_fragment_item_detail);// 显示工程托
        mWorkIssueTv1 = (TextView) view.findViewById(R.id.WorkIssueTv1_ful_fragment_item_detail);// 显示workIssue问题

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.handover_title_Item_Details);
    }

    private void setOnInteractListener() {

    }


    @Override
    public void closePage() {

    }

    @Override
    public void showPictureItemUi(final FulItem fulItem) {
        mViewAnimator.setDisplayedChild(0);
        final String imageUrl = fulItem.getImageUrl();
        // A new ImageBuilder is made on each call, set to a default image resource and centre-crop
        // scaling, and then displays the URL into mPicIv.
        new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .display(mPicIv, imageUrl);
        String contentStr = fulItem.getContentStr();

        // The picture block is visible only for picture-type items, but the image load above runs
        // either way.
        SysRes.setVisibleOrGone(mPicLl, fulItem.isPictureItemType());

        mContentTv.setText(contentStr);
        // The content block is hidden when the text is null or empty, since TextUtils.isEmpty
        // treats both the same; a picture item with no note therefore shows only its image block.
        SysRes.setVisibleOrGone(mContentLl, !TextUtils.isEmpty(contentStr));

        mWorkTrayTv.setText(fulItem.getWorkTrayMalfunctionClassName());
        mWorkIssueTv.setText(fulItem.getIssueMalfunctionClassNameList());

        // imageUrl is final so this listener can capture it; the preview gets a one-element list
        // and starts at index 0, so it shows just this image.
        mPicIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> lImageList = new ArrayList<>();
                lImageList.add(imageUrl);
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImageList, 0);
            }
        });
    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showTextItemUi(String contentStr) {

    }

    private void showTextItemUi(FulItem fulItem) {
        mViewAnimator.setDisplayedChild(1);
        CharSequence contentStr = fulItem.getContentStr();
        mTextContentTv.setText(contentStr);
        SysRes.setVisibleOrGone(mTextContentLl, !TextUtils.isEmpty(contentStr));

        // 显示工程托及workIssue问题
        FulItem lFulItem = presenter.getFulItem();
        mWorkTrayTv1.setText(lFulItem.getWorkTrayMalfunctionClassName());
        mWorkIssueTv1.setText(lFulItem.getIssueMalfunctionClassNameList());

    }


    /**
     * Implements Parcelable by writing only mFulItem; the Context passed to the public constructor
     * is not written, so a builder rebuilt through the protected Parcel constructor does not get
     * one back from the Parcel.
     */
    public static class Builder extends FulFragmentBuilder<FulItemDetailFragment> implements Parcelable {
        private FulItem mFulItem;

        public Builder(Context context, FulItem fulItem) {
            super(context);
            mFulItem = fulItem;
        }

        @Override
        public FulItemDetailFragment create() {
            FulItemDetailFragment lFragment = new FulItemDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putSerializable(ARG_FulItem, mFulItem);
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
            // Writes the single Serializable that the Parcel constructor reads back; the two must
            // stay in the same order if fields are added.
            dest.writeSerializable(this.mFulItem);
        }

        protected Builder(Parcel in) {
            this.mFulItem = (FulItem) in.readSerializable();
        }

        /**
         * Creator required by Parcelable; createFromParcel delegates to the Parcel constructor,
         * and newArray allocates an array of null slots of the requested size.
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
