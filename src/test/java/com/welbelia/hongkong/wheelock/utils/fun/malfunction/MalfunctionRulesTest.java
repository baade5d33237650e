/*
 * Drives the owner's side of the repair-report editor and list inside the full app under
 * Robolectric. It checks what the form refuses, what happens when the backend refuses a report,
 * and what an out-of-date login token does. Each test starts from MalfunctionTestApp.startInApp
 * with the owner logged in and stops it afterwards, so the store and the module's user begin
 * fresh. editor() opens the editor through MalfunctionModule, and secondPage swaps in the second
 * form page. The tests then tap views and read toasts, recorded backend calls and store tables,
 * polling with waitUntil because requests complete asynchronously.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.OWNER;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.pickFromDropDown;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.settle;
import static com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.HongKongMethods;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.CheckPostListActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.MalfunctionEditorActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart.PostForm2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The rules the jobs rest on: the report form's required fields, a report the backend refuses
 * (StateCode 1007) keeps the form open with the server's message, and a stale login (1006) logs
 * the user out of the app (AppApplication, the module's host), which goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class MalfunctionRulesTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private MalfunctionTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // startInApp must come before login, because login(OWNER) goes through the shell created
        // here.
        mTestApp = MalfunctionTestApp.startInApp();
        mTestApp.login(OWNER);
    }

    @After
    public void tearDown() {
        // Clears the module's user and stops the shell with its backend, so the next setUp gets a
        // newly seeded store.
        mTestApp.stop();
    }

    /** The editor on its second page, for a report of this type. */
    private Fragment secondPage(MalfunctionEditorActivity editor, String typeId) {
        // The first page is found by the tag it was added under, so switchFragment can move from
        // it to the new second page.
        Fragment form1 = editor.getSupportFragmentManager().findFragmentByTag(MalfunctionEditorActivity.POST_FORM_ONE_FRAGMENT);
        // typeId is the repair type the second page submits with:
        // formNeedsBuildingAndContactNumber passes 1, and refusedReportKeepsFormOpen passes 99 to
        // get a refusal.
        Fragment form2 = PostForm2Fragment.newInstance(typeId, "11", "The tap leaks", new ArrayList<String>(), null);
        MalfunctionEditorActivity.switchFragment(editor.getSupportFragmentManager(), form1, form2, MalfunctionEditorActivity.POST_FORM_TWO_FRAGMENT);
        settle();
        // Waiting for exactly one GetUserNCHouseList call and then settling again lets its answer
        // reach the page before the test taps it.
        waitUntil("the owner's houses", () -> mTestApp.calls("GetUserNCHouseList").size() == 1);
        settle();
        return form2;
    }

    private MalfunctionEditorActivity editor() {
        // The static flag is set before the module opens the editor and is not reset here, so it
        // stays true for later tests in the same JVM.
        PostForm2Fragment.sIsNewCreated = true;
        MalfunctionModule.getInstance().startMalfunctionEditorPage(mApp);
        // The module only asks the application to start the editor; Robolectric records that
        // intent, and setup() creates, starts and resumes the activity from it.
        return Robolectric.buildActivity(MalfunctionEditorActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
    }

    @Test
    public void formNeedsBuildingAndContactNumber() {
        MalfunctionEditorActivity editor = editor();
        Fragment form2 = secondPage(editor, "1");
        // With nothing filled in, the building rule is the one the toast reports.
        form2.getView().findViewById(R.id.commit).performClick();
        settle();
        assertEquals(mApp.getString(R.string.malfunction_please_choose_building), ShadowToast.getTextOfLatestToast());

        form2.getView().findViewById(R.id.post_unit_building).performClick();
        pickFromDropDown(mApp.getResources().getStringArray(R.array.malfunction_buildings)[0]);
        ((EditText) form2.getView().findViewById(R.id.post_contact_name)).setText("Mr Chan");
        // Cleared so the toast read in the loop below can only come from a tap made after the
        // building and name were filled.
        ShadowToast.reset();
        form2.getView().findViewById(R.id.commit).performClick();
        settle();
        // the throttle lets one tap through every 1.6 s
        waitUntil("the contact number rule", () -> {
            // Each pass taps again until one tap gets through the throttle and the contact-number
            // toast appears, or waitUntil gives up after 10 s.
            form2.getView().findViewById(R.id.commit).performClick();
            settle();
            return mApp.getString(R.string.malfunction_please_input_contact_num).equals(ShadowToast.getTextOfLatestToast());
        });
        // The form's rules stop the report before any SendMalfunctionVJ request goes out.
        assertEquals(0, mTestApp.calls("SendMalfunctionVJ").size());
    }

    @Test
    public void refusedReportKeepsFormOpen() {
        MalfunctionEditorActivity editor = editor();
        // Every field is filled below so the form's own rules pass and only the backend's refusal
        // of type 99 remains.
        Fragment form2 = secondPage(editor, "99");
        form2.getView().findViewById(R.id.post_unit_building).performClick();
        pickFromDropDown(mApp.getResources().getStringArray(R.array.malfunction_buildings)[0]);
        // The room list is filled from the owner's houses on the backend, so clickAndPick retries
        // until the seeded house's room text is offered.
        MalfunctionTestApp.clickAndPick(form2.getView().findViewById(R.id.choose_user_room_no_tv), "Tower 3 8F");
        ((EditText) form2.getView().findViewById(R.id.post_contact_name)).setText("Mr Chan");
        ((EditText) form2.getView().findViewById(R.id.post_contact_num)).setText("91234567");
        form2.getView().findViewById(R.id.commit).performClick();
        waitUntil("the refusal", () -> mTestApp.calls("SendMalfunctionVJ").size() == 1);
        // The toast must carry the backend's own message text, not a string resource.
        waitUntil("the server's message", () -> "Unknown repair type 99".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the editor stays open and the report table stays empty.
        assertFalse(editor.isFinishing());
        assertEquals(0, mTestApp.backend.store().table("hkReports").size());
    }

    @Test
    public void staleLoginIsLoggedOut() {
        JsonObject otherToken = new JsonObject();
        otherToken.addProperty("UserToken", "logged-in-elsewhere");
        // Replacing the owner's token in the users table leaves the app holding an out-of-date
        // token, so the list page's first request is answered as a stale login.
        mTestApp.backend.store().table(HongKongMethods.TABLE_USERS).update("UserId", OWNER.getUserId(), otherToken);
        MalfunctionModule.getInstance().startUserMalfunctionListPage(mApp);
        CheckPostListActivity list = Robolectric.buildActivity(CheckPostListActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        // The module's user becoming null marks the logout; the expired-account toast and the
        // start of MainActivity from the list page are checked after it.
        waitUntil("the logout", () -> MalfunctionModule.getInstance().getUser() == null);
        assertEquals(mApp.getString(R.string.malfunction_account_past_due), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
