/*
 * Exercises visitor registration through RegisterRecordActivity and VisitorManagementActivity
 * under Robolectric against the LeaseCourseTestApp backend. Each test seeds that backend, then
 * reads it back through its stored rows and its per-method call log (calls(name)). Pages are
 * launched with static starters and picked up with openNext. A click that opens a page is followed
 * by settle and waitForPage, and a page opened for a result is held in a PageForResult whose
 * returnResult hands the outcome back to the page that asked. Confirm dialogs are answered with
 * clickPositive on the latest dialog. One test skips the pages and drives
 * RegisterRecordCreatorPresenter directly, with GateDesk as its view.
 */
package com.welbelia.fun.visitorregisterimpl;

import static com.welbelia.fun.lease.LeaseCourseTestApp.clickPositive;
import static com.welbelia.fun.lease.LeaseCourseTestApp.openForResult;
import static com.welbelia.fun.lease.LeaseCourseTestApp.openNext;
import static com.welbelia.fun.lease.LeaseCourseTestApp.pickDate;
import static com.welbelia.fun.lease.LeaseCourseTestApp.pickTime;
import static com.welbelia.fun.lease.LeaseCourseTestApp.row;
import static com.welbelia.fun.lease.LeaseCourseTestApp.settle;
import static com.welbelia.fun.lease.LeaseCourseTestApp.text;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitForPage;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitForRows;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.LeaseCourseMethods;
import com.welbelia.fun.lease.LeaseCourseTestApp;
import com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.fun.visitorregister.visitormanagement.impl.VisitorManagementActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Visitor registration on the owner side. The visitor home and registering a
 * visitor with the pass's QR code, one's registrations with the detail and its share, and the
 * saved visitors (list, add, edit, delete, detail, and picking one for a registration).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private LeaseCourseTestApp mTestApp;

    /**
     * Every test starts from a fresh test app started with true. The staff test replaces it, and
     * tearDown stops whichever app mTestApp holds last.
     */
    @Before
    public void setUp() throws Exception {
        mTestApp = LeaseCourseTestApp.start(mApp, true);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /** The visitor home (the side menu's entry), then its "register a visitor" entry. */
    private RegisterRecordActivity openCreator() {
        RegisterRecordActivity.startRegisterRecordHomePage(mApp, null);
        RegisterRecordActivity home = openNext(mApp, RegisterRecordActivity.class);
        home.findViewById(R.id.visitorSubmitLL_main_fragment).performClick();
        // settle runs the click's queued work, and waitForPage waits until the next page has been
        // started. Only then can openNext return the creator rather than the home page again.
        settle();
        waitForPage(mApp, RegisterRecordActivity.class);
        return openNext(mApp, RegisterRecordActivity.class);
    }

    @Test
    public void registersAVisitorForTomorrowAndSeesThePass() throws Exception {
        RegisterRecordActivity creator = openCreator();
        View submit = creator.findViewById(R.id.submitTv_registerrecord_title_bar);
        // Submit starts disabled. It is enabled only once the fields filled below are set: the
        // date, the start and end times, and the visitor's name and phone.
        assertFalse(submit.isEnabled());

        // Using tomorrow keeps the chosen date ahead of now on whatever day the test runs.
        DateTime tomorrow = DateTime.now().plusDays(1);
        creator.findViewById(R.id.dateTv_visitor_register_fragment_create).performClick();
        settle();
        pickDate(creator, tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth());
        creator.findViewById(R.id.startTimeTv_visitor_register_fragment_create).performClick();
        settle();
        // Each time picker opens only after its field's click and a settle. 10:00 to 12:30 gives a
        // window whose end falls after its start.
        pickTime(creator, 10, 0);
        creator.findViewById(R.id.endTimeTv_visitor_register_fragment_create).performClick();
        settle();
        pickTime(creator, 12, 30);
        assertEquals("10:00", text(creator, R.id.startTimeTv_visitor_register_fragment_create));
        // Row 0 is the single visitor row the creator shows. Its name and phone views are cast to
        // EditText and filled directly.
        View visitor = row(creator, R.id.recyclerView_visitor_register_fragment, 0);
        ((EditText) visitor.findViewById(R.id.visitorNameTv_visitor_register_fragment_submit_item)).setText("Lee Ka Yan");
        ((EditText) visitor.findViewById(R.id.visitorTelPhoneTv_visitor_register_fragment_submit_item)).setText("98765432");
        assertTrue(submit.isEnabled());

        submit.performClick();
        settle();
        clickPositive(ShadowDialog.getLatestDialog());
        // The submit is confirmed in a dialog, then counted on the backend rather than read from
        // the page, because the creator moves on to the pass.
        waitUntil("the registration", () -> mTestApp.calls("VisitorRegisterSubmit").size() == 1);
        waitForPage(mApp, RegisterRecordActivity.class);
        // The tests expect VR1 as the key the backend gives this first registration. Each stored
        // time joins the picked date with the picked clock time; for example, tomorrow at 12:30
        // becomes yyyy-MM-ddT12:30:00 in VisitorEndTime.
        JsonObject registration = mTestApp.visitorRegistrationRow("VR1");
        assertEquals(tomorrow.toString("yyyy-MM-dd") + "T10:00:00", registration.get("VisitorStartTime").getAsString());
        assertEquals(tomorrow.toString("yyyy-MM-dd") + "T12:30:00", registration.get("VisitorEndTime").getAsString());
        JsonObject item = registration.getAsJsonArray("VisitorItem").get(0).getAsJsonObject();
        assertEquals("Lee Ka Yan", item.get("UserName").getAsString());
        assertEquals("98765432", item.get("TelPhone").getAsString());

        // the pass: the new registration with its QR code
        RegisterRecordActivity pass = openNext(mApp, RegisterRecordActivity.class);
        // The pass counts as ready once its one detail request has been made and the QR ImageView
        // holds a BitmapDrawable drawn for the loaded registration.
        waitUntil("the pass", () -> mTestApp.calls("GetRegisterRecordDetails").size() == 1
                && ((ImageView) pass.findViewById(R.id.qrcode_visitor_register_fragment_detail)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Lee Ka Yan", text(row(pass, R.id.recycler_registerRecord_detial_fragment, 0),
                R.id.nameTv_visitor_register_fragment_detail_list_item));
        // By the time the pass is up, the creator must already be finishing.
        assertTrue(creator.isFinishing());

        // and it shows in my registrations
        RegisterRecordActivity.startRegisterRecordListPage(mApp);
        // Opening the list page on its own checks that the same stored registration comes back
        // through the list request as row 0.
        RegisterRecordActivity records = openNext(mApp, RegisterRecordActivity.class);
        waitForRows(records, R.id.list_rv_registerrecord_fragment_list, 1);
        assertEquals("Lee Ka Yan", text(row(records, R.id.list_rv_registerrecord_fragment_list, 0),
                R.id.nameTv_registerrecord_fragment_list_item));
    }

    @Test
    public void staffRecordAVisitorAsArrived() throws Exception {
        // Restarts the test app with false for this staff-side flow. The registration is seeded
        // for today, from 10:00 to 12:00.
        mTestApp.stop();
        mTestApp = LeaseCourseTestApp.start(mApp, false);
        JsonObject registration = mTestApp.visitorRegistration("Lee Ka Yan", "98765432",
                DateTime.now().withTime(10, 0, 0, 0), DateTime.now().withTime(12, 0, 0, 0));
        // setup() takes GateDesk through its lifecycle before it is attached as the presenter's
        // view, so the test can wait on its success callback.
        GateDesk desk = org.robolectric.Robolectric.buildActivity(GateDesk.class).setup().get();
        com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordCreatorPresenter presenter =
                new com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordCreatorPresenter();
        presenter.attachView(desk);
        // the visitor as the registration's detail gives it
        presenter.getUploadBuzObjArg().setVisitorItem(new com.google.gson.Gson().fromJson(
                registration.getAsJsonArray("VisitorItem").get(0),
                com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean.VisitorItem.class));
        // DataStatus 2 is sent with the visitor item, and the stored item must carry it
        // afterwards. uploadEditedRegisterRecord must make exactly one VisitOperation call.
        presenter.getUploadBuzObjArg().setDataStatus(2);
        presenter.uploadEditedRegisterRecord();
        // done is set only in the success callback, so a failed upload leaves this wait unmet.
        waitUntil("the visit", () -> desk.done);
        assertEquals(1, mTestApp.calls("VisitOperation").size());
        JsonObject item = mTestApp.visitorRegistrationRow(registration.get("KeyId").getAsString())
                .getAsJsonArray("VisitorItem").get(0).getAsJsonObject();
        assertEquals(2, item.get("DataStatus").getAsInt());
        // The test sets no operator name, so the expected one has to come from the staff setup of
        // the test app started with false.
        assertEquals("Wong Staff", item.get("OpertaionUserName").getAsString());
    }

    /** The staff's gate page: the app's page with the outcome of the visitor operation kept. */
    public static class GateDesk extends com.welbelia.basic.pub.view.base.AppBaseActivity
            implements com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordCreatorView {
        /**
         * Written only by showUploadEditedRegisterRecordSuccUi and read by the test's waitUntil.
         * The other callbacks leave it false.
         */
        boolean done;

        @Override
        public void showEstimatedDoneTimeUi(DateTime estimatedDoneTime) {
        }

        @Override
        public void showRegisterRecordEditorUI(
                com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        }

        @Override
        public void showUploadEditedRegisterRecordFailUi(
                com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        }

        @Override
        public void showUploadEditedRegisterRecordSuccUi(
                com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface.UploadRegisterRecordArg arg,
                com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean resultBean) {
            done = true;
        }
    }

    @Test
    public void myRegistrationsOneDetailWithItsQrCodeAndShare() {
        // 15:00 tomorrow for two hours keeps the whole window in the future, and for such a
        // registration the test expects the outtime view to stay GONE.
        DateTime tomorrow = DateTime.now().plusDays(1).withTime(15, 0, 0, 0);
        JsonObject registration = mTestApp.visitorRegistration("Lee Ka Yan", "98765432", tomorrow, tomorrow.plusHours(2));
        RegisterRecordActivity.startRegisterRecordHomePage(mApp, null);
        RegisterRecordActivity home = openNext(mApp, RegisterRecordActivity.class);
        // The records entry of the home page starts the list page, which is reached with the same
        // settle, waitForPage and openNext order used for the creator.
        home.findViewById(R.id.visitorRecordLL_main_fragment).performClick();
        settle();
        waitForPage(mApp, RegisterRecordActivity.class);
        RegisterRecordActivity records = openNext(mApp, RegisterRecordActivity.class);
        waitForRows(records, R.id.list_rv_registerrecord_fragment_list, 1);
        View first = row(records, R.id.list_rv_registerrecord_fragment_list, 0);
        assertEquals("Lee Ka Yan", text(first, R.id.nameTv_registerrecord_fragment_list_item));

        // Clicking the row opens the detail page. The QR drawable becoming a BitmapDrawable marks
        // the registration as loaded.
        first.performClick();
        settle();
        waitForPage(mApp, RegisterRecordActivity.class);
        RegisterRecordActivity detail = openNext(mApp, RegisterRecordActivity.class);
        ImageView qr = detail.findViewById(R.id.qrcode_visitor_register_fragment_detail);
        waitUntil("the registration", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, detail.findViewById(R.id.outtimeTv_detail_fragment).getVisibility());
        assertEquals("98765432", text(row(detail, R.id.recycler_registerRecord_detial_fragment, 0),
                R.id.phoneTv_visitor_register_fragment_detail_list_item));

        // share: the larger code, then the link through the chooser
        detail.findViewById(R.id.shareIv_registerrecord_title_bar).performClick();
        settle();
        // The share dialog shows the code again at a larger size, and its bitmap must exist before
        // the dialog's messaging entry is used.
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.qr_code_larger_iv)).getDrawable()).getBitmap());
        share.findViewById(R.id.whatsAppTv_share_dialog).performClick();
        // The entry starts a chooser from the application context. The chooser wraps an
        // ACTION_SEND whose text is the registration's QRCodeWebURL and whose subject is the
        // visitor_qrcode_dialog string.
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(registration.get("QRCodeWebURL").getAsString(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(mApp.getString(R.string.visitor_qrcode_dialog), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOnARegistrationThatDidNotLoadKeepsThePage() {
        // The seeded store holds no registration with key VR404. The detail request is still made,
        // and the test expects the animator not to reach child 1.
        RegisterRecordActivity.startRegisterRecordDetailPage(mApp, "VR404");
        RegisterRecordActivity detail = openNext(mApp, RegisterRecordActivity.class);
        waitUntil("the failed load", () -> mTestApp.calls("GetRegisterRecordDetails").size() == 1
                && ((android.widget.ViewAnimator) detail.findViewById(R.id.viewAnimator)).getDisplayedChild() != 1);
        View share = detail.findViewById(R.id.shareIv_registerrecord_title_bar);
        // Share stays shown and enabled after the failed load. Clicking it must not finish the
        // page.
        assertTrue(share.isShown() && share.isEnabled());
        share.performClick();
        settle();
        assertFalse(detail.isFinishing());
    }

    @Test
    public void savedVisitorsAddEditAndDelete() {
        // Two saved visitors, seeded in this order, are expected as rows 0 and 1. The second has
        // an empty ID number and an empty phone.
        mTestApp.savedVisitor("Wong Mei", "1", "A1234567", "61234567");
        mTestApp.savedVisitor("Ho Kit", "2", "", "");
        RegisterRecordActivity.startVisitorManagementListPage(mApp);
        VisitorManagementActivity list = openNext(mApp, VisitorManagementActivity.class);
        waitForRows(list, R.id.list_rv_visitormanagement_fragment_list, 2);
        View wong = row(list, R.id.list_rv_visitormanagement_fragment_list, 0);
        assertEquals("Wong Mei", text(wong, R.id.nameTV_visitor_manager_list_fragment_item));
        // The list masks the ID number: A1234567 keeps its first four characters and shows as
        // A123****. An empty number shows the Not_Provided string instead.
        assertEquals("A123****", text(wong, R.id.numberTV_visitor_manager_list_fragment_item));
        assertEquals(mApp.getString(R.string.Not_Provided_visitor_manager),
                text(row(list, R.id.list_rv_visitormanagement_fragment_list, 1), R.id.numberTV_visitor_manager_list_fragment_item));

        // edit Wong Mei's name
        wong.findViewById(R.id.editTV_visitor_manager_list_fragment_item).performClick();
        settle();
        // openForResult picks up the edit page started from the list. After returnResult the list
        // must show the new name in row 0.
        LeaseCourseTestApp.PageForResult<VisitorManagementActivity> edit = openForResult(mApp, list, VisitorManagementActivity.class);
        EditText name = edit.page.findViewById(R.id.UserNameET_visitormanagement_edit_fragment);
        assertEquals("Wong Mei", name.getText().toString());
        name.setText("Wong Mei Ling");
        edit.page.findViewById(R.id.saveTv_visitormanagement_title_bar).performClick();
        settle();
        clickPositive(ShadowDialog.getLatestDialog());
        // Saving asks for confirmation, and the edit page finishes once the save has gone through.
        // returnResult is called only after that wait.
        waitUntil("the saved visitor", () -> edit.page.isFinishing());
        edit.returnResult();
        waitUntil("the list again", () -> "Wong Mei Ling".equals(
                text(row(list, R.id.list_rv_visitormanagement_fragment_list, 0), R.id.nameTV_visitor_manager_list_fragment_item)));

        // delete Ho Kit
        row(list, R.id.list_rv_visitormanagement_fragment_list, 1).findViewById(R.id.delTV_visitor_manager_list_fragment_item).performClick();
        settle();
        clickPositive(ShadowDialog.getLatestDialog());
        // After the confirmed delete the list drops to one row, and the backend must have seen
        // exactly one delete call.
        waitForRows(list, R.id.list_rv_visitormanagement_fragment_list, 1);
        assertEquals(1, mTestApp.calls("DeleteVisitorManagement").size());

        // add Lam Po
        list.findViewById(R.id.addVisitorInfoTv_visitor_register_fragment).performClick();
        settle();
        LeaseCourseTestApp.PageForResult<VisitorManagementActivity> add = openForResult(mApp, list, VisitorManagementActivity.class);
        View save = add.page.findViewById(R.id.submitVisitorTv_visitor_register_fragment);
        // Save starts disabled until the name and phone are filled. Choosing the other card is
        // what makes the stored IDType "2".
        assertFalse(save.isEnabled());
        ((EditText) add.page.findViewById(R.id.UserNameET_visitormanagement_edit_fragment)).setText("Lam Po");
        ((EditText) add.page.findViewById(R.id.TelPhoneET_visitormanagement_edit_fragment)).setText("55512345");
        add.page.findViewById(R.id.otherCardTv_visitor_register_fragment_submit_item).performClick();
        save.performClick();
        settle();
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the new visitor", () -> add.page.isFinishing());
        add.returnResult();
        waitForRows(list, R.id.list_rv_visitormanagement_fragment_list, 2);

        // The expected table order: the edited visitor stays first with its ID number unchanged,
        // the deleted row is gone, and the added visitor comes second.
        List<JsonObject> saved = mTestApp.backend.store().table(LeaseCourseMethods.TABLE_SAVED_VISITORS).all();
        assertEquals(2, saved.size());
        assertEquals("Wong Mei Ling", saved.get(0).get("UserName").getAsString());
        assertEquals("A1234567", saved.get(0).get("IDNumber").getAsString());
        assertEquals("Lam Po", saved.get(1).get("UserName").getAsString());
        assertEquals("2", saved.get(1).get("IDType").getAsString());
        assertEquals("55512345", saved.get(1).get("TelPhone").getAsString());
    }

    @Test
    public void oneSavedVisitorsDetail() {
        // Seeded with ID type "1" and no phone. The detail must show the id-card string for that
        // type and the Not_Provided string for the phone.
        JsonObject wong = mTestApp.savedVisitor("Wong Mei", "1", "A1234567", "");
        VisitorManagementActivity.startVisitorManagementDetailPage(mApp, wong.get("VisitorManagementId").getAsString());
        VisitorManagementActivity detail = openNext(mApp, VisitorManagementActivity.class);
        waitUntil("the visitor", () -> "Wong Mei".equals(text(detail, R.id.name_tv_visitormanagement_fragment_detail)));
        assertEquals(mApp.getString(R.string.visitor_idcard_submit_item_fragment),
                text(detail, R.id.id_type_tv_visitormanagement_fragment_detail));
        assertEquals("A1234567", text(detail, R.id.id_number_tv_visitormanagement_fragment_detail));
        assertEquals(mApp.getString(R.string.Not_Provided_visitor_manager), text(detail, R.id.phone_tv_visitormanagement_fragment_detail));
        // The detail page must load the visitor with a single detail request.
        assertEquals(1, mTestApp.calls("GetVisitorManagementDetails").size());
    }

    @Test
    public void picksASavedVisitorForARegistration() {
        // Seeded with ID type "2", the same type the add flow stores after choosing the other
        // card.
        mTestApp.savedVisitor("Wong Mei", "2", "M7654321", "61234567");
        RegisterRecordActivity creator = openCreator();
        // The picker entry of creator row 0 opens VisitorManagementActivity for a result, and that
        // page lists the one saved visitor as a select row.
        row(creator, R.id.recyclerView_visitor_register_fragment, 0)
                .findViewById(R.id.visitorManagerTv_visitor_register_fragment_submit_item).performClick();
        settle();
        LeaseCourseTestApp.PageForResult<VisitorManagementActivity> select = openForResult(mApp, creator, VisitorManagementActivity.class);
        waitForRows(select.page, R.id.list_rv_visitormanagement_fragment_list, 1);
        View wong = row(select.page, R.id.list_rv_visitormanagement_fragment_list, 0);
        assertEquals("Wong Mei", text(wong, R.id.nameTV_visitor_select_fragment_list_item));
        wong.performClick();
        settle();
        // returnResult hands the picked visitor back to the creator. Row 0 then shows the
        // visitor's name, ID number and phone, and its other-card icon becomes visible for type
        // "2".
        select.returnResult();

        View visitor = row(creator, R.id.recyclerView_visitor_register_fragment, 0);
        assertEquals("Wong Mei", text(visitor, R.id.visitorNameTv_visitor_register_fragment_submit_item));
        assertEquals("M7654321", text(visitor, R.id.visitorIdCardNumberTv_visitor_register_fragment_submit_item));
        assertEquals("61234567", text(visitor, R.id.visitorTelPhoneTv_visitor_register_fragment_submit_item));
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.otherCardIv_visitor_register_fragment_submit_item).getVisibility());
    }
}
