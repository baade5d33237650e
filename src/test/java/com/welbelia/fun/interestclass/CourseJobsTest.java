/*
 * Robolectric tests of the interest-class pages on LeaseCourseTestApp's backend. They cover
 * browsing the courses and one course's detail, and registering two applicants through
 * RegisterRecordActivity, CourseRegisterOtherInfoActivity and SignatureActivity. They also cover
 * listing, opening and cancelling one's registrations. Each page is started by its static starter
 * or by a click, and openNext builds the application's next started intent into the activity, so
 * pages are opened in the order they were started. The asserts check both the views and what the
 * backend recorded, through calls(method) and the stored registration rows.
 */
package com.welbelia.fun.interestclass;

import static com.welbelia.fun.lease.LeaseCourseTestApp.choose;
import static com.welbelia.fun.lease.LeaseCourseTestApp.clickPositive;
import static com.welbelia.fun.lease.LeaseCourseTestApp.layout;
import static com.welbelia.fun.lease.LeaseCourseTestApp.list;
import static com.welbelia.fun.lease.LeaseCourseTestApp.openNext;
import static com.welbelia.fun.lease.LeaseCourseTestApp.row;
import static com.welbelia.fun.lease.LeaseCourseTestApp.settle;
import static com.welbelia.fun.lease.LeaseCourseTestApp.text;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitForPage;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitForRows;
import static com.welbelia.fun.lease.LeaseCourseTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.LeaseCourseMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.fun.interestclass.course.impl.CourseActivity;
import com.welbelia.fun.interestclass.courseregisterotherinfo.impl.CourseRegisterOtherInfoActivity;
import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.fun.lease.LeaseCourseTestApp;
import com.welbelia.fun.signature.SignatureActivity;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interest classes. Browsing the courses and one course (and calling its
 * organiser), registering two applicants with the declaration signed, and one's registrations with
 * cancelling one waiting for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private LeaseCourseTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // A new app and backend per test, so the calls and rows counted below hold only this
        // test's work.
        mTestApp = LeaseCourseTestApp.start(mApp, true);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * The detail is ready only once its name is filled in, so the helper waits for that before
     * returning the page.
     */
    private CourseActivity openCourse(String courseId) {
        CourseActivity.startCourseDescriptionPage(mApp, courseId);
        CourseActivity page = openNext(mApp, CourseActivity.class);
        waitUntil("the course", () -> !text(page, R.id.name_tv_course_fragment_detail).isEmpty());
        return page;
    }

    @Test
    public void browsesTheCoursesOpensOneAndCallsTheOrganiser() {
        CourseActivity.startCourseListPage(mApp);
        CourseActivity list = openNext(mApp, CourseActivity.class);
        // The list must show exactly two rows, Chess first and Yoga second.
        waitForRows(list, R.id.list_rv_course_fragment_list, 2);
        View chess = row(list, R.id.list_rv_course_fragment_list, 0);
        View yoga = row(list, R.id.list_rv_course_fragment_list, 1);
        assertEquals("Chess", text(chess, R.id.name_tv_course_item_list));
        assertEquals("Yoga", text(yoga, R.id.name_tv_course_item_list));
        // The remaining-places label is the course_remaining string followed directly by the
        // number, with no separator, so three places gives that string plus "3".
        assertEquals(mApp.getString(R.string.course_remaining) + "3", text(yoga, R.id.count_tv_course_item_list));

        // The click starts a second CourseActivity. settle and waitForPage let that start happen
        // before openNext reads it.
        yoga.performClick();
        settle();
        waitForPage(mApp, CourseActivity.class);
        CourseActivity detail = openNext(mApp, CourseActivity.class);
        waitUntil("the course", () -> "Yoga".equals(text(detail, R.id.name_tv_course_fragment_detail)));
        assertEquals("3", text(detail, R.id.left_tv_course_fragment_detail));
        assertEquals("21234567", text(detail, R.id.query_tv_course_fragment_detail));
        RecyclerView fees = list(detail, R.id.cost_type_rv_course_fragment_detail);
        assertEquals(2, fees.getAdapter().getItemCount());
        assertTrue(detail.findViewById(R.id.register_btn_course_fragment_detail).isEnabled());
        // Opening the detail made exactly one GetCourseDetails request.
        assertEquals(1, mTestApp.calls("GetCourseDetails").size());

        // Tapping the enquiry phone row starts an ACTION_CALL intent whose data is "tel:" plus the
        // number shown on the page.
        detail.findViewById(R.id.query_phone_ll_course_fragment_detail).performClick();
        Intent call = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:21234567", call.getDataString());
    }

    @Test
    public void registersTwoApplicantsSignsTheDeclarationAndSubmits() throws Exception {
        // The starter takes the course id as a String, hence the conversion of the numeric
        // constant.
        CourseActivity course = openCourse(String.valueOf(LeaseCourseTestApp.YOGA_COURSE));
        course.findViewById(R.id.register_btn_course_fragment_detail).performClick();

        // the applicants: the logged-in owner (filled in) and a child
        RegisterRecordActivity creator = openNext(mApp, RegisterRecordActivity.class);
        waitUntil("the course", () -> "Yoga".equals(text(creator, R.id.name_tv_course_fragment_detail)));
        // The phone and email fields arrive already filled from the logged-in user.
        assertEquals("91234567", text(creator, R.id.phone_edt_registerrecord_creator));
        assertEquals("chan@example.org", text(creator, R.id.email_edt_registerrecord_creator));
        ((EditText) creator.findViewById(R.id.age_edt_registerrecord_creator)).setText("35");
        ((EditText) creator.findViewById(R.id.resident_no_edt_registerrecord_creator)).setText("A123456(7)");
        layout(creator.getWindow().getDecorView());
        // Choices are spinner positions. The owner takes applicant type 1 and the added applicant
        // takes type 2, and those two types end up with different CourseFeeIds in the stored row
        // below.
        choose((Spinner) creator.findViewById(R.id.spinner_sex_registerrecord_creator), 0);
        choose((Spinner) creator.findViewById(R.id.spinner_appiner_type_registerrecord_creator), 1);
        creator.findViewById(R.id.add_applier_img_registerrecord_creator).performClick();
        settle();
        View child = row(creator, R.id.other_applier_rv_registerrecord_creator, 0);
        ((EditText) child.findViewById(R.id.name_edt_register_applier_item_list)).setText("Chan Siu Ming");
        ((EditText) child.findViewById(R.id.no_edt_register_applier_item_list)).setText("B765432(1)");
        choose((Spinner) child.findViewById(R.id.applier_type_spinner_register_applier_item_list), 2);
        View next = creator.findViewById(R.id.next_btn_registerrecord_creator);
        // The Next button is enabled once both applicants' fields and choices are set.
        assertTrue(next.isEnabled());
        next.performClick();

        // the declaration, signed
        CourseRegisterOtherInfoActivity declaration = openNext(mApp, CourseRegisterOtherInfoActivity.class);
        // The declaration page asks GetOtherInfo once, and the JsonData argument of that call
        // carries Type 38.
        waitUntil("the declaration", () -> mTestApp.calls("GetOtherInfo").size() == 1);
        assertEquals("38", new com.google.gson.JsonParser().parse(mTestApp.calls("GetOtherInfo").get(0).arg("JsonData"))
                .getAsJsonObject().get("Type").getAsString());
        View agree = declaration.findViewById(R.id.next_btn_courseregister_declaration_fragment_detail);
        ((CheckBox) declaration.findViewById(R.id.declaration_cb_courseregister_declaration_fragment_detail)).setChecked(true);
        // Ticking the declaration alone does not enable the button; a signature is also needed.
        assertFalse(agree.isEnabled());
        declaration.findViewById(R.id.signature_iv_course_register_declaration_fragment_detail).performClick();
        settle();
        // The signature tap starts SignatureActivity for a result. The test answers it itself with
        // RESULT_OK and the path of a picture file under EXTRA_Signature_path.
        ShadowActivity.IntentForResult signing = shadowOf(declaration).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), signing.intent.getComponent().getClassName());
        shadowOf(declaration).receiveResult(signing.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_Signature_path", mTestApp.pictureFile("signature.png")));
        settle();
        assertTrue(agree.isEnabled());
        // Earlier starts are cleared so that openNext reads the submit page that the agree button
        // starts, not an intent left in the queue.
        shadowOf(mApp).clearNextStartedActivities();
        agree.performClick();

        // the fees, and submit
        RegisterRecordActivity submit = openNext(mApp, RegisterRecordActivity.class);
        // The total is printed from a floating value, so one hundred shows as "$100.0".
        assertEquals("$100.0", text(submit, R.id.course_total_cost_tv_register_record_submit_fragment_creator));
        submit.findViewById(R.id.submit_btn_register_record_fragment).performClick();
        settle();
        // Submitting first asks for confirmation, and the positive button sends SubmitCourse.
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the registration", () -> mTestApp.calls("SubmitCourse").size() == 1);
        waitForPage(mApp, CourseRegisterOtherInfoActivity.class);
        // Exactly one UserUploadFile call was made during the submit, and the stored row's
        // Signature is not empty.
        assertEquals(1, mTestApp.calls("UserUploadFile").size());

        JsonObject registration = mTestApp.courseRegistrationRow("1");
        assertEquals("31", registration.get("CourseFeeId").getAsString());
        assertEquals(100, registration.get("ChargeAmount").getAsDouble(), 0.001);
        assertFalse(registration.get("Signature").getAsString().isEmpty());
        // RegCourseBookItem holds only the added applicant with its own fee id 32. The owner's fee
        // 31 and the charge are on the registration itself.
        JsonArray others = registration.getAsJsonArray("RegCourseBookItem");
        assertEquals(1, others.size());
        assertEquals("Chan Siu Ming", others.get(0).getAsJsonObject().get("Name").getAsString());
        assertEquals("32", others.get(0).getAsJsonObject().get("CourseFeeId").getAsString());

        // the success page leads to the registration; the course has one place left
        CourseRegisterOtherInfoActivity success = openNext(mApp, CourseRegisterOtherInfoActivity.class);
        View registrationBtn = success.findViewById(R.id.register_detail_btn_course_register_success_fragment);
        // The button is only tapped once it is shown, meaning the success page's content has
        // loaded.
        waitUntil("the success page's content", registrationBtn::isShown);
        ShellTestApp.tap(registrationBtn);
        RegisterRecordActivity detail = openNext(mApp, RegisterRecordActivity.class);
        waitUntil("the registration", () -> "Yoga".equals(text(detail, R.id.name_tv_registerrecord_fragment_detail)));
        // The registration stored as "1" shows the number CB000001.
        assertEquals("CB000001", text(detail, R.id.register_no_tv_registerrecord_fragment_detail));
        CourseActivity again = openCourse(String.valueOf(LeaseCourseTestApp.YOGA_COURSE));
        // The course had 3 places and the two applicants took two of them, so 1 is left.
        assertEquals("1", text(again, R.id.left_tv_course_fragment_detail));
    }

    @Test
    public void myRegistrationsOneDetailAndCancellingIt() {
        // The last argument is stored as the registration's status. The page shows "1" as waiting
        // for payment and "2" as paid, and cancelling later stores "4".
        JsonObject yoga = mTestApp.courseRegistration(LeaseCourseTestApp.YOGA_COURSE, "31", "Resident", 100, "1");
        mTestApp.courseRegistration(LeaseCourseTestApp.CHESS_COURSE, "41", "Resident", 0, "2");
        RegisterRecordActivity.startRegisterRecordListPage(mApp);
        RegisterRecordActivity records = openNext(mApp, RegisterRecordActivity.class);
        // The rows are Chess first, then Yoga, even though Yoga was stored first.
        waitForRows(records, R.id.list_rv_registerrecord_fragment_list, 2);
        View chessRow = row(records, R.id.list_rv_registerrecord_fragment_list, 0);
        View yogaRow = row(records, R.id.list_rv_registerrecord_fragment_list, 1);
        assertEquals("Chess", text(chessRow, R.id.course_name_tv_registerrecord_item_list));
        assertEquals(mApp.getString(R.string.course_pay_success), text(chessRow, R.id.pay_status_tv_registerrecord_item_list));
        assertEquals("Yoga", text(yogaRow, R.id.course_name_tv_registerrecord_item_list));
        assertEquals(mApp.getString(R.string.course_waiting_for_pay), text(yogaRow, R.id.pay_status_tv_registerrecord_item_list));

        yogaRow.performClick();
        RegisterRecordActivity detail = openNext(mApp, RegisterRecordActivity.class);
        waitUntil("the registration", () -> "Yoga".equals(text(detail, R.id.name_tv_registerrecord_fragment_detail)));
        // The pay-by date is three days from today, computed when the test runs so the check
        // matches the day it runs on.
        String payBy = DateTime.now().plusDays(3).toString("yyyy/MM/dd");
        assertTrue(text(detail, R.id.status_tv_registerrecord_fragment_detail).contains(payBy));
        assertEquals("$100.0", text(detail, R.id.cost_detail_tv_registerrecord_fragment_detail));
        View cancel = detail.findViewById(R.id.cancel_btn_registerrecord_fragment_detail);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        settle();
        // Cancelling asks for confirmation first, and the positive button sends the cancel.
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the cancelled registration",
                () -> mApp.getString(R.string.course_canceled).equals(text(detail, R.id.status_tv_registerrecord_fragment_detail)));
        // After the cancel, the cancel button is hidden and the cancel-time row is shown, while
        // the stored status becomes "4".
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_time_ll_registerrecord_fragment_detail).getVisibility());
        assertEquals("4", mTestApp.courseRegistrationRow(yoga.get("CourseBookId").getAsString()).get("Status").getAsString());
    }
}
