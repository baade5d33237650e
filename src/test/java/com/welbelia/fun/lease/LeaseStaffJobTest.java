/*
 * Runs the staff's presenters for hand-over, breakdown report and take-back against the test
 * backend, with StaffDesk as the view that records everything they show. setUp starts the backend
 * with false, builds StaffDesk through Robolectric so it is a live activity able to show dialogs,
 * and seeds one booking of two trolleys from now to two hours ahead whose id both tests use. Each
 * presenter is attached to the desk before its action is called. The test then waits on the fields
 * the desk's callbacks set, handed and reported, and checks the backend calls and rows, ending
 * with no failures counted.
 */
package com.welbelia.fun.lease;

import static com.welbelia.fun.lease.LeaseCourseTestApp.settle;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.parts.LeaseCourseMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOpsBorrowAndReturnProductView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOpsSubmitBreakdownReportView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordOpsBorrowAndReturnProductPresenter;
import com.welbelia.fun.lease.leaserecord.presenter.LeaseRecordOpsSubmitBreakdownReportPresenter;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * The staff's side of the lease: its screens are missing (no app-page branch
 * opens them), so the staff desk here is a page that serves the two presenters. The staff hand a
 * booking's items over (BorrowAndReturnProduct, after confirming), report one of them broken down
 * with a photo (UserUploadFile, SubmitBreakdownReport), and take the items back.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseStaffJobTest {

    /** The staff's page: the user that the app keeps, and what the presenters show. */
    public static class StaffDesk extends CaBaseActivity implements LeaseRecordOpsBorrowAndReturnProductView,
            LeaseRecordOpsSubmitBreakdownReportView {
        /**
         * Every showInfo message is kept here and still passed to the base page, so its own
         * handling runs as well.
         */
        final List<String> infos = new ArrayList<>();
        /**
         * Kick-out, permission and identity messages are collected here instead of acted on, so
         * the page stays open and a test can look at them.
         */
        final List<String> rejections = new ArrayList<>();
        /**
         * Set by every successful hand-over or return; the test sets it back to null before each
         * return so its wait only ends on the new callback.
         */
        LeaseRecordServerInterface.BorrowAndReturnProductArg handed;
        LeaseRecordServerInterface.SubmitBreakdownReportArg reported;
        /**
         * Counts failed hand-overs, returns and reports together; the full run expects zero.
         */
        int failures;

        @Override
        public void showInfo(String message) {
            infos.add(message);
            super.showInfo(message);
        }

        @Override
        public UserInterface getUser_2() throws UserNotLoginException {
            // Whichever user AppConfiguration holds when a presenter asks, so logging in another
            // user in a test changes who the presenters act as.
            return AppConfiguration.getInstance().getUserLoginBean();
        }

        @Override
        public void showKickOutUiAction(String kickOutMessage) {
            rejections.add(kickOutMessage);
        }

        @Override
        public void showPermissionRejectUiAction(String permissionRejectMessage) {
            rejections.add(permissionRejectMessage);
        }

        @Override
        public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
            rejections.add(identityInvalidationMessage);
        }

        @Override
        public Observable<UserInterface> showUserLoginUiAction() {
            // A login prompt is answered without any screen: the current user, or an empty
            // observable that completes at once when no one is logged in.
            try {
                return Observable.just(getUser_2());
            } catch (UserNotLoginException e) {
                return Observable.empty();
            }
        }

        @Override
        public void showUserNoExistUiAction() {
        }

        @Override
        public void showBorrowAndReturnProductSuccUi(LeaseRecordServerInterface.BorrowAndReturnProductArg arg, ResultBean resultBean) {
            handed = arg;
        }

        @Override
        public void showBorrowAndReturnProductFailUi(LeaseRecordServerInterface.BorrowAndReturnProductArg arg) {
            failures++;
        }

        @Override
        public void showSubmitBreakdownReportSuccUi(LeaseRecordServerInterface.SubmitBreakdownReportArg arg, ResultBean resultBean) {
            reported = arg;
        }

        @Override
        public void showSubmitBreakdownReportFailUi(LeaseRecordServerInterface.SubmitBreakdownReportArg arg) {
            failures++;
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();
    private LeaseCourseTestApp mTestApp;
    private StaffDesk mDesk;
    private String mBookingId;

    @Before
    public void setUp() throws Exception {
        mTestApp = LeaseCourseTestApp.start(mApp, false);
        // setup() takes the activity through create, start and resume, so dialogs from the
        // presenters can show on it.
        mDesk = Robolectric.buildActivity(StaffDesk.class).setup().get();
        DateTime now = DateTime.now();
        // Two trolleys starting now, the quantity the hand-over below covers.
        mBookingId = mTestApp.leaseBooking(LeaseCourseTestApp.TROLLEY_CLASS, now.toString("yyyy-MM-dd'T'HH:mm:ss"),
                now.plusHours(2).toString("yyyy-MM-dd'T'HH:mm:ss"), 2).get("ReservationRecordId").getAsString();
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void staffHandTheItemsOverReportOneBrokenWithAPhotoAndTakeThemBack() throws Exception {
        // hand-over of both trolleys, after confirming
        LeaseRecordOpsBorrowAndReturnProductPresenter borrow =
                LeaseRecordOpsBorrowAndReturnProductPresenter.newBorrowInstance(mBookingId);
        borrow.attachView(mDesk);
        borrow.getBorrowAndReturnProductArg().getLeaseObjBeans().add(new LeaseObjBean("71", "Trolley A"));
        borrow.getBorrowAndReturnProductArg().getLeaseObjBeans().add(new LeaseObjBean("72", "Trolley B"));
        // finishBorrow only asks for confirmation at first; the check below proves no
        // BorrowAndReturnProduct call goes out before the positive click.
        borrow.finishBorrow();
        settle();
        assertTrue(mTestApp.calls("BorrowAndReturnProduct").isEmpty());
        LeaseCourseTestApp.clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the hand-over", () -> mDesk.handed != null);
        // The product ids are joined with commas in the order the beans were added: 71 then 72.
        assertEquals("71,72", new com.google.gson.JsonParser().parse(
                mTestApp.calls("BorrowAndReturnProduct").get(0).arg("JsonData")).getAsJsonObject().get("ProductIdStr").getAsString());
        JsonObject booking = mTestApp.leaseBookingRow(mBookingId);
        assertEquals(LeaseCourseMethods.LEASE_LENT_OUT, booking.get("DataStatus").getAsInt());
        // One borrow record per handed item, in hand-over order, so entry 1 belongs to Trolley B.
        JsonArray lent = booking.getAsJsonArray("BorrowRecordEntity");
        assertEquals(2, lent.size());
        String trolleyBRecord = lent.get(1).getAsJsonObject().get("BorrowRecordId").getAsString();

        // trolley B came back broken: a report with a photo
        LeaseRecordOpsSubmitBreakdownReportPresenter report = new LeaseRecordOpsSubmitBreakdownReportPresenter();
        report.attachView(mDesk);
        LeaseRecordServerInterface.SubmitBreakdownReportArg arg = new LeaseRecordServerInterface.SubmitBreakdownReportArg(trolleyBRecord);
        arg.setReMarks("The wheel is loose");
        arg.setLocalBitmapPathList(new ArrayList<>(Collections.singletonList(mTestApp.pictureFile("wheel.png"))));
        report.submitBreakdownReport(arg);
        waitUntil("the breakdown report", () -> mDesk.reported != null);
        // The photo is uploaded once first; the URL it gets is set on the arg and stored with the
        // report row, as the two checks below compare.
        assertEquals(1, mTestApp.calls("UserUploadFile").size());
        JsonObject row = mTestApp.backend.store().table(LeaseCourseMethods.TABLE_LEASE_BREAKDOWNS).first("BorrowRecordId", trolleyBRecord);
        assertEquals("The wheel is loose", row.get("Remarks").getAsString());
        assertFalse(row.get("ImageURL").getAsString().isEmpty());
        assertEquals(arg.getImageURL(), row.get("ImageURL").getAsString());
        // Reporting a breakdown also marks product 72 itself as broken down.
        assertTrue(mTestApp.backend.store().table(LeaseCourseMethods.TABLE_LEASE_PRODUCTS).first("ProductId", "72")
                .get("IsBreakDown").getAsBoolean());

        // take-back: trolley A first, then trolley B, and the booking is returned
        LeaseRecordOpsBorrowAndReturnProductPresenter giveBack =
                LeaseRecordOpsBorrowAndReturnProductPresenter.newReturnInstance(mBookingId);
        giveBack.attachView(mDesk);
        // Cleared so that the wait below ends only on the callback from this return.
        mDesk.handed = null;
        giveBack.returnObj("71");
        waitUntil("trolley A back", () -> mDesk.handed != null);
        // With one of the two trolleys back, the booking is still lent out; it turns returned only
        // after the last one.
        assertEquals(LeaseCourseMethods.LEASE_LENT_OUT, mTestApp.leaseBookingRow(mBookingId).get("DataStatus").getAsInt());
        mDesk.handed = null;
        giveBack.returnObj("72");
        waitUntil("trolley B back", () -> mDesk.handed != null);
        assertEquals(LeaseCourseMethods.LEASE_RETURNED, mTestApp.leaseBookingRow(mBookingId).get("DataStatus").getAsInt());
        assertEquals(0, mDesk.failures);
    }

    @Test
    public void anOwnerCannotHandItemsOver() {
        // The owner account is logged in; the hand-over is confirmed and sent, but refused.
        mTestApp.logIn(LeaseCourseTestApp.OWNER_ID);
        LeaseRecordOpsBorrowAndReturnProductPresenter borrow =
                LeaseRecordOpsBorrowAndReturnProductPresenter.newBorrowInstance(mBookingId);
        borrow.attachView(mDesk);
        borrow.getBorrowAndReturnProductArg().getLeaseObjBeans().add(new LeaseObjBean("71", "Trolley A"));
        borrow.finishBorrow();
        settle();
        LeaseCourseTestApp.clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the answer", () -> mTestApp.calls("BorrowAndReturnProduct").size() == 1);
        settle();
        // No success callback, the status stays reserved, and the booking keeps an empty list of
        // borrow records, so nothing was handed over.
        assertNull(mDesk.handed);
        assertEquals(LeaseCourseMethods.LEASE_RESERVED, mTestApp.leaseBookingRow(mBookingId).get("DataStatus").getAsInt());
        assertNotNull(mTestApp.leaseBookingRow(mBookingId).getAsJsonArray("BorrowRecordEntity"));
        assertEquals(0, mTestApp.leaseBookingRow(mBookingId).getAsJsonArray("BorrowRecordEntity").size());
    }
}
