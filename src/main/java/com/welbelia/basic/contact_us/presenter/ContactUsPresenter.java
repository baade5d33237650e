/*
 * Loads contact classes through an Observable and flattens them into rows for a two-level list,
 * where each class gives a title row followed by one row per contact entry. showContactUs
 * subscribes, stores the result, rebuilds the rows and hands the data to the view. Adapter code
 * then asks for a row's type, text, end flag or underlying objects by position. Each row records
 * the class and item indices the getters use to look back into the loaded data. The getters return
 * 0, false or null instead of throwing when a position or the data is missing, and before a
 * successful load there are no rows.
 */
package com.welbelia.basic.contact_us.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welbelia.basic.R;
import com.welbelia.basic.contact_us.modle.ContactUsDataManager;
import com.welbelia.basic.contact_us.modle.bean.ContactItemBean;
import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.basic.contact_us.view.inter.ContactUsBaseView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ContactUsPresenter extends BasePresenter<ContactUsBaseView>{
    /**
     * Callback told whether a showContactUs load succeeded or failed.
     */
    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }

    /**
     * Row type values stored in ListItemObj and returned by getListItemType8Position.
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;
    
    /**
     * Source used by showContactUs; if still null on the first call it is set to the plain
     * contact-list Observable and reused by later calls.
     */
    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    private ArrayList<ContactUsInfo> mContactUsInfo;
    /**
     * Replaced by a new list on every load, so positions always refer to the latest data.
     */
    private List<ListItemObj> mListItemObjList = new ArrayList<>();

    /**
     * Collects each load's subscription so detachView can cancel them together.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Takes effect only if called before showContactUs; returns this for chaining.
     */
    public ContactUsPresenter setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable) {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    /**
     * Does nothing when no view is attached. Failure is reported to the listener even if the view
     * has gone, unless detachView(false) has cancelled the load. Success is reported only with an
     * attached view and non-null data.
     */
    public void showContactUs(final Context context, final HandleStateListener listener) {
        if (isViewAttached()) {
            showLoadingDialog();
            if (mContactUsInfoObservable == null) {
                mContactUsInfoObservable = ContactUsDataManager.getContactUsInfoObservable();
            }
            Subscription lSubscription = mContactUsInfoObservable.subscribe(new Action1<ArrayList<ContactUsInfo>>() {
                @Override
                public void call(ArrayList<ContactUsInfo> contactUsInfo) {
                    // Stored before the rows are built because generateContactItemObjList reads
                    // this field.
                    mContactUsInfo = contactUsInfo;

                    // Rows are rebuilt even without an attached view, so they are ready if a view
                    // attaches again.
                    generateContactItemObjList();

                    dismissLoadingDialog();
                    if ((isViewAttached() && contactUsInfo != null)) {
                        getView().showContactUsListUi(contactUsInfo);
                        listener.HandleSucc();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissLoadingDialog();
                    listener.HandleFail();
                    if (isViewAttached()) {
                        // These three error types show the network-failure message; any other
                        // error only has its stack trace printed and the user sees nothing.
                        if (throwable instanceof NoSuchElementException
                                || throwable instanceof ModelSource.NetworkException
                                || throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            // Registered so that detachView(false) can unsubscribe a load still in flight.
            mCompositeSubscription.add(lSubscription);
        }
    }

    /**
     * When the instance is kept for a new view, running loads continue and still refresh the rows
     * and call the listener.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Let go for good (not kept for a new view): pending loads are cancelled.
        if (!retainInstance) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * Example: class A with two entries and class B with one give five rows: title(0), entry(0,0),
     * entry(0,1,end), title(1), entry(1,0,end). A class with an empty Contact list gives only its
     * title row.
     */
    private void generateContactItemObjList() {
        mListItemObjList = new ArrayList<>();
        for (int lI = 0; lI < mContactUsInfo.size(); lI++) {
            mListItemObjList.add(ListItemObj.newInstance4Class(lI));

            ArrayList<ContactItemBean> lContact = mContactUsInfo.get(lI).getContact();

            for (int lI1 = 0; lI1 < lContact.size(); lI1++) {
                boolean lIsEndOfItemList = lI1 == (lContact.size() - 1);

                mListItemObjList.add(ListItemObj.newInstance4Item(lI, lI1, lIsEndOfItemList));
            }
        }
    }



    /**
     * Row count for the adapter; 0 until a load has succeeded.
     */
    public int getListItemObjListSize() {
        return mListItemObjList.size();
    }

    /**
     * @return {@link #LIST_ITEM_TYPE_CLASS_TITLE} 或 {@link #LIST_ITEM_TYPE_ITEM_CONTENT}
     */
    public int getListItemType8Position(int position) {
        // 0 equals LIST_ITEM_TYPE_CLASS_TITLE, so an out-of-range position reports a title row.
        int lResult = 0;
        try {
            lResult = mListItemObjList.get(position).type;
        } catch (Exception e) {

        }
        return lResult;
    }

    @Nullable
    public String getListItemContentStr8Position(int position) {
        // Title rows give the class name and entry rows the contact name; any failed lookup leaves
        // null.
        String lResult = null;
        try {
            ListItemObj lListItemObj = mListItemObjList.get(position);
            switch (lListItemObj.type) {
                case LIST_ITEM_TYPE_CLASS_TITLE:
                    lResult = getContactUsInfo(position).getContactClassName();
                    break;
                case LIST_ITEM_TYPE_ITEM_CONTENT:
                default:
                    lResult = getContactItemBean(position).getContactName();
            }
        } catch (Exception e) {

        }
        return lResult;
    }

    /**
     * @return 当position 不存在时, 返回null
     */
    @Nullable
    public<T> T chooseObj8Position8ContactItemType(int position, T telObj, T addressObj,
                                                   T faxObj, T mailObj,
                                                   T officeHoursObj, T webUrlObj) {
        ContactItemBean lContactItemBean = getContactItemBean(position);
        T lResult = null;
        if (lContactItemBean != null) {
            // Example: an entry of type Mail returns mailObj, and one of type Weburl returns
            // webUrlObj.
            switch (lContactItemBean.getContactType()) {
                case (ContactItemBean.CONTACT_TYPE_ADDRESS):
                    lResult = addressObj;
                    break;
                case (ContactItemBean.CONTACT_TYPE_FAX):
                    lResult =  faxObj;
                    break;
                case (ContactItemBean.CONTACT_TYPE_MAIL):
                    lResult =  mailObj;
                    break;
                case (ContactItemBean.CONTACT_TYPE_OFFICE_HOURS):
                    lResult =  officeHoursObj;
                    break;
                case (ContactItemBean.CONTACT_TYPE_TEL):
                // default shares the Tel branch, so any unrecognised type returns telObj; the
                // Weburl case after it still matches on its own value.
                default:
                    lResult =  telObj;
                    break;
                case (ContactItemBean.CONTACT_TYPE_WEBURL):
                    lResult =  webUrlObj;
                    break;
            }
        }
        return lResult;
    }

    /**
     * True only for the last entry row of a class; title rows and out-of-range positions give
     * false.
     */
    public boolean isItemAtClassListEndPlace(int position) {
        boolean lResult = false;
        try {
            lResult = mListItemObjList.get(position).mIsItemAtClassListEndPlace;
        } catch (Exception e) {

        }

        return lResult;
    }

    /**
     * Works for both row kinds through classIndex; returns null when the position is out of range
     * or nothing is loaded, since the resulting exception is caught.
     */
    @Nullable
    public ContactUsInfo getContactUsInfo(int position) {
        ContactUsInfo result = null;
        try {
            ListItemObj lListItemObj = mListItemObjList.get(position);
            result = (mContactUsInfo.get(lListItemObj.classIndex));
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Uses the row's itemIndex; a title row stores 0, so it yields its class's first entry, or
     * null if the class has none.
     */
    @Nullable
    public ContactItemBean getContactItemBean(int position) {
        ContactItemBean result = null;
        try {
            ListItemObj lListItemObj = mListItemObjList.get(position);
            result = getContactUsInfo(position).getContact().get(lListItemObj.itemIndex);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * One flattened row: its type, class index, entry index within that class, and whether it is
     * the class's last entry.
     */
    private static class ListItemObj {
        private int type;
        // 0, 表示第一级列表的内容
        private static ListItemObj newInstance4Class(int index1) {
            // Title rows take item index 0 and never carry the end flag.
            return new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE,
                    index1, 0, false);
        }
        // 1, 表示第二级列表的内容
        private static ListItemObj newInstance4Item(int index1, int index2,
                                                    boolean isItemAtClassListEndPlace) {
            return new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT,
                    index1, index2, isItemAtClassListEndPlace);
        }

        private int classIndex;
        private int itemIndex;
        private final boolean mIsItemAtClassListEndPlace;
        public ListItemObj(int type, int classIndex, int itemIndex, boolean isItemAtClassListEndPlace) {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;
            this.mIsItemAtClassListEndPlace = isItemAtClassListEndPlace;
        }
    }
}
