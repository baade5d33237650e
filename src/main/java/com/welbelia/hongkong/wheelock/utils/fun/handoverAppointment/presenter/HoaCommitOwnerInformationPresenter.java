/*
 * Checks the owner details entered for a handover booking. When they pass, it asks the view for a
 * logged-in user and sends the booking through HoaDataManager.BookHandoverHouse. It holds two
 * child presenters and hands each one the same view in attachView and detachView. The shuttle-bus
 * address and arrival time come in through setters and are read only when the booking request is
 * built, so they must be set before commitReservation runs. A result code then leads to the result
 * page, to a notice, or to a refresh of the parking-space picker.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaCommitOwnerInformationPresenter extends BasePresenter<CommitOwnerInformationView>
{
    /**
     * Created along with this presenter and exposed by a getter. It is attached and detached
     * together with it, so callers never attach it themselves.
     */
    HoaHouseSettingPresenter mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
    GetOtherInfoPresenter mGetOtherInfoPresenter = new GetOtherInfoPresenter();

    
    int mArgs;
    ArrayList<String> mDatas;

    
    /**
     * Null until setShuttleBusAdd is called. Read at the moment the login action delivers a user,
     * not at the moment commitReservation is entered.
     */
    private String mShuttleBusAdd;
    private String mShuttleBusArriveTime;
    

    public HoaCommitOwnerInformationPresenter()
    {
    }
    
    public String getShuttleBusAdd()
    {
        return mShuttleBusAdd;
    }

    public void setShuttleBusAdd(String shuttleBusAdd)
    {
        this.mShuttleBusAdd = shuttleBusAdd;
    }

    public String getShuttleBusArriveTime()
    {
        return mShuttleBusArriveTime;
    }

    public void setShuttleBusArriveTime(String shuttleBusArriveTime)
    {
        this.mShuttleBusArriveTime = shuttleBusArriveTime;
    }
    


    public HoaHouseSettingPresenter getHoaHouseSettingPresenter()
    {
        return mHoaHouseSettingPresenter;
    }

    public GetOtherInfoPresenter getGetOtherInfoPresenter()
    {
        return mGetOtherInfoPresenter;
    }
    
    

    @Override
    public void attachView(CommitOwnerInformationView view)
    {
        // Each child gets the very same view object, so the view passed in must also fit each
        // child's view type.
        mHoaHouseSettingPresenter.attachView(view);
        mGetOtherInfoPresenter.attachView(view);
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        mHoaHouseSettingPresenter.detachView(retainInstance);
        mGetOtherInfoPresenter.detachView(retainInstance);        
        super.detachView(retainInstance);
    }

    /**
     * Three-field form of the check below: true only when none of name, phone or email is null or
     * empty.
     */
    public boolean isDataValid(String name, String phoneNumber, String emailAddr)
    {
        if (TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(phoneNumber) ||
                TextUtils.isEmpty(emailAddr))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Returns false at the first null or empty item. With no arguments the loop never runs and the
     * result is true.
     */
    public boolean isDataValid(String... dataItem)
    {
        for (String item : dataItem)
        {
            if (TextUtils.isEmpty(item))
            {
                return false;
            }
        }
        return true;
    }

    public void commitReservation(Integer salutation, String name,
                                  String phoneNumber1, String email1, 
                                  String tel2, String email2, String vehicleRegNo,
                                  boolean isAuthOtherChecked, boolean isFreeParkChecked,
                                  boolean isShuttleBusChecked,
                                  String authName, String authTel, String authIdCard,
                                  String authEmail, String lAuthVehicleRegNo,
                                  String freeParkCarNo, String shuttleBusPeopleCnt,
                                  String comment, String carParkingSpaceInfoIdList)
    {
        // 为保存bean缓存数据
        HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBean = 
                DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
        // The cache row is written before any check, so these three entries are kept even when
        // validation rejects the form. If no row exists, nothing is saved.
        if (lHoaOwnerInfoCacheBean != null)
        {
            lHoaOwnerInfoCacheBean.setFreeParkCarNo(freeParkCarNo);
            lHoaOwnerInfoCacheBean.setShuttleBusPeopleCnt(shuttleBusPeopleCnt);
            lHoaOwnerInfoCacheBean.setComment(comment);
            lHoaOwnerInfoCacheBean.save();
        }
        // 仅仅验证数据是否正确，
        if (salutation == null)
        {
            showInfo(R.string.ful_salutation);
        }
        else if (phoneNumber1.length() < 8 || phoneNumber1.length() > 15)
        {
            // Checks run in order and only the first failure is shown. A primary phone of 7
            // characters fails here; one of 8 to 15 characters passes. Only length is tested, not
            // the characters themselves.
            showInfo(R.string.ful_phone);
        }
        else if (!TextUtils.isEmpty(tel2) && (tel2.length() < 8 || tel2.length() > 15))
        {
            // The second phone and email are optional: an empty value skips the check, while a
            // given value must meet the same limits.
            showInfo(R.string.ful_phone2);
        }
        else if (!TextUtils.isEmpty(email2) && !(SysRes.isEmailStrValid(email2)))
        {
            showInfo(R.string.handover_Please_enter_a_correct_email2);
        }
        else if(isAuthOtherChecked && !TextUtils.isEmpty(authTel) && (authTel.length() < 8 || authTel.length() > 15))
        {
            // Authorised-person phone and email are checked only when that option is ticked, and
            // even then an empty value passes.
            showInfo(R.string.ful_phone_auth);
        }
        else if(isAuthOtherChecked && !TextUtils.isEmpty(authEmail) && !(SysRes.isEmailStrValid(authEmail)))
        {
            showInfo(R.string.handover_Please_enter_a_correct_email_auth);
        }
        else
        {
            // Built now but written to the shared cache only when the server returns result type
            // 1.
            HandoverAppointmentBookInfo lHabi = new HandoverAppointmentBookInfo(
                    name, phoneNumber1, email1);
            
            // Read once from the shared cache here. The slot it holds at this point is the one
            // sent with the request.
            HoaSlotBean lSelectedHoaSlotBean = HoaDataManager.sCache.getSelectedHoaSlotBean();

            // The loading dialog opens inside flatMap, only once a user arrives, so it isn't shown
            // while the login UI is up.
            getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentResultType>>()
                {
                    @Override
                    public Observable<HandoverAppointmentResultType> call(UserInterface userInterface)
                    {
                        showLoadingDialog();
                        return HoaDataManager.BookHandoverHouse(userInterface, lSelectedHoaSlotBean,
                                mShuttleBusAdd, mShuttleBusArriveTime, carParkingSpaceInfoIdList, 
                                freeParkCarNo);
                    }
                })
                .subscribe(new Action1<HandoverAppointmentResultType>()
                {
                    @Override
                    public void call(HandoverAppointmentResultType hoaResultType)
                    {
                        dismissLoadingDialog();
                        // The dialog is dismissed before the attached check, so it closes even if
                        // the view has already gone.
                        if (!isViewAttached()) return;
                        switch (hoaResultType.getResultType())
                        {
                            // 1 means booked: the book info and the record-page dialog flag are
                            // cached before moving to the result record page.
                            case 1:
                                HoaDataManager.sCache.setHandoverAppointmentBookInfo(lHabi);
                                HoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
                                getView().go2HoaResultRecordUi();
                                break;
                            // 2 means the chosen period has no places left. The user is asked to
                            // pick another period, and nothing is cached.
                            case 2:
                                String lResourceString = getView()
                                        .getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period);
                                getView().showInfo(lResourceString);
                                break;
                            // 4 means no free parking space. After the notice the parking-space
                            // picker is refreshed; every other code gives the generic failure
                            // notice.
                            case 4:
                                lResourceString = getView().getResourceString(R.string.handover_No_free_parking_space);
                                getView().showInfo(lResourceString);
                                getView().showNotCarSpaceUi(); // 更新车位选择器显示
                                break;
                            default:
                                lResourceString = getView().getResourceString(R.string.handover_Reservation_failed_please_try_again_later);
                                getView().showInfo(lResourceString);
                                break;
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // Unlike the success path, the dialog is left open here if the view has
                        // already detached.
                        if (!isViewAttached()) return;
                        dismissLoadingDialog();
                        // Order matters: common exceptions go to the utility first, then a
                        // NoSuchElementException is dropped silently, then server error codes,
                        // then a generic failure with a printed stack trace.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
// ignore
                        }
                        else if (throwable instanceof NoSuchElementException)
                        {
// ignore
                        }
                        else if (throwable instanceof ErrorCodeException)
                        {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            // The cast needs the view to also be a UserBadAuthorityView. Codes it
                            // doesn't handle show the server's status message as is.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus))
                            {
// ignore
                            }
                            else
                            {
                                lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                showInfo(lStateMsg);
                            }
                        }
                        else
                        {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
        }
    }
}
