/*
 * Activity base joining CaBaseActivity to BaseView, with an empty offline-user callback, so that
 * event has no effect here.
 */
package com.welbelia.hkUtils.view.base;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.mvp.BaseView;

public class HkBaseActivity extends CaBaseActivity implements BaseView{


    @Override
    public void showUserOffLineView(String logoutTime) {
    }

}
