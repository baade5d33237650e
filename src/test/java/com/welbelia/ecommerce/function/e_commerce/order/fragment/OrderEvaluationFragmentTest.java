/*
 * Checks evaluating a received order from its detail page. setUp seeds shop 1, product 60 and
 * order 6 with status 9. The test opens the order by deep link, taps the evaluate entry, scores
 * and describes the first product, and commits. It then waits for the order's status to become 20
 * and reads the stored feedback row for product 60.
 */
package com.welbelia.ecommerce.function.e_commerce.order.fragment;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.backend.parts.EcommerceOrderMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A received order evaluated from its page: each product's score and words kept
 * with the product's reviews, and the order evaluated.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluationFragmentTest {

    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addProduct(60, 1, "Apples", "20", "20");
        mApp.logIn("101", "alice");
        // The order lists Apples, the same name given to product 60 above. The review is later
        // expected under PointId 60.
        OrderCenterFragmentTest.order(mApp, 6, "GO1", 1, 9, "Apples");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void theProductsOfAReceivedOrderAreEvaluated() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_ORDER_DETAIL_PATH + "?orderId=6"));
        ECommerceActivity detail = mApp.startedActivity(host, ECommerceActivity.class);
        waitUntil("the order", () -> "Bob".equals(((TextView) detail.findViewById(R.id.BuyerUserName_tv_order_detail)).getText().toString()));
        detail.findViewById(R.id.evaluation_order_tv_succ_order_item).performClick();
        ECommerceActivity evaluation = mApp.startedActivity(detail, ECommerceActivity.class);

        RecyclerView items = (RecyclerView) evaluation.findViewById(R.id.rv_ec_evaluation);
        // A detached RecyclerView binds no rows until it is measured and laid out. Here that is
        // 1080 wide and at most 4000 tall; without it, findViewHolderForAdapterPosition keeps
        // returning null.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, 4000);
        waitUntil("the product to evaluate", () -> items.findViewHolderForAdapterPosition(0) != null);
        View item = items.findViewHolderForAdapterPosition(0).itemView;
        ((RatingBar) item.findViewById(R.id.score_rb_ec_evaluation_item)).setRating(4);
        ((EditText) item.findViewById(R.id.evaluation_et_ec_evaluation_item)).setText("Crisp and sweet");
        // The score and text must be set on the bound row before the commit, because the row's
        // views are what the page reads.
        evaluation.findViewById(R.id.toolbar_commit_evaluate).performClick();

        // The order's status reaching 20 is the signal that the commit finished. Only after that
        // is the feedback table read.
        waitUntil("the evaluated order", () -> mApp.table(EcommerceOrderMethods.TABLE_ORDERS).first("OrdersId", "6").get("OrdersStatus").getAsInt() == 20);
        // all().get(0) assumes the single product produced exactly one feedback row.
        JsonObject review = mApp.table(EcommerceMethods.TABLE_FEEDBACKS).all().get(0);
        assertEquals(60, review.get("PointId").getAsLong());
        assertEquals(4, review.get("Score").getAsInt());
        assertEquals("Crisp and sweet", review.get("Feedback").getAsString());
        // FeedbackType is checked as stored, 2, together with the score of 4 and the text typed
        // above.
        assertEquals(2, review.get("FeedbackType").getAsInt());
    }
}
