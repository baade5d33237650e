package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page;

import static com.welbelia.ecommerce.EcTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.parts.EcommerceMethods;
import com.welbelia.ecommerce.EcTestApp;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 8, job 8: my favourites from the link: the products (newest first) and the shops, and a
 * product taken out of them.
 */
@RunWith(RobolectricTestRunner.class)
public class EcFavoriteFragmentTest {

    private EcTestApp mApp;
    private EcFavoriteActivity mPage;

    @Before
    public void setUp() throws Exception {
        mApp = EcTestApp.start();
        mApp.addShop(1, "Fresh Mart", 6);
        mApp.addShop(2, "Book Corner", 2);
        mApp.addProduct(11, 1, "Apples", "12.5", "15");
        mApp.addProduct(21, 2, "Atlas", "99", "120");
        mApp.logIn("101", "alice");
        favourite(7, 11);
        favourite(7, 21);
        favourite(6, 2);
    }

    @After
    public void tearDown() {
        mApp.stop();
    }

    /** As DoFavoriteV2 keeps it. */
    private void favourite(int type, long pointId) {
        JsonObject row = new JsonObject();
        row.addProperty("UserId", "101");
        row.addProperty("FavoriteType", type);
        row.addProperty("PointId", pointId);
        row.addProperty("EstateId", "1");
        mApp.table(EcommerceMethods.TABLE_FAVORITES).insert(row);
    }

    /** The list of the page on screen (goods or shops). */
    private View currentPage() {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mPage.findViewById(R.id.pc_my_favourite_vp);
        for (android.support.v4.app.Fragment page : mPage.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment list : page.getChildFragmentManager().getFragments()) {
                if (list.getTag() != null && list.getTag().endsWith(":" + pager.getCurrentItem()) && list.getView() != null) {
                    return list.getView();
                }
            }
        }
        return pager;
    }

    private List<String> titles() {
        List<String> found = new ArrayList<>();
        collect(currentPage(), found);
        return found;
    }

    private void collect(View view, List<String> found) {
        if (view instanceof RecyclerView && view.getId() == R.id.ec_favorite_list_recyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.pc_my_favourite_goods_title);
                if (title != null) {
                    found.add(title.getText().toString());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private View rowOf(String title) {
        List<View> rows = new ArrayList<>();
        findRows(currentPage(), title, rows);
        return rows.get(0);
    }

    private void findRows(View view, String title, List<View> rows) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.pc_my_favourite_goods_title);
                if (t != null && title.equals(t.getText().toString())) {
                    rows.add(list.getChildAt(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findRows(((ViewGroup) view).getChildAt(i), title, rows);
            }
        }
    }

    @Test
    public void theFavouritesAreListedAndOneIsTakenOut() {
        FragmentActivity host = mApp.hostPage();
        ECommerce.getInstance().openGoShopModule(host, Uri.parse("welbelia://app" + ECommerce.EC_FAVOURITE_LIST_PATH));
        mPage = mApp.startedActivity(host, EcFavoriteActivity.class);
        waitUntil("the products", () -> titles().size() == 2);
        assertEquals(java.util.Arrays.asList("Atlas", "Apples"), titles());

        rowOf("Apples").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_fav).performClick();
        waitUntil("the product taken out", () -> mApp.table(EcommerceMethods.TABLE_FAVORITES).where("PointId", "11").isEmpty());
        waitUntil("the list without it", () -> titles().equals(java.util.Arrays.asList("Atlas")));

        TabLayout tabs = (TabLayout) mPage.findViewById(R.id.pc_my_favourite_tl);
        tabs.getTabAt(1).select();
        waitUntil("the shops", () -> titles().equals(java.util.Arrays.asList("Book Corner")));
    }
}
