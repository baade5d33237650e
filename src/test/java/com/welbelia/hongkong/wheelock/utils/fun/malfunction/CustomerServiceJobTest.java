/*
 * Robolectric tests act as the customer-service user against MalfunctionTestApp, which stores
 * reports and records each backend call by method name. setUp logs in as SERVICE before any page
 * opens. Most tests add a report, set its Status and open PostOrderContentActivity through
 * openOrder with the tab for that status. They then press a button, confirm the AlertDialog, and
 * wait until the stored report or the recorded calls change. The last test fills
 * MalfunctionEditorActivity's second form through its dropdowns, room suggestions and picker
 * listeners, then checks the report that was sent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.SERVICE;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.pickFromDropDown;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.status;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.AddCommentActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart.PostOrderContentActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.MalfunctionEditorActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.PostForm2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Customer service takes a new report, adds a remark (AddCommentActivity), picks the
 * classify and forwards it to the manager (ToDirectorUser); takes a forwarded one back
 * (MalfunctionWithdraw), deletes one (ServiceToDel) and records the return visit of a finished
 * repair (ReturnVisit), each from the order page the list opens (PostOrderContentActivity).
 * It also files a report for a unit, with an appointment, from the report form
 * (MalfunctionEditorActivity, SendMalfunctionVJ).
 * The staff side is a host the program doesn't hold: a plain Application and MalfunctionTestApp play it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerServiceJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // The login happens after start and before any page exists, so every request a test
        // triggers goes out as SERVICE.
        mTestApp = MalfunctionTestApp.start(mApp);
        mTestApp.login(SERVICE);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /** The order page as a row of the list's tab opens it. */
    private PostOrderContentActivity openOrder(int tab, long id) {
        // These extras mirror a tap on a list row: tab_position is the list's tab, and
        // malfunction_id is the report id as text.
        Intent intent = new Intent(mApp, PostOrderContentActivity.class);
        intent.putExtra("tab_position", tab);
        intent.putExtra("position_type", 1);
        intent.putExtra("malfunction_id", String.valueOf(id));
        intent.putExtra("Id", 0);
        PostOrderContentActivity page = Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup().get();
        // Ready once GetMalfunctionDetailVJ has been called and order_code, if the layout has it,
        // holds text. settle then runs whatever the load queued.
        waitUntil("the report shown", () -> {
            TextView code = page.findViewById(R.id.order_code);
            return mTestApp.calls("GetMalfunctionDetailVJ").size() > 0 && (code == null || code.getText().length() > 0);
        });
        settle();
        return page;
    }

    /**
     * True only for a showing AlertDialog with a list. ProgressDialog subclasses AlertDialog, so a
     * loading dialog is excluded explicitly.
     */
    private static boolean choiceShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)
                && dialog.getListView() != null;
    }

    /**
     * Presses the positive button on the newest AlertDialog, then settles so the request it fires
     * completes. A confirmation must already be showing.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void takesAndForwardsToManager() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        PostOrderContentActivity page = openOrder(0, id);
        TextView code = page.findViewById(R.id.order_code);
        // The order code contains the report id, so its appearance shows that this report's detail
        // has loaded.
        waitUntil("the detail shown", () -> code.getText().toString().contains("R2024" + id));

        // the remark
        page.findViewById(R.id.add_order_comment).performClick();
        // The remark page is started for a result. The test builds it from that intent and hands
        // its result back with receiveResult, as returning to the page would.
        Intent commentIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class, commentIntent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("Owner home after 6pm");
        comment.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        shadowOf(page).receiveResult(commentIntent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        settle();

        // the classify, from GetItemClass(2, type, 0)
        page.findViewById(R.id.post_classify).performClick();
        // Tapping classify makes exactly one GetItemClass call, with ParentId "1", before the
        // choice shows; the first item offered is picked.
        waitUntil("the classifies", () -> mTestApp.calls("GetItemClass").size() == 1);
        assertEquals("1", mTestApp.calls("GetItemClass").get(0).arg("ParentId"));
        waitUntil("the classify choice", CustomerServiceJobTest::choiceShowing);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();

        page.findViewById(R.id.commit).performClick();
        confirm();
        // Status 2 marks a forwarded report. The stored report then holds the remark as SRemark,
        // the picked classify as MClassify 101 and the service user's id.
        waitUntil("the forward", () -> status(mTestApp.report(id)) == 2);
        JsonObject report = mTestApp.report(id);
        assertEquals("Owner home after 6pm", report.get("SRemark").getAsString());
        assertEquals(101, report.get("MClassify").getAsInt());
        assertEquals(SERVICE.getUserId(), report.get("ServiceUserId").getAsString());
        waitUntil("the page closing", page::isFinishing);
    }

    /** A report deleted meanwhile: the order page says so and its loading dialog goes. */
    @Test
    public void deletedReportEndsLoading() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // The flag is set before the page opens, so the detail load itself meets a deleted report.
        mTestApp.set(id, "Deleted", true);
        Intent intent = new Intent(mApp, PostOrderContentActivity.class);
        intent.putExtra("tab_position", 0);
        intent.putExtra("position_type", 1);
        intent.putExtra("malfunction_id", String.valueOf(id));
        intent.putExtra("Id", 0);
        Robolectric.buildActivity(PostOrderContentActivity.class, intent).setup();
        String noMore = mApp.getString(R.string.malfunction_no_more_data);
        waitUntil("the refusal", () -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, no ProgressDialog may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("the loading dialog still shows", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void withdrawsForwardedReport() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // A report with status 2 is opened from tab 1. Withdrawing takes it back to status 1, and
        // the call carries positionType "1".
        mTestApp.set(id, "Status", 2);
        PostOrderContentActivity page = openOrder(1, id);
        ShellTestApp.tap(page.findViewById(R.id.backout));
        confirm();
        waitUntil("the withdrawal", () -> status(mTestApp.report(id)) == 1);
        assertEquals("1", mTestApp.calls("MalfunctionWithdraw").get(0).arg("positionType"));
    }

    @Test
    public void deletesReport() {
        long id = mTestApp.addReport("10A", "Spam");
        mTestApp.set(id, "Status", 2);
        PostOrderContentActivity page = openOrder(1, id);
        ShellTestApp.tap(page.findViewById(R.id.delete));
        confirm();
        // Deletion sets the stored report's Deleted flag, so report(id) still finds it.
        waitUntil("the deletion", () -> mTestApp.report(id).get("Deleted").getAsBoolean());
    }

    @Test
    public void recordsReturnVisit() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        // Status 5 is a finished repair, opened from tab 4. A recorded visit moves it to status 6
        // and stores the rating as Score.
        mTestApp.set(id, "Status", 5);
        PostOrderContentActivity page = openOrder(4, id);
        // no score: refused
        page.findViewById(R.id.commit).performClick();
        settle();
        // While the bar still reads zero, commit sends no ReturnVisit.
        assertEquals(0, mTestApp.calls("ReturnVisit").size());
        ((RatingBar) page.findViewById(R.id.rateing_bar)).setRating(4);
        page.findViewById(R.id.commit).performClick();
        confirm();
        waitUntil("the return visit", () -> status(mTestApp.report(id)) == 6);
        assertEquals(4, mTestApp.report(id).get("Score").getAsInt());
    }

    /** On the return-visit page the reporter's number calls him. */
    @Test
    public void callsReporterFromReturnVisit() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(id, "Status", 5);
        PostOrderContentActivity page = openOrder(4, id);
        TextView number = page.findViewById(R.id.contact_type);
        // The page must show 91234567 as the reporter's contact before the tap. The tap then
        // starts an activity whose data is that number as a tel: URI.
        waitUntil("the number", () -> number.getText().toString().contains("91234567"));
        ShellTestApp.tap(number);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:91234567", call.getData().toString());
    }

    /** A voice memo that cannot be loaded leaves the order page up and its play button ready again. */
    @Test
    public void unloadableVoiceMemoKeepsPlayButton() {
        // The memo URL points at the backend's files. ShadowMediaPlayer is set to throw an
        // IOException when that source is loaded, so playback fails.
        String memo = mTestApp.backend.url() + "/files/hk/gone.aac";
        long id = mTestApp.addReport("10A", "Tap leaks");
        mTestApp.set(id, "AudioList", memo);
        ShadowMediaPlayer.addException(DataSource.toDataSource(memo), new IOException("unreachable"));
        PostOrderContentActivity page = openOrder(0, id);
        View play = page.findViewById(R.id.tap_to_listen_post_content);
        // The play view's tag is set to the memo URL once the detail has loaded, which is the cue
        // to tap.
        waitUntil("the memo", () -> memo.equals(play.getTag()));
        ShellTestApp.tap(play);
        // After the failed load the play view must be enabled.
        assertTrue(play.isEnabled());
    }

    /** A report another colleague already forwarded cannot be forwarded again. */
    @Test
    public void forwardingTwiceIsRefused() {
        long id = mTestApp.addReport("10A", "Tap leaks");
        PostOrderContentActivity page = openOrder(0, id);
        // The status moves to 2 only after the page has loaded the report as new, as if a
        // colleague forwarded it meanwhile, so the page still offers the forward.
        mTestApp.set(id, "Status", 2);
        page.findViewById(R.id.post_classify).performClick();
        waitUntil("the classify choice", CustomerServiceJobTest::choiceShowing);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        page.findViewById(R.id.commit).performClick();
        confirm();
        // The ToDirectorUser call still goes out once. The refusal shows the dispatched-by-service
        // toast and leaves SRemark empty.
        waitUntil("the answer", () -> mTestApp.calls("ToDirectorUser").size() == 1);
        String dispatched = mApp.getString(R.string.malfunction_post_dispatched_by_service);
        waitUntil("the refusal", () -> dispatched.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mTestApp.report(id).get("SRemark").getAsString().isEmpty());
    }

    /**
     * Customer service files a report for a unit picked from the suggestions, with an
     * appointment; the report keeps the unit and that time.
     */
    @Test
    public void filesReportWithAppointment() throws Exception {
        // The module's entry point starts the editor on the application, and the activity is then
        // built from that started intent.
        MalfunctionModule.getInstance().startMalfunctionEditorPage(mApp);
        MalfunctionEditorActivity editor = Robolectric.buildActivity(MalfunctionEditorActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        Fragment form1 = editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_ONE_FRAGMENT);
        // Form two is created directly with its arguments and swapped in for form one, so form one
        // is never filled in.
        Fragment form2 = PostForm2Fragment.newInstance("1", "11", "The tap leaks", new ArrayList<String>(), null);
        MalfunctionEditorActivity.switchFragment(editor.getSupportFragmentManager(), form1, form2, MalfunctionEditorActivity.POST_FORM_TWO_FRAGMENT);
        settle();
        View page = form2.getView();
        page.findViewById(R.id.post_unit_building).performClick();
        // The first building in the resource array is picked. Typing "10A" then pops up the room
        // suggestions.
        pickFromDropDown(mApp.getResources().getStringArray(R.array.malfunction_buildings)[0]);
        AutoCompleteTextView room = page.findViewById(R.id.room_no_auto_text);
        room.setText("10A");
        waitUntil("the room suggestions", room::isPopupShowing);
        // a tap on the suggestion's row
        ListView rooms = (ListView) shadowOf(mApp).getLatestPopupWindow().getContentView();
        // Tapping this suggestion row sets the unit, which the sent report stores as HouseId
        // "501".
        assertEquals("Tower 1 10A Wheelock Properties", rooms.getAdapter().getItem(0));
        rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
        settle();
        // clickAndPick opens the form's classify choice and picks the entry labelled "Urgent".
        MalfunctionTestApp.clickAndPick(page.findViewById(R.id.post_classify_in_form2), "Urgent");
        // the date and the time as the pickers hand them over
        page.findViewById(R.id.choose_appoint_date).performClick();
        // The test does not work the date picker dialog. It reads the listener the base activity
        // keeps in mOnDateSetListener and calls it directly. The month argument 5 appears as 06 in
        // BookTime, so months count from zero.
        Field date = MalfunctionBaseActivity.class.getDeclaredField("mOnDateSetListener");
        date.setAccessible(true);
        ((DatePickerDialog.OnDateSetListener) date.get(editor)).onDateSet(null, 2030, 5, 1);
        settle();
        page.findViewById(R.id.choose_appoint_time).performClick();
        // The time listener is read and called the same way: 10, 30 and 0 become 10:30:00 in
        // BookTime.
        Field time = MalfunctionBaseActivity.class.getDeclaredField("mOnTimeSetListener");
        time.setAccessible(true);
        ((TimePickerDialog.OnTimeSetListener) time.get(editor)).onTimeSet(null, 10, 30, 0);
        settle();
        ((EditText) page.findViewById(R.id.post_contact_num)).setText("91234567");
        page.findViewById(R.id.commit).performClick();
        waitUntil("the report", () -> mTestApp.calls("SendMalfunctionVJ").size() == 1);
        waitUntil("the page closing", editor::isFinishing);
        // Report 1 is the first report in this test, the one the form just sent, since nothing was
        // added beforehand.
        assertEquals("501", mTestApp.report(1).get("HouseId").getAsString());
        assertEquals("2030-06-01T10:30:00", mTestApp.report(1).get("BookTime").getAsString());
    }
}
