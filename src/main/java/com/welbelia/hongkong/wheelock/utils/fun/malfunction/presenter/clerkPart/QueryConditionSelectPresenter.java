/*
 * Lets a clerk choose between sorting and filtering the malfunction list, and collects both
 * choices in one query condition. selectQueryType shows the two options through a view Observable
 * and routes the result to the order or filter screen. orderList and filterList then write into
 * the shared condition, and each passes the whole condition back to the view, so a sort and a
 * filter chosen one after the other are both kept. detachView ends the held subscription if it is
 * still active.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.clerkPart;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart.QueryConditionSelectView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 选择查询条件方式
 */
public class QueryConditionSelectPresenter extends BasePresenter<QueryConditionSelectView> {

    /**
     * One instance for the presenter's lifetime, written by both orderList and filterList.
     */
    private MalfunctionListQueryCondition mGetMalfunctionMultiListArg = MalfunctionListQueryCondition.newInstance();
    private Subscription mSelectQueryConditionSubscription;

    @Override
    public void attachView(QueryConditionSelectView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSelectQueryConditionSubscription != null && !mSelectQueryConditionSubscription.isUnsubscribed()) {
            mSelectQueryConditionSubscription.unsubscribe();
        }
    }

    /**
     * 选择查询条件设置类型
     */
    public void selectQueryType() {
        // The two option labels go to the view in this order, filter then sort.
        String[] lQueryTypeStr = {"筛选", "排序"};
        getView().showQueryTypeUiAction(lQueryTypeStr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A null result returns without opening any screen.
                        if (integer == null) {
                            return;
                        }
                        // A value of 1 opens the order screen and 2 opens the filter screen. Any
                        // other value is ignored.
                        switch (integer) {
                            case 1:
                                byOrder();
                                break;
                            case 2:
                                byFilter();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 筛选
     */
    public void byFilter() {

        // 显示查询筛选界面
        getView().showQueryConditionFilterUi();
    }

    /**
     * 排序
     */
    public void byOrder() {
        getView().showQueryConditionOrderUi();
    }

    public void orderList(int orderType) {
        MalfunctionListQueryCondition lGetMalfunctionMultiListArg = getArg();
        // Only the order type changes, so a filter set earlier stays in the condition the view
        // receives.
        lGetMalfunctionMultiListArg.setOrderType(orderType);
        getView().showSelectedQueryConditionUiAction(lGetMalfunctionMultiListArg);
    }

    private MalfunctionListQueryCondition getArg() {
        return mGetMalfunctionMultiListArg;
    }

    public void filterList(MalfunctionListQueryCondition condition) {

        MalfunctionListQueryCondition lGetMalfunctionMultiListArg = getArg();
        // The given condition is stored whole as the nested filter condition, and the order type
        // set earlier is left in place.
        getArg().setFilterCondition(condition);

        getView().showSelectedQueryConditionUiAction(lGetMalfunctionMultiListArg);
    }

}
