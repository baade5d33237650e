/*
 * Shows the follow-up matters for one malfunction id and malfunction class id, passed in through
 * the fragment arguments, and hands all data work to a FulMatterListPresenter. When the view is
 * created, a separate FulStateHandlePresenter is attached, the views are bound, and that presenter
 * is asked to handle the state; the three state callbacks set the add button and the list
 * presenter's commit flag, then ask for a list refresh. The list presenter answers through view
 * methods that switch the ViewAnimator between empty and list, open the add, edit or detail pages,
 * or show an edit/delete selector. The adapter keeps no data of its own and reads every row and
 * the count from the presenter. The nested Builder packs the two ids into the arguments bundle
 * that createPresenter reads back.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulStateHandlePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.FulStateHandleView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

public class FulMatterListFragment extends FulBaseFragment<FulMatterListView, FulMatterListPresenter>
        implements FulMatterListView, FulStateHandleView {
    /**
     * Returned by Builder.getPageTag; it is the simple class name.
     */
    public static final String PAGE_TAG = FulMatterListFragment.class.getSimpleName();
    /**
     * Argument keys written by Builder.create and read back in createPresenter, so both sides must
     * use these same constants.
     */
    public static final String ARG_MalfunctionId = "ARG_MalfunctionId";
    public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewAnimator mViewAnimator;
    private RecyclerView mRecyclerView;
    private Button mAddNewMattersBtn;
    private LayoutInflater mLayoutInflater;
    /**
     * Created lazily by the first updateMatterList and cleared in onDestroyView, so a recreated
     * view gets a fresh adapter.
     */
    private RecordListAdapter mRecordListAdapter;
    /**
     * Created anew for each view in onViewCreated and detached in onDestroyView.
     */
    private FulStateHandlePresenter mFulStateHandlePresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.ful_fragment_record_list, container, false);
    }

    @NonNull
    @Override
    public FulMatterListPresenter createPresenter() {
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as Builder.create does; a missing key gives a null id.
        String lMalfunctionId = getArguments().getString(ARG_MalfunctionId);
        String lMalfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
        return new FulMatterListPresenter(lMalfunctionId, lMalfunctionClassId);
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
        mFulStateHandlePresenter = new FulStateHandlePresenter();
        // The view is attached before uiAction and handleFulState, so state callbacks arriving
        // during handleFulState find both the presenter and the bound views ready.
        mFulStateHandlePresenter.attachView(this);
        uiAction();
        // Runs last because the state callbacks touch mAddNewMattersBtn and the RecyclerView,
        // which findViews has just bound.
        mFulStateHandlePresenter.handleFulState();
    }

    @Override
    public void onDestroyView() {
        // The state presenter is detached before super so it stops calling back into views that
        // are being torn down.
        mFulStateHandlePresenter.detachView(false);
        super.onDestroyView();
        // With the adapter cleared, the next updateMatterList takes its else branch and sets a new
        // adapter on the new RecyclerView.
        mRecordListAdapter = null;
    }


    void uiAction() {
        // getView() is non-null only after onCreateView has returned, so uiAction has to run from
        // onViewCreated or later.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_ful_fragment_record_list);
        mViewAnimator = view.findViewById(R.id.viewAnimator_ful_fragment_record_list);
        mRecyclerView = view.findViewById(R.id.rv_ful_fragment_record_list);
        mAddNewMattersBtn = view.findViewById(R.id.Add_New_matters_btn_ful_fragment_record_list);
        // The adapter inflates every row with this inflater, so it must be set before the first
        // adapter is created.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.hkUtils_home_title_follow_up_list));
        // A vertical linear layout; without a layout manager the RecyclerView would lay out no
        // rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener() {
        mAddNewMattersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding goes through the presenter, which later answers with showAddNewRecordUi.
                presenter.addNewRecord();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only asks the presenter to redraw; the spinner is stopped in
                // updateMatterList or showEmptyUI.
                presenter.updateMatterListUI();
            }
        });
    }

    @Override
    public void showUiAction4BrowsableAndSubmittableState() {
        // Only this state touches the add button's visibility; the other two states leave it as
        // the layout or an earlier call set it.
        SysRes.setVisibleOrGone(mAddNewMattersBtn, true);
        presenter.updateMatterListUI();
    }

    @Override
    public void showUiAction4BrowsableButUnSubmittableState() {
        // setFulUnAbleCommitMatter returns the presenter, so the flag is set before the refresh in
        // a single chained call.
        presenter.setFulUnAbleCommitMatter(true).updateMatterListUI();
    }

    @Override
    public void showUiAction4CloseState() {
        // The closed state uses exactly the same calls as the browsable but unsubmittable state.
        presenter.setFulUnAbleCommitMatter(true).updateMatterListUI();
    }

    @Override
    public void closePage() {
        // Leaves the page by routing through the activity's back handling; getActivity() must
        // still be non-null here.
        getActivity().onBackPressed();
    }


    /**
     * Kept across calls so the selector is built once and reshown afterwards.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    @Override
    public void showRecordOperationSelectUi(String title, String editItemStr,
                                            String deleteItemStr, String cancelItemStr,
                                            final FulMatterListPresenter.RecordOperationSelectListener selectListener) {
        // An existing hidden dialog is reshown as it was built, so the title, texts and listener
        // of this call are not applied; if it is still showing, the code falls through and builds
        // a new one.
        if (mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
            return;
        }

        // The order matters: index 0 is edit and index 1 is delete, matching the branches in
        // onBtnItemClick below.
        String[] lLBtnTexts = new String[]{
                editItemStr, deleteItemStr,
        };
        mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity()
                , lLBtnTexts, Color.parseColor("#6B9EC5"));
        mBottomSelectorPopDialog.setTopTitle(title);
        mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
            @Override
            public void onBtnItemClick(int i) {
                // Any index other than 0 is taken as delete.
                if (i == 0) {
                    selectListener.selectEdit();
                } else {
                    selectListener.selectDelete();
                }
            }

            @Override
            public void onCancelBtnClick() {
                selectListener.selectCancel();
            }
        }).show();
    }

    @Override
    public void showAddNewRecordUi(String recordId) {
        // Opens the edition page for a newly added record id.
        new FulMatterEditionFragment.Builder(getActivity(), recordId, false).display();
    }

    @Override
    public void showMatterEditUi(FulMatter fulMatter) {
        // Opens the same edition page, keyed by the existing matter's id.
        new FulMatterEditionFragment.Builder(getActivity(),
                fulMatter.getMatterId(), false).display();
    }

    @Override
    public void updateMatterList() {
        // Child index 2 of the ViewAnimator holds the list and index 1 the empty view, so the
        // child order in the layout must match these numbers.
        mViewAnimator.setDisplayedChild(2);
        mSwipeRefreshLayout.setRefreshing(false);
        // Both checks must pass to reuse the adapter; after onDestroyView nulls the field, a new
        // adapter is set even if the RecyclerView still has an old one.
        if (mRecyclerView.getAdapter() != null && mRecordListAdapter != null) {
            mRecordListAdapter.notifyDataSetChanged();
        } else {
            mRecordListAdapter = new RecordListAdapter();
            mRecyclerView.setAdapter(mRecordListAdapter);
        }
    }

    @Override
    public void showEmptyUI() {
        mViewAnimator.setDisplayedChild(1);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void show2RecordDetailUi(FulMatter fulMatter) {
        // The detail page needs both the matter id and its place id.
        new FulMatterDetailFragment.Builder(getActivity()
                , fulMatter.getMatterId(), fulMatter.getMatterPlaceId()).display();
    }

    /**
     * Carries the two ids until create() builds the fragment; it also implements Parcelable and
     * supplies the page tag.
     */
    public static class Builder extends FulFragmentBuilder<FulMatterListFragment> implements Parcelable {
        private String MalfunctionId;
        private String MalfunctionClassId;

        public Builder(Context context, String MalfunctionId, String MalfunctionClassId) {
            super(context);
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
        }

        @Override
        public FulMatterListFragment create() {
            // The ids go only into the arguments bundle, which survives fragment recreation,
            // rather than into fields of the fragment.
            FulMatterListFragment lFragment = new FulMatterListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_MalfunctionId, MalfunctionId);
            lArgs.putString(ARG_MalfunctionClassId, MalfunctionClassId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        /*
        __________________________________________________________________________________________
        under is parcelable
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * Parcelable creator; each Builder it makes comes from the protected Parcel constructor.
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

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * Row holder for matters whose detail type is 2, the text-only layout.
     */
    private static class TextRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mPositionTv;
        public TextView mNumberTv;
        public TextView mContentTv;
        public TextView mMatterListCountTv;
        public TextView mStateTv;
        public TextView mDatetimeTv;

        public TextRecordViewHolder(View itemView) {
            super(itemView);
            mPositionTv = itemView.findViewById(R.id.PositionTv_ful_item_text_matter);
            mNumberTv = itemView.findViewById(R.id.numberTv_ful_item_text_matter);
            mContentTv = itemView.findViewById(R.id.ContentTv_ful_item_text_record);
            mMatterListCountTv = itemView.findViewById(R.id.MatterListCountTv_ful_item_text_record);
            mStateTv = itemView.findViewById(R.id.StateTv_ful_item_text_record);
            mDatetimeTv = itemView.findViewById(R.id.DatetimeTv_ful_item_text_record);
        }

        /**
         * Inflates with attachToRoot false, as RecyclerView requires, since it attaches rows
         * itself.
         */
        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.ful_item_text_matter, parent, false);
            return new TextRecordViewHolder(view);
        }
    }

    /**
     * Row holder for every detail type other than 2, with an image and a count of dealt matters.
     */
    private static class PictureRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mPositionTv;
        public TextView mNumberTv;
        public ImageView mIv;
        public TextView mMatterListCountTv;
        public TextView mDealMatterListCountTv;
        public TextView mDatetimeTv;

        public PictureRecordViewHolder(View itemView) {
            super(itemView);
            mPositionTv = itemView.findViewById(R.id.PositionTv_ful_item_picture_record);
            mNumberTv = itemView.findViewById(R.id.NumberTv_ful_item_picture_record);
            mIv = itemView.findViewById(R.id.Iv_ful_item_picture_record);
            mMatterListCountTv = itemView.findViewById(R.id.MatterListCountTv_ful_item_picture_record);
            mDealMatterListCountTv = itemView.findViewById(R.id.DealMatterListCountTv_ful_item_picture_record);
            mDatetimeTv = itemView.findViewById(R.id.DatetimeTv_ful_item_picture_record);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.ful_item_picture_matter, parent, false);
            return new PictureRecordViewHolder(view);
        }
    }

    /**
     * Holds no list; each call reads through to the presenter, so notifyDataSetChanged in
     * updateMatterList is enough to show the presenter's current data.
     */
    private class RecordListAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            FulMatter lRecord8Position = presenter.getRecord8Position(position);
            // The matter's detail type is used directly as the view type, so the values here must
            // agree with the switch in onCreateViewHolder.
            return lRecord8Position.getMatterDetailType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Only the value 2 selects the text holder; every other value, including unknown ones,
            // gets the picture holder.
            switch (viewType) {
                // text-only record
                case 2:
                    holder = TextRecordViewHolder.newInstance(mLayoutInflater, parent);
                    break;
                default:
                    holder = PictureRecordViewHolder.newInstance(mLayoutInflater, parent);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FulMatter lFulMatter = presenter.getRecord8Position(position);
            View.OnClickListener lOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // a row that has moved since binding reports where it is now.
                    int lPosition = holder.getAdapterPosition();
                    presenter.selectMatter8position(lPosition);
                }
            };

            String lDatetimeStr = presenter.getDatetimeStr(lFulMatter);
            // The shown number is one-based: the row at position 0 displays "1".
            String lText = "" + (position + 1);

            // Switches on the same view type as onCreateViewHolder, so each cast matches the
            // holder that was created for this position.
            switch (getItemViewType(position)) {
                case 2:
                    TextRecordViewHolder lTextRecordViewHolder = (TextRecordViewHolder) holder;
                    lTextRecordViewHolder.mPositionTv.setText(lFulMatter.getMatterPlaceName());
                    lTextRecordViewHolder.mContentTv.setText(lFulMatter.getTextDetail());
                    String lMatterListCountStr = presenter.getMatterListCountStr(lFulMatter);
                    // TextUtils.isEmpty is true for null as well as "", so the count line is
                    // hidden whenever the presenter gives no text.
                    SysRes.setVisibleOrGone(lTextRecordViewHolder.mMatterListCountTv,
                            !TextUtils.isEmpty(lMatterListCountStr));
                    lTextRecordViewHolder.mMatterListCountTv.setText(lMatterListCountStr);
                    lTextRecordViewHolder.mStateTv.setText(presenter.getDealMatterListCountStr(lFulMatter));
                    // Unsubmitted matters get red state text; all others get the accent colour.
                    int lRed = lFulMatter.isUnSubmitted() ? R.color.red : R.color.colorAccent;
                    lTextRecordViewHolder.mStateTv.setTextColor(getResources().getColor(lRed));
                    lTextRecordViewHolder.mDatetimeTv.setText(lDatetimeStr);
                    lTextRecordViewHolder.itemView.setOnClickListener(lOnClickListener);
                    lTextRecordViewHolder.mNumberTv.setText(lText);
                    break;
                default:
                    PictureRecordViewHolder lPictureRecordViewHolder = (PictureRecordViewHolder) holder;
                    lPictureRecordViewHolder.mPositionTv.setText(lFulMatter.getMatterPlaceName());
                    // Picture rows show the submitted or unsubmitted colour on the count text,
                    // since they have no state view.
                    int red = lFulMatter.isUnSubmitted() ? R.color.red : R.color.colorAccent;
                    lPictureRecordViewHolder.mMatterListCountTv.setTextColor(getResources().getColor(red));

                    String matterListCountStr = presenter.getMatterListCountStr(lFulMatter);
                    lPictureRecordViewHolder.mMatterListCountTv.setText(matterListCountStr);
                    SysRes.setVisibleOrGone(lPictureRecordViewHolder.mMatterListCountTv,
                            !TextUtils.isEmpty(matterListCountStr));
                    String lDealMatterListCountStr = presenter.getDealMatterListCountStr(lFulMatter);
                    lPictureRecordViewHolder.mDealMatterListCountTv.setText(lDealMatterListCountStr);

                    lPictureRecordViewHolder.mDatetimeTv.setText(lDatetimeStr);

                    String lImageUrl = lFulMatter.getMatterImageUrl();
                    // The image is loaded from the matter's URL into the row's ImageView through
                    // ImageBuilder.
                    new ImageBuilder().display(lPictureRecordViewHolder.mIv, lImageUrl);
                    lPictureRecordViewHolder.itemView.setOnClickListener(lOnClickListener);
                    lPictureRecordViewHolder.mNumberTv.setText(lText);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The row count also comes from the presenter, so it stays in step with
            // getRecord8Position.
            return presenter.getRecordListCount();
        }
    }
}
