/*
 * Exercises product search opened from a shop home page. setUp seeds two shops with two products
 * each and one hot word, "tea", then opens the search page for shop 1 and keeps the activity in
 * mPage for all tests. results() reads the product names out of the pull-to-refresh grid's adapter
 * and returns an empty list while no adapter is set, so tests can poll it with waitUntil. The
 * tests cover a tapped hot word, a typed word, a word with no match, a search with results after
 * an empty one, and an empty keyword that must never reach the backend.
 */
package com.welbelia.ecommerce.function.e_commerce.product_search;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Search the shop's products from the shop home's search: the hot words, then the products
 * whose names hold the words typed or tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ECommerceProductSearchFragmentTest {

    private EcTestApp mApp;
    private ECommerceActivity mPage;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "HK Goods", 5);
        mApp.addShop(2, "Fresh Mart", 6);
        mApp.addProduct(11, 1, "Milk tea", "10", "12");
        mApp.addProduct(12, 1, "Lemon tea", "9", "9");
        mApp.addProduct(21, 2, "Tea leaves", "30", "30");
        mApp.addProduct(22, 2, "Choi sum", "8", "8");
        JsonObject hot = new JsonObject();
        hot.addProperty("HotSearchId", 1);
        hot.addProperty("Name", "tea");
        // The hot word row carries ShopType 1.
        hot.addProperty("ShopType", 1);
        mApp.table(EcommerceMethods.TABLE_HOT_SEARCHES).insert(hot);

        FragmentActivity host = mApp.hostPage();
        // The search page is opened for shop 1.
        ECommerceActivity.startProductSearchPage(host, 1);
        mPage = mApp.startedActivity(host, ECommerceActivity.class);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private List<String> results() {
        GridView grid = ((PullToRefreshGridView) mPage.findViewById(R.id.e_commerce_Search_product_list)).getRefreshableView();
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        // The null check yields an empty list instead of failing while the grid has no adapter
        // yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((ProductObj) adapter.getItem(i)).getProductName());
        }
        return names;
    }

    @Test
    public void aHotWordOrATypedWordFindsTheProductsThatHoldIt() {
        ECommerceFlowLayout hotWords = (ECommerceFlowLayout) mPage.findViewById(R.id.e_commerce_flowLayout);
        waitUntil("the hot words", () -> hotWords.getChildCount() == 1);
        assertEquals("tea", ((TextView) hotWords.getChildAt(0)).getText().toString());

        hotWords.getChildAt(0).performClick();
        // "tea" matches regardless of case: Milk tea and Lemon tea from shop 1 and Tea leaves from
        // shop 2, so results span both shops, while Choi sum is left out; the names come back in
        // the order the products were seeded.
        waitUntil("the results", () -> results().size() == 3);
        assertEquals(java.util.Arrays.asList("Milk tea", "Lemon tea", "Tea leaves"), results());

        ((EditText) mPage.findViewById(R.id.e_commerce_product_search_et)).setText("choi");
        mPage.findViewById(R.id.e_commerce_product_search_bt).performClick();
        waitUntil("the new results", () -> results().size() == 1);
        assertEquals("Choi sum", results().get(0));
    }

    @Test
    public void aWordNoProductHoldsShowsTheEmptyState() {
        ((EditText) mPage.findViewById(R.id.e_commerce_product_search_et)).setText("bicycle");
        mPage.findViewById(R.id.e_commerce_product_search_bt).performClick();
        waitUntil("the empty state", () -> mPage.findViewById(R.id.no_result_tv).getVisibility() == View.VISIBLE);
        // With no match the results view is hidden (GONE), not merely empty.
        assertEquals(View.GONE, mPage.findViewById(R.id.search_rv).getVisibility());
    }

    @Test
    public void aSearchWithResultsAfterOneWithoutShowsTheResults() {
        EditText keyword = (EditText) mPage.findViewById(R.id.e_commerce_product_search_et);
        keyword.setText("bicycle");
        ShellTestApp.tap(mPage.findViewById(R.id.e_commerce_product_search_bt));
        waitUntil("the empty state", () -> mPage.findViewById(R.id.no_result_tv).getVisibility() == View.VISIBLE);

        // the word is changed, not cleared, and searched again
        keyword.setText("choi");
        ShellTestApp.tap(mPage.findViewById(R.id.e_commerce_product_search_bt));
        waitUntil("the results", () -> results().size() == 1);
        // isShown is true only when the grid and all its ancestors are visible, so a parent left
        // hidden by the empty state would fail this.
        assertTrue(mPage.findViewById(R.id.e_commerce_Search_product_list).isShown());
        assertEquals(View.GONE, mPage.findViewById(R.id.no_result_tv).getVisibility());
    }

    @Test
    public void anEmptyKeywordAsksForOneAndSearchesNothing() {
        // The field is still empty when search is tapped.
        mPage.findViewById(R.id.e_commerce_product_search_bt).performClick();
        EcTestApp.settle();
        assertEquals(mPage.getString(R.string.please_enter_keyword), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // SearchProductListV5 is the name the search call is recorded under, so its absence shows
        // the empty keyword stopped before the backend.
        org.junit.Assert.assertTrue(mApp.backend.calls().stream().noneMatch(c -> c.method().equals("SearchProductListV5")));
    }
}
