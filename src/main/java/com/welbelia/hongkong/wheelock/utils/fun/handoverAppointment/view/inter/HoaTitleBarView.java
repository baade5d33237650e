/*
 * Adds submit and report controls to the common title bar. Because every setter returns this
 * interface, calls chain, for example
 * showSubmitTv(true).setSubmitEnable(false).clickSubmitTv(listener).
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.view.View;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Toolbar of the handover appointment pages; the self-typed parameter keeps chained setters on this type.
 */
public interface HoaTitleBarView extends CaBaseTitleBarView<HoaTitleBarView> {

    HoaTitleBarView showSubmitTv(boolean show);

    HoaTitleBarView setSubmitEnable(boolean enabled);

    HoaTitleBarView clickSubmitTv(View.OnClickListener clickListener);

    HoaTitleBarView showReport(boolean show);

    HoaTitleBarView clickReport(View.OnClickListener onClickListener);
}
