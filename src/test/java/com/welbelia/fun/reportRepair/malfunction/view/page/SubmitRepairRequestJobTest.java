/*
 * Drives the two-page repair editor against the test backend. The owner's property is picked
 * first, which starts the type, class and material loads. The other spinners, the description, a
 * gallery photo and a voice memo follow; then come the contact fields on page two and the submit
 * dialog. The main test checks the calls made and the stored row, and that the draft is fresh
 * afterwards. Shorter tests check what Next requires, the exit dialog with a memo, and a company
 * user's page two. openEditorForTheOwnersFlat and recordVoiceMemo are the shared steps, and the
 * first must run before any spinner or memo work.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import static com.welbelia.fun.reportRepair.ReportRepairTestApp.count;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.openNext;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.pick;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.settle;
import static com.welbelia.fun.reportRepair.ReportRepairTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.ReportRepairMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.ReportRepairActivity;
import com.welbelia.fun.reportRepair.ReportRepairTestApp;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.view.widget.RecordButton;
import com.welbelia.utils.widget.MultiImageMarkView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import android.graphics.Bitmap;

/**
 * The owner writes a repair request on the two editor pages and sends it: area and property
 * (GetCurrentUserInfo), type and class (GetReportRepairClassList), material class
 * (GetMaterialClassList), a description, a photo from the gallery and a voice memo, then the contact;
 * the photo and the memo go up with UserUploadFile and the request with SendReportRepair, and the
 * backend keeps it as submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitRepairRequestJobTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReportRepairTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // The test app is started here and stopped in tearDown, so changes such as the emptied
        // material table stay within one test.
        mTestApp = ReportRepairTestApp.start(mApp);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void ownerSendsARequestWithPhotoAndVoiceMemo() throws Exception {
        ReportRepairActivity.startRepairHomeEditor(mApp);
        ReportRepairActivity editor = openNext(mApp, ReportRepairActivity.class);

        // The owner's property (private area), then the types and material classes for it.
        Spinner property = editor.findViewById(R.id.PropertySpinner_repair_request_fragment_editor2);
        // The owner has one property, and the spinner fills only after the user info call returns.
        waitUntil("the owner's properties", () -> count(property) == 1);
        SoapCall userInfo = mTestApp.calls("GetCurrentUserInfo").get(0);
        // The user info query asks for AreaType 1.
        assertTrue(userInfo.arg("JsonData").contains("\"AreaType\":1"));
        // Picking the property starts the type and material loads for it.
        pick(property, 0);
        Spinner type = editor.findViewById(R.id.ReportingTypeSpinner_repair_request_fragment_editor1);
        Spinner material = editor.findViewById(R.id.MaterialSpinner_repair_request_fragment_editor1);
        waitUntil("the repair types", () -> count(type) == 2);
        // The class list call carries the chosen property's source, T1-8A, which also appears on
        // the stored row at the end.
        assertTrue(mTestApp.calls("GetReportRepairClassList").get(0).arg("JsonData").contains("\"PropertySource\":\"T1-8A\""));
        waitUntil("the material classes", () -> count(material) == 2);

        pick(type, 0);
        Spinner category = editor.findViewById(R.id.ReportingCategorySpinner_repair_request_fragment_editor1);
        // The wait covers the listener as well as the entries, so that the pick below is seen by
        // the page.
        waitUntil("the classes of Plumbing", () -> count(category) == 2 && category.getOnItemSelectedListener() != null);
        // Entry 1 is the class that the stored row later shows as ReportRepairClassId 12.
        pick(category, 1);
        pick(material, 0);
        ((EditText) editor.findViewById(R.id.descriptionEt_repair_request_fragment_editor1)).setText("The kitchen drain is blocked");
        // Lets the page react to the picks and the description before the photo steps.
        settle();

        // A photo from the gallery.
        MultiImageMarkView photos = editor.findViewById(R.id.MultiImageCv_repair_request_fragment_editor1);
        // The photo grid's RecyclerView sits somewhere inside the MultiImageMarkView, so
        // findRecycler looks for it depth-first.
        RecyclerView cells = findRecycler(photos);
        // Before any photo is chosen, the grid holds one cell: the add cell.
        waitUntil("the add cell", () -> cells.getChildCount() == 1);
        // The cell's clickable view is an inner child, so clickDeepest clicks that view rather
        // than the cell.
        clickDeepest(cells.getChildAt(0));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 1 of the chooser, which the next assertion shows leads to ACTION_GET_CONTENT.
        chooser.getListView().performItemClick(chooser.getListView().getChildAt(1), 1, 1);
        settle();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result carries a file Uri for a JPEG that picture has just written.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("drain"))));
        // The photo counts as picked once the view lists one local bitmap path.
        waitUntil("the picked photo", () -> photos.getLocalBitmapPathList().size() == 1);

        // A voice memo: the record button is held and released; the recorder's file holds the audio.
        RecordButton record = recordVoiceMemo(editor);
        // After recording, the play button is shown and the record button is hidden.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.PlayVoiceBtn_repair_request_fragment_editor1).getVisibility());
        assertEquals(View.GONE, record.getVisibility());

        View next = editor.findViewById(R.id.NextBtn_repair_request_fragment_editor1);
        // With the property, spinners, description and memo in place, Next is enabled.
        assertTrue(next.isEnabled());
        next.performClick();
        settle();
        // getUploadBuzObjArg(null) returns the current draft, whose local voice path is read here.
        String memo = MalfunctionDataManager.getUploadBuzObjArg(null).getLocalVoicePath();
        File memoFile = new File(memo);
        // The parent directory is created first in case it does not exist. Eight bytes are then
        // written, so a non-empty memo file exists before Submit uploads it.
        memoFile.getParentFile().mkdirs();
        Files.write(memoFile.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});

        // Page two: the contact, filled from the owner's account, then Submit and Yes.
        EditText first = editor.findViewById(R.id.FirstNameEt_repair_request_fragment_editor2);
        // The contact fields appear after Next; isShown confirms page two is in front.
        waitUntil("page two", () -> first != null && first.isShown());
        // The contact number is filled in from the owner's account.
        assertEquals("91234567", ((EditText) editor.findViewById(R.id.YourContactNumberEt_repair_request_fragment_editor2)).getText().toString());
        first.setText("Tai Man");
        ((EditText) editor.findViewById(R.id.LastNameEt_repair_request_fragment_editor2)).setText("Chan");
        View submit = editor.findViewById(R.id.SubmitBtn_repair_request_fragment_editor2);
        // Submit is enabled once the first and last names are filled in.
        assertTrue(submit.isEnabled());
        submit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Exactly one SendReportRepair call is expected after the dialog's positive button.
        waitUntil("the request", () -> mTestApp.calls("SendReportRepair").size() == 1);
        waitUntil("the editor closing", editor::isFinishing);
        // Two uploads, one for the photo and one for the memo.
        assertEquals(2, mTestApp.calls("UserUploadFile").size());
        // This is the first request in a fresh backend, so its id is "1".
        JsonObject sent = mTestApp.requestRow("1");
        assertEquals("1", sent.get("Status").getAsString());
        assertEquals(ReportRepairTestApp.OWNER_ID, sent.get("UserId").getAsString());
        // Class 12 comes from category entry 1, Plumbing from type entry 0 and material class 1
        // from material entry 0.
        assertEquals("12", sent.get("ReportRepairClassId").getAsString());
        assertEquals("Plumbing", sent.get("ReportRepairTypeName").getAsString());
        assertEquals("1", sent.get("MaterialClassId").getAsString());
        assertEquals("The kitchen drain is blocked", sent.get("Remark").getAsString());
        // T1-8A and floor 8 come from the owner's property.
        assertEquals("T1-8A", sent.get("PropertySource").getAsString());
        assertEquals("8", sent.get("Floor").getAsString());
        assertEquals("Tai Man", sent.get("FirstName").getAsString());
        assertEquals("91234567", sent.get("ContactNumber").getAsString());
        assertEquals(1, sent.getAsJsonArray("ReportRepairImage").size());
        // The photo and the memo are the files that UserUploadFile kept and serves.
        assertTrue(sent.getAsJsonArray("ReportRepairImage").get(0).getAsJsonObject().get("ImageUrl").getAsString()
                .startsWith(mTestApp.backend.url() + "/files/"));
        // The memo's URL must point under the backend's file path and end in .mp3.
        String voice = sent.getAsJsonArray("ReportRepairVoice").get(0).getAsJsonObject().get("VoiceUrl").getAsString();
        assertTrue(voice, voice.startsWith(mTestApp.backend.url() + "/files/") && voice.endsWith(".mp3"));
        // The draft is gone: the next request starts empty.
        assertFalse(memo.equals(MalfunctionDataManager.getUploadBuzObjArg(null).getLocalVoicePath()));
    }

    /**
     * The first page lets the owner go on only with a description: the spinners take their first
     * entries (property, type, class, material) as they are laid out, as on a device.
     */
    @Test
    public void nextNeedsADescription() throws Exception {
        // The property is already picked, so the type, class and material loads follow from it.
        ReportRepairActivity editor = openEditorForTheOwnersFlat();
        Spinner material = editor.findViewById(R.id.MaterialSpinner_repair_request_fragment_editor1);
        Spinner category = editor.findViewById(R.id.ReportingCategorySpinner_repair_request_fragment_editor1);
        waitUntil("the material classes and the classes", () -> count(material) == 2 && count(category) == 2);
        View next = editor.findViewById(R.id.NextBtn_repair_request_fragment_editor1);
        // With everything set except the description, Next stays disabled.
        assertFalse(next.isEnabled());
        EditText description = editor.findViewById(R.id.descriptionEt_repair_request_fragment_editor1);
        description.setText("The kitchen drain is blocked");
        settle();
        assertTrue(next.isEnabled());
        // Clearing the description disables Next again, so the check follows every change of the
        // text.
        description.setText("");
        settle();
        assertFalse(next.isEnabled());
    }

    /** Without a material class (the backend has none for the estate) the owner cannot go on. */
    @Test
    public void nextNeedsAMaterialClass() throws Exception {
        // Removes every material class row before the editor opens, so the material list comes
        // back empty.
        mTestApp.backend.store().table(ReportRepairMethods.TABLE_MATERIAL_CLASSES).remove(row -> true);
        ReportRepairActivity editor = openEditorForTheOwnersFlat();
        Spinner category = editor.findViewById(R.id.ReportingCategorySpinner_repair_request_fragment_editor1);
        // The wait also needs at least one GetMaterialClassList call, because the material count
        // is 0 both before and after the answer.
        waitUntil("the classes and the material answer", () -> count(category) == 2
                && mTestApp.calls("GetMaterialClassList").size() >= 1);
        ((EditText) editor.findViewById(R.id.descriptionEt_repair_request_fragment_editor1)).setText("The kitchen drain is blocked");
        settle();
        // No material entries means nothing can be picked, so Next stays disabled even with a
        // description.
        assertEquals(0, count((Spinner) editor.findViewById(R.id.MaterialSpinner_repair_request_fragment_editor1)));
        assertFalse(editor.findViewById(R.id.NextBtn_repair_request_fragment_editor1).isEnabled());
    }

    /** Back with a voice memo asks first; cancelling keeps the page and the memo. */
    @Test
    public void cancellingTheExitDialogKeepsTheVoiceMemo() throws Exception {
        ReportRepairActivity editor = openEditorForTheOwnersFlat();
        RecordButton record = recordVoiceMemo(editor);
        View play = editor.findViewById(R.id.PlayVoiceBtn_repair_request_fragment_editor1);
        assertEquals(View.VISIBLE, play.getVisibility());

        // With a recorded memo, back shows a dialog instead of closing the page.
        editor.onBackPressed();
        settle();
        View cancel = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancel.isShown() && cancel.isEnabled());
        // The negative button dismisses the dialog and leaves the page and its memo as they were.
        cancel.performClick();
        settle();
        assertFalse(editor.isFinishing());
        assertEquals(View.VISIBLE, play.getVisibility());
        // The record button stays hidden, which shows the memo was kept.
        assertEquals(View.GONE, record.getVisibility());
    }

    /** A company user's page two starts with the company name of the account, as the draft has it. */
    @Test
    public void pageTwoShowsTheCompanyName() throws Exception {
        // Company user 503 with UserType 2 and one unit mapping, stored in the users table.
        JsonObject company = new JsonObject();
        company.addProperty("UserId", "503");
        company.addProperty("UserName", "Acme");
        company.addProperty("UserToken", "tok-503");
        company.addProperty("UserType", 2);
        company.addProperty("CompanyName", "Acme Ltd");
        company.addProperty("MobilePhone", "92345678");
        JsonObject unit = new JsonObject();
        unit.addProperty("CompanyUnitMappingId", 21);
        unit.addProperty("Building", "T1");
        unit.addProperty("Floor", "9");
        unit.addProperty("Unit", "B");
        unit.addProperty("PropertySource", "T1-8A");
        JsonArray units = new JsonArray();
        units.add(unit);
        company.add("CompanyUnitMapping", units);
        mTestApp.backend.store().table(ReportRepairMethods.TABLE_USERS).insert(company);
        // Saving this login before the editor opens makes the company the account the editor
        // loads.
        AppConfiguration.getInstance().setUserLoginBeanStr(company.toString()).commitSave();

        ReportRepairActivity editor = openEditorForTheOwnersFlat();
        Spinner material = editor.findViewById(R.id.MaterialSpinner_repair_request_fragment_editor1);
        Spinner category = editor.findViewById(R.id.ReportingCategorySpinner_repair_request_fragment_editor1);
        waitUntil("the material classes and the classes", () -> count(material) == 2 && count(category) == 2);
        ((EditText) editor.findViewById(R.id.descriptionEt_repair_request_fragment_editor1)).setText("The kitchen drain is blocked");
        settle();
        View next = editor.findViewById(R.id.NextBtn_repair_request_fragment_editor1);
        // isShown confirms that Next is on screen and not only enabled.
        assertTrue(next.isShown() && next.isEnabled());
        next.performClick();
        settle();

        EditText companyName = editor.findViewById(R.id.CompanyEt_repair_request_fragment_editor2);
        waitUntil("page two", () -> companyName != null && companyName.isShown());
        // Page two starts with the company name from the saved account.
        assertEquals("Acme Ltd", companyName.getText().toString());
    }

    /** Holds and releases the record button; the recorder's file holds the audio. */
    private RecordButton recordVoiceMemo(ReportRepairActivity editor) {
        RecordButton record = editor.findViewById(R.id.RecordVoiceBtn_repair_request_fragment_editor1);
        // One start time is shared by both events, so the release's event time is exactly 3000 ms
        // after the press.
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper's clock by three seconds while the button is held, so the press
        // lasts that long.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The release uses the same down time and an event time of down + 3000, matching the time
        // that passed.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        return record;
    }

    /**
     * Starts the editor, waits for the one property and picks it. Every test except the main one
     * opens the editor this way.
     */
    private ReportRepairActivity openEditorForTheOwnersFlat() {
        ReportRepairActivity.startRepairHomeEditor(mApp);
        ReportRepairActivity editor = openNext(mApp, ReportRepairActivity.class);
        Spinner property = editor.findViewById(R.id.PropertySpinner_repair_request_fragment_editor2);
        waitUntil("the owner's properties", () -> count(property) == 1);
        pick(property, 0);
        return editor;
    }

    /**
     * Writes a solid-colour 40×30 JPEG at quality 90 to a temp file. The stream is closed before
     * the file is returned.
     */
    private File picture(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Checks the view itself first and then its children in order, depth-first. It returns the
     * first RecyclerView it meets, or null if there is none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first view of the cell that takes clicks. */
    private static boolean clickDeepest(View view) {
        // Children are tried before the view itself, so the innermost view with a click listener
        // wins. Returning true stops the search after a single click.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickDeepest(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        return false;
    }
}
