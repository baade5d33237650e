/*
 * Tests writing a shop review from the shop's detail page. Setup seeds shop 2 with one earlier
 * review by another user, logs in user 101, opens the shop through startMerchantDetail and waits
 * until that review shows as the latest. openTheReviewPage goes through the all-reviews page to
 * the add form. pickAPicture drives the image picker with a gallery registered in the package
 * manager and a small PNG file. The tests submit with content, with none, or after the user's
 * token has changed, then check the feedbacks table, the backend's recorded calls, the toast and
 * the review list.
 */
package com.welbelia.ecommerce.function.e_commerce.evaluate;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.bean.FeedbackBean;
import com.welbelia.mainland.publibs.imagemodule.ImagePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * On a shop's page, write a review with a picture, then read the shop's reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMerchantEvaluateFragmentTest {

    private EcTestApp mApp;
    private ECommerceActivity mShop;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(2, "Book Corner", 2);
        JsonObject review = new JsonObject();
        // The earlier review is for shop 2 with score 3 and no picture, so the new review lands
        // after it in the table.
        review.addProperty("FeedbackType", 1);
        review.addProperty("PointId", 2);
        review.addProperty("UserId", "109");
        review.addProperty("UserName", "bob");
        review.addProperty("Score", 3);
        review.addProperty("Feedback", "Small shop");
        review.addProperty("ImageUrl", "");
        review.addProperty("FeedbackTime", "2024-01-02T10:00:00");
        // The table is given FeedbackId as the second argument to insert.
        mApp.table(EcommerceMethods.TABLE_FEEDBACKS).insert(review, "FeedbackId");
        mApp.logIn("101", "alice");

        FragmentActivity host = mApp.hostPage();
        ECommerceActivity.startMerchantDetail(host, 2, 9, "Merchantinfo");
        mShop = mApp.startedActivity(host, ECommerceActivity.class);
        TextView latest = (TextView) mShop.findViewById(R.id.evaluate_content);
        // The detail page shows the latest review's text once the reviews have loaded.
        waitUntil("the shop's latest review", () -> "Small shop".equals(latest.getText().toString()));
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** The shop's "all reviews" page, then its title bar's add button (the shop has a review). */
    private void openTheReviewPage() {
        ShellTestApp.tap(mShop.findViewById(R.id.look_all_evalute));
        waitUntil("the reviews page", () -> mShop.findViewById(R.id.toolbar_add_evaluate).isShown());
        ShellTestApp.tap(mShop.findViewById(R.id.toolbar_add_evaluate));
        // The form is open once the rating bar exists.
        waitUntil("the review page", () -> mShop.findViewById(R.id.evaluatebar) != null);
    }

    /** The gallery gives back a picture, as the picker asks it to. */
    private void pickAPicture() throws Exception {
        // The gallery intent is registered with a handler, so the picker finds an app to send it
        // to.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "Gallery";
        shadowOf(mApp.app.getPackageManager()).addResolveInfoForIntent(gallery, info);

        RecyclerView pictures = (RecyclerView) mShop.findViewById(R.id.MultiImageCv_fragment_add_evaluate);
        // The add cell is at position 0.
        waitUntil("the add cell", () -> pictures.findViewHolderForAdapterPosition(0) != null);
        ShellTestApp.tap(pictures.findViewHolderForAdapterPosition(0).itemView);
        // Tapping the add cell started the image picker from the shop page. The picker is built
        // from that intent, and the request it starts is the one answered below.
        Intent pick = shadowOf(mShop).getNextStartedActivity();
        ActivityController<ImagePickActivity> picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup();
        Intent asked = shadowOf(picker.get()).getNextStartedActivity();

        // An 8 by 8 blue PNG in the cache directory serves as the returned picture.
        File photo = new File(mApp.app.getCacheDir(), "shelf.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer carries the file's URI as the gallery's result for the picker's own request.
        shadowOf(picker.get()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picture list grows to two items once the picture is in.
        waitUntil("the picture", () -> pictures.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aReviewWithAPictureIsKeptAndListedFirst() throws Exception {
        openTheReviewPage();
        ((RatingBar) mShop.findViewById(R.id.evaluatebar)).setRating(5);
        ((EditText) mShop.findViewById(R.id.evaluatecontent)).setText("Great atlas");
        pickAPicture();

        ShellTestApp.tap(mShop.findViewById(R.id.toolbar_commit_evaluate));
        waitUntil("the review", () -> mApp.table(EcommerceMethods.TABLE_FEEDBACKS).size() == 2);
        // The new review is the second row, after the seeded one.
        JsonObject kept = mApp.table(EcommerceMethods.TABLE_FEEDBACKS).all().get(1);
        assertEquals(5, kept.get("Score").getAsInt());
        assertEquals("Great atlas", kept.get("Feedback").getAsString());
        assertEquals(2, kept.get("PointId").getAsLong());
        assertEquals("101", kept.get("UserId").getAsString());
        String pictureUrl = kept.get("ImageUrl").getAsString();
        // The stored ImageUrl is opened, and it must return bytes.
        try (InputStream in = new URL(pictureUrl).openStream()) {
            assertTrue("the uploaded picture is served", in.readAllBytes().length > 0);
        }

        // back on the shop's reviews: all of them, newest first
        waitUntil("the reviews", () -> reviews() != null && reviews().getCount() >= 2);
        // The newest review comes first and carries one image, and the seeded review follows it.
        assertEquals("Great atlas", ((FeedbackBean) reviews().getItem(0)).getFeedback());
        assertEquals(1, ((FeedbackBean) reviews().getItem(0)).getImages().size());
        assertEquals("Small shop", ((FeedbackBean) reviews().getItem(1)).getFeedback());
    }

    /**
     * Uses the last MerchantEvaluateListFragment that has a view. It returns null until that list
     * exists, which lets waitUntil keep trying. A header wrapper is unwrapped so item 0 is the
     * first review rather than a header.
     */
    private ListAdapter reviews() {
        ListView list = null;
        for (android.support.v4.app.Fragment f : mShop.getSupportFragmentManager().getFragments()) {
            if (f instanceof MerchantEvaluateListFragment && f.getView() != null) {
                list = findList(f.getView());
            }
        }
        ListAdapter adapter = list == null ? null : list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * A depth-first search that returns the first ListView found, or null.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReviewWithNoTextOrPictureIsSentAsAGoodReview() {
        openTheReviewPage();
        // Nothing is entered before submitting.
        ShellTestApp.tap(mShop.findViewById(R.id.toolbar_commit_evaluate));
        waitUntil("the review", () -> mApp.table(EcommerceMethods.TABLE_FEEDBACKS).size() == 2);
        JsonObject kept = mApp.table(EcommerceMethods.TABLE_FEEDBACKS).all().get(1);
        // An empty review is kept with the good_review text, an empty ImageUrl and no UploadImage
        // call.
        assertEquals(mShop.getString(R.string.good_review), kept.get("Feedback").getAsString());
        assertEquals("", kept.get("ImageUrl").getAsString());
        assertTrue(mApp.backend.calls().stream().noneMatch(c -> c.method().equals("UploadImage")));
    }

    @Test
    public void whenTheShopRefusesTheReviewThePageStaysWithWhatWasWritten() {
        openTheReviewPage();
        ((EditText) mShop.findViewById(R.id.evaluatecontent)).setText("Great atlas");
        // the user's session ended elsewhere: the shop no longer knows the token
        JsonObject ended = new JsonObject();
        ended.addProperty("UserToken", "T-other");
        // The user's row now holds a different token, so the T-101 the app sends matches no user.
        mApp.table(com.welbelia.backend.parts.AccountMethods.TABLE_USERS).update("UserId", "101", ended);

        ShellTestApp.tap(mShop.findViewById(R.id.toolbar_commit_evaluate));
        waitUntil("the refusal", () -> mShop.getString(R.string.AddMerchantEvaluateFragment2)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // No review is added, and the typed text stays in the field.
        assertEquals(1, mApp.table(EcommerceMethods.TABLE_FEEDBACKS).size());
        assertEquals("Great atlas", ((EditText) mShop.findViewById(R.id.evaluatecontent)).getText().toString());
    }
}
