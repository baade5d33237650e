/*
 * Checks the shop home built from seeded shop data, and the shop module's save and read-back,
 * under Robolectric against the fake backend in EcTestApp. The first test seeds shops, products, a
 * flash-sale slot and three boards, then logs in. It opens the home through the goShopEcommerce
 * link from a plain host page and waits for each list or strip in turn, because each one fills in
 * after its own call returns. The second test sets the user and estate on the shared ECommerce
 * configuration before saving, so the saved module can be read back with that user.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.ECHomeMerchantListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Browse the shop home from its link (/goShopEcommerce/ecHome): the middle board, the
 * flash-sale strip and the shops with their products, all from the shop's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ECHomeFragmentTest {

    /**
     * Replaced in each setUp and stopped in each tearDown.
     */
    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    @Test
    public void theHomeShowsTheBoardsTheFlashSaleAndTheShopsWithTheirProducts() {
        // Shop 1 gets two products (11 and 12) and shop 2 gets one, which the shop list later
        // shows as two shops, the first holding two products.
        mApp.addShop(1, "Fresh Mart", 1);
        mApp.addShop(2, "Book Corner", 2);
        mApp.addProduct(11, 1, "Apples", "12.5", "15");
        mApp.addProduct(12, 1, "Pears", "8", "9");
        mApp.addProduct(21, 2, "Atlas", "99", "120");
        // The pattern fixes minutes and seconds to zero, so this is the top of the previous hour:
        // at 14:37 it gives 13:00:00, a slot that has already begun.
        String slot = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:00:00"));
        JsonObject selling = new JsonObject();
        selling.addProperty("ActivityTime", slot);
        // The tests here give state 1 to a selling slot; the flash-sale tests use 0 for upcoming
        // ones.
        selling.addProperty("ActivityState", 1);
        mApp.table(EcommerceMethods.TABLE_SLOTS).insert(selling);
        // Binding Pears to the slot makes it the product the flash-sale strip shows.
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 12, "LimitTime", slot);
        for (String title : new String[]{"Join us", "Fresh zone", "Points mall"}) {
            JsonObject board = new JsonObject();
            board.addProperty("Title", title);
            board.addProperty("SubTitle", title + "!");
            mApp.table(EcommerceMethods.TABLE_HOME_MID_BOARDS).insert(board);
        }
        // Logging in before the page opens is what puts the T-U1 token into the shop account
        // request checked at the end.
        mApp.logIn("U1", "alice");

        FragmentActivity host = mApp.hostPage();
        // The link opens the home from the host page, and startedActivity then picks up the
        // ECHomeActivity that was launched.
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("app://welbelia/goShopEcommerce/ecHome"));
        ECHomeActivity home = mApp.startedActivity(host, ECHomeActivity.class);

        RecyclerView shops = (RecyclerView) home.findViewById(R.id.ec_home_merchant_rv);
        // getBzsObjsItemCount is compared with the two seeded shops, so the wait ends once both
        // are in.
        waitUntil("the shops", () -> shops.getAdapter() != null
                && ((ECHomeMerchantListAdapter) shops.getAdapter()).getBzsObjsItemCount() == 2);
        ECHomeMerchantListAdapter adapter = (ECHomeMerchantListAdapter) shops.getAdapter();
        assertEquals("Fresh Mart", adapter.getItem(0).getShopName());
        assertEquals(2, adapter.getItem(0).getProductList().size());
        assertEquals("Book Corner", adapter.getItem(1).getShopName());

        RecyclerView midBoard = (RecyclerView) home.findViewById(R.id.ec_home_go_shop_theme_ry_list);
        // Three boards were inserted in the loop above, so the wait ends once the middle board
        // lists all three.
        waitUntil("the middle board", () -> midBoard.getAdapter() != null && midBoard.getAdapter().getItemCount() == 3);

        TextView flashSaleName = (TextView) home.findViewById(R.id.limit_time_product_name_tv);
        waitUntil("the flash-sale strip", () -> "Pears".equals(flashSaleName.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.limit_time_buy_ly).getVisibility());
        // Pears were added with 8 as their fourth value, which the strip shows as its sold price.
        assertTrue(((TextView) home.findViewById(R.id.limit_time_product_sold_price)).getText().toString().contains("8"));

        // the shop account of the user was asked for once (HK project), with the user's token and id
        assertTrue(mApp.backend.calls().stream().anyMatch(c -> c.method().equals("GetUserTaken")
                && "T-U1".equals(c.arg("UserToken")) && "U1".equals(c.arg("userId"))));
    }

    @Test
    public void theShopModuleIsSavedAndReadBack() {
        mApp.logIn("U1", "alice");
        ECommerce shop = ECommerce.getInstance();
        // the estate as the shop's own serializable bean, as the personal centre hands it over
        ECommerce.getConfiguration().setEstate(shop.getPersonalCenterModule().getAppEstate());
        // The application context is handed to ECommerce before the module is saved.
        ECommerce.initContextWeakReference(mApp.app);
        ECommerce.saveEcommerceModule();
        // Reading back after the save, the user id must match the one logged in, so the user
        // survives the round trip.
        ECommerce saved = ECommerce.getEcommerceModule();
        assertNotNull(saved);
        assertEquals("U1", saved.getUser().getUserId());
    }
}
