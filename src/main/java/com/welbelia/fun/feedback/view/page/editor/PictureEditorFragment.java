/*
 * Shows one picture in a HandWrite drawing view and submits the drawn result through a
 * PictureEditorPresenter built from the image path in the arguments. onViewCreated wires the views
 * before calling presenter.updateUI. showPictureEditorUi loads the presenter's bitmap with editing
 * off. Tapping the edit prompt enables drawing, and the two step buttons call undo and next_do on
 * HandWrite. Confirm shows a loading dialog and hands the presenter a lazy Observable of the drawn
 * bitmap. closePage leaves through the activity's back handling.
 */
package com.welbelia.fun.feedback.view.page.editor;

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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.feedback.presenter.editor.PictureEditorPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.PictureEditorView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.widget.HandWrite;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import rx.Observable;
import rx.Subscriber;

public class PictureEditorFragment extends MalfunctionBaseFragment<PictureEditorView, PictureEditorPresenter> implements PictureEditorView{

    /**
     * Page tag returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = PictureEditorFragment.class.getSimpleName();

    /**
     * Builder.create writes and createPresenter reads under this constant, so its string value
     * only needs to be unique within the Bundle.
     */
    public static final String ARG_IMAGE_PATH = "arg_MatterId";
    public static final String ARG_PICTURE_PIECE_INDEX = "arg_PicturePieceIndex";

    private TextView mClickEdit;
    private ImageView mPreviousStep;
    private ImageView mNextStep;
    private HandWrite mHandWrite;
    Button mConfirmBtn;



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
        return inflater.inflate(R.layout.feedback_fragment_edit_image, container, false);
    }

    @NonNull
    @Override
    public PictureEditorPresenter createPresenter() {
        // The presenter is tied to the single image path that the Builder put in the arguments.
        String lImagePath = getArguments().getString(ARG_IMAGE_PATH);
        return new PictureEditorPresenter(lImagePath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so the analytics SDK can time the
        // visit.
        MobclickAgent.onPageStart("意见回馈图片编辑页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见回馈图片编辑页");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Runs after uiAction, so mHandWrite and the listeners exist before the presenter is asked
        // to update the UI.
        presenter.updateUI();
    }

    /**
     * ui处理
     */
    private void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        ButterKnife.bind(this,view);
        // These lookups search the whole activity hierarchy rather than the fragment view passed
        // in, so these ids must be unique within the activity.
        mHandWrite=(HandWrite)getActivity().findViewById(R.id.hand_write);
        mPreviousStep=(ImageView)getActivity().findViewById(R.id.previous_step);
        mNextStep=(ImageView)getActivity().findViewById(R.id.next_step);
        mClickEdit=(TextView)getActivity().findViewById(R.id.click_to_edit);
        mConfirmBtn=(Button) getActivity().findViewById(R.id.confirmBtn_malfunction_fragment_edit_image);
    }

    @Override
    public void closePage() {
        // Normal back navigation decides what appears next.
        getActivity().onBackPressed();

    }

    @Override
    public void showPictureEditorUi() {
        // Editing starts disabled; only the click-to-edit prompt turns it on.
        Bitmap bitmap = presenter.getEditingPieceBitmap();
        mHandWrite.setPicture(bitmap);
        mHandWrite.setEditEnable(false);

    }


    private void initUI() {
        SkinManager.getInstance().register(getActivity());
        mToolBarManager.setTitle(getActivity().getString(R.string.malfunction_edit_images));

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog(true);
                // Nothing runs until the presenter subscribes. Then getBitmap reads the current
                // drawing on the subscribing thread, emits one bitmap and completes.
                Observable<Bitmap> lBitmapObservable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        Bitmap lBitmap = mHandWrite.getBitmap();
                        subscriber.onNext(lBitmap);
                        subscriber.onCompleted();
                    }
                });
                presenter.submitPicture(lBitmapObservable);
            }
        });


        mClickEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt hides itself after one tap, so this page offers no way to switch
                // editing off again.
                mClickEdit.setVisibility(View.GONE);
                mHandWrite.setEditEnable(true);

            }
        });


        mPreviousStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and next_do act on HandWrite's own stroke history; this fragment keeps
                // none.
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




    /*****************************************************************公开方法区******************************************************/

    public static class Builder extends MalfunctionFragmentBuilder<PictureEditorFragment> {
        private String mImagePath;

        /**
         * imagePath is copied into the arguments Bundle only when create runs, and each create
         * returns a new fragment.
         */
        public Builder(Context context, String imagePath) {
            super(context);
            mImagePath = imagePath;
        }

        @Override
        public PictureEditorFragment create() {
            PictureEditorFragment lFulPictureEditionFragment = new PictureEditorFragment();
            Bundle lBundle = new Bundle();
            lBundle.putString(ARG_IMAGE_PATH, mImagePath);
            lFulPictureEditionFragment.setArguments(lBundle);
            return lFulPictureEditionFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }
}
