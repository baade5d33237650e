/*
 * Second page of a repair request editor. It collects company name, first and last name, and
 * contact number, and submits them after a confirmation dialog. Once the view exists it binds
 * widgets, hides the company field unless the logged-in user's type is 2, attaches listeners, and
 * then asks the presenter to restore earlier page data. That data comes back through
 * showMalfunctionArgUiAction. Every text change writes one field into the presenter's shared
 * upload argument and recomputes whether the submit button is enabled. Both pressing back and
 * confirming the submit first copy all four fields into the presenter through saveDownPage.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionEditorPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

/**
 * Editor fragment2.
 * interact with user to form reapir request note.
 */

public class MalfunctionEditor2Fragment extends MalfunctionBaseFragment<MalfunctionEditorView, MalfunctionEditorPresenter> implements MalfunctionEditorView {


    /**
     * Simple class name, handed out by the Builder as this page's tag.
     */
    public static final String PAGE_TAG = MalfunctionEditor2Fragment.class.getSimpleName ();

    /**
     * These widget fields are bound in findViews from the layout inflated in onCreateView, so they
     * stay null until onViewCreated has run uiAction.
     */
    EditText mCompanyEt;
    TextInputLayout mCompanyTextInputLayout;
    EditText mFirstNameEt;
    EditText mLastNameEt;
    EditText mYourContactNumberEt;
    Button mSubmitBtn;


    /**
     * Looks up all six widgets under the given root, so it must run after inflation; uiAction
     * calls it with getView().
     */
    private void findViews(View view) {
        mCompanyEt = (EditText) view.findViewById (R.id.CompanyEt_repair_request_fragment_editor2);
        mCompanyTextInputLayout = (TextInputLayout) view.findViewById (R.id.CompanyLl_repair_request_fragment_editor2);
        mFirstNameEt = (EditText) view.findViewById (R.id.FirstNameEt_repair_request_fragment_editor2);
        mLastNameEt = (EditText) view.findViewById (R.id.LastNameEt_repair_request_fragment_editor2);
        mYourContactNumberEt = (EditText) view.findViewById (R.id.YourContactNumberEt_repair_request_fragment_editor2);
        mSubmitBtn = (Button) view.findViewById (R.id.SubmitBtn_repair_request_fragment_editor2);
    }

    //region TODO 基础监听及初始化

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate (R.layout.repair_request_fragment_editor2, container, false);
    }

    @NonNull
    @Override
    public MalfunctionEditorPresenter createPresenter() {
        return new MalfunctionEditorPresenter ();

    }

    @Override
    public void onAttach(Activity activity) {
        // Argument setup runs here, at attach time, before any view of this fragment exists.
        super.onAttach (activity);

        dataAction ();

    }

    //endregion


    @Override
    public void onResume() {
        super.onResume ();
        // Analytics page timing starts here and ends in onPause under the same page name, so the
        // two strings must stay identical.
        MobclickAgent.onPageStart ("Repair Report Submit");
        MobclickAgent.onResume (getActivity ());

    }

    @Override
    public void onPause() {
        super.onPause ();
        MobclickAgent.onPageEnd ("Repair Report Submit");
        MobclickAgent.onPause (getActivity ());
    }

    //region TODO 视图及行为初始化

    void dataAction() {

        initArgs ();


    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);
        // Runs after onCreateView has returned the layout, which is why getView() inside uiAction
        // is non-null.
        uiAction ();

    }


    void uiAction() {

        // Widgets must be bound before initUI, because initUI configures and attaches listeners to
        // them.
        findViews (getView ());

        // Listeners are attached before the presenter is asked to restore data, so any restored
        // setText on the fields already passes through the text watchers.
        initUI ();


        //恢复销毁前数据
        presenter.updateMalfunctionDownPage ();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView ();
    }

    private void initUI() {

        initViews ();

        setOnInteractListener ();

    }


    private void initViews() {

        // Hides the toolbar's history entry and sets the repair title for this page.
        getToolBarView ()
                .showHistory (false)
                .setTitle (R.string.repair_title);

        // The company field defaults to hidden. When no user is logged in, the exception is only
        // printed and the field stays hidden; it is shown only for user type 2.
        boolean lIfVisible = false;
        try {
            lIfVisible = (getUser_2 ().getUserType() == 2);
        } catch (UserNotLoginException e) {
            e.printStackTrace ();
        }

        // Visibility is applied to the whole input layout, so the company EditText inside it
        // appears or disappears with it.
        SysRes.setVisibleOrGone (mCompanyTextInputLayout, lIfVisible);

    }

    //endregion

    private void setOnInteractListener() {

        // Submitting is gated behind a yes/no dialog; only the positive button saves the page and
        // starts the upload.
        mSubmitBtn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {


                // Because the dialog is not cancelable, back presses and outside touches do not
                // close it; it can be closed only by one of its two buttons.
                new AlertDialog.Builder (getActivity ())
                        .setTitle (R.string.alert_dialog_content_submit)
                        .setPositiveButton (R.string.util_text_yes, new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                //保存下页
                                saveDownPage ();

                                //上传原本补充数据完整的报修
                                presenter.uploadEditedMalfunction ();

                                dialogInterface.dismiss ();
                            }
                        })

                        .setCancelable (false)
                        .setNegativeButton (R.string.util_text_no, new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss ();
                            }
                        })
                        .show ();
            }
        });


        // Each watcher copies the field's full text into the presenter's upload argument on every
        // edit, then enables submit only if the presenter's validity check passes.
        mCompanyEt.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //表示公司名称

                presenter.getUploadBuzObjArg ().setCompanyName (s.toString ());

                //正确性检查 然后设置编辑按钮状态
                boolean lEnabled = presenter.isDownPageValid ();
                mSubmitBtn.setEnabled (lEnabled);


            }
        });

        mFirstNameEt.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                presenter.getUploadBuzObjArg ().setFirstName (s.toString ());


                // Same validity check as showBtnEnable, written out inline here.
                boolean lEnabled = presenter.isDownPageValid ();
                mSubmitBtn.setEnabled (lEnabled);

            }
        });


        mLastNameEt.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                presenter.getUploadBuzObjArg ().setLastName (s.toString ());

                // Button state follows the presenter's check of the stored data, which this
                // watcher has just updated.
                showBtnEnable ();

            }
        });


        mYourContactNumberEt.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // The text is stored exactly as typed; clearing the field stores an empty string.
                presenter.getUploadBuzObjArg ().setContactNumber (s.toString ());

                showBtnEnable ();

            }
        });

    }

    private void req2ConfirmExist() {
        this.getContainerView ().pageBack ();

    }


    @Override
    public void showMalfunctionArgUiAction(MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg) {
        //恢复界面状态

        mCompanyEt.setText (uploadBuzObjArg.getCompanyName ());
        // When this runs after initUI, each setText also fires that field's watcher, which writes
        // the value back into the upload argument and refreshes the submit button.
        mFirstNameEt.setText (uploadBuzObjArg.getFirstName ());
        mLastNameEt.setText (uploadBuzObjArg.getLastName ());

        // A stored "N/A" contact number is shown as an empty field. The company name is
        // refilled here too.
        if (uploadBuzObjArg.getContactNumber ().equals ("N/A")) {

            // Blanking the field also makes its watcher store an empty contact number.
            mYourContactNumberEt.setText ("");
        } else {
            mYourContactNumberEt.setText (uploadBuzObjArg.getContactNumber ());

        }


    }


    @Override
    public void showBtnEnable() {

        // The enabled state is decided only by the presenter's validity check of the stored page
        // data, not by reading the EditTexts here.
        boolean lEnabled = presenter.isDownPageValid ();
        mSubmitBtn.setEnabled (lEnabled);
    }

    @Override
    public boolean onBackPressed() {


        // Copies the current field text into the presenter before the page is left, so the
        // presenter holds it if the page is shown again.
        saveDownPage ();


        return super.onBackPressed ();

    }


    /**
     * Reads all four EditTexts, including the company field when it is hidden, and passes them in
     * the order company, first name, last name, contact number.
     */
    private void saveDownPage() {

        String lCompanyName = mCompanyEt.getText ().toString ();

        String lFirstName = mFirstNameEt.getText ().toString ();
        String lLastName = mLastNameEt.getText ().toString ();

        String lContactNumber = mYourContactNumberEt.getText ().toString ();


        presenter.saveDownPage (lCompanyName, lFirstName, lLastName, lContactNumber);
    }

    /**
     * The type, class and material list callbacks of the shared editor view interface have empty
     * bodies on this page.
     */
    @Override
    public void showLoadingMalfunctionTypeListUi() {

    }

    @Override
    public void showEmptyMalfunctionTypeListUi() {

    }

    @Override
    public void showFailMalfunctionTypeListUi() {

    }

    @Override
    public void showMalfunctionTypeListUi() {

    }

    @Override
    public void showSelectedMalfunctionTypeUiAction(int selectMalfunctionTypePosition, MalfunctionTypeBean malfunctionTypeBean) {

    }

    @Override
    public void showMalfunctionTypeClassListUi() {

    }

    @Override
    public void showSelectedMalfunctionClassUiAction(int selectMalfunctionClassPosition, MalfunctionClassBean classBean) {

    }

    @Override
    public void showMaterialClassListUi() {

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
    public void closePage() {

        // The role id is read from the arguments bundle that Builder.create wrote.
        String LRoleId = getArguments ().getString (Builder.ARG_RoleId);


        // The history page is requested before the hosting activity is finished.
        getContainerView ().showRepairHomeHistoryPage (getActivity (), this,LRoleId);


        getActivity ().finish ();
    }

    @Override
    public void showSelectedMaterialClassUiAction(int selectMaterialClassPosition, MaterialClassBean materialClassBean) {

    }


    //region TODO 实现Fragment构建者



    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor2Fragment> implements Parcelable {

        /**
         * Argument key under which create stores the role id.
         */
        public static final String ARG_RoleId = "ARG_RoleId";

        private String mRoleId;


        /**
         * Builds with a null context and a null role id, so create then stores a null role id.
         */
        public static Builder newAdditionInstance() {

            return new Builder (null);
        }

        public Builder(Context context, String roleId) {
            super (context);

            mRoleId = roleId;
        }


        @Override
        public MalfunctionEditor2Fragment create() {
            MalfunctionEditor2Fragment lFragment = new MalfunctionEditor2Fragment ();


            Bundle lArgs = new Bundle ();

            lArgs.putString (ARG_RoleId, mRoleId);
            // The role id travels in the arguments bundle, which the system keeps when it
            // re-creates the fragment; the builder's fields are not kept.
            lFragment.setArguments (lArgs);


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
         * Nothing is written here, so a builder restored from a parcel has no role id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {


        }

        protected Builder(Parcel in) {

        }

        /**
         * Parcelable factory: single items come from the parcel constructor, and arrays are plain
         * unfilled arrays.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder> () {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder (source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    //endregion
}
