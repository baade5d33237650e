/*
 * Drives a refund request through the real pages on top of the app's test backend. setUp seeds a
 * shop, logs a user in and places order 5. Each test opens that order's detail page through the
 * module's deep link, taps the refund entry and works on the activity it starts. Committing the
 * refund page is expected to add one row to the refunds table and move the order's status from 6
 * to 10. The refund's progress is then read from a freshly opened detail page, and a separate test
 * checks that an empty request changes nothing.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.mainland.publibs.imagemodule.ImagePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A refund asked for a received order with a reason and a photo, then its progress:
 * the reason and the photo the shop sees.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDrawbackFragmentTest {

    /**
     * A new instance is started before every test and stopped after it, so every test begins from
     * the seeding in setUp.
     */
    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.logIn("101", "alice");
        // This is order 5 in trade GO1 of shop 1, with status 6. The last test expects that 6
        // unchanged when nothing is sent, and the first test expects 10 after a refund.
        OrderCenterFragmentTest.order(mApp, 5, "GO1", 1, 6, "Apples");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * Returns only once the buyer name field shows the expected buyer, which is the sign that the
     * order has loaded. Callers can then click the item's views without racing the load.
     */
    private ECommerceActivity openDetail() {
        FragmentActivity host = mApp.hostPage();
        // The orderId query parameter must match the order seeded in setUp, or the page has
        // nothing to bind.
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_DETAIL_PATH + "?orderId=5"));
        ECommerceActivity detail = mApp.startedActivity(host, ECommerceActivity.class);
        waitUntil("the order", () -> "Bob".equals(((TextView) detail.findViewById(R.id.BuyerUserName_tv_order_detail)).getText().toString()));
        return detail;
    }

    /** The gallery gives back a picture, as the picker asks it to. */
    private void pickAPicture(Activity page, RecyclerView pictures) throws Exception {
        // Registering a handler for exactly this get-content image intent in the shadow package
        // manager gives the picker's gallery request somewhere to resolve.
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "Gallery";
        shadowOf(mApp.app.getPackageManager()).addResolveInfoForIntent(gallery, info);

        // Position 0 is the add cell. Clicking it makes the refund page start the picker, whose
        // intent is then read back from the page.
        waitUntil("the add cell", () -> pictures.findViewHolderForAdapterPosition(0) != null);
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        // The picker is built from the very intent the page started, so it receives whatever
        // extras the page put on it.
        ActivityController<ImagePickActivity> picker = Robolectric.buildActivity(ImagePickActivity.class, pick).setup();
        Intent asked = shadowOf(picker.get()).getNextStartedActivity();
        // An 8x8 red PNG is written to the cache directory, so the returned Uri points at a real,
        // decodable file.
        File photo = new File(mApp.app.getCacheDir(), "broken.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is delivered to the picker as the result of the request it made. A
        // count of 2 afterwards means the add cell plus the one picked picture.
        shadowOf(picker.get()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("the picture", () -> pictures.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRefundWithAPhotoIsAskedAndItsProgressShown() throws Exception {
        ECommerceActivity detail = openDetail();
        detail.findViewById(R.id.drawback_tv_for_receipt_order_item).performClick();
        ECommerceActivity refund = mApp.startedActivity(detail, ECommerceActivity.class);
        ((EditText) refund.findViewById(R.id.et_ec_order_drawback)).setText("The apples were bruised");
        pickAPicture(refund, (RecyclerView) refund.findViewById(R.id.MultiImageCv_order_drawback));
        refund.findViewById(R.id.toolbar_commit_evaluate).performClick();

        // Submission is asynchronous, so the test polls the table rather than asserting right
        // after the click.
        waitUntil("the refund asked", () -> mApp.table(EcommerceOrderMethods.TABLE_REFUNDS).size() == 1);
        JsonObject asked = mApp.table(EcommerceOrderMethods.TABLE_REFUNDS).all().get(0);
        assertEquals("The apples were bruised", asked.get("BuyersMessages").getAsString());
        // An address starting with http shows that the stored picture is not the local file Uri
        // that was handed to the picker.
        assertTrue(asked.get("ImageUrl").getAsString().startsWith("http"));
        assertEquals(10, mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", "5").get("OrdersStatus").getAsInt());

        // the order's page again: the refund's progress
        ECommerceActivity again = openDetail();
        // The detail page is reopened so that it loads the order after the request; the progress
        // entry is clicked on this new page.
        again.findViewById(R.id.view_progress_tv_drawback_order_item).performClick();
        ECommerceActivity progress = mApp.startedActivity(again, ECommerceActivity.class);
        // The view lookup can still be null while the progress page builds its content, so the
        // check guards it before reading the text.
        waitUntil("the reason", () -> progress.findViewById(R.id.reason_tv_order_drawback_progress) != null
                && "The apples were bruised".equals(((TextView) progress.findViewById(R.id.reason_tv_order_drawback_progress)).getText().toString()));
        RecyclerView photos = (RecyclerView) progress.findViewById(R.id.imageList_rv_order_drawback_progress);
        // The progress list holds exactly the one uploaded picture, with no add cell.
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void theWaitDialogClosesOnceTheRefundIsAsked() {
        ECommerceActivity detail = openDetail();
        ShellTestApp.tap(detail.findViewById(R.id.drawback_tv_for_receipt_order_item));
        ECommerceActivity refund = mApp.startedActivity(detail, ECommerceActivity.class);
        ((EditText) refund.findViewById(R.id.et_ec_order_drawback)).setText("The apples were bruised");
        // No picture is picked here; a reason alone is enough for the request to go out.
        ShellTestApp.tap(refund.findViewById(R.id.toolbar_commit_evaluate));

        waitUntil("the refund asked", () -> mApp.table(EcommerceOrderMethods.TABLE_REFUNDS).size() == 1);
        // settle lets pending work, including the dialog's dismissal, run before the check.
        // getLatestDialog is assumed to be the wait dialog.
        EcTestApp.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefundWithoutReasonOrPhotoIsNotSent() {
        ECommerceActivity detail = openDetail();
        detail.findViewById(R.id.drawback_tv_for_receipt_order_item).performClick();
        ECommerceActivity refund = mApp.startedActivity(detail, ECommerceActivity.class);
        // The commit is tapped with an empty reason field and no picture.
        refund.findViewById(R.id.toolbar_commit_evaluate).performClick();
        // Nothing observable happens to wait on, so the test settles and then checks that neither
        // table changed.
        EcTestApp.settle();
        assertEquals(0, mApp.table(EcommerceOrderMethods.TABLE_REFUNDS).size());
        assertEquals(6, mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", "5").get("OrdersStatus").getAsInt());
    }
}
