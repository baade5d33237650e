/*
 * Edits one picture item of a feedback record: it shows the item's local image and text, counts
 * the text length, and hands the edits to the presenter. The presenter is built from the record id
 * and item index that Builder.create() stores in the arguments. After the views are found,
 * updateMalItemEditor() asks the presenter to fill them through showMalItemEditorUi(). Text
 * changes go to the presenter as they happen. The toolbar confirm button sends the final text, and
 * tapping the picture or the edit icon goes to the picture editor. Page start and end are reported
 * to the analytics agent in onResume and onPause.
 */
package com.welbelia.fun.feedback.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.editor.MalItemEditorPresenter;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.feedback.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.feedback.view.inter.editor.MalItemEditorView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

/**
 * 编辑意见回复图片及意见
 */
public class MalItemEditorFragment extends MalfunctionBaseFragment<MalItemEditorView,MalItemEditorPresenter> implements MalItemEditorView {

    public static final String  PAGE_TAG = MalItemEditorFragment.class.getSimpleName();

    /**
     * Argument key for the record id; only Builder.create() writes it and only createPresenter()
     * reads it.
     */
    public static final String  KEY_MALFUNCTION_ID = "keyFulRecordId";

    public static final String  KEY_ITEM_INDEX = "KEY_ITEM_INDEX";


    /**                       ui action                       */
    private ImageView mPicIv;
    private ImageView editIv;
    private TextView contentCountTv;
    private EditTextByBytes mContentEt;

    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls use the same page name, so the analytics agent can pair them.
        MobclickAgent.onPageStart("意见回馈图片描述页");
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见回馈图片描述页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_fragment_malitem_editor,container,false);
    }

    @NonNull
    @Override
    public MalItemEditorPresenter createPresenter() {
        // Reads the arguments without a null check, so this fragment must be created through
        // Builder; a missing index reads as 0.
        String lMalfunctionId = getArguments().getString(KEY_MALFUNCTION_ID);
        int lItemIndex = getArguments().getInt(KEY_ITEM_INDEX);
        return new MalItemEditorPresenter(lMalfunctionId,lItemIndex);
    }

    /**                                 override from life cycle **/


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }


    /**
     * 初始化 data model
     */
    void dataAction(){
        initArgs();
        reqDatas();
    }


    private void initArgs() {

    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        uiAction();
    }


    /**
     * 初始化 UI
     */
    void uiAction(){
        findViews(getView());
        initUI();

        // Asks the presenter to push the item into the UI; this must follow findViews, because the
        // view fields are used there.
        presenter.updateMalItemEditor();
    }


    /**
     * find subviews
     *
     * @param rootView current root view
     */
    private void findViews(View rootView) {

         mPicIv = (ImageView) rootView
                .findViewById(R.id.picIv_ful_fragment_picture_matter_edition);
         editIv = (ImageView) rootView
                .findViewById(R.id.editIv_ful_fragment_picture_matter_edition);
        mContentEt = (EditTextByBytes) rootView
                .findViewById(R.id.contentEt_ful_fragment_picture_matter_edition);
        contentCountTv = (TextView) rootView
                .findViewById(R.id.contentCountTv_ful_fragment_picture_matter_edition);

    }


    /**
     * 初始化相关UI
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews(){
        SkinManager.getInstance().register(getActivity());
        getToolBarManager().setTitle(R.string.malfunction_圖片描述);

        getToolBarManager().showConfirmTv(true);

        // The counter below shows half of the byte count out of 500.
        mContentEt.setBytesLimit(1006);

        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytes) {
                // Integer division: 7 bytes shows "3/500" and 1006 bytes shows "503/500".
                String lText = bytes/2+"/500";
                contentCountTv.setText(lText);
            }
        });

        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the trimmed text on every change, including the programmatic setText in
                // showMalItemEditorUi.
                presenter.changeItemContent(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One listener is shared, so the picture and the edit icon both start picture editing.
        View.OnClickListener lOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.editPicture();
            }
        };

        editIv.setOnClickListener(lOnClickListener);
        mPicIv.setOnClickListener(lOnClickListener);
    }

    private void setOnInteractListener(){

    }


    /**                                 override from inter **/


    @Override
    public void showPictureEditUi(String imagePath) {
        // Opens the picture editor on the given image path.
        new PictureEditorFragment.Builder(getActivity(),imagePath).display();
    }



    @Override
    public void showMalItemEditorUi(MalfunctionBean.MalItemBean malItemBean) {
        String lImageUrl = malItemBean.getLocalImageUrl();
        // Loads the local image into the picture view with a placeholder drawable and with all
        // caching disabled.
        new ImageBuilder()
                .setDefaultImageRes(R.drawable.loading_bg_cn_1_1).disableAllCache()
                .display(mPicIv,lImageUrl);

        mContentEt.setText(malItemBean.getContent());
        // The confirm listener is set each time the item is shown; it sends the untrimmed text,
        // while onTextChanged sends the trimmed text.
        mToolBarManager.clickConfirmTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmMatter(mContentEt.getText().toString());
            }
        });
    }

    @Override
    public void closePage() {
        // Closes the page through the activity's back handling rather than by removing the
        // fragment directly.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard while the edit text is still attached, before the base class
        // tears down the view.
        SysRes.showSoftInputOrNot(mContentEt,false);
        super.onDestroyView();
    }

    /**                                 builder                                 */


    public static class Builder extends MalfunctionFragmentBuilder<MalItemEditorFragment> {

        /**
         * Written to KEY_MALFUNCTION_ID in create() and later read back by createPresenter().
         */
        private final String mMalfunctionId;

        private final int mItemIndex;

        /**
         * The index and id are passed as given and are checked only by the presenter that receives
         * them.
         */
        public Builder(Context context, String malfunctionId,int itemIndex) {
            super(context);
            mMalfunctionId = malfunctionId;
            mItemIndex = itemIndex;
        }

        @Override
        public MalItemEditorFragment create() {
            MalItemEditorFragment lFragment = new MalItemEditorFragment();

            Bundle lArgs = new Bundle();
            lArgs.putString(KEY_MALFUNCTION_ID,mMalfunctionId);
            lArgs.putInt(KEY_ITEM_INDEX, mItemIndex);

            lFragment.setArguments(lArgs);

            return lFragment;
        }


        @Override
        public String getPageTag() {

            return PAGE_TAG;
        }
    }
}
