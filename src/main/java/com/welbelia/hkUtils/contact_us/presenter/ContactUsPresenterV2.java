/*
 * Loads contact classes from an RxJava Observable and turns them into a flat list of heading and
 * contact rows that list code reads by position, for a view typed by a UserInterface subtype T.
 * showContactUs runs only with an attached view and shows a loading dialog. On success it stores
 * the classes, rebuilds the row index and passes the data to the view; on failure it closes the
 * dialog and calls HandleFail. Rows keep only a type and indexes into mContactUsInfo, so each
 * position getter looks the data up again and yields null, false or 0 rather than throwing. Load
 * subscriptions are kept in a CompositeSubscription so that detachView(false) can cancel them.
 */
package com.welbelia.hkUtils.contact_us.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactItemBean;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsBaseViewV2;
import com.welbelia.pc_hk.R;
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

/**
 * T fixes only the generic type of the ContactUsBaseViewV2 this presenter drives.
 */
public class ContactUsPresenterV2 <T extends UserInterface> extends BasePresenter<ContactUsBaseViewV2<T>> {

    /**
     * These row kinds are stored in ListItemObj.type, 0 for a class heading and 1 for a contact
     * entry.
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;

    /**
     * Source of the classes. It is taken from ContactUsDataManager on the first showContactUs if
     * still null, and reused afterwards.
     */
    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    /**
     * Only takes effect if called before showContactUs has filled the field with the default
     * source. Returns this for chaining.
     */
    public ContactUsPresenterV2 setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable) {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    /**
     * Null until the first successful load. Row indexes refer into this list, so it and
     * mListItemObjList are always replaced together.
     */
    private ArrayList<ContactUsInfo> mContactUsInfo;

    /**
     * One row per heading plus one per contact. It starts empty, so the size is 0 before a load.
     */
    private List<ListItemObj> mListItemObjList = new ArrayList<>();


    /**
     * Collects the load subscriptions so that detachView(false) can cancel them together.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * Receives the success or failure of showContactUs.
     */
    public interface HandleStateListener {
        public void HandleSucc();
        public void HandleFail();
    }
    /**
     * Without an attached view this returns at once, showing no dialog and calling no listener
     * method.
     */
    public void showContactUs(final Context context, final HandleStateListener listener) {
        if(isViewAttached()){
            showLoadingDialog();

            if(mContactUsInfoObservable == null){
                mContactUsInfoObservable = ContactUsDataManager.getContactUsInfoObservable();
            }

            // The row index is rebuilt before the view receives the data, so position getters
            // called while the view updates already reflect this load.
            Subscription lSubscription = mContactUsInfoObservable
                    .subscribe(new Action1<ArrayList<ContactUsInfo>>() {
                        @Override
                        public void call(ArrayList<ContactUsInfo> contactUsInfo) {
                            mContactUsInfo = contactUsInfo;

                            generateContactItemObjList();

                            dismissLoadingDialog();
                            // Checked again because the view may have gone away during the load.
                            // HandleSucc fires only when it is attached and the data is non-null.
                            if(isViewAttached() && contactUsInfo != null) {
                                getView().showContactUsListUi(contactUsInfo);
                                listener.HandleSucc();
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            // HandleFail runs even without an attached view, unless
                            // detachView(false) has cancelled the load.
                            listener.HandleFail();
                            if(isViewAttached()){
                                // Only these three failure types produce the network-failure
                                // message; every other throwable is just printed.
                                if(throwable instanceof NoSuchElementException
                                        || throwable instanceof ModelSource.NetworkException
                                        || throwable instanceof ServerResultFormatException) {
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });

            mCompositeSubscription.add(lSubscription);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Let go for good (not kept for a new view): pending loads are cancelled.
        if(!retainInstance){
            mCompositeSubscription.clear();
        }
    }

    /**
     * Adds, for each class in order, a heading row followed by one row per contact. For example,
     * classes with 1 and 3 contacts give heading(0), item(0,0,end), heading(1), item(1,0),
     * item(1,1), item(1,2,end), which is six rows. An empty class contributes only its heading.
     */
    private void generateContactItemObjList(){
        // A new list replaces the old one instead of clearing it.
        mListItemObjList = new ArrayList<>();

        for(int lI = 0; lI < mContactUsInfo.size(); lI++){
            mListItemObjList.add(ListItemObj.newInstance4Class(lI));

            ArrayList<ContactItemBean> lContact = mContactUsInfo.get(lI).getContact();
            for(int lI1 = 0; lI1 < lContact.size(); lI1++){
                final boolean lIsItemAtClassListEndPlace;
                // Only the last contact of a class gets the end flag.
                if(lI1 == lContact.size() - 1){
                    lIsItemAtClassListEndPlace = true;
                } else {
                    lIsItemAtClassListEndPlace = false;
                }
                mListItemObjList.add(ListItemObj.newInstance4Item(lI, lI1, lIsItemAtClassListEndPlace));
            }
        }
    }

    public int getListItemObjListSize(){
        return mListItemObjList.size();
    }


    /**
     * Reads the row type. A position outside the list, or any other failure, gives 0, the heading
     * type.
     */
    public int getListItemType8Position(int position){
        int lType = 0;
        try {
            lType = mListItemObjList.get(position).type;
        } catch (final Exception e){
        }
        return lType;
    }


    /**
     * @param position list item 位置
     */
    @Nullable
    public String getListItemContentStr8Position(int position){
        // Returns the class name for a heading row and the contact's name for any other type. Any
        // missing piece is caught and the result is null.
        String lResult = null;
        try {
            final ListItemObj lListItemObj = mListItemObjList.get(position);
            int lType = lListItemObj.type;
            switch (lType){
                case LIST_ITEM_TYPE_CLASS_TITLE:
                    lResult = getContactUsInfo(position).getContactClassName();
                    break;
                case LIST_ITEM_TYPE_ITEM_CONTENT:
                default:{
                    lResult = getContactItemBean(position).getContactName();
                }

            }


        } catch (final Exception e){
        }

        return lResult;
    }

    /**
     * This method declares its own T, separate from the class parameter T. It returns the object
     * matching the row's contact type, or null when no contact resolves for the position.
     */
    @Nullable
    public <T> T chooseObj8Position8ContactItemType(int position, final T telObj, final T addressObj
            , final T faxObj, final T mailObj, final T officeHoursObj, final T webUrlObj){
        // Headings are not filtered out: getContactItemBean resolves a heading to contact 0 of its
        // class, so a heading gets that contact's choice, or null for an empty class.
        final ContactItemBean lContactItemBean = getContactItemBean(position);
        final T result;

        if(lContactItemBean == null){
            result = null;

        } else {
            // Unknown type strings fall through to the Tel choice.
            switch (lContactItemBean.getContactType()){
                case ContactItemBean.CONTACT_TYPE_TEL:
                    result = telObj;
                    break;
                case ContactItemBean.CONTACT_TYPE_ADDRESS:
                    result = addressObj;
                    break;
                case ContactItemBean.CONTACT_TYPE_FAX:
                    result = faxObj;
                    break;
                case ContactItemBean.CONTACT_TYPE_MAIL:
                    result = mailObj;
                    break;
                case ContactItemBean.CONTACT_TYPE_OFFICE_HOURS:
                    result = officeHoursObj;
                    break;
                case ContactItemBean.CONTACT_TYPE_WEBURL:
                    result = webUrlObj;
                    break;
                default:
                    result = telObj;
            }
        }


        return result;
    }


    /**
     * True only for the final contact row of a class. Headings and invalid positions give false.
     */
    public boolean isItemAtClassListEndPlace(int position){
        boolean lResult = false;

        try {
            lResult = mListItemObjList.get(position).mIsItemAtClassListEndPlace;
        } catch (final Exception e){
        }

        return lResult;
    }

    /**
     * Looks up the class for any row kind by its classIndex. Returns null before the first load or
     * for a position outside the list.
     */
    @Nullable
    public ContactUsInfo getContactUsInfo(int position){
        ContactUsInfo lResult = null;
        try {
            final ListItemObj lListItemObj = mListItemObjList.get(position);
            lResult = mContactUsInfo.get(lListItemObj.classIndex);


        } catch (final Exception e){
        }

        return lResult;
    }

    /**
     * Finds the row's class, then the contact at itemIndex. Any failure, including a null class,
     * gives null.
     */
    @Nullable
    public ContactItemBean getContactItemBean(int position){
        ContactItemBean lResult = null;
        try {
            final ListItemObj lListItemObj = mListItemObjList.get(position);
            lResult = getContactUsInfo(position).getContact().get(lListItemObj.itemIndex);


        } catch (final Exception e){
        }

        return lResult;
    }

    /**
     * One flattened row, holding its kind, the index of its class and, for contact rows, the index
     * of the contact. It carries indexes, not data.
     */
    private static class ListItemObj{
        private int type;
        private int classIndex;
        private int itemIndex;
        private final boolean mIsItemAtClassListEndPlace;

        /**
         * Heading rows carry itemIndex 0 and are never flagged as the end.
         */
        private static ListItemObj newInstance4Class(int classIndex){
            return new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE, classIndex, 0, false);
        }

        private static ListItemObj newInstance4Item(int classIndex, int itemIndex, boolean isEndAtList){
            return new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT, classIndex, itemIndex, isEndAtList);
        }


        /**
         * @param type 类型 如：{@link #LIST_ITEM_TYPE_CLASS_TITLE}、{@link #LIST_ITEM_TYPE_ITEM_CONTENT}
         * @param classIndex 类序号
         * @param itemIndex  项序号
         */
        public ListItemObj(int type, int classIndex, int itemIndex, boolean isItemAtClassListEndPlace) {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;
            this.mIsItemAtClassListEndPlace = isItemAtClassListEndPlace;
        }
    }


}
