/*
 * Loads the contact-us data through an Rx observable, flattens it into rows for a list and answers
 * row queries by position. showContactUs runs first and needs an attached view. If no observable
 * was set through setContactUsInfoObservable, it builds one from the view's logged-in user and
 * caches it. On success it stores the data, rebuilds mListItemObjList and then notifies the view
 * and the listener. Every position query reads mListItemObjList, whose rows point back into
 * mContactUsInfo by index. Subscriptions go into mCompositeSubscription, so detachView(false) can
 * cancel a pending load.
 */
package com.welbelia.hkUtils.contact_us.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactItemBean;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsUserView;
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

public class ContactUsUserPresenter<U extends UserInterface> extends BasePresenter<ContactUsUserView<U>>
{

    /**
     * Row kinds stored in ListItemObj.type; the title value 0 is also what
     * getListItemType8Position returns when a position fails.
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;

    /**
     * Once built or injected, it is reused by later showContactUs calls, so the user is looked up
     * only the first time.
     */
    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    private ArrayList<ContactUsInfo> mContactUsInfo;
    /**
     * One title row per contact class, each followed by one row per contact item; it stays empty,
     * with size 0, until a load succeeds.
     */
    private List<ListItemObj> mListItemObjList = new ArrayList<>();
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Returns this for chaining; setting it before showContactUs skips the logged-in user lookup.
     */
    public ContactUsUserPresenter setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> contactUsInfoObservable)
    {
        mContactUsInfoObservable = contactUsInfoObservable;
        return this;
    }

    public interface HandleStateListener
    {
        void HandleFail();

        void HandleSucc();
    }

    /**
     * Does nothing, not even a listener callback, when no view is attached.
     */
    public void showContactUs(Context context, @NonNull final HandleStateListener listener)
    {
        if (isViewAttached())
        {
            showLoadingDialog();
            if (mContactUsInfoObservable == null)
            {
                UserInterface lUser;
                try
                {
                    // When no user is logged in, the dialog is closed and failure is reported
                    // without subscribing to anything.
                    lUser = getView().getUser_2();
                } catch (UserNotLoginException e)
                {
                    dismissLoadingDialog();
                    listener.HandleFail();
                    return;
                }
                mContactUsInfoObservable = ContactUsDataManager.getUserContactUsInfoObservable(lUser);
            }
            Subscription lSubscription = mContactUsInfoObservable.subscribe(new Action1<ArrayList<ContactUsInfo>>()
            {
                @Override
                public void call(ArrayList<ContactUsInfo> contactUsInfo)
                {
                    mContactUsInfo = contactUsInfo;

                    // Rows are rebuilt before the view is told, so adapter calls made from
                    // showContactUsListUi already see the new positions.
                    generateContactItemObjList();

                    dismissLoadingDialog();
                    // If the view detached during the load, the data and rows are still stored,
                    // but the UI update and HandleSucc are skipped.
                    if (isViewAttached() && contactUsInfo != null)
                    {
                        getView().showContactUsListUi(contactUsInfo);
                        listener.HandleSucc();
                    }
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    dismissLoadingDialog();
                    // HandleFail is called even if the view has gone, unless detachView(false)
                    // has cancelled the load.
                    listener.HandleFail();

                    if (isViewAttached())
                    {
                        // These three error types count as network failures and show a toast; any
                        // other error is only printed.
                        if (throwable instanceof NoSuchElementException
                            || throwable instanceof ModelSource.NetworkException || throwable instanceof ServerResultFormatException)
                        {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                        } else
                        {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
            // Kept so detachView(false) can cancel the load.
            mCompositeSubscription.add(lSubscription);
        }
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // Let go for good (not kept for a new view): pending loads are cancelled.
        if (!retainInstance)
        {
            mCompositeSubscription.clear();
        }
    }

    /**
     * Example: class A with items a0 and a1, then class B with item b0, gives five rows: title(A),
     * item(0,0,false), item(0,1,true), title(B), item(1,0,true). A class with no items yields only
     * its title row.
     */
    private void generateContactItemObjList()
    {
        mListItemObjList = new ArrayList<>();
        for (int lI = 0; lI < mContactUsInfo.size(); lI++)
        {
            mListItemObjList.add(ListItemObj.newInstance4Class(lI));
            ArrayList<ContactItemBean> lContact = mContactUsInfo.get(lI).getContact();
            for (int lI1 = 0; lI1 < lContact.size(); lI1++)
            {
                boolean isItemAtClassListEndPlace = lI1 == lContact.size() - 1;
                mListItemObjList.add(ListItemObj.newInstance4Item(lI, lI1, isItemAtClassListEndPlace));
            }
        }
    }


    public int getListItemObjListSize()
    {
        return mListItemObjList.size();
    }

    /**
     * An out-of-range position also yields the title type, because the caught exception leaves
     * type at 0.
     */
    public int getListItemType8Position(int position)
    {
        int type = 0;
        try
        {
            type = mListItemObjList.get(position).type;
        } catch (Exception e)
        {
        }

        return type;
    }

    @Nullable
    public String getListItemContentStr8Position(int position)
    {
        String keyStr = null;
        try
        {
            ListItemObj lListItemObj = mListItemObjList.get(position);
            // Title rows resolve to their class name; any other type resolves to the contact name
            // of the item row.
            switch (lListItemObj.type)
            {
                case LIST_ITEM_TYPE_CLASS_TITLE:
                    keyStr = getContactUsInfo(position).getContactClassName();
                    break;
                default:
                    keyStr = getContactItemBean(position).getContactName();
                    break;
            }
        } catch (Exception e)
        {
        }

        return keyStr;
    }

    /**
     * Returns the one caller-supplied object that matches the row's contact type by exact,
     * case-sensitive string, e.g. "Fax" gives faxObj. Returns null when the position has no
     * contact bean.
     */
    @Nullable
    public <T> T chooseObj8Position8ContactItemType(int position,
                                                    T telObj, T addressObj, T faxObj, T mailObj, T officeHoursObj, T webUrlObj)
    {
        ContactItemBean lContactItemBean = getContactItemBean(position);
        if (lContactItemBean == null)
            return null;

        // unknown types fall back to the tel object
        T obj = telObj;
        switch (lContactItemBean.getContactType())
        {
            case "Tel":
                obj = telObj;
                break;
            case "Address":
                obj = addressObj;
                break;
            case "Fax":
                obj = faxObj;
                break;
            case "Mail":
                obj = mailObj;
                break;
            case "OfficeHours":
                obj = officeHoursObj;
                break;
            case "Weburl":
                obj = webUrlObj;
                break;
        }
        return obj;
    }

    /**
     * False for title rows and for positions that cannot be resolved.
     */
    public boolean isItemAtClassListEndPlace(int position)
    {
        boolean isItemAtClassListEndPlace = false;
        try
        {
            isItemAtClassListEndPlace = mListItemObjList.get(position).mIsItemAtClassListEndPlace;
        } catch (Exception e)
        {
        }

        return isItemAtClassListEndPlace;
    }

    /**
     * Resolves through the row's classIndex, so title and item rows of one class return the same
     * object; null when nothing is loaded or the position is out of range.
     */
    @Nullable
    public ContactUsInfo getContactUsInfo(int position)
    {
        ContactUsInfo ContactUsInfo = null;
        try
        {
            ListItemObj lListItemObj = mListItemObjList.get(position);
            ContactUsInfo = mContactUsInfo.get(lListItemObj.classIndex);
        } catch (Exception e)
        {
        }
        return ContactUsInfo;
    }

    /**
     * Uses itemIndex inside the row's class. A title row has itemIndex 0, so it returns that
     * class's first item if there is one.
     */
    @Nullable
    public ContactItemBean getContactItemBean(int position)
    {
        ContactItemBean contactItemBean = null;
        try
        {
            ListItemObj lListItemObj = mListItemObjList.get(position);
            contactItemBean = getContactUsInfo(position).getContact().get(lListItemObj.itemIndex);
        } catch (Exception e)
        {
        }
        return contactItemBean;
    }

    /**
     * Holds only indexes into mContactUsInfo, not the beans, so rows are valid only for the data
     * they were built from.
     */
    private static class ListItemObj
    {
        private int type;
        private int classIndex;
        private int itemIndex;

        private final boolean mIsItemAtClassListEndPlace;

        /**
         * Title rows always carry itemIndex 0 and a false end flag.
         */
        private static ListItemObj newInstance4Class(int index1)
        {
            return new ListItemObj(LIST_ITEM_TYPE_CLASS_TITLE, index1, 0, false);
        }

        private static ListItemObj newInstance4Item(int index1, int index2,
                                                    boolean isItemAtClassListEndPlace)
        {
            return new ListItemObj(LIST_ITEM_TYPE_ITEM_CONTENT, index1, index2,
                    isItemAtClassListEndPlace);
        }

        public ListItemObj(int type, int classIndex, int itemIndex, boolean
                isItemAtClassListEndPlace)
        {
            this.type = type;
            this.classIndex = classIndex;
            this.itemIndex = itemIndex;

            mIsItemAtClassListEndPlace = isItemAtClassListEndPlace;
        }
    }
}
