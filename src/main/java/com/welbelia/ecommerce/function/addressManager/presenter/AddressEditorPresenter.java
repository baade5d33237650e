/*
 * Runs the screen for editing an existing shipping address or adding a new one.
 * updateAddressEditor first requires a logged-in user and then asks the superclass for the address
 * detail. The result callbacks either show edit mode for the fetched mAddressBean or fall back to
 * an empty bean in add mode. Region picking and the delete/set-default actions go to two
 * sub-presenters that share this presenter's view through attachView and detachView.
 * uploadEditedAddress checks the form, copies it and the selected region into mAddressBean, and
 * uploads it with the user stored by updateAddressEditor.
 */
package com.welbelia.ecommerce.function.addressManager.presenter;

import android.support.annotation.NonNull;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.CityBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.DistrictBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.ProvinceBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.ResultTypeBean;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressEditorView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AddressEditorPresenter extends AddressDetailPresenter<AddressEditorView> {

    /**
     * Address id that createAddInstance passes in place of a real one.
     */
    public static final String ADDRESS_ID_EMPTY = "N/A";

    public static final String ZIP_CODE_OF_HK = "999077";
    /**
     * Pending upload from uploadEditedAddress, kept so detachView can cancel it.
     */
    private Subscription mSubscription;
    /**
     * Set only by a successful login lookup in updateAddressEditor and sent with every upload, so
     * that call has to come first.
     */
    private UserInterface mUser;

    /**
     * Both sub-presenters are built with this presenter, so attachView and detachView can forward
     * the same view to them.
     */
    private RegionSelectionPresenter mRegionSelectionPresenter = new RegionSelectionPresenter();
    private AddressOperationPresenter mAddressOperationPresenter = new AddressOperationPresenter();

    public static AddressEditorPresenter createEditorInstance( String addressId ) {
        return new AddressEditorPresenter(addressId);
    }

    public static AddressEditorPresenter createAddInstance() {
        return new AddressEditorPresenter(ADDRESS_ID_EMPTY);
    }

    private AddressEditorPresenter( String addressId ) {
        super(addressId);

        // After a delete the page closes. After set-default the local bean is marked default and
        // the edit UI is redrawn without a refetch, which turns the button into its disabled "is
        // default" state.
        mAddressOperationPresenter.setListener(new AddressOperationPresenter.AddressOperationListener() {
            @Override
            public void deleteAddressSucc( String addressId ) {
                if( isViewAttached() ) {
                    getView().closePage();
                }
            }

            @Override
            public void setDefaultAddressSucc( String addressId ) {
                mAddressBean.setIsDefault(true);
                showAddressEditor(mAddressBean);
            }
        });
    }

    /**
     * A missing login ends here with the no-user UI and no server request. Otherwise the
     * superclass loads the detail and reports back through the overrides below.
     */
    public void updateAddressEditor() {

        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch( PersonalCenterException.UserNotLoginException e ) {
            // 需要用户登陆后才可编辑地址
            if( isViewAttached() ) {
                getView().showUserNoExistUiAction();
            }

            // 未登陆
            return;

        }

        // 访问地址服务
        super.updateAddressDetail();

    }

    @Override
    protected void onGetAddressDetailSucc() {
        super.onGetAddressDetailSucc();

        // ui：展示编辑模式地址详情
        showAddressEditor(mAddressBean);

        // 获取地区信息
        String lProvinceId = mAddressBean.getProvinceId();
        String lCityId = mAddressBean.getCityId();
        String lAreaId = mAddressBean.getAreaId();
        // Preloads the region selector with the saved province, city and area ids so the current
        // region is shown selected.
        mRegionSelectionPresenter.updateRegion(lProvinceId, lCityId, lAreaId);
    }

    /**
     * A failed fetch is treated like a missing address: the screen switches to add mode with a
     * blank bean that a later upload fills in.
     */
    @Override
    protected void onGetAddressDetailFail() {

        // ui：展示添加地址模式
        mAddressBean = AddressBean.emptyInstance();
        showAddMode();
    }

    @Override
    protected void onAddressDetailNotExist() {

        // ui：展示添加地址模式
        mAddressBean = AddressBean.emptyInstance();
        showAddMode();
    }

    /**
     * The nulls make the region selector start with nothing chosen. None of this runs if no view
     * is attached.
     */
    private void showAddMode() {

        // ui：展示添加地址模式
        if( isViewAttached() ) {
            getView().showAddressAddModeUi();

            // 弹出地址选择器
            String lProvinceId = null;
            String lCityId = null;
            String lAreaId = null;
            mRegionSelectionPresenter.updateRegion(lProvinceId, lCityId, lAreaId);
        }

    }

    /**
     * The set-default button is enabled only for a non-null bean that is not already default. A
     * null bean gives the disabled "is default" text. The delete button is always shown.
     */
    private void showAddressEditor( AddressBean addressBean ) {
        // 是否默认地址
        boolean lSetDefaultBtnEnable = false;
        if( addressBean != null ) {
            if( !addressBean.isDefault() ) {
                lSetDefaultBtnEnable = true;
            } else {
                lSetDefaultBtnEnable = false;
            }
        }

        // 显示删除地址
        boolean lShowDeleteBtn = true;

        // 设置默认地址文字
        String lSetDefaultBtnText;
        if( lSetDefaultBtnEnable ) {
            lSetDefaultBtnText = getResourceString(R.string.AddrManager_set_default_address);
        } else {
            lSetDefaultBtnText = getResourceString(R.string.AddrManager_is_default_address);
        }

        // ui:展示编辑模式框
        if( isViewAttached() ) {
            getView().showAddressEditModeUi(lSetDefaultBtnEnable, lSetDefaultBtnText, lShowDeleteBtn);
        }
    }

    public void chooseRegion() {
        chooseRegion(true);
    }

    /**
     * Reloads the region selector from the ids in mAddressBean, which must be non-null by then
     * (set by a detail callback).
     */
    public void chooseRegion(boolean isShowUi) {

        String lProvinceId = mAddressBean.getProvinceId();
        String lCityId = mAddressBean.getCityId();
        String lAreaId = mAddressBean.getAreaId();
        mRegionSelectionPresenter.updateRegion(lProvinceId, lCityId, lAreaId);

    }

    /**
     * Forwarding the view lets the region and operation presenters update the same screen as this
     * one.
     */
    @Override
    public void attachView(AddressEditorView view) {
        super.attachView(view);
        mRegionSelectionPresenter.attachView(view);
        mAddressOperationPresenter.attachView(view);
    }

    /**
     * Checks run in this order and stop at the first failure: all four fields non-empty, zip code
     * length, then phone number. Nothing happens when no view is attached.
     */
    public void uploadEditedAddress(String detailedAddr,String contactName,String contactNumber,String zipCode ) {
        if( isViewAttached() ) {

            // 检查为空：地址、联系人、手机号、邮编
            if( TextUtils.isEmpty(detailedAddr)|| TextUtils.isEmpty(contactName)|| TextUtils.isEmpty(contactNumber)|| TextUtils.isEmpty(zipCode)) {
                getView().showInfo(getView().getResourceString(R.string.AddrManager_write_complete));
            } else {
                // The zip code must be exactly 6 characters long, so "10001" is rejected and
                // "100010" passes this check.
                if (zipCode.length()!=6){
                    showInfo(R.string.AddrManager_please_input_legal_zip_code);
                    return;
                }
                //  检查手机是否合法
                int lLength = contactNumber.length();
                boolean lGlobalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(contactNumber);
                // In the HK build a number passes if it has at most 14 characters and
                // global-number format. Elsewhere it needs exactly 11 characters, so "13812345678"
                // passes and the 10-character "1381234567" fails.
                if( ECommerce.getConfiguration().isFromHkProject() ) {
                    if( (lLength > 14) || !lGlobalPhoneNumber ) {
                        showInfo( R.string.AddrManager_error_phone_number );
                        // 非法号码，不允许上传
                        return;
                    }
                } else {
                    if( !((lLength==11) && lGlobalPhoneNumber) ) {
                        showInfo( R.string.AddrManager_error_phone_number );
                        // 非法号码，不允许上传
                        return;
                    }
                }

                // The bean is changed only after every check has passed, so a rejected form leaves
                // it as it was.
                mAddressBean.setAddressDetail(detailedAddr);
                mAddressBean.setReceiver(contactName);
                mAddressBean.setReceiverPhone(contactNumber);

                // Each region part is read in its own try block, so a failed read leaves that part
                // of the bean as it was while the others are still copied. The zip code is stored
                // inside the district block, so it is saved only when a district is read.
                try {
                    CityBean lSelectedCity = mRegionSelectionPresenter.getSelectedCity();
                    mAddressBean.setCityId(lSelectedCity.getCityId());
                    mAddressBean.setCityName(lSelectedCity.getChiName());
                } catch(Exception e) {
                }
                try {
                    ProvinceBean lProvinceBean = mRegionSelectionPresenter.getSelectedProvince();
                    mAddressBean.setProvinceId(lProvinceBean.getProvinceId());
                    mAddressBean.setProvinceName(lProvinceBean.getChiName());
                } catch( Exception e ) {
                }
                try {
                    DistrictBean lDistrictBean = mRegionSelectionPresenter.getSelectedDistrict();
                    mAddressBean.setAreaId(lDistrictBean.getPrefecturesId());
                    mAddressBean.setAreaName(lDistrictBean.getChiName());
                    mAddressBean.setZipCode(zipCode);
                } catch( Exception e ) {
                }

                // 上传地址
                showLoadingDialog();
                // On success the cached address lists are cleared so later lists reload, then a
                // success message shows and the page closes. Errors go to getOnError.
                mSubscription = AddressDataManager.uploadAddressResultObservable(mAddressBean,mUser)
                        .subscribe(new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean resultModuleBean) {
                                dismissLoadingDialog();
                                if( isViewAttached() ) {
                                    //将缓存删除
                                    AddressDataManager.destroyAddressMultiCache();
                                    dismissLoadingDialog();
                                    if( isViewAttached() ) {
                                        getView().showInfo(getView().getResourceString(R.string.AddrManager_alter_success));
                                        // 返回
                                        getView().closePage();
                                    }
                                }

                            }
                        },getOnError());

            }

        }
    }

    public void setAsDefaultAddress() {
        mAddressOperationPresenter.setUserDefaultAddress(mAddressBean.getUserShoppingAddressId());
    }

    public void deleteAddress() {
        mAddressOperationPresenter.deleteAddress(mAddressBean.getUserShoppingAddressId());
    }

    /**
     * Every error branch dismisses the loading dialog. Common exceptions are handled by
     * ModelSourceExceptionUtils, and NoSuchElementException counts as an empty server answer.
     * Error-code exceptions first go to the bad-authority handler, which needs the view to
     * implement UserBadAuthorityView. If that handler does not take the error, a generic failure
     * toast shows. Any other throwable is only printed.
     */
    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call( Throwable throwable ) {
                if( isViewAttached() ) {
                    if( isViewAttached() ) {
                        if( ModelSourceExceptionUtils.dealCommonException(throwable, getView()) ) {
                            // 通用异常已处理
                            dismissLoadingDialog();
                        } else {

                            if( throwable instanceof NoSuchElementException ) {
                                //后台获取他数据的时候有可能告诉空数据
                                dismissLoadingDialog();
                            } else {
                                // 访问失败
                                dismissLoadingDialog();

                                if( throwable instanceof ErrorCodeException ) {
                                    ErrorCodeException lErrorCodeException = ((ErrorCodeException) throwable);
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    if( isViewAttached() ) {
                                        // A true result means the unauthorized state was handled,
                                        // including its page jump, so no toast is shown.
                                        if( CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()), lRequestStatus) ) {
                                            // 返回“未授权”状态值
                                            // 显示界面，并且做了相应跳转界面动作
                                        } else {
                                            // 返回其他错误
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            // 显示错误信息
                                            if( isViewAttached() ) {
                                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                            }
                                        }
                                    }
                                } else {
                                    // 其他问题
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * The sub-presenters are detached first. Then the pending upload is cancelled so its callback
     * cannot reach a gone view.
     */
    @Override
    public void detachView( boolean retainInstance ) {
        mRegionSelectionPresenter.detachView(retainInstance);
        mAddressOperationPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if( mSubscription != null && !mSubscription.isUnsubscribed() ) {
            mSubscription.unsubscribe();
        }
    }

    public RegionSelectionPresenter getRegionSelectionPresenter() {
        return mRegionSelectionPresenter;
    }

    /**
     * Fixed limit of 30 characters for the contact name.
     */
    public int getContactsNameCharLimit() {
        return 30;
    }

    public AddressOperationPresenter getAddressOperationPresenter() {
        return mAddressOperationPresenter;
    }

    /**
     * Returns true only when at least one field is non-empty and the input differs from
     * mAddressBean. Typing unchanged values in edit mode gives false, while typing name "A" in add
     * mode gives true. A null argument makes equals throw, and the catch then keeps the "changed"
     * default.
     */
    public boolean isNeedTipClose( String contactNumber, String contactName, String detailedAddress,String zipCode ) {
        boolean lHasContent = true;
        boolean lDefaultValue = true;

        // 是否输入有东西
        if(TextUtils.isEmpty(contactNumber)&& TextUtils.isEmpty(contactName) && TextUtils.isEmpty(detailedAddress) && TextUtils.isEmpty(zipCode)) {
            lHasContent = false;
        }

        // 地址内容是否有变化
        boolean lChange = true;
        try {
            if( contactName.equals(mAddressBean.getReceiver())
                    && (contactNumber.equals(mAddressBean.getReceiverPhone()))
                    && (zipCode.equals(mAddressBean.getZipCode()))
                    && (detailedAddress.equals(mAddressBean.getAddressDetail())) ) {
                lChange = false;
            } else {
                lChange = true;
            }
        } catch(Exception e) {
        }

        // 全满足才提示
        if( !(lHasContent && lChange) ) {
            lDefaultValue = false;
        }
        return lDefaultValue;
    }

    /**
     * Same rule as the four-argument overload, without the zip code.
     */
    public boolean isNeedTipClose( String contactNumber, String contactName, String detailedAddress) {
        boolean lHasContent = true;
        boolean lDefaultValue = true;

        // 是否输入有东西
        if( TextUtils.isEmpty(contactNumber)&& TextUtils.isEmpty(contactName) && TextUtils.isEmpty(detailedAddress)) {
            lHasContent = false;
        }

        // 地址内容是否有变化
        boolean lChange = true;
        try {
            if( contactName.equals(mAddressBean.getReceiver())
                    && (contactNumber.equals(mAddressBean.getReceiverPhone()))
                    && (detailedAddress.equals(mAddressBean.getAddressDetail())) ) {
                lChange = false;
            } else {
                lChange = true;
            }
        } catch(Exception e) {
        }

        // 全满足才提示
        if( !(lHasContent && lChange) ) {
            lDefaultValue = false;
        }
        return lDefaultValue;
    }
}
