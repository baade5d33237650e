/*
 * Tests the paged company list and its empty and failed states against the shell app's backend,
 * which records every GetCompanyList request. openFromTheCircle reaches the list the way a
 * logged-in resident does, from home to the circle's title bar, while open starts it straight from
 * the application. The local waitUntil idles the main looper until its condition holds, then waits
 * for outstanding backend answers, so later assertions read a settled call log. With 12 seeded
 * rows the pages arrive as 10, then 2, then an empty third page, after which no further request is
 * sent.
 */
package com.welbelia.fun.companyList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.basic.ShellTestApp;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.fun.social.SocialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ShellTestApp mShell;
    /**
     * Kept apart from mShell so a test can stop just the backend to make later requests fail,
     * while tearDown still stops the whole shell.
     */
    private SoapBackend mBackend;

    @Before
    public void setUp() throws Exception {
        mShell = ShellTestApp.start();
        mBackend = mShell.backend;
    }

    @After
    public void tearDown() {
        mShell.stop();
    }

    /**
     * Inserts rows with ids 1 to count named after their id, so with 12 rows the last one is
     * Company 12.
     */
    private void addCompanies(int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("CompanyId", i);
            row.addProperty("CompanyName", "Company " + i);
            mBackend.store().table("companies").insert(row);
        }
    }

    /**
     * Keeps only GetCompanyList calls, in the order they were made, so index 0 is the first page
     * request.
     */
    private List<SoapCall> companyCalls() {
        return mBackend.calls().stream().filter(c -> c.method().equals("GetCompanyList")).collect(Collectors.toList());
    }

    /** A resident's sports circle (started from the home by its starter) and its title bar's company list. */
    private CompanyListActivity openFromTheCircle() {
        mShell.addUser("101", "alice", "secret1");
        mShell.logIn("101");
        MainActivity home = mShell.launch();
        SocialActivity.startScHome(home);
        SocialActivity circle = mShell.startedActivity(home, SocialActivity.class);
        View companies = circle.findViewById(R.id.companyList_sc_message_title_bar);
        // The title bar's entry is not assumed visible at first, so the test waits before tapping
        // it.
        ShellTestApp.waitUntil("the title bar's company list", () -> companies.getVisibility() == View.VISIBLE);
        ShellTestApp.tap(companies);
        return mShell.startedActivity(circle, CompanyListActivity.class);
    }

    private CompanyListActivity open() {
        CompanyListActivity.showCompanyMultiList(mApp);
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CompanyListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CompanyListActivity.class, started).setup().get();
    }

    /** Lays the list out as a 200-pixel-high screen and scrolls to its end. */
    private static void scrollToEnd(RecyclerView list) {
        // Exact specs give the list a real 480 by 200 size under Robolectric, so only rows that
        // fit are laid out and the list can scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        // The offset far exceeds the content height, so the scroll stops at the end of the list.
        list.scrollBy(0, 100000);
        // Measuring and laying out again binds rows at the new scroll position, so holders near
        // the end exist for lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
    }

    private static void waitUntil(String what, BooleanSupplier condition) {
        // Allows 8 seconds, idling the main looper and then sleeping 20 ms on each pass. Both a
        // timeout and an interrupt fail the test with AssertionError.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // what the backend stand-in is still answering ends first
                SoapBackend.awaitAnswered(10000);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Job: the company list opens with the first page; scrolling to the end loads the next one. */
    @Test
    public void browsesCompaniesPageByPage() {
        addCompanies(12);
        CompanyListActivity page = openFromTheCircle();
        RecyclerView list = page.findViewById(R.id.listRv_company_activity_main);
        // Twelve rows are seeded and the first page holds 10 of them.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);

        // The first request asks for page 1 with Language 1.
        JsonObject sent = companyCalls().get(0).json("JsonData");
        assertEquals(1, sent.get("page").getAsInt());
        assertEquals(1, sent.get("Language").getAsInt());

        scrollToEnd(list);
        // Reaching the end asks for page 2, which adds the remaining two rows to make 12.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals(2, companyCalls().get(1).json("JsonData").get("page").getAsInt());
        scrollToEnd(list);
        // The second scroll lays out position 11, so its holder exists to be read.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(11);
        assertEquals("Company 12", ((TextView) last.itemView.findViewById(R.id.nameTv_company_item_view)).getText().toString());

        // the third page is empty: the list is complete and nothing more is asked for
        waitUntil("the empty third page", () -> companyCalls().size() == 3);
        // Idling before and after the scroll gives any further page request time to be sent before
        // the call count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, companyCalls().size());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** No companies: the empty message. No service: the failure message. */
    @Test
    public void emptyAndFailedList() {
        CompanyListActivity page = open();
        TextView empty = page.findViewById(R.id.emptyTv_company_activity_main);
        String emptyText = mApp.getString(R.string.company_list_empty);
        // With no rows seeded, the answer is an empty list and the company_list_empty text is
        // shown.
        waitUntil("the empty list", () -> emptyText.contentEquals(empty.getText()));
        assertEquals(View.VISIBLE, empty.getVisibility());

        // With the backend stopped, the next list's request fails, and the same text view shows
        // company_list_fail.
        mBackend.stop();
        CompanyListActivity failed = open();
        TextView failedText = failed.findViewById(R.id.emptyTv_company_activity_main);
        String failText = mApp.getString(R.string.company_list_fail);
        waitUntil("the failure", () -> failText.contentEquals(failedText.getText()));
    }
}
