/*
 * Checks the favourites page opened by its app link. Two product favourites and one shop favourite
 * are seeded for the logged-in user. The test reads back each tab's list by its row titles, then
 * long-presses a product row and presses the dialog's cancel button, which removes that favourite
 * from both the backend table and the list. Helpers find each tab's RecyclerView inside nested
 * fragment managers, force a layout so its rows are bound, and find a row by its title.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * My favourite products and shops from the side menu's link, and a product taken
 * out of them.
 */
@RunWith(RobolectricTestRunner.class)
public class EcFavoriteFragmentTest {

    private EcTestApp mApp;
    /**
     * Set by the test after opening the link; list, names and rowOf all read through it, so they
     * cannot run before that.
     */
    private EcFavoriteActivity mPage;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addShop(2, "Book Corner", 2);
        mApp.addProduct(11, 1, "Apples", "12.5", "15");
        mApp.addProduct(21, 2, "Atlas", "99", "120");
        mApp.logIn("101", "alice");
        // Products 11 and 21 are stored with FavoriteType 7 and shop 2 with 6, all under the
        // logged-in user's id 101.
        favourite(7, 11);
        favourite(7, 21);
        favourite(6, 2);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** A favourite the user made earlier (DoFavoriteV2 on a product or shop page keeps these). */
    private void favourite(int type, long pointId) {
        JsonObject row = new JsonObject();
        row.addProperty("UserId", "101");
        row.addProperty("FavoriteType", type);
        row.addProperty("PointId", pointId);
        row.addProperty("EstateId", "1");
        mApp.table(EcommerceMethods.TABLE_FAVORITES).insert(row);
    }

    /** The list of the given tab (0 products, 1 shops). */
    private RecyclerView list(int type) {
        // The favourite lists are child fragments of fragments hosted by the activity, so both
        // levels of fragment manager are walked.
        for (Fragment page : mPage.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                // Fragments without a view yet are skipped; the mType argument picks the tab.
                if (child instanceof EcFavoriteListFragment && child.getView() != null
                        && child.getArguments().getInt("mType") == type) {
                    return (RecyclerView) child.getView().findViewById(R.id.ec_favorite_list_recyclerView);
                }
            }
        }
        return null;
    }

    /** The names in the rows the list has laid out, or null while a row of its adapter is not laid out yet. */
    private List<String> names(int type) {
        RecyclerView list = list(type);
        if (list == null) {
            return null;
        }
        // Measuring and laying out at a fixed 480 by 1600 px binds the rows so their view holders
        // can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A row without a bound holder makes the whole result null, which never equals the
            // expected list, so the wait keeps going.
            if (row == null) {
                return null;
            }
            TextView name = (TextView) row.itemView.findViewById(R.id.pc_my_favourite_goods_title);
            // Rows lacking the title view are skipped rather than counted.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Does no layout and dereferences every holder, so it is only reliable after a names wait has
     * passed; if no title matches it throws an AssertionError.
     */
    private View rowOf(int type, String name) {
        RecyclerView list = list(type);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.pc_my_favourite_goods_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theFavouritesAreListedAndOneIsTakenOut() throws Exception {
        ECommerce.getInstance().openGoShopModule(mApp.hostPage(),
                Uri.parse(AppPageUrls.GoShopEcommerce.EcFavouriteList.newAppLocalInstance()));
        mPage = mApp.startedActivity(mApp.hostPage(), EcFavoriteActivity.class);

        // the newest first
        waitUntil("the products", () -> Arrays.asList("Atlas", "Apples").equals(names(0)));
        waitUntil("the shops", () -> Collections.singletonList("Book Corner").equals(names(1)));
        // the lists laid out ask for their next pages: let those answers arrive
        EcTestApp.settle();

        // The long press opens a dialog; idling the main looper lets it show before it is fetched
        // as the latest dialog.
        rowOf(0, "Apples").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_fav).performClick();

        // The stored row is checked first, then the re-read list, so both the backend and the page
        // must have dropped product 11.
        waitUntil("the product taken out", () -> mApp.table(EcommerceMethods.TABLE_FAVORITES).find(
                row -> row.get("PointId").getAsLong() == 11).isEmpty());
        waitUntil("the list without it", () -> Collections.singletonList("Atlas").equals(names(0)));
        assertEquals(Collections.singletonList("Book Corner"), names(1));

        TabLayout tabs = (TabLayout) mPage.findViewById(R.id.pc_my_favourite_tl);
        // Selecting the shops tab and idling the looper must leave that tab's list shown.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list(1).isShown());
        // Three favourites were seeded and one was removed, leaving two rows.
        assertEquals(2, mApp.table(EcommerceMethods.TABLE_FAVORITES).find(row -> true).size());
    }
}
