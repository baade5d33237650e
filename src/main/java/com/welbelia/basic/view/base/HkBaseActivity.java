/*
 * Activity base that adds BaseView to CaBaseActivity; its user-offline callback does nothing.
 */
package com.welbelia.basic.view.base;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.mvp.BaseView;

public class HkBaseActivity extends CaBaseActivity implements BaseView {
    @Override
    public void showUserOffLineView(String logoutTime) {

    }

}
