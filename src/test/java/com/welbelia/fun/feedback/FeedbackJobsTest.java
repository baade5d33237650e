/*
 * Drives the enquiry pages of FeedbackActivity end to end under Robolectric, against the local
 * backend that TradeMeetTestApp starts, with five enquiry classes seeded in setUp.
 * FeedbackActivity swaps fragments in one container, so the helpers wait until a given fragment is
 * the current one, and wait for each editing page to load its enquiry before anything is typed.
 * The sending test goes through the class, the text, a gallery picture, drawing on it, the item's
 * text, the contact form and sending, then checks the stored enquiry and the single upload. The
 * other tests check the contact rules and the list and detail pages.
 */
package com.welbelia.fun.feedback;

import static com.welbelia.fun.trademoudle.TradeMeetTestApp.clickPositive;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.layout;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.openNext;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.page;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.row;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.settle;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.text;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapCall;
import com.welbelia.fun.feedback.presenter.editor.MalfunctionDetail4EditingPresenter;
import com.welbelia.fun.feedback.view.page.MalItemDetailFragment;
import com.welbelia.fun.feedback.view.page.MalfunctionDetailFragment;
import com.welbelia.fun.feedback.view.page.MalfunctionListFragment;
import com.welbelia.fun.feedback.view.page.editor.MalItemEditorFragment;
import com.welbelia.fun.feedback.view.page.editor.MalfunctionEditor2Fragment;
import com.welbelia.fun.feedback.view.page.editor.PictureEditorFragment;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.trademoudle.TradeMeetTestApp;
import com.welbelia.mainland.publibs.imagemodule.ImagePickActivity;
import com.welbelia.utils.mvp.BaseMvpFragment;
import com.welbelia.utils.widget.HandWrite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * An enquiry sent from the home's enquiry tile
 * (FeedbackActivity.startMalfunctionEditor) with its class, text, a picture item drawn on and
 * described, the contact details and a reply wanted; and the user's enquiries, one enquiry's
 * detail and one item's detail, also opened by a link (startMalfunctionDetail).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * Every page of FeedbackActivity is a fragment in this container, and page() reads the current
     * one from it.
     */
    private static final int CONTAINER = R.id.container_fl_malfunction_activity_main;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private TradeMeetTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        mTestApp = TradeMeetTestApp.start(mApp);
        // Five classes; row 1 of the class list is Clubhouse, which the sent enquiry must carry.
        mTestApp.enquiryClasses("Unit related", "Clubhouse", "Estate management", "Car park", "Others");
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    private static <F extends Fragment> F waitForPage(FeedbackActivity activity, Class<F> type) {
        // Waits until the container's current fragment has the given type, then returns it through
        // page().
        waitUntil("the page " + type.getSimpleName(), () -> type.isInstance(page(activity, CONTAINER)));
        return page(activity, CONTAINER);
    }

    /**
     * Waits until the editing page has the enquiry it edits: each editing page loads it from the
     * editing cache in onViewCreated through a background thread, and drops what the user enters
     * (or fails on a tap) until it arrives.
     */
    private static void waitForEnquiry(Fragment page) throws Exception {
        // The editing page's presenter holds a MalfunctionDetail4EditingPresenter in one of its
        // fields. That field is found by its type through reflection; if several fields had that
        // type, the last one found would be used.
        Object presenter = ((BaseMvpFragment<?, ?>) page).getPresenter();
        MalfunctionDetail4EditingPresenter detail = null;
        for (Field field : presenter.getClass().getDeclaredFields()) {
            if (field.getType() == MalfunctionDetail4EditingPresenter.class) {
                field.setAccessible(true);
                detail = (MalfunctionDetail4EditingPresenter) field.get(presenter);
            }
        }
        // Copied into an effectively final local so the lambda can read it.
        MalfunctionDetail4EditingPresenter loader = detail;
        waitUntil("the enquiry of " + page.getClass().getSimpleName(), () -> loader.getMalfunctionBean() != null);
    }

    private static boolean isAlert(android.app.Dialog dialog) {
        // Both the support library's AlertDialog and the framework's count, so either kind of
        // thanks dialog is accepted.
        return dialog instanceof android.support.v7.app.AlertDialog || dialog instanceof android.app.AlertDialog;
    }

    /** A stroke across the middle of the drawing view, where the picture is shown. */
    private static void draw(HandWrite view) {
        // The stroke runs from 20% to 80% of the width, and from 20 pixels above the middle to 20
        // below it, with events 50 ms apart that share one down time. On a 500 by 400 view it goes
        // from (100, 180) through (250, 200) to (400, 220). The view must be laid out first;
        // otherwise its size is zero and every point falls at the corner.
        float x1 = view.getWidth() * 0.2f;
        float x2 = view.getWidth() * 0.8f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y - 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x2, y + 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x2, y + 20, 0));
    }

    @Test
    public void sendsAnEnquiryWithADrawnOnPictureAndContactDetails() throws Exception {
        // Picking a picture from the gallery or the camera needs these storage and camera
        // permissions.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FeedbackActivity.startMalfunctionEditor(mApp);
        FeedbackActivity editor = openNext(mApp, FeedbackActivity.class);
        // The first editing page loads its enquiry on a background thread, and anything typed
        // before the enquiry arrives would be dropped.
        waitForEnquiry(page(editor, CONTAINER));

        // The class, from the form's list.
        RecyclerView classes = editor.findViewById(R.id.classMalClass_rv_malfunction_fragment_editor1);
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 5);
        // Row 1, Clubhouse, must become the only selected class.
        row(classes, 1).performClick();
        settle();
        assertTrue(row(classes, 1).findViewById(R.id.iconIv_malfunction_item_malfunction_class).isSelected());
        assertFalse(row(classes, 0).findViewById(R.id.iconIv_malfunction_item_malfunction_class).isSelected());
        ((EditText) editor.findViewById(R.id.textContentEt_ful_fragment_add_record)).setText("The treadmill in the gym is broken");

        // A picture from the gallery, which opens the item's editor.
        editor.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record).performClick();
        settle();
        ImagePickActivity picker = openNext(mApp, ImagePickActivity.class);
        // The picker starts a GET_CONTENT request for a result. The test answers it with a
        // generated 640 by 480 picture file, as a gallery would.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = mTestApp.pictureFile("treadmill", 0xFF3366CC, 640, 480);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Advances TradeMeetTestApp by 1000 so that the work after the pick can run; the item
        // editor is waited for next.
        TradeMeetTestApp.advance(1000);
        waitForEnquiry(waitForPage(editor, MalItemEditorFragment.class));

        // Drawing on the picture: the drawn picture is written over the item's picture file (the
        // strokes themselves are not rendered by the test's legacy graphics).
        editor.findViewById(R.id.editIv_ful_fragment_picture_matter_edition).performClick();
        settle();
        waitForPage(editor, PictureEditorFragment.class);
        // The decor view is laid out so the drawing view has a size, because draw() takes its
        // coordinates from that size.
        layout(editor.getWindow().getDecorView());
        // The item's picture path comes from the picture editor's arguments; the drawn picture is
        // saved over this file.
        File itemPicture = new File(((PictureEditorFragment) page(editor, CONTAINER)).getArguments()
                .getString(PictureEditorFragment.ARG_IMAGE_PATH));
        editor.findViewById(R.id.click_to_edit).performClick();
        // The file's modification time is set to 0 first, so a later time above 0 proves the
        // picture was written again after drawing.
        assertTrue(itemPicture.setLastModified(0));
        draw(editor.findViewById(R.id.hand_write));
        editor.findViewById(R.id.confirmBtn_malfunction_fragment_edit_image).performClick();
        // Confirming saves the drawn picture and brings the container back to the item editor.
        waitUntil("the drawn picture saved", () -> page(editor, CONTAINER) instanceof MalItemEditorFragment);
        assertTrue("the drawn picture is saved over the item's picture", itemPicture.lastModified() > 0);

        // The item's text, then back to the enquiry with its one item.
        waitUntil("the item editor", () -> page(editor, CONTAINER).getView() != null);
        ((EditText) page(editor, CONTAINER).getView().findViewById(R.id.contentEt_ful_fragment_picture_matter_edition))
                .setText("The belt is torn");
        // Confirming the item returns to the enquiry page, whose item list must then hold exactly
        // this item.
        editor.findViewById(R.id.Confirm_malfunction_title_bar).performClick();
        waitUntil("the enquiry page", () -> editor.findViewById(R.id.malItem_rv_malfunction_fragment_editor1) != null
                && ((RecyclerView) editor.findViewById(R.id.malItem_rv_malfunction_fragment_editor1)).getAdapter() != null
                && ((RecyclerView) editor.findViewById(R.id.malItem_rv_malfunction_fragment_editor1)).getAdapter().getItemCount() == 1);
        RecyclerView items = editor.findViewById(R.id.malItem_rv_malfunction_fragment_editor1);
        assertEquals("The belt is torn", text(row(items, 0), R.id.contentTv_malfunction_item_malitem_edit));

        // The contact details and a reply wanted.
        editor.findViewById(R.id.go2listBtn_malfunction_fragment_list).performClick();
        // The second editing page also loads the enquiry in the background before any input
        // counts.
        waitForEnquiry(waitForPage(editor, MalfunctionEditor2Fragment.class));
        View form = page(editor, CONTAINER).getView();
        ((EditText) form.findViewById(R.id.mContactNameEt_malfunction_fragment_editor2)).setText("Chan Tai Man");
        ((EditText) form.findViewById(R.id.mContactNumberEt_malfunction_fragment_editor2)).setText("91234567");
        ((EditText) form.findViewById(R.id.mContactEmailAddressEt_malfunction_fragment_editor2)).setText("chan@example.org");
        form.findViewById(R.id.mSirLl_malfunction_fragment_editor2).performClick();
        // Tapping the reply row toggles its checkbox, which must then be selected; this makes the
        // contact details required.
        form.findViewById(R.id.if_need_reply_ly_malfunction_fragment_editor2).performClick();
        assertTrue(form.findViewById(R.id.if_need_reply_cb_malfunction_fragment_editor2).isSelected());
        form.findViewById(R.id.commitBtn_malfunction_fragment_list).performClick();
        // Sending is complete once the backend holds an enquiry and an alert is showing.
        waitUntil("the enquiry sent", () -> !mTestApp.enquiries().isEmpty() && isAlert(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());

        // One UserUploadFile call for the one picture item; the sent item carries the uploaded
        // address as a non-empty ImageUrl.
        List<SoapCall> uploads = mTestApp.calls("UserUploadFile");
        assertEquals(1, uploads.size());
        JsonObject enquiry = mTestApp.enquiries().get(0);
        assertEquals(TradeMeetTestApp.USER_ID, enquiry.get("UserId").getAsString());
        assertEquals("Clubhouse", enquiry.get("MalfunctionClassOneName").getAsString());
        assertEquals("The treadmill in the gym is broken", enquiry.get("Remark").getAsString());
        assertEquals("Chan Tai Man", enquiry.get("ContactName").getAsString());
        assertEquals("91234567", enquiry.get("ContactNumber").getAsString());
        assertEquals("chan@example.org", enquiry.get("ContactEmailAddress").getAsString());
        assertTrue(enquiry.get("NeedReply").getAsBoolean());
        assertEquals(1, enquiry.getAsJsonArray("MalfunctionImage").size());
        JsonObject sentItem = enquiry.getAsJsonArray("MalfunctionImage").get(0).getAsJsonObject();
        assertEquals("The belt is torn", sentItem.get("Content").getAsString());
        assertFalse(sentItem.get("ImageUrl").getAsString().isEmpty());

        // Thanks, then the user's enquiries with the new one.
        clickPositive(ShadowDialog.getLatestDialog());
        waitForPage(editor, MalfunctionListFragment.class);
        RecyclerView mine = editor.findViewById(R.id.list_rv_malfunction_fragment_list);
        waitUntil("my enquiries", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        assertEquals("The treadmill in the gym is broken", text(row(mine, 0), R.id.title_tv_malfunction_item_list));
    }

    @Test
    public void aReplyWantedNeedsContactDetails() throws Exception {
        FeedbackActivity.startMalfunctionEditor(mApp);
        FeedbackActivity editor = openNext(mApp, FeedbackActivity.class);
        waitForEnquiry(page(editor, CONTAINER));
        RecyclerView classes = editor.findViewById(R.id.classMalClass_rv_malfunction_fragment_editor1);
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 5);
        ((EditText) editor.findViewById(R.id.textContentEt_ful_fragment_add_record)).setText("Noise at night");
        // Only the text is filled on the first page before going on to the contact form.
        editor.findViewById(R.id.go2listBtn_malfunction_fragment_list).performClick();
        waitForEnquiry(waitForPage(editor, MalfunctionEditor2Fragment.class));
        View form = page(editor, CONTAINER).getView();
        // A reply is wanted while the contact fields are empty, so sending shows the empty-contact
        // toast.
        form.findViewById(R.id.if_need_reply_ly_malfunction_fragment_editor2).performClick();
        form.findViewById(R.id.commitBtn_malfunction_fragment_list).performClick();
        settle();
        assertEquals(editor.getString(R.string.need_reply_and_is_empty_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A phone number of 7 digits is refused.
        ((EditText) form.findViewById(R.id.mContactNameEt_malfunction_fragment_editor2)).setText("Chan Tai Man");
        ((EditText) form.findViewById(R.id.mContactNumberEt_malfunction_fragment_editor2)).setText("9123456");
        // A seven-digit number must be refused with the format toast, while the sending test's
        // eight-digit number is accepted.
        form.findViewById(R.id.commitBtn_malfunction_fragment_list).performClick();
        settle();
        assertEquals(editor.getString(R.string.malfunction_Phone_number_format_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the backend: there is no SendMalfunction call and no stored
        // enquiry.
        assertTrue(mTestApp.calls("SendMalfunction").isEmpty());
        assertTrue(mTestApp.enquiries().isEmpty());
    }

    @Test
    public void myEnquiriesOneEnquiryAndOneItem() {
        String url = mTestApp.backend.url();
        // Two enquiries from the test user and one from the neighbour. The trailing pairs of text
        // and picture URL are each enquiry's items, so Lift B has one item, Gym two and the
        // neighbour's none; the URLs point at the backend's /files path. The list must show only
        // the user's two enquiries, with the later-added Gym enquiry first.
        mTestApp.enquiry(TradeMeetTestApp.USER_ID, "Lift B is noisy", "Estate management", "Chan Tai Man", "91234567",
                "chan@example.org", "Noise near the 8th floor", url + "/files/lift.jpg");
        JsonObject gym = mTestApp.enquiry(TradeMeetTestApp.USER_ID, "Gym opening hours", "Clubhouse", "Chan Tai Man", "91234567",
                "chan@example.org", "The sign at the door", url + "/files/sign.jpg", "Opening hours on the website", url + "/files/web.jpg");
        mTestApp.enquiry(TradeMeetTestApp.NEIGHBOUR_ID, "Parking", "Car park", "Lee Siu Ming", "98765432", "lee@example.org");

        FeedbackActivity.startMalfunctionList(mApp);
        FeedbackActivity activity = openNext(mApp, FeedbackActivity.class);
        RecyclerView mine = activity.findViewById(R.id.list_rv_malfunction_fragment_list);
        waitUntil("my enquiries", () -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        assertEquals("Gym opening hours", text(row(mine, 0), R.id.title_tv_malfunction_item_list));
        assertEquals("Lift B is noisy", text(row(mine, 1), R.id.title_tv_malfunction_item_list));

        // One enquiry.
        row(mine, 0).performClick();
        // The detail page shows the class, the contact details and the title, and lists the two
        // items in order.
        waitForPage(activity, MalfunctionDetailFragment.class);
        View detail = page(activity, CONTAINER).getView();
        RecyclerView items = detail.findViewById(R.id.malItemRv_malfunction_fragment_detail);
        waitUntil("the enquiry", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        assertEquals("Clubhouse", text(detail, R.id.class1ContentTv_malfunction_fragment_detail));
        assertEquals("Chan Tai Man", text(detail, R.id.ContactNameTv_malfunction_fragment_detail));
        assertEquals("91234567", text(detail, R.id.ContactNumberTv_malfunction_fragment_detail));
        assertEquals("chan@example.org", text(detail, R.id.ContactEmailTv_malfunction_fragment_detail));
        assertEquals("Gym opening hours", text(detail, R.id.ContactItemTv_malfunction_fragment_detail));
        assertEquals("The sign at the door", text(row(items, 0), R.id.contentTv_malfunction_item_malitem));

        // One item.
        row(items, 1).performClick();
        // The second item opens a detail page of its own with that item's text.
        waitForPage(activity, MalItemDetailFragment.class);
        View item = page(activity, CONTAINER).getView();
        waitUntil("the item", () -> "Opening hours on the website".equals(text(item, R.id.contentTv_malfunction_fragment_malitem_detail)));

        // The same enquiry opened by a link: its id goes through the page's Intent.
        FeedbackActivity.startMalfunctionDetail(mApp, gym.get("MalfunctionId").getAsString());
        FeedbackActivity linked = openNext(mApp, FeedbackActivity.class);
        waitForPage(linked, MalfunctionDetailFragment.class);
        View linkedDetail = page(linked, CONTAINER).getView();
        waitUntil("the linked enquiry", () -> "Gym opening hours".equals(text(linkedDetail, R.id.ContactItemTv_malfunction_fragment_detail)));
    }
}
