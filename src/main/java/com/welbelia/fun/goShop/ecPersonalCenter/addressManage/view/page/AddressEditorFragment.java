/*
 * Lets the user create a new delivery address or edit an existing one, and pick its province, city
 * and district from a wheel dialog, acting as the view for an AddressEditorPresenter. The Builder
 * packs an address id and a mode flag into the fragment arguments, and createPresenter reads them
 * back to choose an edit or add presenter. Once the view exists, the fragment binds its widgets,
 * wires the listeners, then asks the presenter to fill the editor; the presenter answers through
 * the show and change callbacks. The region wheels report index changes to the region presenter,
 * which pushes fresh lists back through the change list callbacks. Back presses prompt before
 * typed text is discarded, unless closePage has already run.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.presenter.AddressEditorPresenter;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressEditorView;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.addressManage.view.base.AddressFragmentBuilder;
import com.welbelia.mainland.publibs.widget.area_wheel_widget.OnWheelChangedListener;
import com.welbelia.mainland.publibs.widget.area_wheel_widget.WheelView;
import com.welbelia.mainland.publibs.widget.area_wheel_widget.adapters.ArrayWheelAdapter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;

import rx.Observable;

/**
 * Fragment for user to edit the selected address info
 */
public class AddressEditorFragment extends AddressBaseFragment<AddressEditorView, AddressEditorPresenter>
        implements AddressEditorView{

    /**
     * Returned by Builder.getPageTag as the identifier this page is registered under.
     */
    public static final String PAGE_TAG = AddressEditorFragment.class.getSimpleName();

    /**
     * Argument keys written by Builder.create and read by createPresenter; both sides must use
     * these same constants.
     */
    public static final String ARG_ADDRESS_ID = "argAddressId";
    public static final String ARG_IS_EDITION_MODE = "ARG_IS_EDITION_MODE";

    TextView mProvinceTv;
    EditText mDetailedAddrTv;
    EditTextByBytes mContactsNameTv;
    EditText mContactNumberTv;
    Button mDeleteBtn;
    Button mSetDefaultBtn;

    /**
     * Built once in initViews and kept; the null check stops a second dialog being made if the
     * view is created again.
     */
    private RegionSelectionDialog mRegionDialog;
    private AlertDialog mTipCloseDialog;
    /**
     * Set only by closePage; once true, onBackPressed skips the unsaved-text prompt and defers
     * straight to the base class.
     */
    boolean isClose = false;

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return null;
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {

    }

    @Override
    public void showPermissionRejectUiAction(String PermissionRejectMessage) {

    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {

    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return null;
    }

    @Override
    public void showUserNoExistUiAction() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.address_manager_fragment_detail, container, false);
    }

    @NonNull
    @Override
    public AddressEditorPresenter createPresenter() {
        // Bundle.getBoolean returns false when the key is absent, so missing arguments fall into
        // add mode. In add mode the id is not used, which is why Builder.createAddInstance can
        // pass null.
        String lAddressId = getArguments().getString(ARG_ADDRESS_ID);
        boolean lIsEditionMode = getArguments().getBoolean(ARG_IS_EDITION_MODE);
        return lIsEditionMode ? AddressEditorPresenter.createEditorInstance(lAddressId)
                : AddressEditorPresenter.createAddInstance();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so nothing on this path may touch the view
        // fields.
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
        // The order matters: initUI dereferences the fields that findViews fills, and
        // updateAddressEditor goes last so its callbacks find bound views and an existing region
        // dialog.
        findViews(getView());
        initUI();
        presenter.updateAddressEditor();
    }

    private void findViews(View view) {
        mProvinceTv = (TextView) view.findViewById(R.id.provinceTv_address_fragment_detail);
        mDetailedAddrTv = (EditText) view.findViewById(R.id.detailedAddrTv_address_fragment_detail);
        mContactsNameTv = (EditTextByBytes) view.findViewById(R.id.contactsNameTv_address_fragment_detail);
        mContactNumberTv = (EditText) view.findViewById(R.id.contactNumberTv_address_fragment_detail);
        mDeleteBtn = (Button) view.findViewById(R.id.deleteBtn_address_fragment_detail);
        mSetDefaultBtn = (Button) view.findViewById(R.id.setDefaultBtn_address_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 控件配置
     */
    private void initViews() {
        // Add-mode title by default; showAddressEditModeUi replaces it with the edit title when
        // the presenter reports edit mode.
        getToolBarManager().setTitle(R.string.AddrManager_add_address).showSave(true); //创建新地址
        if(mRegionDialog == null){
            mRegionDialog = new RegionSelectionDialog(getActivity());
        }
        // EditTextByBytes caps the contact name by a byte count supplied by the presenter, not by
        // a character count.
        mContactsNameTv.setBytesLimit(presenter.getContactsNameCharLimit());
    }

    /**
     * 设置交互
     */
    private void setOnInteractListener() {
        //保存
        getToolBarManager().clickSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lContactNumber = mContactNumberTv.getText().toString().trim();
                String lContactName = mContactsNameTv.getText().toString().trim();
                String lDetailedAddr = mDetailedAddrTv.getText().toString().trim();
                // Every save sends this same fixed zip code; no input field supplies one.
                String lZipCode = "999077";

                // All three texts are trimmed before they are passed on; this listener does no
                // validation itself and leaves it to the presenter.
                presenter.uploadEditedAddress(lDetailedAddr, lContactName, lContactNumber, lZipCode);
            }
        });

        //省市区选择器的显示
        mProvinceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lProvinceStr = mProvinceTv.getText().toString().trim();
                // The province text stays empty until showSelectedRegionUi fills it, so taps are
                // ignored until the presenter has delivered region data.
                if(!TextUtils.isEmpty(lProvinceStr)){ //Note:加载出省份和城市列表之后才可以点击
                    showDialog4Region();
                }
            }
        });

        //删除地址
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteAddress();
            }
        });

        //地址设为默认
        mSetDefaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setAsDefaultAddress();
            }
        });
    }

    //******************************* 地址详情相关 **********************************

    @Override
    public void showAddressDetailUi(AddressBean addressBean) {
        // Only phone, receiver and detail text are copied into fields; the region text arrives
        // separately through showSelectedRegionUi.
        mContactNumberTv.setText(addressBean.getReceiverPhone());
        mContactsNameTv.setText(addressBean.getReceiver());
        mDetailedAddrTv.setText(addressBean.getAddressDetail());
    }

    @Override
    public void showLoadingAddressDetailUi() {

    }

    @Override
    public void showEmptyAddressDetailUi() {

    }

    @Override
    public void showFailAddressDetailUi() {

    }

    @Override
    public void showAddressEditModeUi(boolean isDefaultAddress, String setDefaultBtnText,
                                      boolean showDeleteBtn) {
        mToolBarManager.setTitle(R.string.AddrManager_alter_address); //修改地址
        SysRes.setVisibleOrGone(mDeleteBtn, showDeleteBtn);
        // The enabled state follows isDefaultAddress exactly as passed, the default button is
        // always shown in this mode, and the delete button's visibility follows showDeleteBtn.
        mSetDefaultBtn.setEnabled(isDefaultAddress);
        SysRes.setVisibleOrGone(mSetDefaultBtn, true);
        mSetDefaultBtn.setText(setDefaultBtnText);
    }

    @Override
    public void showAddressAddModeUi() {
        mToolBarManager.setTitle(R.string.AddrManager_add_address); //创建新地址
        // Add mode hides both buttons, since there is no stored address yet to delete or make
        // default.
        SysRes.setVisibleOrGone(mDeleteBtn, false);
        SysRes.setVisibleOrGone(mSetDefaultBtn, false);
    }

    @Override
    public void closePage() {
        // The flag is set before navigating so that any later back press skips the prompt. The two
        // pageBack calls pop this editor and then the page beneath it.
        isClose = true;
        getContainerView().pageBack();//关闭地址编辑页
        getContainerView().pageBack();//关闭地址列表
    }

    @Override
    public boolean onBackPressed() {
        //隐藏键盘
        SysRes.showSoftInputOrNot(mContactNumberTv, false);
        SysRes.showSoftInputOrNot(mContactsNameTv, false);
        SysRes.showSoftInputOrNot(mDetailedAddrTv, false);

        // Returning true consumes the press and keeps the page open; only the super result lets
        // the base class handle it.
        boolean consume = true;
        if(isClose){
            consume = super.onBackPressed();
        }else{
            // Trimming means whitespace-only fields count as empty. If all three fields hold only
            // spaces, the page goes back without a prompt; a single "A" in the name instead shows
            // the dialog and consumes the press.
            String lContactNumber = mContactNumberTv.getText().toString().trim();
            String lContactName = mContactsNameTv.getText().toString().trim();
            String lDetailedAddr = mDetailedAddrTv.getText().toString().trim();
            //如果什么也没有编辑就不做提示直接返回
            if(TextUtils.isEmpty(lContactNumber) && TextUtils.isEmpty(lContactName)
                    && TextUtils.isEmpty(lDetailedAddr)){
                consume = super.onBackPressed();
            }else{
                consume = true;
                showDialog4TipClose();
            }
        }

        return consume;
    }

    private void showDialog4TipClose() {
        // Built lazily and reused on every later back press. Confirm routes to closePage; Cancel
        // has no listener, so it only dismisses.
        if(mTipCloseDialog==null){
            mTipCloseDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.AddrManager_back_tips)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            req2ConfirmTipClose();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .create();
        }
        mTipCloseDialog.show();
    }

    private void req2ConfirmTipClose(){
        closePage();
    }

    //******************************* 省市区选择器相关 **********************************

    @Override
    public void showRegionSelectionUi() {
        //地区加载完成，可以继续进行地区选择，不应该取消
        dismissLoadingDialog();
    }

    private void showDialog4Region() {
        String lProvinceStr = mProvinceTv.getText().toString();
        // The isShowing check stops repeated taps from calling show() again while the dialog is
        // already open.
        if(!TextUtils.isEmpty(lProvinceStr) && !mRegionDialog.isShowing()){
            mRegionDialog.show();
            //弹框显示后重加载一次当前的省市区对应的数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.getRegionSelectionPresenter().reUpdateUi();
                }
            }, 300);
        }
    }

    /**
     * Shows a loading dialog while regions load. showRegionSelectionUi, showEmptyRegionUi and
     * showFailRegionUi all dismiss it.
     */
    @Override
    public void showLoadingRegionUi() {
        //没有地区则不能进行地区选择，可以取消退出
        showLoadingDialog(true);
    }

    @Override
    public void showEmptyRegionUi() {
        // Empty and failed loads only dismiss the loader; the province text is left as it was, so
        // an empty one keeps the picker blocked.
        dismissLoadingDialog();
    }

    @Override
    public void showFailRegionUi() {
        dismissLoadingDialog();
    }

    @Override
    public void changeProvinceListUi(String[] provinceNames, int provinceIndex) {
        // For each level, the presenter pushes a full name array plus the index to select, and
        // these are handed straight to the dialog's wheels.
        mRegionDialog.setProvinceListUi(provinceNames, provinceIndex);
    }

    @Override
    public void changeCityListUi(String[] cityNames, int cityIndex) {
        mRegionDialog.setCityListUi(cityNames, cityIndex);
    }

    @Override
    public void changeDistrictListUi(String[] districtNames, int districtIndex) {
        mRegionDialog.setDistrictListUi(districtNames, districtIndex);
    }

    @Override
    public void showSelectedRegionUi(String selectedRegionText) {
        // Besides displaying the choice, this text is what gates opening the picker in the
        // province click listener.
        mProvinceTv.setText(selectedRegionText);
    }

    //省市区选择器
    private class RegionSelectionDialog extends AlertDialog {

        private WheelView mViewProvince;
        private WheelView mViewCity;
        private WheelView mViewDistrict;

        /**
         * Inflates the three-wheel layout with no parent. The confirm button only dismisses,
         * because each wheel already reports its index to the region presenter as it moves, so
         * there is no separate commit step.
         */
        protected RegionSelectionDialog(Context context) {
            super(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View city = inflater.inflate(R.layout.address_manager_layout_city_wheel, null);
            setView(city);
            Button btn_confirm = (Button) city.findViewById(com.welbelia.fun.goShop.R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegionSelectionDialog.this.dismiss();
                }
            });
            mViewProvince = (WheelView) city.findViewById(R.id.id_province);
            mViewCity = (WheelView) city.findViewById(R.id.id_city);
            mViewDistrict = (WheelView) city.findViewById(R.id.id_district);

            // 添加change事件
            mViewProvince.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Only the new position index is passed; the region presenter maps it to a
                    // province and pushes the dependent city and district lists back.
                    presenter.getRegionSelectionPresenter().changeSelectedProvince(newValue);
                }
            });
            // 添加change事件
            mViewCity.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    presenter.getRegionSelectionPresenter().changeSelectedCity(newValue);
                }
            });

            // 添加change事件
            mViewDistrict.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    presenter.getRegionSelectionPresenter().changeSelectedDistrict(newValue);
                }
            });
            // Each wheel shows seven rows at a time.
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
            mViewDistrict.setVisibleItems(7);
        }

        public void setProvinceListUi(String[] provinceNames, int provinceIndex){
            // Each call installs a new adapter, so the previous list is replaced wholesale rather
            // than updated.
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), provinceNames));
            mViewProvince.setCurrentItem(provinceIndex, true);
        }

        public void setCityListUi(String[] cityNames, int cityIndex){
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cityNames));
            mViewCity.setCurrentItem(cityIndex, true);
        }

        public void setDistrictListUi(String[] districtNames, int districtIndex){
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), districtNames));
            mViewDistrict.setCurrentItem(districtIndex, true);
        }
    }

    //******************************* 内部 builder类 ***************************************

    public static class Builder extends AddressFragmentBuilder<AddressEditorFragment> {
        /**
         * Null for add instances; it is stored in the arguments either way.
         */
        private final String mAddressId;
        /**
         * Decides which presenter factory createPresenter calls.
         */
        private boolean mIsEditionMode; //编辑地址模式使用。否则就是创建地址

        /**
         * Passes a null id with the flag false, so createPresenter builds an add presenter and
         * never reads the id.
         */
        public static Builder createAddInstance(Context context) {
            return new Builder(context, null, false);
        }

        /**
         * Edit mode with the given id; createPresenter hands that id to
         * AddressEditorPresenter.createEditorInstance.
         */
        public static Builder createEditionInstance(Context context, String addressId) {
            return new Builder(context, addressId, true);
        }


        public Builder(Context context, String addressId, boolean isEditionMode) {
            super(context);
            mAddressId = addressId;
            mIsEditionMode = isEditionMode;
        }

        @Override
        public AddressEditorFragment create() {
            // Arguments are set here, before the fragment is attached, because createPresenter
            // reads them through getArguments.
            AddressEditorFragment lFragment = new AddressEditorFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_ADDRESS_ID, mAddressId);
            lArgs.putBoolean(ARG_IS_EDITION_MODE, mIsEditionMode);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            // Shares the fragment's PAGE_TAG, so every editor instance uses the same tag whatever
            // its mode.
            return PAGE_TAG;
        }
    }
}
