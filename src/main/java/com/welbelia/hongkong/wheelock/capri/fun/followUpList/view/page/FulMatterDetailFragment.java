/*
 * Shows the detail page of one follow-up matter: a header with date, position and phone text, and
 * a list of the matter's items whose rows read their data from the presenter on demand.
 * FulMatterDetailPresenter is built from the two ids in the fragment arguments and drives the
 * screen by calling back into the view methods here. A ViewAnimator switches between loading,
 * content and fail or empty states. A second presenter handles item deletion, and after a
 * successful delete or a successful item edit the matter is reloaded through updateMatterUI. The
 * Builder carries the two ids, writes them into the arguments and can itself travel inside a
 * Parcel.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDeleteOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectDeleteOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

public class FulMatterDetailFragment extends
        FulBaseFragment<FulMatterDetailView, FulMatterDetailPresenter<FulMatterDetailView>> implements FulMatterDetailView, DefectDeleteOperatorView {
    /**
     * Returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = FulMatterDetailFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create and read back in createPresenter.
     */
    public static final String ARG_DefectId = "ARG_DefectId";
    public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";


    private RecyclerView mRecyclerView;
    private TextView mDatetimeTv;
    private TextView mPositionTv;
    private TextView mTelTv;
    private ViewAnimator mViewAnimator;
    private LayoutInflater mLayoutInflater;
    private MatterListAdapter mMatterListAdapter;
    private TextView mTextContentTv;
    /**
     * Set only in actAfterItemMatterChange; once set, a reload that finds no items closes the page
     * instead of showing an empty list.
     */
    private boolean mIsActAfterItemMatterChange;
    /**
     * Assigned only in createPresenter, so onViewCreated and onDestroyView rely on createPresenter
     * having run before them.
     */
    private DefectDeleteOperatorPresenter mDefectDeleteOperatorPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_matter_detail, container, false);
    }

    @NonNull
    @Override
    public FulMatterDetailPresenter<FulMatterDetailView> createPresenter() {
        // The arguments come from Builder.create; a key that was never put yields null here.
        String lMatterId = getArguments().getString(ARG_DefectId);
        String lMalfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
        mDefectDeleteOperatorPresenter = new DefectDeleteOperatorPresenter();
        return new FulMatterDetailPresenter<FulMatterDetailView>(lMatterId,lMalfunctionClassId);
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
        // Runs after uiAction so the views are found before the presenter's callbacks write to
        // them.
        presenter.updateMatterUI();
        // Attached here and detached in onDestroyView, matching the life of the views that the
        // delete callbacks touch.
        mDefectDeleteOperatorPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDefectDeleteOperatorPresenter.detachView(false);
    }

    void uiAction() {
        // getView() returns the view that onCreateView inflated, since onViewCreated runs after
        // it.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_ful_fragment_record_detail);
        mDatetimeTv = (TextView) view.findViewById(R.id.datetimeTv_ful_fragment_record_detail);
        mPositionTv = (TextView) view.findViewById(R.id.positionTv_ful_fragment_record_detail);
        mTelTv = (TextView) view.findViewById(R.id.telTv_ful_fragment_record_detail);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_record_detail);
        // Kept for the adapter, which inflates each row holder with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mTextContentTv = (TextView) view.findViewById(R.id.textContentTv_ful_fragment_record_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.ful_pageTitle_record_detail));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {
    }

    @Override
    public void updateMatterInfoUi(String dateTimeStr, String positionStr, String telStr) {
        mDatetimeTv.setText(dateTimeStr);
        mPositionTv.setText(positionStr);
        mTelTv.setText(telStr);
    }

    @Override
    public void updateMatterItemListUi(FulMatter fulMatter) {
        // On the first load the flag is false, so an empty matter still shows the content child.
        // After an edit returns RESULT_OK and the reload finds 0 items, the page goes back
        // instead.
        if (presenter.getMatterListCount() == 0 && mIsActAfterItemMatterChange) {
            getContainerView().pageBack();
        } else {
            // Child indexes used by this class: 0 for loading, 1 for content, 2 for both the fail
            // and empty states.
            mViewAnimator.setDisplayedChild(1);
            // A new adapter is set on each update, so every row is bound again from the
            // presenter's current data.
            mMatterListAdapter = new MatterListAdapter();
            mRecyclerView.setAdapter(mMatterListAdapter);
        }
    }

    @Override
    public void showLoadingMatterDetailUi() {
        mViewAnimator.setDisplayedChild(0);
    }


    @Override
    public void showFailMatterDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showEmptyMatterDetailUI() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showLoadingMatterItemListUi() {

    }

    /**
     * Holder for one item row; the image and its separator are shown only for picture items, and
     * the delete icon only when the matter's state allows it.
     */
    private static class PictureMatterViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv;
        private TextView mWorkTrayTv;
        TextView mContentTv;
        private final ImageView mDeleteIv;
        private final View IvSeparator;

        PictureMatterViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_matter);
            IvSeparator = itemView.findViewById(R.id.IvSeparator_ful_item_matter);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.workTrayTv_ful_item_matter);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_matter);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_ful_item_matter);
        }

        /**
         * Factory called by the adapter's onCreateViewHolder.
         */
        static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.ful_item_fulitem, parent, false);
            return new PictureMatterViewHolder(view);
        }
    }

    /**
     * Opens the editable item detail and listens for its result. Only RESULT_OK is acted on, and
     * the callback goes through result.targetUI(), the fragment instance handed back with the
     * result, rather than a captured reference. Other result codes are ignored.
     */
    private void startFulItemDetailV2(FulItem fulItem) {
        getContainerView().showFulItemDetailV2(getActivity(), this, fulItem)
                .subscribe(new Action1<Result<FulMatterDetailFragment>>() {
                    @Override
                    public void call(Result<FulMatterDetailFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result.targetUI().actAfterItemMatterChange();
                                break;
                        }
                    }
                });
    }

    /**
     * Marks that an item changed, reloads the matter, and sets RESULT_OK on the host activity so
     * whoever opened this page also learns of the change.
     */
    private void actAfterItemMatterChange() {
        mIsActAfterItemMatterChange = true;
        presenter.updateMatterUI();
        getActivity().setResult(Activity.RESULT_OK);
    }


    /**
     * Holds no list of its own; the count and every row come from the presenter at bind time.
     */
    private class MatterListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PictureMatterViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null item leaves the holder without any binding for that position.
            FulItem lFulItem = presenter.getFulMatterItem8position(position);
            if (lFulItem != null) {
                PictureMatterViewHolder lHolder = (PictureMatterViewHolder) holder;
                lHolder.mContentTv.setText(lFulItem.getContentStr());

                String lImageUrl = lFulItem.getImageUrl();
                boolean lPictureItemType = lFulItem.isPictureItemType();
                // Visibility is set both ways on every bind because holders are recycled between
                // picture and non-picture items.
                SysRes.setVisibleOrGone(lHolder.mIv, lPictureItemType);
                SysRes.setVisibleOrGone(lHolder.IvSeparator, lPictureItemType);

                if (lPictureItemType) {
                    new ImageBuilder().display(lHolder.mIv, lImageUrl);
                    lHolder.mIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens, so the item is looked
                            // up at its current place in the list.
                            int lAdapterPosition = lHolder.getAdapterPosition();
                            FulItem lFulItem = presenter.getFulMatter().getMatterList().get(lAdapterPosition);
                            String lPictureDetailImageUrl = lFulItem.getImageUrl();
                            ArrayList<String> lImageList = new ArrayList<String>();
                            lImageList.add(lPictureDetailImageUrl);
                            // The preview gets a list of one image URL and starts at index 0.
                            ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImageList, 0);
                        }
                    });

                }
                lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lAdapterPosition = lHolder.getAdapterPosition();
                        final FulMatter lFulMatter = presenter.getFulMatter();
                        FulItem lFulItem = lFulMatter.getMatterList().get(lAdapterPosition);

                        // The matter's status and these fixed flags pick the mode: when true, the
                        // item opens in the editable detail that reports back through
                        // startFulItemDetailV2; otherwise it opens in the plain
                        // FulItemDetailFragment.
                        final Boolean lObj8State = DefectBeanHelper.getObj8State(
                                lFulMatter.getStatus(),
                                true, false, false,
                                false, false,
                                false, false, false
                        );
                        if (lObj8State) {
                            // The matter's place id is copied onto the item before the editable
                            // detail opens.
                            lFulItem.setMatterPlaceId(lFulMatter.getMatterPlaceId());
                            startFulItemDetailV2(lFulItem);
                        } else {
                            new FulItemDetailFragment.Builder(getActivity(), lFulItem)
                                    .display();
                        }
                    }
                });
                // Same status check with the same flags as the row click, so the delete icon is
                // shown exactly when the editable detail would open.
                boolean lIfDeleteVisible = DefectBeanHelper.getObj8State(
                        presenter.getFulMatter().getStatus(),
                        true, false, false,
                        false, false,
                        false, false, false
                ).booleanValue();
                SysRes.setVisibleOrGone(lHolder.mDeleteIv,lIfDeleteVisible);
                lHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up by the holder's current position at click time; if
                        // it is null, no delete request is sent.
                        FulItem lItem = presenter.getFulMatterItem8position(holder.getAdapterPosition());
                        if (lItem != null) {
                            mDefectDeleteOperatorPresenter.deleteMatters(lItem);
                        }
                    }
                });
            }

        }


        @Override
        public int getItemCount() {
            // Reads the count from the presenter, so it follows whatever the last reload loaded.
            return presenter.getMatterListCount();
        }
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    /**
     * Reloads after a delete. This path does not set mIsActAfterItemMatterChange, so removing the
     * last item closes the page only if an earlier edit already set the flag.
     */
    @Override
    public void showDeleteMattersSuccUi() {
        presenter.updateMatterUI();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The page-start call here and the page-end call in onPause use the same page name, so
        // analytics timing covers the span while the page is visible.
        MobclickAgent.onPageStart("记录详情");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录详情");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Carries the defect id and malfunction class id. create puts them into the fragment arguments
     * under the ARG_ keys; the Parcelable part lets the builder itself be sent inside a Parcel.
     */
    public static class Builder extends FulFragmentBuilder<FulMatterDetailFragment> implements Parcelable {


        private String mDefectId;
        private String mMalfunctionClassId;

        public Builder(@NonNull Context context, String defectId, String malfunctionClassId) {
            super(context);
            mDefectId = defectId;
            mMalfunctionClassId = malfunctionClassId;
        }


        @Override
        public FulMatterDetailFragment create() {
            FulMatterDetailFragment lFragment = new FulMatterDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_DefectId, mDefectId);
            lArgs.putString(ARG_MalfunctionClassId, mMalfunctionClassId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return FulMatterDetailFragment.PAGE_TAG;
        }


        @Override
        public int describeContents() {
            // No special contents such as file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in Builder(Parcel): defect id first,
            // then malfunction class id.
            dest.writeString(this.mDefectId);
            dest.writeString(this.mMalfunctionClassId);
        }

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

        /**
         * Used by CREATOR; it reads the two strings back in the order writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mMalfunctionClassId = in.readString();
        }
    }

}
