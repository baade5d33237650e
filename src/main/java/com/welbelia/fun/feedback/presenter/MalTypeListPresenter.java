/*
 * Loads the malfunction type groups for the signed-in user and keeps a per-group selection of one
 * class entry. updateMalTypeList fetches the groups through the type data manager. It hands the
 * manager a creator for a built-in one-group list and a Gson serializer for such lists. It stores
 * the result, redraws group positions 0 to 2 and reports each existing group to the optional
 * listener. The query methods read the cached list by group position and class index, returning
 * null or an empty list when data is missing. selectMalClass checks a pair against them before
 * recording it in mSelectIndexMap and telling the listener and view.
 */
package com.welbelia.fun.feedback.presenter;

import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.model.MalTypeServerInterface;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.view.inter.MalTypeListView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalTypeListPresenter extends BasePresenter<MalTypeListView>
{

    /**
     * Latest request, cancelled in detachView.
     */
    private Subscription mSubscription;
    /**
     * Null until the first success; that null state decides whether the loading UI is shown.
     */
    List<MalTypeBean> mMalTypeBeanArrayList;
    /**
     * Maps group position to selected class index; it is only written for pairs that pass the
     * checks in selectMalClass.
     */
    Map<Integer, Integer> mSelectIndexMap = new HashMap<>();
    /**
     * Optional; set it through setOnMalTypeListener before calling updateMalTypeList to receive
     * the per-group success calls.
     */
    private OnMalTypeListener mOnMalTypeListener;

    // 构造方法
    public MalTypeListPresenter()
    {
        // 初始化
        mSelectIndexMap.put(0, 0);
        // Each of the three group positions starts at class index 0, so a lookup for positions 0
        // to 2 never yields null, even before any selection.
        mSelectIndexMap.put(1, 0);
        mSelectIndexMap.put(2, 0);
    }

    // 核心业务逻辑
    public void updateMalTypeList()
    {
        // Without an attached view nothing happens, not even the login check.
        if (isViewAttached())
        {
            UserInterface lUser;
            try
            {
                lUser = getView().getUser_2();
            }
            catch (UserNotLoginException e)
            {
                // When the user is not logged in the view handles it and no request is made, so
                // the existing list and subscription stay as they are.
                getView().showUserNoExistUiAction();
                return;
            }
            if(mMalTypeBeanArrayList == null)
            {
                // Only the first load shows the loading state; a refresh keeps the current list on
                // screen until the new one arrives.
                getView().showLoadingMalTypeListUi();
            }
            MalTypeServerInterface.GetMalTypeListArg lGetBuzObjListArg = new MalTypeServerInterface.GetMalTypeListArg(lUser);
            mSubscription = MalfunctionMainManager.sMalTypeDataManager.getBuzObjListObservable(lGetBuzObjListArg)
                    .setDefaultCreator(new Func1<HttpRequestable, Observable<List<MalTypeBean>>>()
                    {
                        @Override
                        public Observable<List<MalTypeBean>> call(HttpRequestable httpRequestable)
                        {
                            // Builds one group holding five class entries, each made with a
                            // running number 0 to 4, the value 1 and a localized name; the group
                            // itself is made with 1, a localized title and that class list.
                            List<MalTypeBean> lValue = new ArrayList<>();
                            ArrayList<MalTypeBean.MalClassBean> lMalfunctionClass = new ArrayList<>();
                            String lName = getResourceString(R.string.feedback_Unit_Related);
                            lMalfunctionClass.add(new MalTypeBean.MalClassBean(0,1,lName));
                            lName = getResourceString(R.string.feedback_Clubhouse);
                            lMalfunctionClass.add(new MalTypeBean.MalClassBean(1,1,lName));
                            lName = getResourceString(R.string.feedback_Estate_Management_issue);
                            lMalfunctionClass.add(new MalTypeBean.MalClassBean(2,1,lName));
                            lName = getResourceString(R.string.feedback_Car_Park);
                            lMalfunctionClass.add(new MalTypeBean.MalClassBean(3,1,lName));
                            lName = getResourceString(R.string.feedback_Others);
                            lMalfunctionClass.add(new MalTypeBean.MalClassBean(4,1,lName));
                            lName = getResourceString(R.string.feedback_Content);
                            lValue.add(new MalTypeBean(1,lName,lMalfunctionClass));
                            // Emits the whole list as a single item, the same shape the subscriber
                            // below expects.
                            return Observable.just(lValue);
                        }
                    }, new Func1<List<MalTypeBean>, String>()
                    {
                        @Override
                        public String call(List<MalTypeBean> malTypeBeans)
                        {
                            // Turns a type list into a JSON string with a fresh Gson instance; for
                            // the built-in list this yields one object that holds the five class
                            // entries.
                            return new Gson().toJson(malTypeBeans);
                        }
                    })
                    .setMode(ModelSource.MODE_C)
                    .Observable()
                    .subscribe(new Action1<List<MalTypeBean>>()
                    {
                        @Override
                        public void call(List<MalTypeBean> malTypeBeen)
                        {
                            if (isViewAttached())
                            {
                                // The list is replaced wholesale, and all the getters below read
                                // this field, so they see the new data from here on.
                                mMalTypeBeanArrayList = malTypeBeen;
                                // All three fixed positions are redrawn no matter how many groups
                                // came back; the getters give null or empty results for missing
                                // ones.
                                getView().showMalTypeListUi(0);
                                getView().showMalTypeListUi(1);
                                getView().showMalTypeListUi(2);

                                // 响应请求成功的事件回调
                                if(mOnMalTypeListener != null)
                                {
                                    // Each position has its own try, so a short list does not stop
                                    // the earlier calls. With the built-in one-group list,
                                    // position 0 is reported, while get(1) and get(2) throw and
                                    // are skipped. Exceptions thrown by the listener itself are
                                    // swallowed the same way.
                                    try
                                    {
                                        MalTypeBean lMalTypeBean = mMalTypeBeanArrayList.get(0);
                                        mOnMalTypeListener.onGetMalTypeSucc(0, lMalTypeBean);
                                    }
                                    catch (Exception e){}
                                    try
                                    {
                                        MalTypeBean lMalTypeBean = mMalTypeBeanArrayList.get(1);
                                        mOnMalTypeListener.onGetMalTypeSucc(1, lMalTypeBean);
                                    }
                                    catch (Exception e){}
                                    try
                                    {
                                        MalTypeBean lMalTypeBean = mMalTypeBeanArrayList.get(2);
                                        mOnMalTypeListener.onGetMalTypeSucc(2, lMalTypeBean);
                                    }
                                    catch (Exception e){}
                                }
                            }
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if (isViewAttached())
                            {
                                // Same order as the other presenters here: the helper first, then
                                // an empty state for NoSuchElementException, otherwise the failure
                                // state plus a toast or a printed stack trace.
                                boolean dealCommonException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if (dealCommonException)
                                {
                                    getView().showFailMalTypeListUi();
                                } else
                                {
                                    if (throwable instanceof NoSuchElementException)
                                    {
                                        getView().showEmptyMalTypeListUi();
                                    } else
                                    {
                                        getView().showFailMalTypeListUi();
                                        if (throwable instanceof ErrorCodeException)
                                        {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            // An ErrorCodeException gets the generic "failed to
                                            // get data" toast.
                                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                        } else
                                        {
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    // 生命周期
    @Override
    public void detachView(boolean retainInstance)
    {
        // The pending request is cancelled after the base detach, so no callback above runs
        // afterwards.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    // 数据获取
    public List<MalTypeBean> getMalTypeBeanArrayList()
    {
        return mMalTypeBeanArrayList;
    }

    /**
     * Fixed shortcuts: this one reads group 0, the next two read groups 1 and 2.
     */
    public MalTypeBean getMalTypeBean4Class()
    {
        return getMalTypeBean8Position(0);
    }

    public MalTypeBean getMalTypeBean4Position()
    {
        return getMalTypeBean8Position(1);
    }

    public MalTypeBean getMalTypeBean4Type()
    {
        return getMalTypeBean8Position(2);
    }

    @Nullable
    public MalTypeBean getMalTypeBean8Position(int typePosition)
    {
        // Returns null both when nothing has loaded yet and when the position is outside the list,
        // for example position 2 of a one-group list.
        MalTypeBean value = null;
        try
        {
             value = mMalTypeBeanArrayList.get(typePosition);
        }
        catch (Exception e){}
        return value;
    }

    public ArrayList<MalTypeBean.MalClassBean> getMalClassList8Position(int typePosition)
    {
        ArrayList<MalTypeBean.MalClassBean> value;
        try
        {
            MalTypeBean malTypeBean8Position = getMalTypeBean8Position(typePosition);
            // A null group makes this call throw, and the catch turns that into a fresh empty
            // list, so callers never get null for a missing group.
            value = malTypeBean8Position.getMalfunctionClass();
        }
        catch (Exception e){
            value = new ArrayList<>();
        }
        return value;
    }

    /**
     * Example: before loading, or for position 2 of a one-group list, this gives 0, because the
     * list lookup falls back to an empty list.
     */
    public int getMalClassListSize8Position(int typePosition)
    {
        List<MalTypeBean.MalClassBean> value;
        value = getMalClassList8Position(typePosition);
        return value.size();
    }

    @Nullable
    public MalTypeBean.MalClassBean getMalClassBean(int typePosition, int index)
    {
        MalTypeBean.MalClassBean value = null;
        try
        {
            List<MalTypeBean.MalClassBean> malClassList8Position = getMalClassList8Position(typePosition);
            // A negative or too-large index throws inside the try and yields null.
            value = malClassList8Position.get(index);
        }
        catch (Exception e){}
        return value;
    }

    // 选择事件
    public void selectMalClass(int typePosition, int index)
    {
        // 检查有效性
        MalTypeBean lMalTypeBean = getMalTypeBean8Position(typePosition);
        // The group is checked first, then the class; an invalid pair leaves the map, the listener
        // and the view untouched.
        if(lMalTypeBean != null)
        {
            MalTypeBean.MalClassBean lMalClassBean = getMalClassBean(typePosition, index);
            if(lMalClassBean != null)
            {
                // 更新数据和界面显示
                mSelectIndexMap.put(typePosition, index);
                // 监听器的回调
                if(mOnMalTypeListener != null)
                {
                    // The listener hears about the selection after the map already holds the new
                    // index and before the view is redrawn.
                    mOnMalTypeListener.onMalTypeSelected(typePosition, lMalTypeBean, lMalClassBean);
                }
                // Only the affected group position is redrawn; a view is expected here, as there
                // is no attachment check in this method.
                getView().showMalTypeListUi(typePosition);
            }
        }
    }

    // 监听器
    public MalTypeListPresenter setOnMalTypeListener(OnMalTypeListener onMalTypeListener)
    {
        // Returns this so the call can be chained after construction; passing null stops further
        // callbacks.
        this.mOnMalTypeListener = onMalTypeListener;
        return this;
    }

    public interface OnMalTypeListener
    {
        /**
         * Called from selectMalClass, where both the group and the class have already been checked
         * to be non-null.
         */
        void onMalTypeSelected(int typePosition, MalTypeBean malTypeBean, MalTypeBean.MalClassBean malClassBean);
        /**
         * Called for each of positions 0 to 2 that exists in the list after a successful load.
         */
        void onGetMalTypeSucc(int typePosition, MalTypeBean malTypeBean);
    }
}
