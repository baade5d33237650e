/*
 * Shows one follow-up item for editing and submits the edits through presenters. The item arrives
 * serialized in the fragment arguments, and each method that needs it reads it from there again.
 * Views are looked up in onViewCreated and filled from the item before the side presenters are
 * attached. The presenters call back into the four view interfaces to fill the position spinner,
 * the work tray chooser and the work issue chooser. Tapping confirm gathers the text, the selected
 * tag, the tray and the issues into one updateMatter call. On success the activity result is set
 * and the page goes back.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulClassTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four view interfaces so that the main presenter and the three side presenters can all
 * call back into this one fragment. Empty overrides are callbacks this page does not react to.
 */
public class FulItemDetailFragmentV2 extends FulBaseFragment<FulItemDetailView, FulItemDetailPresenter<FulItemDetailView>>
        implements FulItemDetailView, FulClassTagListView, DefectSubmitMatterRemarkOperatorView, WorkTrayListView {
    /**
     * Returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = FulItemDetailFragmentV2.class.getSimpleName();
    /**
     * Bundle key for the serialized FulItem. Builder.create stores it, and createPresenter,
     * onViewCreated, the confirm handler, showPictureItemUi and getSelectedPosition read it back.
     */
    public static final String ARG_FulItem = "ARG_FulItem";
    public static final String ARG_ITEM_INDEX = "argItemIndex";
    /**
     * The view fields are assigned in findViews during onViewCreated, so they are null until then.
     */
    Spinner mPositionSp;
    ImageView mPicIv;
    EditTextByBytes mContentTv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    LinearLayout mWorkIssueLl;
    LinearLayout mWorkTrayLl;
    TextView mWorkTrayTv;
    TextView mWorkIssueTv;
    TextView mSumTv;

    private LayoutInflater mLayoutInflater;
    /**
     * The three side presenters are built in createPresenter, attached in onViewCreated and used
     * by the click handlers.
     */
    private FulClassTagListPresenter mFulClassTagListPresenter;
    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;
    private WorkTrayListPresenter mWorkTrayListPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ful_fragment_item_detail_v2, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public FulItemDetailPresenter<FulItemDetailView> createPresenter() {

        mFulClassTagListPresenter = new FulClassTagListPresenter();
        // Assumes the fragment was made by Builder.create. Without ARG_FulItem, lFulItem is null
        // and the next line throws.
        FulItem lFulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        String lMatterId = lFulItem.getMatterId();
        mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();
        mWorkTrayListPresenter = new WorkTrayListPresenter();
        // The main presenter is keyed by the item's matter id.
        return new FulItemDetailPresenter<>(lMatterId, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs dataAction when the fragment is attached, before any view exists.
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
        // Views must be found and filled before the presenters are attached. A callback such as
        // showFulClassTagListUi4PositionClass writes straight into mPositionSp.
        uiAction();

        mFulClassTagListPresenter.attachView(this);
        // Asks for the position tag list. The result comes back through
        // showFulClassTagListUi4PositionClass, which fills the spinner.
        mFulClassTagListPresenter.updateFulClassTagList4Position();
        mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);

        mWorkTrayListPresenter.attachView(this);
        // Passes the item's current tray class id and issue class ids to the tray presenter. This
        // is skipped if the item is missing.
        FulItem lFulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        if (lFulItem != null) {
            String lWorkTrayMalfunctionClassId = lFulItem.getWorkTrayMalfunctionClassId();
            String lIssueMalfunctionClassIdList = lFulItem.getIssueMalfunctionClassIdList();
            mWorkTrayListPresenter.updateWorkTrayList(false, lWorkTrayMalfunctionClassId, lIssueMalfunctionClassIdList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds ButterKnife and detaches two of the side presenters once the view hierarchy is
        // torn down.
        ButterKnife.unbind(this);
        mFulClassTagListPresenter.detachView(false);
        mDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
    }

    void uiAction() {
        // getView() is non-null here because uiAction is called from onViewCreated, after
        // onCreateView has returned the layout.
        findViews(getView());
        initUI();
        // Fills the screen from the arguments right away, without waiting for any presenter.
        showPictureItemUi();
    }

    private void findViews(View view) {
        mPositionSp = (Spinner) view.findViewById(R.id.positionSp_ful_fragment_item_detail_v2);
        mPicIv = (ImageView) view.findViewById(R.id.picIv_ful_fragment_item_detail_v2);
        mContentTv = (EditTextByBytes) view.findViewById(R.id.contentTv_ful_fragment_item_detail_v2);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ful_fragment_item_detail_v2);
        mFailTv = (TextView) view.findViewById(R.id.failTv_ful_fragment_item_detail_v2);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_fragment_item_detail_v2);
        mWorkTrayLl = (LinearLayout) view.findViewById(R.id.WorkTrayLl_ful_fragment_item_detail_v2);
        mWorkIssueLl = (LinearLayout) view.findViewById(R.id.WorkIssueLl_ful_fragment_item_detail_v2);
        mWorkTrayTv = (TextView) view.findViewById(R.id.WorkTrayTv_ful_fragment_item_detail_v2);
        mWorkIssueTv = (TextView) view.findViewById(R.id.WorkIssueTv_ful_fragment_item_detail_v2);
        mSumTv = (TextView) view.findViewById(R.id.TextSumTv_ful_defect_layout_long_lead_item);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Shows and enables the toolbar confirm text. Its click handler is set in
        // setOnInteractListener.
        getToolBarManager().setTitle(R.string.handover_title_Item_Details)
                .setConfirmEnable(true)
                .showConfirmTv(true);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // Counts length in bytes and caps input at 500. Each change updates mSumTv. For example, a
        // length of 37 shows "37/500".
        mContentTv.setMode2CalculateStringLength();
        mContentTv.setBytesLimit(500);
        mContentTv.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int length) {
                String lText = length + "/500";
                mSumTv.setText(lText);
            }
        });
    }

    private void setOnInteractListener() {
        getToolBarManager().clickConfirmTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the arguments again at click time instead of caching it in a
                // field.
                FulItem lFulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
                assert lFulItem != null;
                String lMatterId = lFulItem.getMatterId();
                String lContentStr = mContentTv.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty. The
                // user gets a prompt and nothing is submitted.
                if (TextUtils.isEmpty(lContentStr)) {
                    showInfo(R.string.ful_Please_enter_a_description);
                } else {
                    // Uses the tag the spinner last reported through selectFulClassTag.
                    String lMalfunctionClassId = mFulClassTagListPresenter.getSelectedFulTagBean8Position().getMalfunctionClassId();
                    // get workTray
                    WorkTrayBean lSelectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                    ArrayList<WorkIssueBean> lSelectedMultiWorkIssueBeen = mWorkTrayListPresenter.getWorkIssueListPresenter().getSelectedMultiWorkIssueBeen();

                    // WorkIssueBean joins the ids of the selected issues into one string for the
                    // request.
                    String lWorkIssueIdListString = WorkIssueBean.getWorkIssueIdListString(lSelectedMultiWorkIssueBeen);

                    // No chosen tray is allowed. A null tray bean sends a null tray id.
                    String lWorkTrayId = null == lSelectedWorkTrayBean ? null : lSelectedWorkTrayBean.getWorkTrayId();
                    // A successful update comes back through showUpdateMatterRemarkSuccUi.
                    mDefectSubmitMatterRemarkOperatorPresenter.updateMatter(lMatterId, lMalfunctionClassId, lContentStr, lWorkTrayId, lWorkIssueIdListString);

                }
            }
        });

        mWorkTrayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the tray list. The single-choice dialog opens in showWorkTrayListUi when
                // the presenter calls it.
                mWorkTrayListPresenter.updateWorkTrayList();
            }
        });
        mWorkIssueLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the issue dialog directly from the issue presenter's current state,
                // without a new request.
                showWorkIssueListUi();
            }
        });
    }

    @Override
    public void closePage() {

    }

    @Override
    public void showPictureItemUi(FulItem fulItem) {
        // Ignores the passed item and shows the one stored in the arguments.
        showPictureItemUi();
    }

    private void showPictureItemUi() {
        final FulItem lFulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        // Child 0 holds the picture and description views. showTextItemUi switches to child 1.
        mViewAnimator.setDisplayedChild(0);
        final String imageUrl = lFulItem.getImageUrl();
        boolean lIfVisible = lFulItem.isPictureItemType();
        // Non-picture items hide the image. The image and its preview click handler are set only
        // when it is shown.
        SysRes.setVisibleOrGone(mPicIv, lIfVisible);
        if (lIfVisible) {
            new ImageBuilder()
                    .setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                    .display(mPicIv, imageUrl);
            mPicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> lImageList = new ArrayList<>();
                    lImageList.add(imageUrl);
                    // Opens the preview with a one-element list, starting at index 0.
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lImageList, 0);
                }
            });
        }
        String contentStr = lFulItem.getContentStr();
        mContentTv.setText(contentStr);
        // worktray, workissue
        String lWorkTrayMalfunctionClassName = lFulItem.getWorkTrayMalfunctionClassName();
        // Empty names leave whatever mWorkTrayTv and mWorkIssueTv already show.
        if (!TextUtils.isEmpty(lWorkTrayMalfunctionClassName)) {
            mWorkTrayTv.setText(lWorkTrayMalfunctionClassName);
        }
        String lIssueMalfunctionClassNameList = lFulItem.getIssueMalfunctionClassNameList();
        if (!TextUtils.isEmpty(lIssueMalfunctionClassNameList)) {
            mWorkIssueTv.setText(lIssueMalfunctionClassNameList);
        }
    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showTextItemUi(String contentStr) {
        // Only switches the animator to child 1.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showFulClassTagListUi4DefectClass() {

    }

    /**
     * Returns the index of the tag whose class id equals the item's matter place id. For example,
     * with tag ids [A, B, C] and place id B it returns 1. A missing item, a null list or no match
     * all give 0.
     */
    private int getSelectedPosition() {
        FulItem lFulItem = (FulItem) getArguments().getSerializable(ARG_FulItem);
        int lPosition;
        if (lFulItem == null) {
            lPosition = 0;
        } else {
            String lMatterPlaceId = lFulItem.getMatterPlaceId();
            List<FulTagBean> lTypeBeanList = mFulClassTagListPresenter.getFulTagBeanList();
            if (lTypeBeanList != null) {
                for (lPosition = 0; lPosition < lTypeBeanList.size(); lPosition++) {
                    String lMalfunctionClassId = lTypeBeanList.get(lPosition).getMalfunctionClassId();
                    if (lMalfunctionClassId.equals(lMatterPlaceId)) {
                        return lPosition;
                    }
                }
            }
            lPosition = 0;
        }
        return lPosition;
    }


    @Override
    public void showFulClassTagListUi4LongItem() {

    }

    @Override
    public void showFulClassTagListUi4PositionClass() {
        // Names are added in list order, so a spinner position is also an index into
        // getFulTagBeanList. selectFulClassTag(position) depends on this.
        ArrayList<String> lPositionNameList = new ArrayList<>();
        List<FulTagBean> lTypeBeanList = mFulClassTagListPresenter.getFulTagBeanList();
        for (FulTagBean lFulTagBean : lTypeBeanList) {
            lPositionNameList.add(lFulTagBean.getName());
        }
        // The first layout draws the closed spinner through convert. The second draws each
        // drop-down row through convert4DropDown.
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(getActivity(),
                R.layout.ful_item_position1,
                R.layout.ful_item_position) {
            @Override
            protected void convert(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ful_item_position1, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ful_item_position, message);
            }
        };
        lAdapter.addAll(lPositionNameList);
        mPositionSp.setAdapter(lAdapter);

        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the choice in the tag presenter. The confirm handler later reads it
                // through getSelectedFulTagBean8Position.
                mFulClassTagListPresenter.selectFulClassTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before setSelection, so the preselected position can reach the
        // presenter through onItemSelected.
        int lPosition = getSelectedPosition();
        mPositionSp.setSelection(lPosition);
    }

    @Override
    public void showLoadingFulClassTagListUi() {

    }

    @Override
    public void showEmptyFulClassTagListUi() {

    }

    @Override
    public void showFailFulClassTagListUi() {

    }

    @Override
    public void showSelectedFulClassTagUiAction(FulTagBean fulTagBean) {

    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {

    }

    @Override
    public void showChangePositionClassSuccUi() {

    }

    @Override
    public void showUpdateMatterRemarkSuccUi() {
        // RESULT_OK lets the calling activity know the item changed. Then the container navigates
        // back.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    @Override
    public void showChangeLongLeadItemSuccUi() {

    }

    @Override
    public void showSubmitMatterRemarkFailUi() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking under a fixed page name. onPause ends it under the same
        // name, and the two calls must stay paired.
        MobclickAgent.onPageStart("事项详情");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("事项详情");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Holds the radio choice while the tray dialog is open. Only the confirm button passes it to
     * selectWorkTray. Cancel leaves the presenter's selection as it was.
     */
    int lCheckedTrayItem = 0;

    @Override
    public void showWorkTrayListUi() {
        // Seeds the dialog with the presenter's current index so it opens on the current tray.
        lCheckedTrayItem = mWorkTrayListPresenter.getCheckedTrayItem();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_work_tray)
                .setSingleChoiceItems(mWorkTrayListPresenter.getTrayStrItems(), lCheckedTrayItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lCheckedTrayItem = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name shown on screen is updated in showSelectedWorkTrayUiAction.
                        mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showLoadingWorkTrayListUi() {

    }

    @Override
    public void showEmptyWorkTrayListUi() {

    }

    @Override
    public void showFailWorkTrayListUi() {

    }

    @Override
    public void showSelectedWorkTrayUiAction(WorkTrayBean patrolAreaBean) {
        // show work tray name
        mWorkTrayTv.setText(patrolAreaBean.getName());
    }

    /**
     * Checked flags for the issue dialog. Each index matches the same index in getIssueStrItems.
     * The dialog toggles them in place.
     */
    boolean[] mCheckedIssueItems;

    @Override
    public void showWorkIssueListUi() {
        WorkIssueListPresenter lWorkIssueListPresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
        mCheckedIssueItems = lWorkIssueListPresenter.getCheckedIssueItems();
        // A null flag array is taken to mean no tray is chosen yet. The user is prompted and no
        // dialog opens.
        if (mCheckedIssueItems == null) {
            showInfo(R.string.batch2_Please_select_work_tray_first);
        } else {
            String[] lIssueStrItems = lWorkIssueListPresenter.getIssueStrItems();
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.batch2_Please_select_issue)
                    .setMultiChoiceItems(lIssueStrItems, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            // Records each toggle as it happens. The presenter is updated only on
                            // confirm.
                            mCheckedIssueItems[which] = isChecked;
                        }
                    })
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the whole flag array to the issue presenter. The label is
                            // updated in showSelectedWorkIssueUiAction.
                            mWorkTrayListPresenter.getWorkIssueListPresenter().selectMultiWorkIssue(mCheckedIssueItems);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();
        }
    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    @Override
    public void showFailWorkIssueListUi() {

    }

    @Override
    public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> workIssueBean) {
        // Ignores the argument and reads the current selection from the issue presenter instead.
        WorkIssueListPresenter lWorkIssueListPresenter = mWorkTrayListPresenter.getWorkIssueListPresenter();
        ArrayList<WorkIssueBean> lSelectedMultiWorkIssueBeen = lWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
        // WorkIssueBean builds the issue names into one display string using the context.
        String lText = WorkIssueBean.getWorkIssueNameListString(getContext(), lSelectedMultiWorkIssueBeen);
        mWorkIssueTv.setText(lText);
    }

    /**
     * Builds the fragment with the FulItem placed under ARG_FulItem. Parcelable lets the builder
     * be passed through a Parcel. writeToParcel and the Parcel constructor must write and read the
     * same fields in the same order, which is only mFulItem here.
     */
    public static class Builder extends FulFragmentBuilder<FulItemDetailFragmentV2> implements Parcelable {
        private FulItem mFulItem;

        public Builder(Context context, FulItem fulItem) {
            super(context);
            mFulItem = fulItem;
        }

        @Override
        public FulItemDetailFragmentV2 create() {

            FulItemDetailFragmentV2 lFragment = new FulItemDetailFragmentV2();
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
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.mFulItem);
        }

        protected Builder(Parcel in) {
            // Reads back what writeToParcel wrote, the serialized FulItem.
            this.mFulItem = (FulItem) in.readSerializable();
        }

        /**
         * The Parcelable contract requires this static CREATOR to rebuild a Builder from a Parcel.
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
