/*
 * Drives the product detail page in a Robolectric-run app: each test opens product 11 through a
 * deep link, then clicks the favourite heart, the cart and buy buttons and the spec popup's
 * controls. It then checks the rows in the fake backend's tables, the toasts and the recorded
 * backend calls. setUp seeds one shop with two products and gives Apples a specification and a
 * stock of 5, and tearDown stops the app after every test. openProduct and specPopup both block
 * until the screen shows what the next step needs, so later clicks never land on views that are
 * still empty.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderConfirmationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * View a product from its link, make it a favourite, add it to the cart, buy it now.
 */
@RunWith(RobolectricTestRunner.class)
public class EcProductDetailFragmentTest {

    private EcTestApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addProduct(11, 1, "Apples", "12.5", "15");
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "Specification", "1 kg");
        // Apples starts with a stock of 5; the stock test lowers it to 2 before the page is
        // opened, so the page reads the lower value.
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "Inventory", 5);
        // Pears belongs to the same shop, but every test opens only product 11.
        mApp.addProduct(12, 1, "Pears", "8", "9");
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /**
     * The page is started through ECommerce's deep-link entry, so the productId and actionSource
     * in the link are parsed as in the app; because the wait looks for the name "Apples", it only
     * finishes for product 11, whatever id is passed.
     */
    private ECommerceActivity openProduct(long productId) {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host,
                Uri.parse("app://welbelia/goShopEcommerce/ecProductDetail?productId=" + productId + "&actionSource=Home"));
        // The activity is the one the host page started from the link, not one the test builds
        // itself.
        ECommerceActivity page = mApp.startedActivity(host, ECommerceActivity.class);
        TextView name = (TextView) page.findViewById(R.id.name_tv_e_commerce);
        waitUntil("the product", () -> name.getText().toString().contains("Apples"));
        return page;
    }

    private PopupWindow specPopup() {
        // The popup is the app's most recent popup window, and the isShowing check keeps a
        // dismissed earlier popup from counting, which matters when the stock test opens the popup
        // a second time.
        waitUntil("the spec popup", () -> shadowOf(mApp.app).getLatestPopupWindow() != null
                && shadowOf(mApp.app).getLatestPopupWindow().isShowing());
        return shadowOf(mApp.app).getLatestPopupWindow();
    }

    @Test
    public void aLoggedInUserFavouritesTheProductAndAddsItToTheCart() {
        mApp.logIn("U1", "alice");
        ECommerceActivity page = openProduct(11);
        assertTrue(((TextView) page.findViewById(R.id.price_tv_e_commerce)).getText().toString().contains("12.5"));

        // favourite: the toolbar's heart
        CheckBox heart = (CheckBox) page.findViewById(R.id.toolbar_add);
        // Waiting for the IsFavorite call first lets the page load the heart's starting state
        // before the click, so that load does not overlap the click.
        waitUntil("the favourite state", () -> mApp.backend.calls().stream().anyMatch(c -> c.method().equals("IsFavorite")));
        heart.performClick();
        waitUntil("the favourite", () -> mApp.table(EcommerceMethods.TABLE_FAVORITES).size() == 1);
        JsonObject favourite = mApp.table(EcommerceMethods.TABLE_FAVORITES).all().get(0);
        assertEquals("U1", favourite.get("UserId").getAsString());
        // PointId holds the favourited product's id, 11 here.
        assertEquals(11, favourite.get("PointId").getAsLong());
        assertEquals(EcProductDetailFragment.FAVOURITETYPE_PRODUCT, favourite.get("FavoriteType").getAsInt());

        // add two to the cart
        page.findViewById(R.id.cartLayout_rl_e_commerce).performClick();
        PopupWindow popup = specPopup();
        // One tap on plus takes the count from 1 to 2, matching the Num of 2 checked below.
        popup.getContentView().findViewById(R.id.plus_tv_e_commerce).performClick();
        popup.getContentView().findViewById(R.id.confirm_tv_ec).performClick();
        waitUntil("the cart line", () -> mApp.table(EcommerceMethods.TABLE_CARTS).size() == 1);
        JsonObject line = mApp.table(EcommerceMethods.TABLE_CARTS).all().get(0);
        assertEquals(11, line.get("ProductId").getAsLong());
        assertEquals(2, line.get("Num").getAsInt());
        // The toast is compared with the app's own string resource, so the check holds in any
        // locale.
        waitUntil("the toast", () -> page.getString(R.string.add_cart_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyNowOpensTheOrderConfirmationWithTheProduct() {
        mApp.logIn("U1", "alice");
        ECommerceActivity page = openProduct(11);
        page.findViewById(R.id.buyLayout_rl_e_commerce).performClick();
        // Buy now is confirmed with the count unchanged; the test only checks that an order
        // confirmation fragment joins the activity's fragments.
        specPopup().getContentView().findViewById(R.id.confirm_tv_ec).performClick();
        waitUntil("the order confirmation", () -> page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShopCartOrderConfirmationFragment));
    }

    @Test
    public void theShopRefusesACartLineOverTheStock() {
        mApp.logIn("U1", "alice");
        mApp.set(EcommerceMethods.TABLE_PRODUCTS, "ProductId", 11, "Inventory", 2);
        ECommerceActivity page = openProduct(11);
        page.findViewById(R.id.cartLayout_rl_e_commerce).performClick();
        PopupWindow popup = specPopup();
        popup.getContentView().findViewById(R.id.plus_tv_e_commerce).performClick();
        popup.getContentView().findViewById(R.id.confirm_tv_ec).performClick();
        // The first line asks for 1 + 1 = 2, exactly the stock of 2, so it is accepted.
        waitUntil("the cart line", () -> mApp.table(EcommerceMethods.TABLE_CARTS).size() == 1);

        // one more would pass the stock of 2
        page.findViewById(R.id.cartLayout_rl_e_commerce).performClick();
        PopupWindow again = specPopup();
        TextView count = (TextView) again.getContentView().findViewById(R.id.count_tv_ec);
        // The count is set straight to 1 instead of tapped, so this request adds one more to the 2
        // already in the cart: 3, over the stock of 2.
        count.setText("1");
        again.getContentView().findViewById(R.id.confirm_tv_ec).performClick();
        // the shop's message is shown
        waitUntil("the refusal", () -> "Not enough stock".equals(ShadowToast.getTextOfLatestToast()));
        // The cart line still holds 2, so the refused request changed nothing.
        assertEquals(2, mApp.table(EcommerceMethods.TABLE_CARTS).all().get(0).get("Num").getAsInt());
    }

    @Test
    public void aVisitorCannotFavouriteOrBuyWithoutLoggingIn() {
        // No logIn here, so the page opens as a visitor.
        ECommerceActivity page = openProduct(11);
        CheckBox heart = (CheckBox) page.findViewById(R.id.toolbar_add);
        heart.performClick();
        assertFalse(heart.isChecked());
        page.findViewById(R.id.cartLayout_rl_e_commerce).performClick();
        // Lets pending work run before the checks below, since a check for absent calls would pass
        // trivially if made too early.
        EcTestApp.settle();
        // A visitor's page must not even ask for the favourite state.
        assertTrue(mApp.backend.calls().stream().noneMatch(c -> c.method().equals("DoFavoriteV2")
                || c.method().equals("JoinShopCart") || c.method().equals("IsFavorite")));
        assertEquals(0, mApp.table(EcommerceMethods.TABLE_CARTS).size());
    }
}
