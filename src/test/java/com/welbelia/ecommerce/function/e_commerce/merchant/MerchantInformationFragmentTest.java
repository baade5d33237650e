/*
 * Exercises the merchant pages: the shop grid opened as from the home's middle board, a shop's
 * detail with its products and latest review, filtering by category after loading a second page,
 * the shop-name search, and a shop's product list opened from its home card. setUp seeds three
 * shops, an address and hours for shop 2, three products, one review of shop 2 and one hot search
 * word, then takes the host page every test launches from. Helpers read the shop names the grid
 * holds, open the merchant page, and play the pull-up gesture.
 */
package com.welbelia.ecommerce.function.e_commerce.merchant;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopListBean;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.EcHomeMerchantProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browse the merchants (from the shop home's middle board), search them, open one with its
 * products and latest review, and a shop's products from its card on the shop home.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantInformationFragmentTest {

    private EcTestApp mApp;
    /**
     * Page that each test launches its first activity from; startedActivity looks up what that
     * launch opened.
     */
    private FragmentActivity mHost;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addShop(2, "Book Corner", 2);
        mApp.addShop(3, "Mini Mart", 7);
        // Only shop 2 gets an address and hours; the detail test reads them after opening the
        // second grid cell.
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 2, "Addr", "1 Harbour Road");
        mApp.set(EcommerceMethods.TABLE_SHOPS, "ShopId", 2, "BusinessHours", "09:00-21:00");
        mApp.addProduct(21, 2, "Atlas", "99", "120");
        mApp.addProduct(22, 2, "Novel", "60", "60");
        mApp.addProduct(11, 1, "Apples", "12", "12");
        JsonObject review = new JsonObject();
        review.addProperty("FeedbackType", 1);
        // PointId 2 ties the review to Book Corner, and its score of 4 is what the detail page's
        // rating bar must show.
        review.addProperty("PointId", 2);
        review.addProperty("UserId", "109");
        review.addProperty("UserName", "bob");
        review.addProperty("Score", 4);
        review.addProperty("Feedback", "Good maps");
        review.addProperty("ImageUrl", "");
        review.addProperty("FeedbackTime", "2024-01-02T10:00:00");
        mApp.table(EcommerceMethods.TABLE_FEEDBACKS).insert(review, "FeedbackId");
        JsonObject hot = new JsonObject();
        hot.addProperty("HotSearchId", 1);
        hot.addProperty("Name", "mart");
        hot.addProperty("ShopType", 0);
        // A single hot word, so the search page's flow layout is expected to hold exactly one
        // child.
        mApp.table(EcommerceMethods.TABLE_HOT_SEARCHES).insert(hot);
        mHost = mApp.hostPage();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private static List<String> shops(PullToRefreshGridView grid) {
        // Reads all items the adapter holds, not just the cells laid out on screen.
        ListAdapter adapter = grid.getRefreshableView().getAdapter();
        List<String> names = new ArrayList<>();
        // While no adapter is set the loop does not run and the list comes back empty, so waits on
        // its size simply keep going.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The cast assumes every adapter item is a ShopListBean.
            names.add(((ShopListBean) adapter.getItem(i)).getName());
        }
        return names;
    }

    private ECommerceActivity openMerchants() {
        // as the middle board's first entry does
        ECommerceActivity.start(mHost, MerchantInformationFragment.PAGE_TAG, 0L, 0, 0);
        return mApp.startedActivity(mHost, ECommerceActivity.class);
    }

    @Test
    public void theMerchantsListOpensAShopWithItsProductsAndLatestReview() {
        ECommerceActivity merchants = openMerchants();
        PullToRefreshGridView grid = (PullToRefreshGridView) merchants.findViewById(R.id.merchant_PTRGV);
        waitUntil("the shops", () -> shops(grid).size() == 3);
        // The shops come back in the order they were inserted.
        assertEquals(Arrays.asList("Fresh Mart", "Book Corner", "Mini Mart"), shops(grid));

        GridView shopsGrid = grid.getRefreshableView();
        // Position 1 is Book Corner, the only shop seeded with an address, hours, two products and
        // a review.
        shopsGrid.performItemClick(shopsGrid.getChildAt(1), 1, 1);
        ECommerceActivity shop = mApp.startedActivity(merchants, ECommerceActivity.class);

        TextView address = (TextView) shop.findViewById(R.id.merchant_address);
        waitUntil("the shop", () -> address.getText().toString().contains("1 Harbour Road"));
        assertTrue(((TextView) shop.findViewById(R.id.shop_hours)).getText().toString().contains("09:00-21:00"));
        RecyclerView products = (RecyclerView) shop.findViewById(R.id.merchant_goods_rv);
        waitUntil("its products", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        TextView review = (TextView) shop.findViewById(R.id.evaluate_content);
        waitUntil("its latest review", () -> "Good maps".equals(review.getText().toString()));
        // A tolerance of 0.01 compares the float rating with the seeded score of 4.
        assertEquals(4f, ((RatingBar) shop.findViewById(R.id.evaluate_bar)).getRating(), 0.01);
    }

    /** The user scrolls the grid to its end and pulls it up, as for the next page. */
    private static void pullUp(PullToRefreshGridView grid) {
        GridView shopsGrid = grid.getRefreshableView();
        // Selecting the last item puts the grid at its end before the drag is dispatched; settle
        // lets that scroll apply first.
        shopsGrid.setSelection(shopsGrid.getCount() - 1);
        EcTestApp.settle();
        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        // The drag starts 10 px above the bottom edge, moves up 100 px and then 600 px over 150
        // ms, and lifts at the final point.
        float y = grid.getHeight() - 10;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 600, 0));
        EcTestApp.settle();
    }

    @Test
    public void aCategoryWithoutShopsChosenAfterTheNextPageShowsNoShops() {
        // Eight more shops with ids 4 to 11 make eleven in all, so the first page shows ten and
        // the pull-up brings the eleventh.
        for (int id = 4; id <= 11; id++) {
            mApp.addShop(id, "Shop " + id, 6);
        }
        JsonObject books = new JsonObject();
        books.addProperty("ShopCategoryId", 5);
        books.addProperty("Name", "Books");
        // Category 5 has no shop linked to it, so choosing it must leave the grid empty.
        mApp.table(EcommerceMethods.TABLE_SHOP_CATEGORIES).insert(books);
        ECommerceActivity merchants = openMerchants();
        PullToRefreshGridView grid = (PullToRefreshGridView) merchants.findViewById(R.id.merchant_PTRGV);
        waitUntil("the first page", () -> shops(grid).size() == 10);
        pullUp(grid);
        waitUntil("the next page", () -> shops(grid).size() == 11);

        ShellTestApp.tap(merchants.findViewById(R.id.classify_rl));
        // The category picker is a PopupWindow, fetched from the application's Robolectric shadow
        // as the latest one shown.
        PopupWindow categories = shadowOf(mApp.app).getLatestPopupWindow();
        assertTrue(categories.isShowing());
        ListView list = (ListView) categories.getContentView().findViewById(R.id.classitylistview);
        assertTrue(list.isShown() && list.isEnabled());
        // getView builds the row at position 1 for the click, since the popup's list may not have
        // laid out its own; that position is expected to be the Books entry.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The wait watches the backend log for a GetShopList request with ShopCategoryId 5.
        waitUntil("the shops of Books", () -> mApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetShopList")
                && "5".equals(c.arg("ShopCategoryId"))));
        // settle lets the reply to that request be applied; otherwise the eleven shops from the
        // earlier pages could still be read.
        EcTestApp.settle();
        assertEquals(new ArrayList<String>(), shops(grid));
    }

    @Test
    public void theSearchFindsTheShopsWhoseNamesHoldTheWords() {
        ECommerceActivity merchants = openMerchants();
        merchants.findViewById(R.id.search).performClick();
        // Opening search loads the hot words; the flow layout is looked up again on each check
        // because it may not exist yet.
        waitUntil("the hot words", () -> merchants.findViewById(R.id.e_commerce_flowLayout) != null
                && ((ECommerceFlowLayout) merchants.findViewById(R.id.e_commerce_flowLayout)).getChildCount() == 1);

        ((EditText) merchants.findViewById(R.id.e_commerce_product_search_et)).setText("MART");
        merchants.findViewById(R.id.e_commerce_product_search_bt).performClick();
        PullToRefreshGridView found = (PullToRefreshGridView) merchants.findViewById(R.id.e_commerce_Search_product_list);
        waitUntil("the shops found", () -> shops(found).size() == 2);
        assertEquals(Arrays.asList("Fresh Mart", "Mini Mart"), shops(found));
    }

    @Test
    public void aShopCardOnTheHomeOpensTheShopsProducts() {
        // as the shop home's card of a shop does
        new MerchantProductListFragment.Builder("2", "Book Corner").displayInActivity(mHost);
        ECHomeActivity page = mApp.startedActivity(mHost, ECHomeActivity.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.ec_home_merchant_productList_rv);
        waitUntil("the shop's products", () -> list.getAdapter() != null
                && ((EcHomeMerchantProductListAdapter) list.getAdapter()).getBzsObjsItemCount() == 2);
        EcHomeMerchantProductListAdapter adapter = (EcHomeMerchantProductListAdapter) list.getAdapter();
        // Atlas and Novel appear in the order they were inserted.
        assertEquals("Atlas", adapter.getItem(0).getProductName());
        assertEquals("Novel", adapter.getItem(1).getProductName());
    }
}
