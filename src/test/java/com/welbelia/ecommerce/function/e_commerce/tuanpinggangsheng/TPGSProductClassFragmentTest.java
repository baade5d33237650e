/*
 * Opens a product zone through ECommerce's class display with the HK product type and checks its
 * category tabs and the product list under each tab. setUp seeds categories and shops of ClassType
 * 5 and 6 and ties each product to one category, and only the type 5 entries are expected on
 * screen. namesOnPage and pageLoaded reach through the ViewPager's fragment adapter to a page's
 * RecyclerView. pageLoaded guards every step so it can be polled before the page exists, while
 * namesOnPage assumes pageLoaded has already returned true.
 */
package com.welbelia.ecommerce.function.e_commerce.tuanpinggangsheng;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.adapter.TPGSProductLVA;
import com.welbelia.ecommerce.function.e_commerce.adapter.TPGSProductListFragmentAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse a product zone (the HK goods zone): its categories as tabs, "all" first, and the
 * products of the zone's shops in each category.
 */
@RunWith(RobolectricTestRunner.class)
public class TPGSProductClassFragmentTest {

    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        addClass(1, "Snacks", 5);
        addClass(2, "Drinks", 5);
        // Vegetables has type 6, like Fresh Mart, so it belongs to the other zone and must not
        // become a tab.
        addClass(3, "Vegetables", 6);
        mApp.addShop(1, "HK Goods", 5);
        mApp.addShop(2, "Fresh Mart", 6);
        addProduct(11, 1, "Egg rolls", 1);
        addProduct(12, 1, "Milk tea", 2);
        addProduct(13, 1, "Lemon tea", 2);
        addProduct(21, 2, "Choi sum", 3);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private void addClass(long id, String name, int classType) {
        JsonObject row = new JsonObject();
        row.addProperty("ProductClassId", id);
        row.addProperty("Name", name);
        row.addProperty("ClassType", classType);
        mApp.table(EcommerceMethods.TABLE_PRODUCT_CLASSES).insert(row);
    }

    private void addProduct(long id, long shopId, String name, long classId) {
        // Every product gets the same fixed prices, and its category is then set on the stored
        // row.
        mApp.addProduct(id, shopId, name, "10", "12");
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", id, "ProductClassId", classId);
    }

    private static List<String> namesOnPage(ViewPager pager, int position) {
        TPGSProductLVA adapter = (TPGSProductLVA) pager.getAdapter();
        RecyclerView list = (RecyclerView) adapter.getItem(position).getView().findViewById(R.id.ec_tpgs_recyclerView_list);
        TPGSProductListFragmentAdapter products = (TPGSProductListFragmentAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // The loop reads as many rows as the adapter counts as products.
        for (int i = 0; i < products.getBzsObjsItemCount(); i++) {
            names.add(((ProductObj) products.getItem(i)).getProductName());
        }
        return names;
    }

    private static boolean pageLoaded(ViewPager pager, int position) {
        TPGSProductLVA adapter = (TPGSProductLVA) pager.getAdapter();
        // Returns false while the pager has no adapter or the page's fragment has not built its
        // view yet, which happens for pages not yet created.
        if (adapter == null || adapter.getItem(position).getView() == null) {
            return false;
        }
        RecyclerView list = (RecyclerView) adapter.getItem(position).getView().findViewById(R.id.ec_tpgs_recyclerView_list);
        // An empty list also counts as not loaded, so a page whose products are still coming is
        // not read.
        return list.getAdapter() != null && ((TPGSProductListFragmentAdapter) list.getAdapter()).getBzsObjsItemCount() > 0;
    }

    @Test
    public void theZoneShowsItsCategoriesAndTheProductsOfEach() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().displayProductClassInActivity(host, TPGSProductClassFragment.PRODUCT_CLASS_TYPE__HK_PRODUCT, "HK goods");
        ECommerceActivity zone = mApp.startedActivity(host, ECommerceActivity.class);

        TabLayout tabs = (TabLayout) zone.findViewById(R.id.tpgs_tabLayout);
        ViewPager pager = (ViewPager) zone.findViewById(R.id.e_commerce_tpgs_viewPager);
        // Three tabs are "all" plus Snacks and Drinks; Vegetables is left out, and "all" takes
        // index 0, so the categories start at index 1.
        waitUntil("the categories", () -> tabs.getTabCount() == 3 && pager.getAdapter() != null);
        assertEquals("Snacks", tabs.getTabAt(1).getText().toString());
        assertEquals("Drinks", tabs.getTabAt(2).getText().toString());

        // "all": every product of the zone's shops, none of the other zones
        waitUntil("the first page", () -> pageLoaded(pager, 0));
        // The "all" page lists shop 1's three products in id order, and shop 2's Choi sum is
        // absent.
        assertEquals(java.util.Arrays.asList("Egg rolls", "Milk tea", "Lemon tea"), namesOnPage(pager, 0));

        // Page 2 is the Drinks tab, which holds products 12 and 13 only.
        pager.setCurrentItem(2);
        waitUntil("the drinks", () -> pageLoaded(pager, 2));
        assertEquals(java.util.Arrays.asList("Milk tea", "Lemon tea"), namesOnPage(pager, 2));
    }
}
