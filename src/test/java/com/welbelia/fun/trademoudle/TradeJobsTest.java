/*
 * Runs the trade platform's user journeys against the backend that TradeMeetTestApp starts. Each
 * test seeds rows into the backend's store, opens TradeActivity through one of its static
 * starters, and drives the pages with clicks. Between steps it pumps the main looper with
 * waitUntil, settle and later, so server answers arrive and debounced clicks are accepted.
 * Assertions read both the views and the store rows or recorded backend calls, so a test fails
 * whether the screen or the request is wrong. setUp seeds the two categories every test relies on,
 * and tearDown must run so that the login is cleared and the backend stopped before the next test.
 */
package com.welbelia.fun.trademoudle;

import static com.welbelia.fun.trademoudle.TradeMeetTestApp.clickPositive;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.firstImage;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.firstRecycler;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.later;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.nextStartedWithAction;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.openForResult;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.openNext;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.row;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.settle;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.text;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitForPage;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitForRows;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.TradeMeetMethods;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.impl.TradeActivity;
import com.welbelia.fun.trademoudle.trade.view.page.TradeRecordListFragment;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Browsing the trade posts by category, one post and calling its poster,
 * publishing a post with a photo after the disclaimer (with the required fields and the phone
 * rule), and the user's own posts with their review state, one of them taken offline. Each starts
 * from TradeActivity's starters, as the home's trade tile and the /TradePlatform/* links do.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /**
     * Robolectric's application: the starters put their intents on its started-activity list,
     * which the page helpers read.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private TradeMeetTestApp mTestApp;

    @Before
    public void setUp() throws Exception {
        // The backend has to be started before any seeding, because the category and post rows are
        // written into its store.
        mTestApp = TradeMeetTestApp.start(mApp);
        // Ids 1 and 2 are the category ids that tradePost rows refer to; the third argument is the
        // OrderIndex of each.
        mTestApp.tradeCategory(1, "Furniture", 1);
        mTestApp.tradeCategory(2, "Electronics", 2);
    }

    @After
    public void tearDown() {
        // Clears the saved login and stops the backend, so nothing leaks into the next test.
        mTestApp.stop();
    }

    /**
     * Calls the selection listener directly rather than relying on setSelection to deliver it,
     * passing the position as the id too, then settles so the reload this triggers is answered.
     */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        settle();
    }

    /**
     * The starter only records an intent on the application; openNext waits for that intent and
     * builds the activity from it.
     */
    private TradeActivity openPlatform() {
        TradeActivity.startTradeListPage(mApp);
        return openNext(mApp, TradeActivity.class);
    }

    @Test
    public void browsesThePostsOnTheShelfByCategory() {
        String neighbour = TradeMeetTestApp.NEIGHBOUR_ID;
        // Four posts, of which only the first two are TRADE_ON_SHELF; the waiting and offline ones
        // must be left out, which is why two rows are awaited below.
        mTestApp.tradePost(1, neighbour, "Lee Siu Ming", "98765432", "Sofa, 3 seats", "Grey, 2 years old", "", TradeMeetMethods.TRADE_ON_SHELF, "");
        mTestApp.tradePost(2, neighbour, "Lee Siu Ming", "98765432", "TV 42 inch", "Works well", "", TradeMeetMethods.TRADE_ON_SHELF, "");
        mTestApp.tradePost(1, neighbour, "Lee Siu Ming", "98765432", "Desk", "Not reviewed yet", "", TradeMeetMethods.TRADE_WAITING_REVIEW, "");
        mTestApp.tradePost(1, neighbour, "Lee Siu Ming", "98765432", "Lamp", "Sold", "", TradeMeetMethods.TRADE_OFFLINE, "");

        TradeActivity platform = openPlatform();
        Spinner categories = platform.findViewById(R.id.categorySpinner_trade_fragment_multiListFragment);
        // The adapter holds 3 entries for two seeded categories; since position 1 filters to
        // category 1 below, the extra entry sits at position 0.
        waitUntil("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        waitForRows(platform, R.id.list_rv_trade_fragment_list, 2);

        // Newest first, only the posts on the shelf.
        RecyclerView list = platform.findViewById(R.id.list_rv_trade_fragment_list);
        // Row 0 is the TV, the post inserted later, and row 1 is the sofa.
        View tv = row(list, 0);
        assertEquals("TV 42 inch", text(tv, R.id.contentTv_trade_item));
        // The row's title shows the category name, looked up from the post's TradeCategoryId of 2.
        assertEquals("Electronics", text(tv, R.id.titleTv_trade_item_list));
        assertEquals("Lee Siu Ming", text(tv, R.id.userNameTV_trade_fragment_list_item));
        assertEquals("Sofa, 3 seats", text(row(list, 1), R.id.contentTv_trade_item));

        // Furniture only.
        choose(categories, 1);
        waitForRows(platform, R.id.list_rv_trade_fragment_list, 1);
        assertEquals("Sofa, 3 seats", text(row(list, 0), R.id.contentTv_trade_item));
        // Reads the JsonData argument of the most recent list request, so the filter is proved to
        // be sent to the server and not only applied to rows already shown.
        String lastList = mTestApp.calls("GetTradeInfoList").get(mTestApp.calls("GetTradeInfoList").size() - 1).arg("JsonData");
        assertTrue(lastList, lastList.contains("\"TradeCategoryId\":1"));

        // A category with nothing on the shelf.
        mTestApp.store().table(TradeMeetMethods.TABLE_TRADE_POSTS).remove(r -> r.get("TradeCategoryId").getAsLong() == 2);
        choose(categories, 2);
        // Child 2 of the list's ViewAnimator is the state shown for an empty answer.
        waitUntil("the empty list", () -> ((android.widget.ViewAnimator) platform.findViewById(R.id.viewAnimator_trade_fragment_list)).getDisplayedChild() == 2);
    }

    @Test
    public void viewsAPostAndCallsThePoster() {
        // Two picture URLs joined by a comma in one ImageURL value, both served from the backend's
        // files path.
        String pictures = mTestApp.backend.url() + "/files/sofa1.jpg," + mTestApp.backend.url() + "/files/sofa2.jpg";
        JsonObject sofa = mTestApp.tradePost(1, TradeMeetTestApp.NEIGHBOUR_ID, "Lee Siu Ming", "98765432", "Sofa, 3 seats",
                "Grey fabric, 2 years old, pick up in T2", pictures, TradeMeetMethods.TRADE_ON_SHELF, "");

        TradeActivity platform = openPlatform();
        waitForRows(platform, R.id.list_rv_trade_fragment_list, 1);
        // Tapping a row starts the detail page for a result from the list page, so it is picked
        // off the caller's for-result list.
        row(platform.<RecyclerView>findViewById(R.id.list_rv_trade_fragment_list), 0).performClick();

        TradeActivity detail = openForResult(mApp, platform, TradeActivity.class).page;
        waitUntil("the post", () -> "Sofa, 3 seats".equals(text(detail, R.id.shortInfoTv_record_detial_fragment)));
        assertEquals("Grey fabric, 2 years old, pick up in T2", text(detail, R.id.detialInfoTv_record_detial_fragment));
        assertEquals("Furniture", text(detail, R.id.categoryTv_record_detial_fragment));
        // This view is counted.
        assertEquals("4", text(detail, R.id.countTV_Record_Detial_fragment));
        // tradePost seeds PVCount at 3, so opening the detail must raise it to 4 in the stored row
        // as well as on the screen.
        assertEquals(4, mTestApp.tradePostRow(sofa.get("TradePlatformId").getAsString()).get("PVCount").getAsInt());
        assertTrue(text(detail, R.id.callUser_trade_detial_fragment).contains("Lee Siu Ming"));
        ViewPager pictureViews = detail.findViewById(R.id.ImageCarouselViewPager_Record_detialfragment);
        assertEquals(View.VISIBLE, pictureViews.getVisibility());
        // The two pictures, with the carousel's wrap-around copy at each end.
        assertEquals(2 + 2, pictureViews.getAdapter().getCount());

        detail.findViewById(R.id.callUserLL_trade_detial_fragment).performClick();
        // Drains the application's started list until an ACTION_DIAL intent is found, and yields
        // null if none was started.
        Intent dial = nextStartedWithAction(mApp, Intent.ACTION_DIAL);
        assertNotNull("the dialler opens", dial);
        // The dial URI carries the post's TelPhone as seeded.
        assertEquals(Uri.parse("tel:98765432"), dial.getData());
    }

    @Test
    public void publishesAPostWithAPhotoAfterTheDisclaimer() throws Exception {
        // Type 33 is the row the creator page reads the disclaimer text from.
        mTestApp.otherInfo(33, "<p>The estate is not a party to any trade.</p>");
        TradeActivity.startTradeCreatePage(mApp);
        TradeActivity creator = openNext(mApp, TradeActivity.class);
        Spinner categories = creator.findViewById(R.id.categorySpinner_trade_fragment_release);
        waitUntil("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        EditText brief = creator.findViewById(R.id.shortInfoET_trade_fragment_release);
        EditText content = creator.findViewById(R.id.detialInfoET_trade_fragment_release);
        EditText contact = creator.findViewById(R.id.contactET_trade_fragment_release);
        EditText phone = creator.findViewById(R.id.contactPhoneET_trade_fragment_release);
        // The contact is the user's, filled in.
        assertEquals("Chan Tai Man", contact.getText().toString());
        // Both contact values come from the logged-in user's row written by seedUsers.
        assertEquals("91234567", phone.getText().toString());

        // The disclaimer, as the estate wrote it.
        creator.findViewById(R.id.trade_statementTv_fragment_release).performClick();
        // waitForPage passes over other started pages, so the next started activity is the web
        // view holding the disclaimer.
        waitForPage(mApp, WebViewActivity.class);
        Intent disclaimer = shadowOf(mApp).getNextStartedActivity();
        assertEquals("<p>The estate is not a party to any trade.</p>", disclaimer.getStringExtra(WebViewActivity.INTENT_GET_HTML_CONTENT));

        View save = creator.findViewById(R.id.saveTv_trade_title_bar);
        // The required fields, one by one.
        save.performClick();
        settle();
        // The first save with empty fields stops at the brief, the first required field.
        assertEquals(creator.getString(R.string.trade_Brief_Description), ShadowToast.getTextOfLatestToast());
        brief.setText("Bookshelf");
        content.setText("Oak, 5 shelves, 180 cm");
        // Each repeated tap on save needs later() first; otherwise the debounce would swallow the
        // click and the expected toast would be a stale one.
        later();
        save.performClick();
        settle();
        // The phone rule: 8 to 15 characters.
        phone.setText("1234567");
        later();
        save.performClick();
        settle();
        // Seven digits is below the minimum length, so saving is refused with the phone message.
        assertEquals(creator.getString(R.string.trade_correct_contact_phone), ShadowToast.getTextOfLatestToast());
        phone.setText("61234567");
        later();
        save.performClick();
        settle();
        // With a valid phone, the next rule to fail is the unchecked disclaimer box.
        assertEquals(creator.getString(R.string.trade_Disclaimer), ShadowToast.getTextOfLatestToast());
        // None of the refused saves may have reached the server.
        assertTrue(mTestApp.calls("PublishTradeInfo").isEmpty());

        // The category, a photo from the gallery, the disclaimer accepted.
        choose(categories, 0);
        MultiImageLy photos = creator.findViewById(R.id.MultiImageCv_repair_request_fragment_editor1);
        RecyclerView cells = firstRecycler(photos);
        // Laying out the whole window lets the picture grid's recycler bind its single add cell.
        TradeMeetTestApp.layout(creator.getWindow().getDecorView());
        waitUntil("the add cell", () -> cells.getChildCount() == 1);
        firstImage(cells.getChildAt(0)).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog is the one that starts the gallery pick, as the
        // ACTION_GET_CONTENT check below confirms.
        chooser.getListView().performItemClick(chooser.getListView().getChildAt(1), 1, 1);
        settle();
        Intent gallery = shadowOf(creator).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A 40 by 30 JPEG filled with the given color, handed back as if the gallery returned it.
        File picture = mTestApp.pictureFile("bookshelf", 0xFF996633);
        // Delivers the pick to the creator, which then adds the file to the grid's local path
        // list.
        shadowOf(creator).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil("the picked photo", () -> photos.getLocalBitmapPathList().size() == 1);
        ((CheckBox) creator.findViewById(R.id.statement_trade_fragment_release)).setChecked(true);

        later();
        save.performClick();
        settle();
        // Saving asks for confirmation first; only the positive button sends the upload and the
        // publish request.
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the post published", () -> !mTestApp.calls("PublishTradeInfo").isEmpty() && creator.isFinishing());

        // Exactly one upload for the one photo, whose URL ends up in the post's ImageURL.
        assertEquals(1, mTestApp.calls("UserUploadFile").size());
        List<JsonObject> posts = mTestApp.store().table(TradeMeetMethods.TABLE_TRADE_POSTS).all();
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0);
        assertEquals("Bookshelf", post.get("Brief").getAsString());
        assertEquals("Oak, 5 shelves, 180 cm", post.get("Content").getAsString());
        assertEquals("61234567", post.get("TelPhone").getAsString());
        assertEquals("Chan Tai Man", post.get("UserName").getAsString());
        assertEquals(1, post.get("TradeCategoryId").getAsLong());
        assertEquals(TradeMeetTestApp.USER_ID, post.get("AddUserId").getAsString());
        // A new post is stored waiting for review, not on the shelf.
        assertEquals(TradeMeetMethods.TRADE_WAITING_REVIEW, post.get("TradeStatus").getAsInt());
        assertFalse(post.get("ImageURL").getAsString().isEmpty());
        assertEquals("Your post will be shown once it is reviewed", ShadowToast.getTextOfLatestToast());

        // "My posts" opens with the new post waiting for review.
        waitForPage(mApp, TradeActivity.class);
        Intent myPosts = shadowOf(mApp).getNextStartedActivity();
        assertEquals(TradeRecordListFragment.PAGE_TAG, myPosts.getStringExtra("EXTRA_PAGE_TAG"));
    }

    @Test
    public void myPostsWithTheirReviewStateOneTakenOffline() {
        String me = TradeMeetTestApp.USER_ID;
        // Three of the user's own posts in three states, plus a neighbour's post that must not
        // appear, hence three rows.
        mTestApp.tradePost(1, me, "Chan Tai Man", "91234567", "Chair", "Wooden", "", TradeMeetMethods.TRADE_WAITING_REVIEW, "");
        mTestApp.tradePost(2, me, "Chan Tai Man", "91234567", "Phone", "Cracked screen", "", TradeMeetMethods.TRADE_REVIEW_FAILED,
                "Please describe the damage");
        JsonObject onShelf = mTestApp.tradePost(1, me, "Chan Tai Man", "91234567", "Bed", "Single bed", "",
                TradeMeetMethods.TRADE_ON_SHELF, "");
        mTestApp.tradePost(1, TradeMeetTestApp.NEIGHBOUR_ID, "Lee Siu Ming", "98765432", "Sofa", "Grey", "", TradeMeetMethods.TRADE_ON_SHELF, "");

        // Starts the user's posts page; the 0L argument is passed to the starter as it stands.
        TradeActivity.startTradeRecordListPage(mApp, 0L);
        TradeActivity myPosts = openNext(mApp, TradeActivity.class);
        waitForRows(myPosts, R.id.list_rv_trade_fragment_list, 3);
        RecyclerView list = myPosts.findViewById(R.id.list_rv_trade_fragment_list);
        // The bed, inserted last, is row 0; the three rows show the valid, review failed and
        // waiting labels for their states.
        assertEquals("Bed", text(row(list, 0), R.id.contentTv_trade_item));
        assertEquals(myPosts.getString(R.string.valid), text(row(list, 0), R.id.stateDetial_record_trade_fragment_list));
        assertEquals(myPosts.getString(R.string.review_failed), text(row(list, 1), R.id.stateDetial_record_trade_fragment_list));
        assertEquals(myPosts.getString(R.string.waiting_for_review), text(row(list, 2), R.id.stateDetial_record_trade_fragment_list));

        // The post on the shelf, taken offline.
        row(list, 0).performClick();
        // The PageForResult is kept so the detail's result can be handed back to the list
        // afterwards.
        TradeMeetTestApp.PageForResult<TradeActivity> opened = openForResult(mApp, myPosts, TradeActivity.class);
        TradeActivity detail = opened.page;
        waitUntil("the post", () -> "Bed".equals(text(detail, R.id.shortInfoTv_record_detial_fragment)));
        assertEquals(detail.getString(R.string.valid), text(detail, R.id.stateTv_record_detial_fragment));
        View offline = detail.findViewById(R.id.invalidateTv_trade_title_bar);
        // The offline action is shown for the user's own post on the shelf; the failed-review test
        // checks that it is hidden there.
        assertEquals(View.VISIBLE, offline.getVisibility());
        offline.performClick();
        settle();
        // Taking a post offline asks for confirmation; the positive button sends the request.
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the post offline", () -> detail.getString(R.string.invalid).equals(text(detail, R.id.stateTv_record_detial_fragment)));
        // The store row itself must now be TRADE_OFFLINE, not just the label.
        assertEquals(TradeMeetMethods.TRADE_OFFLINE, mTestApp.tradePostRow(onShelf.get("TradePlatformId").getAsString()).get("TradeStatus").getAsInt());
        assertEquals(View.GONE, offline.getVisibility());
        // The detail sets RESULT_OK so that its caller knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Back in "My posts", the list is read again.
        detail.onBackPressed();
        opened.returnResult();
        waitUntil("the list read again", () -> myPosts.getString(R.string.invalid).equals(
                text(row(list, 0), R.id.stateDetial_record_trade_fragment_list)));
    }

    @Test
    public void aPostThatFailedReviewShowsWhy() {
        mTestApp.tradePost(2, TradeMeetTestApp.USER_ID, "Chan Tai Man", "91234567", "Phone", "Cracked screen", "",
                TradeMeetMethods.TRADE_REVIEW_FAILED, "Please describe the damage");
        TradeActivity.startTradeRecordListPage(mApp, 0L);
        TradeActivity myPosts = openNext(mApp, TradeActivity.class);
        waitForRows(myPosts, R.id.list_rv_trade_fragment_list, 1);
        row(myPosts.<RecyclerView>findViewById(R.id.list_rv_trade_fragment_list), 0).performClick();
        TradeActivity detail = openForResult(mApp, myPosts, TradeActivity.class).page;
        waitUntil("the post", () -> "Phone".equals(text(detail, R.id.shortInfoTv_record_detial_fragment)));
        assertEquals(detail.getString(R.string.review_failed), text(detail, R.id.stateTv_record_detial_fragment));
        assertEquals("Please describe the damage", text(detail, R.id.reasonTv_record_detial_fragment));
        // A post that failed review offers no offline action.
        assertEquals(View.GONE, detail.findViewById(R.id.invalidateTv_trade_title_bar).getVisibility());
    }
}
