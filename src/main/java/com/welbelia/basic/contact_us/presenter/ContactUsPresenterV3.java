/*
 * Loads contact groups from an RxJava Observable and turns them into flat rows for a list, where
 * each group gives a title row followed by one row per contact entry. showContactUs subscribes,
 * stores the groups, rebuilds the rows and then updates the view and the HandleStateListener. The
 * position getters read those rows, so before a load succeeds they see an empty list. Each row
 * keeps indices back into the stored groups, which is how a position leads to a group or an entry.
 * Subscriptions sit in a CompositeSubscription that detachView clears.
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

/**
 * 联系我们(Contact us)
 */

public class ContactUsPresenterV3 extends BasePresenter<ContactUsBaseView> {

    /**
     * Source of the groups. If nothing is set before showContactUs, the data manager's Observable
     * is taken and kept, so later calls subscribe to that same one again.
     */
    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    /**
     * Groups from the latest emission; the rows in mListItemObjList hold indices into this list.
     */
    private ArrayList<ContactUsInfo> mContactUsInfo;
    private final CompositeSubscription mCompositeSubscription;

    public ContactUsPresenterV3() {
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Swaps the source that the next showContactUs call subscribes to, and returns this so calls
     * can be chained.
     */
    public ContactUsPresenterV3 setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable) {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    /**
     * Does nothing when no view is attached, so no loading dialog is shown and no subscription is
     * made. The listener is not checked for null and is called on both result paths.
     */
    public void showContactUs(final Context context, final HandleStateListener listener) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();

        if (mContactUsInfoObservable == null) {
            mContactUsInfoObservable = ContactUsDataManager.getContactUsInfoObservable();
        }

        Subscription subscription = mContactUsInfoObservable
                .subscribe(new Action1<ArrayList<ContactUsInfo>>() {
                    @Override
                    public void call(ArrayList<ContactUsInfo> contactUsInfo) {
                        mContactUsInfo = contactUsInfo;
                        // Rows are built before the dialog closes, so once the view is told of
                        // success the position getters already match the new groups.
                        generateContactItemObjList();

                        dismissLoadingDialog();
                        // The rows are rebuilt even if the view has gone, unless detachView(false)
                        // has cancelled the load. The view and listener hear of success only while
                        // it is still attached.
                        if (isViewAttached() && contactUsInfo != null) {
                            getView().showContactUsListUi(contactUsInfo);
                            listener.HandleSucc();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        // Unlike success, failure reaches the listener whether or not the view is
                        // still attached.
                        listener.HandleFail();
                        if (isViewAttached()) {
                            // Only these three kinds of error show the network-failure message;
                            // any other error is just printed.
                            if (throwable instanceof NoSuchElementException ||
                                    throwable instanceof ModelSource.NetworkException ||
                                    throwable instanceof ServerResultFormatException) {
                                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
        // Kept so that detachView(false) can unsubscribe it.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Let go for good (not kept for a new view): pending loads are cancelled.
        if (!retainInstance) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * One flattened row: its type, the index of its group in mContactUsInfo, the index of its
     * entry in that group's contact list (0 for title rows), and whether it is the group's last
     * entry.
     */
    private static class ListItemObj {

        private static ListItemObj newInstance4Class(int index1) {
            return new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE, index1, 0,
                    false);
        }

        private static ListItemObj newInstance4Item(int index1, int index2, boolean isItemAtClassListEndPlace) {
            return new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT, index1, index2,
                    isItemAtClassListEndPlace);
        }

        public ListItemObj(int type, int classIndex, int itemIndex, boolean isItemAtClassListEndPlace) {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;
            mIsItemAtClassListEndPlace = isItemAtClassListEndPlace;
        }

        private int type;
        private int classIndex;

        private int itemIndex;

        private final boolean mIsItemAtClassListEndPlace;
    }

    /**
     * Row type values, 0 for a group title and 1 for a contact entry, as returned by
     * getListItemType8Position.
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = LIST_ITEM_TYPE_CLASS_TITLE + 1;
    /**
     * Starts empty, so the size is 0 and every position getter falls back to its default until a
     * load succeeds.
     */
    private List<ListItemObj> mListItemObjList = new ArrayList<>();

    /**
     * Builds a fresh list rather than clearing the old one, so the old rows stay intact until the
     * new list is assigned. Example: groups with 2 and 0 entries give title(0), item(0,0,false),
     * item(0,1,true), title(1), four rows in all; a group with no entries yields just its title.
     */
    private void generateContactItemObjList() {
        mListItemObjList = new ArrayList<>();
        for (int i = 0; i < mContactUsInfo.size(); i++) {
            mListItemObjList.add(ListItemObj.newInstance4Class(i));

            ArrayList<ContactItemBean> contactItemBeen = mContactUsInfo.get(i).getContact();
            for (int j = 0; j < contactItemBeen.size(); j++) {
                boolean isItemAtClassListEndPlace = j == contactItemBeen.size() - 1;
                mListItemObjList.add(ListItemObj.newInstance4Item(i, j, isItemAtClassListEndPlace));
            }
        }
    }

    public int getListItemObjListSize() {
        return mListItemObjList.size();
    }

    /**
     * Any position outside the rows is caught and reported as a title row; with four rows,
     * position 4 returns 0.
     */
    public int getListItemType8Position(int position) {
        try {
            return mListItemObjList.get(position).type;
        } catch (Exception e) {
            return LIST_ITEM_TYPE_CLASS_TITLE;
        }
    }

    /**
     * Title rows give the group's name and entry rows the entry's name. A bad position, or a null
     * group or entry, lands in the catch and gives null.
     */
    @Nullable
    public String getListItemContentStr8Position(int position) {
        try {
            ListItemObj listItemObj = mListItemObjList.get(position);

            switch (listItemObj.type) {
                case LIST_ITEM_TYPE_CLASS_TITLE:
                    return getContactUsInfo(position).getContactClassName();
                default:
                    return getContactItemBean(position).getContactName();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Picks one of the caller's six objects by the entry's contact type string, and any other
     * string falls back to telObj. Because a title row has entry index 0, a title position
     * resolves to the first entry of its group, so this returns null only when that lookup gives
     * nothing.
     */
    @Nullable
    public <T>  T chooseObj8Position8ContactItemType(int position,
                                                        T telObj,
                                                        T addressObj,
                                                        T faxObj,
                                                        T mailObj,
                                                        T officeHoursObj,
                                                        T webUrlObj) {
        ContactItemBean contactItemBean = getContactItemBean(position);

        if (contactItemBean == null) {
            return null;
        } else {
            switch (contactItemBean.getContactType()) {
                case "Tel":
                    return telObj;
                case "Address":
                    return addressObj;
                case "Fax":
                    return faxObj;
                case "Mail":
                    return mailObj;
                case "OfficeHours":
                    return officeHoursObj;
                case "Weburl":
                    return webUrlObj;
                default:
                    return telObj;
            }
        }
    }

    /**
     * Title rows always hold false, as do positions out of range.
     */
    public boolean isItemAtClassListEndPlace(int position) {
        try {
            return mListItemObjList.get(position).mIsItemAtClassListEndPlace;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolves any row, title or entry, to its group through the stored group index.
     */
    @Nullable
    public ContactUsInfo getContactUsInfo(int position) {
        try {
            ListItemObj listItemObj = mListItemObjList.get(position);
            return mContactUsInfo.get(listItemObj.classIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For a title row this yields the group's first entry, since its entry index is 0; for an
     * empty group the index error is caught and null is returned.
     */
    @Nullable
    public ContactItemBean getContactItemBean(int position) {
        try {
            ListItemObj listItemObj = mListItemObjList.get(position);
            return getContactUsInfo(position).getContact().get(listItemObj.itemIndex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Callbacks for the outcome of showContactUs.
     */
    public interface HandleStateListener {
        void HandleFail();
        void HandleSucc();
    }
}
