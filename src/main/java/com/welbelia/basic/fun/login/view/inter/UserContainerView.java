/*
 * Contract for an activity that hosts user fragments: it joins the container, page-starter and
 * bad-authority views, and adds access to the title bar and registration of the current fragment.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.sino.theMediterranean.R;

public interface UserContainerView extends CaBaseContainerView, UserPageStarterView , UserBadAuthorityView<UserInterface> {
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现UserContainerView接口";
    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * container id.
     */
    int mContainerResID = R.id.containerFl_user_activity_main;

    UserTitleBarView getUserToolBarView();

    void setCurrentFragment(UserBaseFragment fragment);
}
