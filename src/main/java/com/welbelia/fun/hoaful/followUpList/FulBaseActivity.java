/*
 * Routes every page request of the FulPageStarterView contract to the activity that hosts the
 * target page, so any host extending this class answers a request the same way. Each show method
 * hands its arguments to a static starter of another activity. The Observable-returning routes
 * pass a callback fragment, so the opened page's result comes back to that fragment. pageBack goes
 * through closeCurrentPage, which a host such as FuaActivity overrides to pop its fragment stack
 * before finishing. The handover home page and the malfunction list go through the page starter
 * presenter from getAppPageStarterPresenter instead of a direct start.
 */
package com.welbelia.fun.hoaful.followUpList;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.hoaful.followUpList.defect.DefectActivity;
import com.welbelia.fun.hoaful.followUpList.followUpAppointment.FuaActivity;
import com.welbelia.fun.hoaful.followUpList.malfunctionToDoBook.MalfunctionToDoBookActivity;
import com.welbelia.fun.hoaful.handoverAppointment.HandoverAppointmentActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.sino.theMediterranean.AppApplication;

import org.joda.time.DateTime;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Base of the defect-form hosts (DefectActivity, FollowUpListActivity, FuaActivity): the page
 * routes of the defect forms, so that a page opens its neighbours the same way whichever host it
 * sits in. The defect forms and their detail open in DefectActivity, the matters and items in
 * FollowUpListActivity, the follow-up appointment in FuaActivity and the handover pages in
 * HandoverAppointmentActivity.
 */
public class FulBaseActivity extends AppBaseActivity implements FulPageStarterView {

    /**
     * A page that closes itself has decided already: it is closed without its own back-press
     * question (an edited item asks whether to leave), as the other hosts do.
     */
    @Override
    public void pageBack() {
        // Dispatch is virtual: in FuaActivity this pops one fragment or finishes at the bottom of
        // the stack, while a host that does not override it finishes outright.
        closeCurrentPage();
    }

    /**
     * The hosts pop their current page, or finish at their first one.
     */
    public void closeCurrentPage() {
        // Default for hosts without a fragment stack; any activity that keeps pages as fragments
        // must override this, or a page's own close would end the whole host.
        finish();
    }

    /**
     * The step count is handed unchanged to AppApplication.goBackPage; no fragment of this host is
     * popped here.
     */
    @Override
    public void goBackPage(int backSteps) {
        AppApplication.goBackPage(backSteps);
    }

    /**
     * The follow-up appointment of a defect form: its booking when it has one, else the booking
     * of a date and slot.
     */
    @Override
    public void showFoaSelection(Context context, String roomId) {
        // No result comes back; the roomId parameter is passed on as FuaActivity's defectId, and
        // FuaActivity then asks the server which page the form needs.
        FuaActivity.startFoaSelection(context, roomId);
    }

    /**
     * The editor of a matter (a new one for a local record id).
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectEditor(Context context, T callbackFragment, String defectId, boolean checkResult) {
        // checkResult is handed through unchanged to FollowUpListActivity, which decides how it is
        // used.
        return FollowUpListActivity.startMatterEdition(context, callbackFragment, defectId, checkResult);
    }

    /**
     * Booking a date and slot for a defect form straight away (the form is handed with it).
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context, T callbackFragment, String foaId, DefectBean defectBean) {
        // Goes straight to FoaSelectionFragment with the given DefectBean, so the server check of
        // the result opening is skipped.
        return FuaActivity.startFoaSelection(context, callbackFragment, foaId, defectBean);
    }

    /**
     * The matters of one place of a defect form.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectDetail(Context mContext, T fragment, String defectId, String caLocFullName) {
        // The form id and caLocFullName are passed to FollowUpListActivity.startMatterList as
        // given.
        return FollowUpListActivity.startMatterList(mContext, fragment, defectId, caLocFullName);
    }

    /**
     * A defect form's detail.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailPage(Context mContext, T fragment, String requestCode) {
        return DefectActivity.startDetail(mContext, fragment, requestCode);
    }

    /**
     * Another date and slot for a booked follow-up appointment.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context context, T callbackFragment, String roomId) {
        // Differs from the four-argument showFoaSelection only in passing no DefectBean, which
        // FuaActivity turns into a null bean on the selection builder.
        return FuaActivity.startFoaSelection4Reserve(context, callbackFragment, roomId);
    }

    @Override
    public void showHandoverHomePage(DateTime mainPageDate) {
        // mainPageDate is handed on together with the presenter that getAppPageStarterPresenter
        // returns.
        startHandoverHomePage(getAppPageStarterPresenter(), mainPageDate);
    }

    @Override
    public void showMalfunctionToDoBookRecordListPage(Context context) {
        MalfunctionToDoBookActivity.startGetMalfunctionToDoBookRecordListPage(context);
    }

    @Override
    public void showHoaTip(String hoaName, String tip) {
        // This activity is the context, so HandoverAppointmentActivity adds no
        // FLAG_ACTIVITY_NEW_TASK and the tip opens in the current task.
        HandoverAppointmentActivity.startHoaTip(this, hoaName, tip);
    }

    @Override
    public void showFulGuidancePage(Context context) {
        FulGuidancePageActivity.start(context);
    }

    /**
     * Closes the booking page and opens the defect form's appointment on its own.
     */
    @Override
    public void backAndStartFoaSelection(FragmentActivity lFragmentActivity, String ownerRoomId) {
        // finish only schedules the close, so the same activity can still start the new
        // FuaActivity, which takes the closing page's place instead of stacking above it.
        lFragmentActivity.finish();
        FuaActivity.startFoaSelection(lFragmentActivity, ownerRoomId);
    }

    /**
     * A staff member's review of one item.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context, T callbackFragment, FulItem details) {
        return FollowUpListActivity.startItemDetailV2(context, callbackFragment, details);
    }

    @Override
    public void exitFulModule() {
        // MainActivity is started from this host, and this activity is not finished here.
        MainActivity.start(this);
    }

    /**
     * The defect forms, through the app page route, which checks that the project is open.
     */
    @Override
    public void showMalfunctionList() {
        startMalfunctionList(getAppPageStarterPresenter());
    }

    @Override
    public void showDefectSubmitWayDetail(Context context) {
        DefectActivity.startDefectSubmitWayDetail(context);
    }
}
