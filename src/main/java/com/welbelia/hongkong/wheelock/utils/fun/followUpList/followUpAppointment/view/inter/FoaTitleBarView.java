/*
 * Declares the submit and report toolbar controls. Submit can be shown, enabled and given a click
 * listener separately, and every method returns the toolbar so calls can be chained.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import android.view.View;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Toolbar of the repair follow-up appointment pages; the self-typed parameter keeps chained setters on this type.
 */
public interface FoaTitleBarView extends CaBaseTitleBarView<FoaTitleBarView> {

    FoaTitleBarView showSubmitTv(boolean show);

    FoaTitleBarView setSubmitEnable(boolean enabled);

    FoaTitleBarView clickSubmitTv(View.OnClickListener clickListener);

    FoaTitleBarView showReport(boolean show);

    FoaTitleBarView clickReport(View.OnClickListener onClickListener);
}
