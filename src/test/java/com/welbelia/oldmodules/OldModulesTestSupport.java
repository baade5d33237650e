/*
 * Shared helpers for the old-module tests: fixed estate identifiers and a user, builders for the
 * JSON rows those tests insert into the SOAP test backend, a filter over the backend's recorded
 * calls, a looper-driving wait, and ListView access by data index. The row builders only fill
 * JsonObjects and touch no backend; the caller inserts them. The list helpers all shift a data
 * index past the header views, so index 0 is the first real row.
 */
package com.welbelia.oldmodules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the announcement, merchant, life-necessity and inbox modules share: the rows
 * they seed into the backend stand-in, waiting for the app's asynchronous work, and list access.
 */
public final class OldModulesTestSupport {
    /** The estate of the announcement calls (AppEstateId). */
    public static final String ESTATE_ID = "E1";
    /** The estate of the merchant and necessity calls (its name / code). */
    public static final String ESTATE = "HarmonyPlace";

    private OldModulesTestSupport() {
    }

    public static UserInfo user() {
        return new UserInfo("u1", "t1", "陳大文", "陈大文", "Chan Tai Man");
    }

    /**
     * The same Chinese name fills both the traditional and the simplified columns, so tests can
     * look a class up by one name in either language setting.
     */
    public static JsonObject noticeClass(long id, String chiName, String engName) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("NoticeClassId", id);
        lRow.addProperty("EstateId", ESTATE_ID);
        lRow.addProperty("NoticeClassChiName", chiName);
        lRow.addProperty("NoticeClassSimChiName", chiName);
        lRow.addProperty("NoticeClassEngName", engName);
        return lRow;
    }

    /** A PDF notice (content type 1) whose content is the given address. */
    public static JsonObject notice(long id, long classId, String title, String pubDate, String content) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("NoticeId", id);
        lRow.addProperty("NoticeClassid", classId);
        lRow.addProperty("EstateId", ESTATE_ID);
        lRow.addProperty("ChiTitle", title);
        lRow.addProperty("SimChiTitle", title);
        lRow.addProperty("EngTitle", title);
        lRow.addProperty("ContentFormat", "pdf");
        lRow.addProperty("ContentType", 1);
        lRow.addProperty("MobileChiContent", content);
        lRow.addProperty("MobileSimChiContent", content);
        lRow.addProperty("MobileEngContent", content);
        lRow.addProperty("PubDate", pubDate);
        lRow.addProperty("Integral", 5);
        return lRow;
    }

    /**
     * The English name and the owner's UserId are derived from the id (for example, id 4 gives
     * "Shop 4" and "shop-user-4"), and ImageList joins two image addresses, ending in a and b
     * after the id, with a comma.
     */
    public static JsonObject shop(long id, String classEngName, String name, String phone, boolean onlineCall) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("ShopId", id);
        lRow.addProperty("Estate", ESTATE);
        lRow.addProperty("ClassEngName", classEngName);
        lRow.addProperty("ChiName", name);
        lRow.addProperty("SimChiName", name);
        lRow.addProperty("EngName", "Shop " + id);
        lRow.addProperty("UserId", "shop-user-" + id);
        lRow.addProperty("Phone", phone);
        lRow.addProperty("IsOnlineCall", onlineCall);
        lRow.addProperty("ChiDescription", "新鮮蔬果，每日直送");
        lRow.addProperty("EngDescription", "Fresh food daily");
        lRow.addProperty("ChiCouponPdf", "http://coupons.example/" + id + ".pdf");
        lRow.addProperty("ImageList", "http://img.example/" + id + "a.jpg,http://img.example/" + id + "b.jpg");
        lRow.addProperty("LocationAxis", "22.28,114.15");
        lRow.addProperty("Integral", 3);
        lRow.addProperty("LastUpdateTime", "2024-03-01T09:00:00");
        return lRow;
    }

    /** A one-page PDF document. */
    public static byte[] minimalPdf() {
        // The text is fixed and encoded as US-ASCII, so the returned bytes are identical on every
        // run.
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Count 0/Kids[]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                .getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Keeps the backend's recording order; method must not be null, because equals is called on
     * it.
     */
    public static List<SoapCall> calls(SoapBackend backend, String method) {
        List<SoapCall> lCalls = new ArrayList<>();
        for (SoapCall lCall : backend.calls()) {
            if (method.equals(lCall.method())) {
                lCalls.add(lCall);
            }
        }
        return lCalls;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is ten seconds; the condition is checked before the deadline, so one last
        // check still runs after time is up.
        long lEnd = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs only tasks that are already due and does not move the looper clock
            // forward, so delayed posts never run here; the circle helper's waitUntil uses idleFor
            // for that.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            if (System.currentTimeMillis() > lEnd) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, the view itself if
     * it is one, or null if the tree holds none.
     */
    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView lFound = findList(((ViewGroup) view).getChildAt(i));
                if (lFound != null) {
                    return lFound;
                }
            }
        }
        return null;
    }

    /** The list's rows without its header and footer; -1 without an adapter. */
    public static int dataCount(ListView list) {
        ListAdapter lAdapter = list.getAdapter();
        // Counting the rows shown to the user, an adapter with 12 items, 1 header and 1 footer
        // gives 10; -1 lets a caller tell "no adapter yet" from an empty list.
        return lAdapter == null ? -1 : lAdapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Works on adapter positions, so index 0 reads the item just past any headers.
     */
    public static Object itemAt(ListView list, int index) {
        return list.getAdapter().getItem(index + list.getHeaderViewsCount());
    }

    public static View rowAt(ListView list, int index) {
        int lPosition = index + list.getHeaderViewsCount();
        // A null convertView makes the adapter inflate and bind a new row each call, independent
        // of what the list has laid out.
        return list.getAdapter().getView(lPosition, null, list);
    }

    /** Taps the row of the given data index (past the list's header). */
    public static void click(ListView list, int index) {
        int lPosition = index + list.getHeaderViewsCount();
        // performItemClick returns true only when an item-click listener handled the tap, so the
        // assert fails on a list that ignores clicks; the looper is then idled so the click's
        // posted work runs.
        assertTrue(list.performItemClick(rowAt(list, index), lPosition, list.getAdapter().getItemId(lPosition)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
