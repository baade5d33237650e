/*
 * Tests the cart page opened from the side menu against backend rows. Setup seeds two shops, three
 * products and three cart lines for user 101, opens the cart through startShopCart from a host
 * page, waits for both shop groups and expands them. One test checks the product order, raises a
 * quantity and confirms the save dialog on leaving. The other ticks a product and confirms its
 * deletion. Both read the outcome back from the carts table, because the page writes it through
 * the backend.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart from the side menu: the shops and their products as the shop keeps them,
 * a changed number saved on leaving, chosen products deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartFragmentTest {

    private EcTestApp mApp;
    private ECommerceActivity mCart;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addShop(2, "Book Corner", 2);
        mApp.addProduct(11, 1, "Apples", "12.5", "15");
        mApp.addProduct(12, 1, "Pears", "8", "9");
        mApp.addProduct(21, 2, "Atlas", "99", "120");
        mApp.logIn("101", "alice");
        // The lines belong to user 101, the id passed to logIn, so the cart the app loads for the
        // logged-in user holds them. Pears start at 3 and the others at 1.
        addLine(11, 1);
        addLine(12, 3);
        addLine(21, 1);

        FragmentActivity host = mApp.hostPage();
        // The page is asked for through the side menu's entry name, and startedActivity then
        // builds the ECommerceActivity that the request targets.
        ECommerceActivity.startShopCart(host, "SidePull");
        mCart = mApp.startedActivity(host, ECommerceActivity.class);
        // Two groups means one per shop, which shows the lines were grouped by their product's
        // shop.
        waitUntil("the cart", () -> list().getExpandableListAdapter() != null
                && list().getExpandableListAdapter().getGroupCount() == 2);
        // The groups are expanded so their product rows exist as views that productRow can find.
        for (int i = 0; i < 2; i++) {
            list().expandGroup(i);
        }
        // Runs the work posted while expanding before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    private void addLine(long productId, int num) {
        JsonObject line = new JsonObject();
        line.addProperty("UserId", "101");
        line.addProperty("ProductId", productId);
        // The price entry id reuses the product id, so product 11's line points at entry 11.
        line.addProperty("InventoryAndPriceId", productId);
        line.addProperty("Num", num);
        mApp.table(EcommerceMethods.TABLE_CARTS).insert(line, "ShopCartId");
    }

    private ExpandableListView list() {
        return (ExpandableListView) mCart.findViewById(R.id.ecpandable);
    }

    /** The row of a product on screen, found by its name. */
    private View productRow(String name) {
        ExpandableListView list = list();
        // Without a measure and layout pass the list has no child views. A 4000-pixel-tall exact
        // size leaves room for every row, and each call lays the list out again, so rows are found
        // afresh after a change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameTv = (TextView) list.getChildAt(i).findViewById(R.id.goods_name);
            if (nameTv != null && name.equals(nameTv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private int num(long productId) {
        // Reads Num from the first cart row for the product, matching the id as a string.
        return mApp.table(EcommerceMethods.TABLE_CARTS).first("ProductId", String.valueOf(productId)).get("Num").getAsInt();
    }

    @Test
    public void theCartShowsTheShopsProductsAndAChangedNumberIsSavedOnLeaving() {
        List<String> names = new ArrayList<>();
        // Names are gathered group by group from the adapter, so the expected order is each shop's
        // products in the order the shops were added.
        for (int g = 0; g < 2; g++) {
            for (int c = 0; c < list().getExpandableListAdapter().getChildrenCount(g); c++) {
                names.add(((com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean)
                        list().getExpandableListAdapter().getChild(g, c)).getProductName());
            }
        }
        assertEquals(java.util.Arrays.asList("Apples", "Pears", "Atlas"), names);
        // Pears still shows the 3 it was seeded with.
        assertEquals("3", ((EditText) productRow("Pears").findViewById(R.id.goods_nums)).getText().toString());

        // One press of increase takes Apples from 1 to 2 on screen. The backend still holds 1
        // until the page is left.
        productRow("Apples").findViewById(R.id.increase).performClick();
        assertEquals("2", ((EditText) productRow("Apples").findViewById(R.id.goods_nums)).getText().toString());

        // Leaving with a changed number brings up a save dialog, and its positive button sends the
        // change.
        mCart.onBackPressed();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("the saved number", () -> num(11) == 2);
        // Pears was not touched, so it keeps 3.
        assertEquals(3, num(12));
    }

    @Test
    public void theChosenProductsAreDeleted() {
        ((android.widget.CheckBox) productRow("Pears").findViewById(R.id.goods_cb)).performClick();
        // Only Pears is ticked when delete is pressed, and the confirm dialog's positive button
        // carries it out.
        mCart.findViewById(R.id.shoping_cart_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three lines become two once Pears' line is removed.
        waitUntil("the deletion", () -> mApp.table(EcommerceMethods.TABLE_CARTS).size() == 2);
        assertTrue(mApp.table(EcommerceMethods.TABLE_CARTS).first("ProductId", "12") == null);
        // Fresh Mart, group 0, drops from two products to one.
        waitUntil("the list without it", () -> list().getExpandableListAdapter().getChildrenCount(0) == 1);
    }
}
