/*
 * Hosts the picture-editing page: a HandWrite view shows the bitmap of one picture piece, which
 * the user unlocks by tapping an overlay, draws on with undo and redo, and submits through the
 * toolbar confirm item or an in-page button. The Builder packs the matter id and piece index into
 * the fragment arguments, and createPresenter reads them back to build a
 * FulPictureEditionPresenter. After the views are found and listeners set, onViewCreated calls
 * presenter.updateUI; showPictureItemUi takes the bitmap from the presenter, and closePage leaves
 * through the container's pageBack.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulPictureEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulEditView;
import com.welbelia.utils.widget.HandWrite;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片编辑页面
 */
public class FulEditionFragment extends FulBaseFragment<FulEditView, FulPictureEditionPresenter> implements FulEditView {
    public static final String PAGE_TAG = FulEditionFragment.class.getSimpleName();

    public static final String ARG_MATTER_ID = "arg_MatterId";
    public static final String ARG_PICTURE_PIECE_INDEX = "arg_PicturePieceIndex";

    HandWrite mHandWrite;
    ImageView mPreviousStep;
    ImageView mNextStep;
    LinearLayout mClickEditLl;// 图片阴影提示Ll
    Button mClickEditBtn;// 点击图片阴影提示Ll里的Btn
    Button mConfirmBtn;// 确认按钮

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_edit_image,container,false);
    }

    @NonNull
    @Override
    public FulPictureEditionPresenter createPresenter() {
        // Both values come from the arguments set in Builder.create; a fragment created without
        // the Builder has null arguments and this call throws.
        String lMatterId = getArguments().getString(ARG_MATTER_ID);
        int lItemIndex = getArguments().getInt(ARG_PICTURE_PIECE_INDEX);
        return new FulPictureEditionPresenter(lMatterId, lItemIndex);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found and listeners attached before presenter.updateUI runs, so any view
        // callback it triggers finds mHandWrite and the other fields already set.
        uiAction();
        presenter.updateUI();
    }

    private void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mHandWrite = (HandWrite) view.findViewById(R.id.hand_write);
        mPreviousStep = (ImageView) view.findViewById(R.id.previous_step);
        mNextStep = (ImageView) view.findViewById(R.id.next_step);
        mClickEditLl = (LinearLayout) view.findViewById(R.id.click2EditLl_ful_fragment_edit_image);
        mClickEditBtn = (Button) view.findViewById(R.id.click2EditBtn_ful_fragment_edit_image);
        mConfirmBtn = (Button) view.findViewById(R.id.confirmBtn_ful_fragment_edit_image);
    }




    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public void showPictureItemUi(FulItem fulItem) {
        // The fulItem argument is not read; the picture comes from the presenter's editing piece,
        // and drawing stays off until the overlay is tapped.
        Bitmap bitmap = presenter.getEditingPieceBitmap();
        mHandWrite.setPicture(bitmap);
        mHandWrite.setEditEnable(false);
    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showTextItemUi(String contentStr) {

    }

    private void initUI() {
        getToolBarManager().setTitle(getString(R.string.ful_pageTitle_Images_Edit));
        getToolBarManager().showConfirmTv(true).setConfirmEnable(true);
        // One listener serves both the toolbar confirm item and mConfirmBtn, so either of them
        // hands the current HandWrite bitmap to presenter.submitPicture.
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap lBitmap = mHandWrite.getBitmap();
                presenter.submitPicture(lBitmap);
            }
        };
        getToolBarManager().clickConfirmTv(lOnClickListener);
        mConfirmBtn.setOnClickListener(lOnClickListener);

        // Tapping either the overlay layout or its button hides the overlay and turns drawing on;
        // nothing in this fragment shows the overlay again or turns drawing back off.
        View.OnClickListener lL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickEditLl.setVisibility(View.GONE);
                mHandWrite.setEditEnable(true);
            }
        };
        mClickEditLl.setOnClickListener(lL);
        mClickEditBtn.setOnClickListener(lL);

        // Undo and redo go straight to HandWrite; this fragment keeps no stroke history of its
        // own.
        mPreviousStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandWrite.undo();
            }
        });

        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandWrite.next_do();
            }
        });


    }


    /**
     * Creating the fragment through this Builder is what supplies the matter id and piece index
     * that createPresenter reads.
     */
    public static class Builder extends FulFragmentBuilder<FulEditionFragment> {
        private String mMatterId;
        private int mPicturePieceIndex;

        public Builder(Context context, String matterId, int picturePieceIndex) {
            super(context);
            mMatterId = matterId;
            mPicturePieceIndex = picturePieceIndex;
        }

        @Override
        public FulEditionFragment create() {
            FulEditionFragment lFulPictureEditionFragment = new FulEditionFragment();
            Bundle lBundle = new Bundle();
            lBundle.putString(FulEditionFragment.ARG_MATTER_ID, mMatterId);
            lBundle.putInt(FulEditionFragment.ARG_PICTURE_PIECE_INDEX, mPicturePieceIndex);
            lFulPictureEditionFragment.setArguments(lBundle);
            return lFulPictureEditionFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the Umeng page statistics get a
        // matching start and end.
        MobclickAgent.onPageStart("图片编辑");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片编辑");
        MobclickAgent.onPause(getActivity());
    }
}
