/*
 * Runs the first page of a repair report form, where the user picks an area (private or public), a
 * property, a malfunction type and class, and a material, then adds a description of up to 500
 * bytes, images and a voice note. Each input change is gathered by saveArg and written into the
 * main editor presenter, which also decides through isUpPageValid whether the Next button is
 * enabled. The presenters call back through the view-interface methods near the end of the class
 * to fill the spinners and apply selections. Two helper presenters handle the voice file and the
 * property list. The scroll offset is kept in the fragment arguments so that it survives the view
 * being destroyed and recreated. Back navigation asks for confirmation whenever any content has
 * been entered.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;
import com.welbelia.fun.reportRepair.malfuctionProperty.presenter.MalfunctionPropertyListPresenter;
import com.welbelia.fun.reportRepair.malfuctionProperty.view.inter.MalfunctionPropertyListView;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.presenter.AudioPlayerPresenter;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionEditorPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.AudioPlayerView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.fun.reportRepair.malfunction.view.widget.RecordButton;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.widget.MultiImageMarkView;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 提单页面
 */
public class MalfunctionEditor1Fragment extends MalfunctionBaseFragment<MalfunctionEditorView, MalfunctionEditorPresenter>
        implements MalfunctionEditorView, AudioPlayerView, ImageMarkView, MalfunctionPropertyListView {
    /**
     * Page identifier that Builder.getPageTag returns to the container that shows this page.
     */
    public static final String PAGE_TAG = MalfunctionEditor1Fragment.class.getSimpleName();

    /**
     * Arguments key for the scroll offset: onDestroyView writes it and showMalfunctionArgUiAction
     * reads it back, so a recreated view returns to the same position.
     */
    public static final String KEY_NestedScrollViewScrollY = "KEY_NestedScrollViewScrollY";

    NestedScrollView mNestedScrollView;

    Spinner mReportingTypeSpinner;

    Spinner mReportingCategorySpinner;

    Spinner mMaterialSpinner;

    TextView mDescriptionTipsTv;

    Spinner mPrivateAresSpinner;

    MultiImageMarkView mMultiImageMarkView;

    EditTextByBytes mContentEt;

    RecordButton mRecordVoiceBtn;

    Button mPlayVoiceBtn;

    Button mDeleteVoiceBtn;

    Button mNextBtn;

    RelativeLayout mPropertyRl;
    Spinner mPropertySpinner;

    ViewAnimator mViewAnimator;

    TextView mEmptyTv;

    TextView mFailTv;


    /**
     * Holds the current voice file path, which saveArg and the back-press emptiness check both
     * read.
     */
    private AudioPlayerPresenter mAudioPlayerPresenter;
    /**
     * Owns the property list for the current area type and the selected property; saveArg reads
     * that selection from here.
     */
    private MalfunctionPropertyListPresenter mMalfunctionProperListPresenter;


    /**
     * Binds every view field from the given root, so it must run before any field is used;
     * uiAction passes getView(), which is only non-null after onCreateView has returned.
     */
    private void findViews(View view) {
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.Sv_repair_request_fragment_editor1);
        mReportingTypeSpinner = (Spinner) view.findViewById(R.id.ReportingTypeSpinner_repair_request_fragment_editor1);
        mReportingCategorySpinner = (Spinner) view.findViewById(R.id.ReportingCategorySpinner_repair_request_fragment_editor1);
        mMaterialSpinner = (Spinner) view.findViewById(R.id.MaterialSpinner_repair_request_fragment_editor1);
        mPrivateAresSpinner = (Spinner) view.findViewById(R.id.PrivateAresSpinner_repair_request_fragment_editor1);
        mContentEt = (EditTextByBytes) view.findViewById(R.id.descriptionEt_repair_request_fragment_editor1);
        mDescriptionTipsTv = (TextView) view.findViewById(R.id.descriptionTipsTv_repair_request_fragment_editor1);
        mMultiImageMarkView = (MultiImageMarkView) view.findViewById(R.id.MultiImageCv_repair_request_fragment_editor1);
        mRecordVoiceBtn = (RecordButton) view.findViewById(R.id.RecordVoiceBtn_repair_request_fragment_editor1);
        mPlayVoiceBtn = (Button) view.findViewById(R.id.PlayVoiceBtn_repair_request_fragment_editor1);
        mDeleteVoiceBtn = (Button) view.findViewById(R.id.DeleteVoiceBtn_repair_request_fragment_editor1);
        mNextBtn = (Button) view.findViewById(R.id.NextBtn_repair_request_fragment_editor1);
        mPropertyRl = (RelativeLayout) view.findViewById(R.id.PropertyRl_repair_request_fragment_editor2);
        mPropertySpinner = (Spinner) view.findViewById(R.id.PropertySpinner_repair_request_fragment_editor2);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_repair_request_fragment_editor1);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_repair_request_fragment_editor1);
        mFailTv = (TextView) view.findViewById(R.id.failTv_repair_request_fragment_editor1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repair_request_fragment_editor1, container, false);
    }

    /**
     * Builds the audio and property presenters together with the main one, because onViewCreated
     * and uiAction attach and call them straight away.
     */
    @Override
    @NonNull
    public MalfunctionEditorPresenter createPresenter() {
        mAudioPlayerPresenter = new AudioPlayerPresenter();
        mMalfunctionProperListPresenter = new MalfunctionPropertyListPresenter();
        return new MalfunctionEditorPresenter();
    }

    /**
     * Refreshes the image grid each time the page returns to the foreground, and starts analytics
     * page tracking, which onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMultiImageMarkView.updateRv();

        MobclickAgent.onPageStart("Repair Report Main");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the voice recorder whenever the page leaves the foreground, so the recorder is
        // not held while the page is in the background.
        mRecordVoiceBtn.releaseRecord();
        MobclickAgent.onPageEnd("Repair Report Main");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Runs from onAttach, before any view exists, so nothing called from here may touch the view
     * fields.
     */
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    /**
     * Binds the views and attaches the property presenter through uiAction before the audio
     * presenter attaches. It then requests the properties for area type 1 and records area type 1
     * in the upload argument. Once laid out, the area spinner normally also reports its first
     * item, which re-runs the same mapping for whichever area is listed first.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        mAudioPlayerPresenter.attachView(this);

        mMalfunctionProperListPresenter.updateMalfunctionPropertyList(1);
        presenter.getUploadBuzObjArg().setAreaType(1);
    }

    /**
     * Saves the scroll offset into the arguments while the scroll view still exists, then detaches
     * both helper presenters before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        getArguments().putInt(KEY_NestedScrollViewScrollY, mNestedScrollView.getScrollY());
        mAudioPlayerPresenter.detachView(false);
        mMalfunctionProperListPresenter.detachView(false);
        super.onDestroyView();
    }

    /**
     * 页面UI 事件设置
     */
    void uiAction() {
        mMalfunctionProperListPresenter.attachView(this);
        findViews(this.getView());
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Sets up the toolbar, the description limit, the area spinner and the image grid; the history
     * button passes the role id that Builder.create put into the arguments.
     */
    private void initViews() {

        //导航栏
        getToolBarView().showHistory(true)
                .clickHistory(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContainerView().showRepairHomeHistoryPage(getActivity(), MalfunctionEditor1Fragment.this, getArguments().getString(Builder.ARG_RoleId));
                    }
                }).setTitle(com.welbelia.fun.reportRepair.impl.R.string.repair_title);

        // Limits the description to 500 bytes, the same figure shown in the "n/500" counter set in
        // setOnInteractListener.
        mContentEt.setMode2CalculateStringLength();
        mContentEt.setBytesLimit(500);

        // The owner side lists the private area first and every other side lists the public area
        // first; the first entry is the one the spinner selects by default.
        final List<String> mAreas = new ArrayList<>();
        if (ReportRepairModule.getInstance().isOwnerSide()) {
            mAreas.add(getString(R.string.repair_editor_private_area));  //私有区域
            mAreas.add(getString(R.string.repair_editor_public_area));  //公有区域
        } else {
            mAreas.add(getString(R.string.repair_editor_public_area));  //公有区域
            mAreas.add(getString(R.string.repair_editor_private_area));  //私有区域
        }
        final SimpleArrayAdapter<String> lArrayAdapter = new SimpleArrayAdapter<String>(
                getActivity(), R.layout.repair_item_spinner, R.layout.repair_item_spinner_dropdown) {
            @Override
            protected void convert(ViewHolder holder, String message, int position) {

                holder.setText(R.id.tv_repair_item_spinner, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int position) {

                holder.setText(R.id.tv_pub_item_spinner_dropdown, message);
            }
        };
        lArrayAdapter.addAll(mAreas);
        mPrivateAresSpinner.setAdapter(lArrayAdapter);
        mPrivateAresSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mPrivateAresSpinner.setSelection(i);
                // Maps by label text, not by position, so the mapping holds whatever the list
                // order. For example, on the non-owner side position 0 is the public label, which
                // does not equal the private label, so area type 2 is requested and stored.
                if(lArrayAdapter.getItem(i).equals(getString(R.string.repair_editor_private_area))) {
                    mMalfunctionProperListPresenter.updateMalfunctionPropertyList(1);
                    presenter.getUploadBuzObjArg().setAreaType(1);
                } else {
                    mMalfunctionProperListPresenter.updateMalfunctionPropertyList(2);
                    presenter.getUploadBuzObjArg().setAreaType(2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mMultiImageMarkView.initView(3, 10);
        mMultiImageMarkView.setAddImgResId(com.welbelia.sino.theMediterranean.R.mipmap.report_repair_ic_pic_add);
        mMultiImageMarkView.updateRv();
    }


    /**
     * 设置交互监听
     */
    private void setOnInteractListener() {

        // Saves the current inputs before opening the second page, passing the same role id, so
        // the presenter holds the latest values when that page reads them.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveArg();
                new MalfunctionEditor2Fragment.Builder(getActivity(), getArguments().getString(Builder.ARG_RoleId)).display();
            }
        });

        mMultiImageMarkView.setImageMarkView(this);
        // Re-saves on every add or remove, so the presenter's image path list follows the grid.
        mMultiImageMarkView.setOnImageCntChangeListener(new MultiImageLy.onImageCntChangeListener() {
            @Override
            public void onImageCntChange(int currentImageCnt) {
                saveArg();
            }
        });

        // The listener receives a byte count, so the counter reads, for example, "12/500" after 12
        // bytes, even when multi-byte characters make the character count smaller.
        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int inputedBytesLen) {
                String lText = inputedBytesLen + "/500";
                mDescriptionTipsTv.setText(lText);
            }
        });

        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Saves first and then re-checks validity, so isUpPageValid sees the text just typed;
            // in the other order, Next would lag one keystroke behind.
            @Override
            public void afterTextChanged(Editable s) {
                saveArg();
                showBtnEnable();
            }
        });

    }


    /**
     * Also part of the view interface, so the presenter can trigger the same re-check after it
     * changes data itself.
     */
    @Override
    public void showBtnEnable() {
        boolean lEnabled = presenter.isUpPageValid();
        mNextBtn.setEnabled(lEnabled);
    }

    /**
     * 保存参数
     */
    private void saveArg() {
        String lContent = mContentEt.getText().toString();
        ArrayList<String> lLocalBitmapPathList = mMultiImageMarkView.getLocalBitmapPathList();
        String lLocalVoicePath = mAudioPlayerPresenter.getAudioFilePath();
        int lAudioTimeLength = mRecordVoiceBtn.getAudioTimeLength();
        MalfunctionPropertyBean mMalfunctionPropertyBen = mMalfunctionProperListPresenter.getSelectedMalfunctionPropertyBean();
        presenter.saveUpPage(mMalfunctionPropertyBen, lContent, lLocalBitmapPathList, lLocalVoicePath, lAudioTimeLength);
    }

    /**
     * 展示语音和提单对象参数 ui 逻辑
     *
     * @param uploadBuzObjArg 提单对象参数
     */
    @Override
    public void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg) {
        // After each recording ends, stores the new file path in the audio presenter and switches
        // from the record button to the play and delete buttons.
        mRecordVoiceBtn.setPlayFileListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String recordFilePath, int recordTimeLength) {
                mAudioPlayerPresenter.setAudioFilePath(recordFilePath);
                setBtnVisible(true);
            }
        });

        // The voice is treated as present exactly when the saved argument exists and has a
        // non-null path; a null argument leaves only the record button visible.
        String lLocalVoicePath = null;
        if (uploadBuzObjArg != null) {
            lLocalVoicePath = uploadBuzObjArg.getLocalVoicePath();
        }
        boolean lIsExistAudioFile = lLocalVoicePath != null;
        setBtnVisible(lIsExistAudioFile);
        if (lIsExistAudioFile) {
            mAudioPlayerPresenter.setAudioFilePath(lLocalVoicePath);
        }

        mPlayVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayerPresenter.playVoice();
            }
        });

        mDeleteVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayerPresenter.deleteAudioFile();
                setBtnVisible(false);
            }
        });

        // Bundle.getInt returns 0 for a missing key, so on first display, before any
        // onDestroyView, the page scrolls to the top.
        mNestedScrollView.scrollTo(0, getArguments().getInt(KEY_NestedScrollViewScrollY));

    }

    /**
     * 设置播放和删除按钮的显示
     *
     * @param isVisible 是否可见
     */
    private void setBtnVisible(boolean isVisible) {
        SysRes.setVisibleOrGone(mPlayVoiceBtn, isVisible);
        SysRes.setVisibleOrGone(mDeleteVoiceBtn, isVisible);
        SysRes.setVisibleOrGone(mRecordVoiceBtn, !isVisible);
    }


    @Override
    public void closePage() {
        req2ConfirmExist();
    }

    //点击返回键
    @Override
    public boolean onBackPressed() {
        //返回弹出关闭软件盘
        SysRes.showSoftInputOrNot(mContentEt, false);

        String lRemark = getDescription();
        ArrayList<String> lLocalFileImageStrList = mMultiImageMarkView.getLocalBitmapPathList();
        boolean onBackPressed;
        if (TextUtils.isEmpty(lRemark) && lLocalFileImageStrList.size() == 0 && TextUtils.isEmpty(mAudioPlayerPresenter.getAudioFilePath())) {
            presenter.clearCache();
            onBackPressed = super.onBackPressed();
        } else {
            showDialog4Exist();
            onBackPressed = true;
        }
        return onBackPressed;
    }

    @NonNull
    private String getDescription() {
        return mContentEt.getText().toString().trim();
    }

    /**
     * Created on first use and reused for every later back press, so a single dialog instance
     * serves the page.
     */
    private AlertDialog mExistDialog;

    /**
     * Confirm deletes any recorded voice file and resets the voice buttons before clearing the
     * cache and going back; Cancel only dismisses the dialog.
     */
    private void showDialog4Exist() {
        if (mExistDialog == null) {
            mExistDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.utils_Quit_this_edit)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAudioPlayerPresenter != null && !TextUtils.isEmpty(mAudioPlayerPresenter.getAudioFilePath())) {
                                mAudioPlayerPresenter.deleteAudioFile();
                                setBtnVisible(false);
                            }
                            req2ConfirmExist();
                        }
                    }).setNegativeButton(R.string.util_text_cancel, null).create();
        }
        mExistDialog.show();
    }

    /**
     * Clears the presenter's cached draft before popping the page, so the draft is dropped on
     * every exit path that goes through here.
     */
    private void req2ConfirmExist() {
        presenter.clearCache();
        getContainerView().pageBack();
    }


    /**
     * 构造器
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor1Fragment> implements Parcelable {
        public static final String ARG_RoleId = "ARG_RoleId";
        private String mRoleId;

        public Builder(Context context, String roleId) {
            super(context);
            mRoleId = roleId;
        }

        /**
         * Passes a null context and a null role id; the resulting page stores a null role id in
         * its arguments.
         */
        public static Builder newAdditionInstance() {
            return new Builder(null, null);
        }

        @Override
        public MalfunctionEditor1Fragment create() {
            MalfunctionEditor1Fragment lFragment = new MalfunctionEditor1Fragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_RoleId, mRoleId);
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

        /**
         * Only mRoleId crosses the parcel; the Parcel constructor must read fields in the same
         * order this method writes them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mRoleId);
        }

        protected Builder(Parcel in) {
            this.mRoleId = in.readString();
        }

        /**
         * Lets the platform rebuild a Builder from a parcel through the protected Parcel
         * constructor.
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


    /*************************************view-interface********************************************************************/


    @Override
    public void showMalfunctionTypeListUi() {
        List<MalfunctionTypeBean> lTypeBeanList = presenter.getMalfunctionTypeListPresenter().getMalfunctionTypeBeanList();
        SimpleArrayAdapter<MalfunctionTypeBean> lAdapter = new SimpleArrayAdapter<MalfunctionTypeBean>(
                getActivity(), R.layout.repair_item_spinner, R.layout.repair_item_spinner_dropdown) {
            @Override
            protected void convert(ViewHolder holder, MalfunctionTypeBean message, int position) {

                holder.setText(R.id.tv_repair_item_spinner, message.getName());
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, MalfunctionTypeBean message, int position) {

                holder.setText(R.id.tv_pub_item_spinner_dropdown, message.getName());
            }
        };
        lAdapter.addAll(lTypeBeanList);

        mReportingTypeSpinner.setAdapter(lAdapter);
        mReportingTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.getMalfunctionTypeListPresenter().selectMalfunctionType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showLoadingMalfunctionTypeListUi() {

    }

    @Override
    public void showEmptyMalfunctionTypeListUi() {

    }

    @Override
    public void showFailMalfunctionTypeListUi() {

    }

    /**
     * Pushes a selection chosen by the presenter back onto the spinner; the spinner then reports
     * it to the listener, which forwards the same position again.
     */
    @Override
    public void showSelectedMalfunctionTypeUiAction(int selectMalfunctionTypePosition, MalfunctionTypeBean malfunctionTypeBean) {
        mReportingTypeSpinner.setSelection(selectMalfunctionTypePosition);
    }

    /**
     * Rebuilds the class spinner from the classes of the currently selected type each time it is
     * called, replacing the previous adapter.
     */
    @Override
    public void showMalfunctionTypeClassListUi() {
        ArrayList<MalfunctionClassBean> lClassList = presenter.getMalfunctionTypeListPresenter().getSelectedMalfunctionClassList();

        SimpleArrayAdapter<MalfunctionClassBean> lSimpleArrayAdapter = new SimpleArrayAdapter<MalfunctionClassBean>(
                getActivity(), R.layout.repair_item_spinner, R.layout.repair_item_spinner_dropdown) {
            @Override
            protected void convert(ViewHolder holder, MalfunctionClassBean message, int position) {

                holder.setText(R.id.tv_repair_item_spinner, message.getName());
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, MalfunctionClassBean message, int position) {

                holder.setText(R.id.tv_pub_item_spinner_dropdown, message.getName());
            }
        };
        lSimpleArrayAdapter.addAll(lClassList);

        mReportingCategorySpinner.setAdapter(lSimpleArrayAdapter);

        // attach the selection listener after a short delay
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mReportingCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        presenter.getMalfunctionTypeListPresenter().selectMalfunctionClass(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        };
        // The Handler is bound to the calling thread's looper. Until the posted runnable runs 100
        // ms later, selection changes on this spinner reach no listener and are not forwarded to
        // the presenter.
        new Handler().postDelayed(runnable, 100);
    }

    /**
     * Applies the class selection chosen by the presenter; it is forwarded only if the delayed
     * listener is already attached.
     */
    @Override
    public void showSelectedMalfunctionClassUiAction(int selectMalfunctionClassPosition, MalfunctionClassBean classBean) {
        mReportingCategorySpinner.setSelection(selectMalfunctionClassPosition);
    }

    /**
     * Spinner positions match the list order of the material presenter, which selectMaterialClass
     * takes as an index.
     */
    @Override
    public void showMaterialClassListUi() {
        List<MaterialClassBean> lClassList = presenter.getMaterialClassListPresenter().getMaterialClassBeanList();


        SimpleArrayAdapter<MaterialClassBean> lAdapter1 = new SimpleArrayAdapter<MaterialClassBean>(
                getActivity(), R.layout.repair_item_spinner, R.layout.repair_item_spinner_dropdown) {

            @Override
            protected void convert(ViewHolder holder, MaterialClassBean message, int position) {
                holder.setText(R.id.tv_repair_item_spinner, message.getName());
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, MaterialClassBean message, int position) {
                holder.setText(R.id.tv_pub_item_spinner_dropdown, message.getName());
            }
        };
        lAdapter1.addAll(lClassList);
        mMaterialSpinner.setAdapter(lAdapter1);
        mMaterialSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.getMaterialClassListPresenter().selectMaterialClass(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showLoadingMaterialClassListUi() {

    }

    @Override
    public void showEmptyMaterialClassListUi() {

    }

    @Override
    public void showFailMaterialClassListUi() {

    }

    @Override
    public void showSelectedMaterialClassUiAction(int selectMaterialClassPosition, MaterialClassBean materialClassBean) {
        mMaterialSpinner.setSelection(selectMaterialClassPosition);
    }

    /**
     * Applies the enabled state and label that the audio presenter supplies for the play button.
     */
    @Override
    public void setPlayBtnUi(boolean isEnable, String btnText, boolean ifVisible) {
        mPlayVoiceBtn.setEnabled(isEnable);
        mPlayVoiceBtn.setText(btnText);
    }


    /**
     * 开启打点界面
     *
     * @param imagePath 文件路径
     */
    @Override
    public void startImageMark(String imagePath) {
        ImageMarkActivity.start(getActivity(), imagePath);
    }

    /**
     * 事件广播
     */
    @Override
    public Observable<ImageMarkResultObj> createImageMarkResultObservable() {
        return Observable.just(new ImageMarkResultObj());
    }


    /**
     * Shows each property by the code getPropertyCode returns. A pick selects that property in the
     * property presenter and then passes the selected property's source to the main presenter to
     * update the page.
     */
    @Override
    public void showMalfunctionPropertyListUi() {
        List<MalfunctionPropertyBean> lPropertyBeanList = mMalfunctionProperListPresenter.getMalfunctionPropertyBeanList();
        SimpleArrayAdapter<MalfunctionPropertyBean> lAdapter = new SimpleArrayAdapter<MalfunctionPropertyBean>(
                getActivity(), R.layout.repair_request_item_spinner, R.layout.repair_item_spinner_dropdown1) {
            @Override
            protected void convert(ViewHolder holder, MalfunctionPropertyBean message, int position) {
                String lPropertyCode = message.getPropertyCode(getActivity());
                holder.setText(R.id.tv_ot_request_item_spinner, lPropertyCode);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, MalfunctionPropertyBean message, int position) {
                String lPropertyCode = message.getPropertyCode(getActivity());
                holder.setText(R.id.tv_pub_item_spinner_dropdown1, lPropertyCode);
            }
        };
        lAdapter.addAll(lPropertyBeanList);
        mPropertySpinner.setAdapter(lAdapter);
        mPropertySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mMalfunctionProperListPresenter.selectMalfunctionProperty(i);
                presenter.updateMalfunctionUpPage(mMalfunctionProperListPresenter.getSelectedMalfunctionPropertyBean().getPropertySource());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // If the upload argument already carries a property, for example one chosen before the
        // area list was reloaded, it is handed back to the property presenter to be selected
        // again.
        MalfunctionPropertyBean lPropertyBean = presenter.getUploadBuzObjArg().getPropertyBean();
        if (lPropertyBean != null) {
            mMalfunctionProperListPresenter.setSelectMalfunctionProperty(lPropertyBean);
        }
    }

    @Override
    public void showLoadingMalfunctionPropertyListUi() {

    }

    @Override
    public void showEmptyMalfunctionPropertyListUi() {

    }

    @Override
    public void showFailMalfunctionPropertyListUi() {

    }

    /**
     * Moves the spinner to the position the property presenter reports and stores the bean in the
     * upload argument, which the restore step in showMalfunctionPropertyListUi reads on the next
     * reload.
     */
    @Override
    public void showSelectedMalfunctionPropertyUiAction(MalfunctionPropertyBean propertyBean) {
        int lPosition = mMalfunctionProperListPresenter.getSelectMalfunctionPropertyPosition();
        mPropertySpinner.setSelection(lPosition);

        presenter.getUploadBuzObjArg().setPropertyBean(propertyBean);
    }

}
