/*
 * Exercises the owner's defect forms on the fake backend: listing forms, writing a new matter with
 * a text item and a place, and opening one form's detail. setUp seeds two places in ful_places,
 * and the helpers insert forms and matters straight into the backend tables so each test starts
 * from known rows. Each test starts DefectActivity through its static starter, builds the started
 * intent with Robolectric, then waits on views or on recorded backend calls before asserting.
 * Results are checked both on screen and in the backend store, or in its call log.
 */
package com.welbelia.fun.hoaful;

import static com.welbelia.fun.weather.MiscTestApp.settle;
import static com.welbelia.fun.weather.MiscTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.fun.hoaful.followUpList.FollowUpListActivity;
import com.welbelia.fun.hoaful.followUpList.defect.DefectActivity;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page.FulItemEditionFragment;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page.FulMatterEditionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The owner's defect forms by state (GetMultiRepairList), a new form's matter
 * (GetMalfunctionClass, SubmitMatter) and a form's detail with its matters (GetRepairDetail,
 * GetMalfunctionMatterDetails).
 */
@RunWith(RobolectricTestRunner.class)
public class DefectFormJobsTest {

    /**
     * The Robolectric application context that the activity starters use to launch pages.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Fake backend and session for the test; started with a true flag in setUp and stopped in
     * tearDown so one test's rows never reach the next.
     */
    private HoaFulTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = HoaFulTestApp.start(mApp, true);
        place("41", "Kitchen");
        place("42", "Bathroom");
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    /**
     * Inserts one place row with the given id and name; the order of calls in setUp is the order
     * in which the places are listed later.
     */
    private void place(String id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("MalfunctionClassId", id);
        row.addProperty("Name", name);
        // Type 2: a matter's place (GetMalfunctionClass type 1 are leak categories).
        row.addProperty("Type", 2);
        mTestApp.backend.store().table("ful_places").insert(row);
    }

    /**
     * Inserts a form for the test user with the given status and returns the MalfunctionId that
     * the store assigns as the row's key, for use in matter() and startDetail.
     */
    private String form(int status) {
        JsonObject row = new JsonObject();
        row.addProperty("UserId", HoaFulTestApp.USER_ID);
        row.addProperty("Status", status);
        row.addProperty("FromType", 1);
        row.addProperty("AddTime", "2024-05-02T10:00:00");
        row.addProperty("Building", "T1");
        row.addProperty("Floor", "8");
        row.addProperty("Unit", "A");
        return mTestApp.backend.store().table("ful_forms").insert(row, "MalfunctionId").get("MalfunctionId").getAsString();
    }

    /**
     * Inserts one matter for a form and place, holding a single text item (Type 2) with the given
     * content and its own generated MatterId.
     */
    private void matter(String formId, String placeId, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("Type", 2);
        item.addProperty("ContentStr", text);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject row = new JsonObject();
        row.addProperty("MalfunctionId", formId);
        row.addProperty("MalfunctionClassId", placeId);
        row.addProperty("SubmitTime", "2024-05-02T11:00:00");
        row.add("Items", items);
        mTestApp.backend.store().table("ful_matters").insert(row, "MatterId");
    }

    @Test
    public void listsTheOwnersDefectForms() {
        // One form in each of two states; the list is expected to show at least both.
        form(1);
        form(2);
        DefectActivity.start(mApp);
        DefectActivity forms = Robolectric.buildActivity(DefectActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        waitUntil("the forms", () -> {
            RecyclerView list = forms.findViewById(R.id.list_rv_repair_fragment_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
        });
    }

    @Test
    public void writesANewMatterAndSubmitsIt() {
        DefectActivity.start(mApp);
        DefectActivity forms = Robolectric.buildActivity(DefectActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        // Waits until the list page has built the new-defect button before tapping it.
        waitUntil("the list page", () -> forms.findViewById(R.id.newDefectBtn_ful_defect_fragment_list) != null);
        forms.findViewById(R.id.newDefectBtn_ful_defect_fragment_list).performClick();
        settle();
        // The tap must launch FollowUpListActivity, which is then built from that same intent.
        Intent editor = shadowOf(forms).getNextStartedActivity();
        assertEquals(FollowUpListActivity.class.getName(), editor.getComponent().getClassName());
        FollowUpListActivity edition = Robolectric.buildActivity(FollowUpListActivity.class, editor).setup().get();
        waitUntil("the matter editor", () -> edition.getSupportFragmentManager().findFragmentById(R.id.container_fl_main)
                instanceof FulMatterEditionFragment);
        // The matter page fetches places through GetMalfunctionClass; the wait watches the
        // backend's call log for that request.
        waitUntil("the places", () -> mTestApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetMalfunctionClass")));

        // Add a text item: the selector offers a picture or text only.
        ShellTestApp.tap(edition.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record));
        // Clicks the dialog's option whose text is the text-only string, searched in the dialog's
        // view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edition.getString(R.string.ful_Text_only));
        // The text item is written on its own page (FulItemEditionFragment), then confirmed back.
        waitUntil("the item's page", () -> edition.getSupportFragmentManager().findFragmentById(R.id.container_fl_main)
                instanceof FulItemEditionFragment);
        ((EditText) edition.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition)).setText("The tap leaks");
        // Confirming returns the typed text to the matter page as a new item.
        edition.findViewById(R.id.Confirm_ful_title_bar).performClick();
        waitUntil("back on the matter", () -> edition.getSupportFragmentManager().findFragmentById(R.id.container_fl_main)
                instanceof FulMatterEditionFragment);
        // The place: the matter's page lists the places again, and the owner picks one.
        Spinner places = edition.findViewById(R.id.positionSp_ful_fragment_add_record);
        // Two entries are expected, matching the two places seeded in setUp.
        waitUntil("the places listed", () -> places.getAdapter() != null && places.getAdapter().getCount() == 2);
        // Index 1 is the second place listed; the assertion below expects id 42, the second place
        // inserted.
        places.setSelection(1);
        settle();
        ((EditText) edition.findViewById(R.id.telEt_ful_fragment_add_record)).setText("91234567");
        ShellTestApp.tap(edition.findViewById(R.id.submitBtn_ful_fragment_add_record));
        // One matter row must appear after submitting; the table was empty before the test.
        waitUntil("the matter kept", () -> mTestApp.backend.store().table("ful_matters").size() == 1);
        // Submitting a new matter also leaves exactly one form, since this test inserted none.
        assertEquals(1, mTestApp.backend.store().table("ful_forms").size());
        JsonObject matter = mTestApp.backend.store().table("ful_matters").all().get(0);
        assertEquals("42", matter.get("MalfunctionClassId").getAsString());
        assertEquals("The tap leaks", matter.getAsJsonArray("Items").get(0).getAsJsonObject().get("ContentStr").getAsString());
    }

    /**
     * Walks the whole tree and clicks every TextView whose text matches exactly. The return ends
     * only the branch that matched; siblings after it are still searched, so several matching
     * views are all clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void showsAFormsMattersByPlace() {
        // Two matters for one form, each in a different place, so the detail must list two place
        // rows.
        String id = form(1);
        matter(id, "41", "Cracked tile");
        matter(id, "42", "Loose tap");
        DefectActivity.startDetail(mApp, id);
        DefectActivity detail = Robolectric.buildActivity(DefectActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        RecyclerView places = detail.findViewById(R.id.list_rv_defect_fragment_detail);
        waitUntil("the form's places", () -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
        // The detail must come from the GetRepairDetail request, checked in the backend's call
        // log.
        assertTrue(mTestApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetRepairDetail")));
    }
}
