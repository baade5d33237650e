/*
 * Defines the three handover-appointment record states as shared instances: a cancelled booking is
 * 1, a successful booking is 2 and a successful handover is 3. Each instance pairs a status id
 * with a display string resource. The class also carries the paging fields that PageBuzObj asks
 * for. The static getObj8StateId picks one of three values supplied by the caller according to a
 * status id, so callers can map a state to a label or view without writing their own switch.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import android.support.annotation.StringRes;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hongkong.wheelock.utils.R;

import java.io.Serializable;

public class HoaStateBean implements PageBuzObj, Serializable {
  public static final int HO_STATUS_1_BOOK_CANCEL = 1;
  public static final int HO_STATUS_2_BOOK_SUCC = 2;
  public static final int HO_STATUS_3_HO_SUCC = 3;

  public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_RepairState";
  /**
   * These three instances are shared constants, and the paging setters change them in place, so a
   * page or row number set on one is seen by every holder of it.
   */
  public static final HoaStateBean STATE_book_succ = new HoaStateBean(HO_STATUS_2_BOOK_SUCC, R.string.hoa_record_state_book_succ);
  public static final HoaStateBean STATE_ho_succ = new HoaStateBean(HO_STATUS_3_HO_SUCC, R.string.hoa_record_state_ho_succ);
  public static final HoaStateBean STATE_book_cancel = new HoaStateBean(HO_STATUS_1_BOOK_CANCEL, R.string.hoa_record_state_book_cancel);
  private String CurrentServerTime;
  private int mPagination;
  private int mRowNumber;
  private int HoaRecordStatusId ; // 交吉狀態編號
  private int HoaRecordStateNameResId; // 狀態

  public HoaStateBean(int HoaRecordStatusId, @StringRes int hoaRecordStateNameResId) {
    this.HoaRecordStatusId = HoaRecordStatusId;
    this.HoaRecordStateNameResId = hoaRecordStateNameResId;
  }

  public int getHoaRecordStatusId() {
    return HoaRecordStatusId;
  }

  @StringRes
  public int getHoaRecordStateNameResId() {
    return HoaRecordStateNameResId;
  }

  public String getCurrentServerTime() {
    return CurrentServerTime;
  }

  // Unknown state ids fall back to the booked (not yet arrived) object
  public static <T> T getObj8StateId(int hoaStateId4Filter, T bookedNoArrivedObj, T arrivedObj, T cancelledObj){
    T result = bookedNoArrivedObj;
    // Trace: 1 gives cancelledObj and 3 gives arrivedObj, while 2 or any other value, such as 0,
    // keeps the initial bookedNoArrivedObj.
    switch (hoaStateId4Filter){
      case HoaStateBean.HO_STATUS_1_BOOK_CANCEL:
        result = cancelledObj;
        break;
      case HoaStateBean.HO_STATUS_3_HO_SUCC:
        result = arrivedObj;
        break;
      case HoaStateBean.HO_STATUS_2_BOOK_SUCC:
        result = bookedNoArrivedObj;
        break;
    }
    return result;
  }

  @Override
  public int getPagination() {
    return mPagination;
  }

  @Override
  public void setPagination(int page) {
    this.mPagination = page;
  }

  @Override
  public int getRowNumber() {
    return mRowNumber;
  }

  @Override
  public void setRowNumber(int rowNumber) {
    this.mRowNumber = rowNumber;
  }

  @Override
  public String getStartTag() {
    return CurrentServerTime;
  }

  @Override
  public String getIdStr() {
    // Gives the status id as decimal text; for example, STATE_ho_succ gives "3".
    return String.valueOf(HoaRecordStatusId);
  }

  public static HoaStateBean newAdditionInstance() {
    // Returns the shared STATE_ho_succ instead of a new object, so any change made to the result
    // also changes that constant.
    return STATE_ho_succ;
  }
}
