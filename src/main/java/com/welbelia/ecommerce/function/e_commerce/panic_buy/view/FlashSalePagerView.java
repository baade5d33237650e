/*
 * Callbacks that FlashSalePagerPresenter uses to drive FlashSalePagerFrgment. Each data call has
 * an empty counterpart, which is also used on failure.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view;

import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * View of the time-slot pager: the slots, or none; the rule notice, or none.
 */
public interface FlashSalePagerView extends BaseView {
    void updateUI4LimitTimeList(ArrayList<LimitTimeListBean> limitTimeListBeen);

    void updateEmptyUI4LimitTimeList();

    void updateUI4RuleInfo(String ruleInfo);

    void updateEmptyUI4RuleInfo();
}
