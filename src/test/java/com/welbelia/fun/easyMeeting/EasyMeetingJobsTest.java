/*
 * Drives the meeting-room pages of EasyMeetingActivity end to end under Robolectric, against the
 * local backend that TradeMeetTestApp starts. Each test seeds what it needs (rooms, periods,
 * layouts, services, pictures, booker questions or bookings), opens a page through a static
 * starter, and waits for the page's asynchronous loads before it clicks or asserts. Pages open one
 * another through started intents, so each step builds the next page with openNext or
 * openForResult from the intent the previous page started. The booking test also registers
 * CalendarProvider as the calendar provider and checks both the stored order and the event written
 * to the calendar.
 */
package com.welbelia.fun.easyMeeting;

import static com.welbelia.fun.trademoudle.TradeMeetTestApp.answer;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.clickPositive;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.firstRecycler;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.later;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.layout;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.openForResult;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.openNext;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.pickDate;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.row;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.settle;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.text;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitForPage;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitForRows;
import static com.welbelia.fun.trademoudle.TradeMeetTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.page.EmOrderDetailFragment;
import com.welbelia.fun.trademoudle.TradeMeetTestApp;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import standin.alipay.AlipayAppPayService;

/**
 * Browsing the meeting rooms and one room with its pictures; booking a room
 * (day, period, seating layout, a value-added service, the booker form, the fee, submit, pay, the
 * phone's calendar); the user's bookings, one booking with its pay countdown, paid or cancelled;
 * and the booker information given. Each starts from EasyMeetingActivity's starters, as the
 * /easyMeeting/* links do.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyMeetingJobsTest {

    /**
     * Ids given to the seeded rows. The tests reuse them to start pages and to check the stored
     * order, so COFFEE must equal the id the coffee break service is seeded with.
     */
    private static final long ROOM = 1;
    private static final long FREE_ROOM = 2;
    private static final long MORNING = 11;
    private static final long AFTERNOON = 12;
    private static final long U_SHAPE = 21;
    private static final long THEATRE = 22;
    private static final long COFFEE = 31;
    private static final long FLOWERS = 32;
    private static final long NAME = 101;
    private static final long PHONE = 102;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private TradeMeetTestApp mTestApp;
    /**
     * Keeps the seeded Harbour Room row because booking() needs it to attach each seeded order to
     * that room.
     */
    private JsonObject mRoom;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test, so seeded rows and recorded calls never carry over from
        // another test; the stop in tearDown must pair with this start.
        mTestApp = TradeMeetTestApp.start(mApp);
        mRoom = mTestApp.meetingRoom(ROOM, "Harbour Room", false);
        mTestApp.meetingRoom(FREE_ROOM, "Garden Room", true);
        // These two periods and their prices drive the booking test: the afternoon at 300 plus the
        // coffee break at 50 gives the fee of 350 that is checked later.
        mTestApp.servicePeriod(MORNING, ROOM, "09:00", "12:00", 200);
        mTestApp.servicePeriod(AFTERNOON, ROOM, "14:00", "17:00", 300);
        mTestApp.seatingLayout(U_SHAPE, ROOM, "U shape");
        mTestApp.seatingLayout(THEATRE, ROOM, "Theatre");
        // Three services are seeded, but the services page in the booking test is expected to show
        // two category rows, and the first of them holds the coffee break.
        mTestApp.roomService(30, ROOM, 1, 1, "Equipment", "Projector", 0);
        mTestApp.roomService(COFFEE, ROOM, 2, 2, "Catering", "Coffee break", 50);
        mTestApp.roomService(FLOWERS, ROOM, 2, 3, "Decoration", "Flowers", 80);
        // Two pictures for ROOM, which is why the detail page's banner is expected to reach a
        // count of 2.
        mTestApp.image(1, 3, ROOM, "harbour1");
        mTestApp.image(2, 3, ROOM, "harbour2");
        // Two booker questions for ROOM. The booking form must show two rows and refuse to go on
        // until both are answered, and the stored order then holds two answers.
        mTestApp.bookerQuestion(NAME, ROOM, "Name", "Text", true, 1);
        mTestApp.bookerQuestion(PHONE, ROOM, "Phone", "Telphone", true, 2);
    }

    @After
    public void tearDown() {
        mTestApp.stop();
    }

    @Test
    public void browsesTheRoomsAndOpensOneWithItsPictures() {
        EasyMeetingActivity.start(mApp);
        EasyMeetingActivity rooms = openNext(mApp, EasyMeetingActivity.class);
        // The list loads asynchronously, so the two rows are waited for before they are read; they
        // are expected in seeding order, Harbour Room then Garden Room.
        waitForRows(rooms, R.id.list_rv_em_multi_list_fragment, 2);
        RecyclerView list = rooms.findViewById(R.id.list_rv_em_multi_list_fragment);
        assertEquals("Harbour Room", text(row(list, 0), R.id.nameTv_em_multi_list_item));
        assertEquals("Garden Room", text(row(list, 1), R.id.nameTv_em_multi_list_item));

        row(list, 0).performClick();
        // Clicking the first row makes the list page start the room's detail for a result, and
        // openForResult builds that page from the intent it started.
        EasyMeetingActivity room = openForResult(mApp, rooms, EasyMeetingActivity.class).page;
        waitUntil("the room", () -> text(room, R.id.em_meeting_room_detail_name_tv).contains("Harbour Room"));
        assertEquals("Clubhouse 2/F", text(room, R.id.em_meeting_room_detail_address_tv));
        assertEquals("12", text(room, R.id.em_meeting_room_detail_capacity_tv));
        assertEquals("40 m2", text(room, R.id.em_meeting_room_detail_area_tv));
        assertEquals("HK$200 a period", text(room, R.id.em_meeting_room_detail_base_cost_tv));
        assertEquals(View.VISIBLE, room.findViewById(R.id.em_meeting_room_detail_book_btn_ly).getVisibility());
        ViewPager pictures = room.findViewById(R.id.common_banner_vp);
        // The banner gets its adapter only after the pictures load, so the test waits for both the
        // adapter and a count that matches the two seeded images.
        waitUntil("the room's pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, pictures.getVisibility());
    }

    @Test
    public void booksARoomPaysAndAddsItToTheCalendar() throws Exception {
        // Booking writes the booked period to the phone's calendar, which needs both calendar
        // permissions; CalendarProvider is registered under the calendar authority and records
        // what is written.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // Three days ahead at midnight, so withHourOfDay gives exact times that match the periods'
        // 09:00 and 14:00 starts.
        DateTime day = DateTime.now().plusDays(3).withTimeAtStartOfDay();
        // A neighbour has the morning of that day already.
        JsonObject neighbours = mTestApp.booking(mRoom, day.withHourOfDay(9), day.withHourOfDay(12),
                ActivityRegisterMethods.STATUS_SUCC, new BigDecimal(200), new BigDecimal(200), new JsonArray());
        // booking() seeds the order for the test user. Rewriting its UserId to the neighbour keeps
        // the morning taken while the user has no orders, which both the check before paying and
        // the later search for the user's order rely on.
        JsonObject taken = new JsonObject();
        taken.addProperty("UserId", TradeMeetTestApp.NEIGHBOUR_ID);
        mTestApp.store().table(ActivityRegisterMethods.TABLE_ORDERS).update("OrdersId", neighbours.get("OrdersId").getAsString(), taken);

        EasyMeetingActivity.startRoomDetail(mApp, ROOM);
        EasyMeetingActivity room = openNext(mApp, EasyMeetingActivity.class);
        waitUntil("the room", () -> text(room, R.id.em_meeting_room_detail_name_tv).contains("Harbour Room"));
        room.findViewById(R.id.em_meeting_room_detail_book_btn).performClick();
        EasyMeetingActivity info1 = openForResult(mApp, room, EasyMeetingActivity.class).page;

        // The day.
        RecyclerView layouts = info1.findViewById(R.id.em_booking_info1_position_model_rv);
        // The seating layouts are filled in after the page opens, so their two rows (U shape and
        // Theatre) are waited for before anything is clicked.
        waitUntil("the seating layouts", () -> layouts.getAdapter() != null && layouts.getAdapter().getItemCount() == 2);
        info1.findViewById(R.id.em_booking_info1_date_tv).performClick();
        settle();
        pickDate(info1, day.getYear(), day.getMonthOfYear(), day.getDayOfMonth());
        // Picking the day makes the page ask the backend for that day's booked times. Waiting for
        // exactly one recorded GetMRBookingTime call means the periods reflect the neighbour's
        // morning before the list is opened.
        waitUntil("the day's periods", () -> mTestApp.calls("GetMRBookingTime").size() == 1);
        settle();

        // The periods of the day: the morning is taken.
        info1.findViewById(R.id.em_booking_info1_time_period_tv).performClick();
        // The periods drop-down opens in a popup window of its own, outside the page's view tree,
        // so waitForPopupList finds it.
        ListView periods = waitForPopupList();
        assertEquals(2, periods.getAdapter().getCount());
        // Row 0 is the morning, already taken by the neighbour, so picking it leaves the period
        // field empty; row 1, the afternoon, fills in its time range.
        periods.performItemClick(periods.getAdapter().getView(0, null, periods), 0, 0);
        settle();
        assertEquals("", text(info1, R.id.em_booking_info1_time_period_tv));
        periods.performItemClick(periods.getAdapter().getView(1, null, periods), 1, 1);
        settle();
        assertEquals("14:00 - 17:00", text(info1, R.id.em_booking_info1_time_period_tv));

        // The seating layout.
        row(layouts, 1).performClick();
        settle();
        assertEquals(View.VISIBLE, row(layouts, 1).findViewById(R.id.em_booking_info1_position_model_item_selected_ly).getVisibility());

        // A value-added service.
        info1.findViewById(R.id.em_booking_info1_value_added_ly).performClick();
        TradeMeetTestApp.PageForResult<EasyMeetingActivity> servicesOpened = openForResult(mApp, info1, EasyMeetingActivity.class);
        EasyMeetingActivity services = servicesOpened.page;
        RecyclerView categories = services.findViewById(R.id.em_service_list_rv);
        waitUntil("the services", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2);
        RecyclerView catering = firstRecycler(row(categories, 0));
        assertEquals("Coffee break", text(row(catering, 0), R.id.em_value_service_second_list_item_title_tv));
        row(catering, 0).performClick();
        services.findViewById(R.id.em_service_list_confirm_btn).performClick();
        // returnResult hands the services page's result back to the booking page, which then
        // counts one chosen service.
        servicesOpened.returnResult();
        assertEquals("1", text(info1, R.id.em_booking_info1_selected_value_cnt_tv));

        // The booker form.
        later();
        info1.findViewById(R.id.nextTv_em_title_bar).performClick();
        EasyMeetingActivity form = openForResult(mApp, info1, EasyMeetingActivity.class).page;
        // The form's two rows are ROOM's two booker questions. Only the name is filled before the
        // first try, so the check for a missing required answer fires.
        waitForRows(form, R.id.list_rv_na_activity_register_user_info_list, 2);
        RecyclerView questions = form.findViewById(R.id.list_rv_na_activity_register_user_info_list);
        ((EditText) row(questions, 0).findViewById(R.id.na_activity_register_user_info_list_item_content_et)).setText("Chan Tai Man");
        // A required answer missing.
        form.findViewById(R.id.nextTv_em_title_bar).performClick();
        settle();
        assertEquals(form.getString(R.string.em_activity_register_user_info_toast_please_complete_user_info),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) row(questions, 1).findViewById(R.id.na_activity_register_user_info_list_item_content_et)).setText("91234567");
        form.findViewById(R.id.nextTv_em_title_bar).performClick();

        // The fee: the afternoon and the coffee break.
        EasyMeetingActivity fee = openForResult(mApp, form, EasyMeetingActivity.class).page;
        // The total waits for 350, the afternoon's 300 plus the coffee break's 50. The next check
        // shows that no order exists for the user until the pay button is used.
        waitUntil("the fee", () -> text(fee, R.id.em_book_fee_confirm_total_fee_tv).contains("350"));
        assertTrue(mTestApp.orders().stream().noneMatch(o -> o.get("UserId").getAsString().equals(TradeMeetTestApp.USER_ID)));

        // Submit and pay (the payment answers "paid").
        AlipayAppPayService.answerNextPayment(AlipayAppPayService.STATUS_PAID, "paid");
        fee.findViewById(R.id.em_book_fee_confirm_pay_btn).performClick();
        // After paying, the fee page starts the order detail page, and the started intent carries
        // that page's tag.
        waitForPage(mApp, EasyMeetingActivity.class);
        Intent orderPage = shadowOf(mApp).peekNextStartedActivity();
        assertEquals(EmOrderDetailFragment.PAGE_TAG, orderPage.getStringExtra(EasyMeetingActivity.ABuilder.EXTRA_PAGE_TAG));

        // The user's order is found by its UserId, which skips the neighbour's order; if several
        // orders matched, the last one would be kept.
        JsonObject order = null;
        for (JsonObject o : mTestApp.orders()) {
            if (o.get("UserId").getAsString().equals(TradeMeetTestApp.USER_ID)) {
                order = o;
            }
        }
        assertNotNull("the booking is kept", order);
        assertEquals(ROOM, order.get("MeetingRoomId").getAsLong());
        // The stored times are compared as local date-times without a zone: 14:00 to 17:00 on the
        // picked day.
        assertEquals(day.withHourOfDay(14).toString("yyyy-MM-dd'T'HH:mm:ss"), order.get("BookingStartTime").getAsString());
        assertEquals(day.withHourOfDay(17).toString("yyyy-MM-dd'T'HH:mm:ss"), order.get("BookingEndTime").getAsString());
        assertEquals("Theatre", order.get("MeetingRoomPositionModeName").getAsString());
        // compareTo is used rather than equals, because BigDecimal.equals also compares scale, so
        // a stored 350.00 would not equal 350.
        assertEquals(0, new BigDecimal(350).compareTo(order.get("ActualPayment").getAsBigDecimal()));
        assertEquals(0, new BigDecimal(350).compareTo(order.get("OnlinePayment").getAsBigDecimal()));
        assertEquals(String.valueOf(COFFEE), order.getAsJsonArray("AddedServiceIds").get(0).getAsString());
        assertEquals(2, order.getAsJsonArray("Answers").size());
        assertEquals(1, AlipayAppPayService.getReceivedOrders().size());
        // Exactly one event reached CalendarProvider. Its title holds the room name, and it starts
        // at the afternoon's start in epoch milliseconds.
        assertEquals(1, calendar.events.size());
        assertEquals("Easy Meeting:Harbour Room", calendar.events.get(0).getAsString("title"));
        assertEquals(day.withHourOfDay(14).getMillis(), (long) calendar.events.get(0).getAsLong("dtstart"));

        // The payment's notice reaches the estate (the test's own call), and the booking shows booked.
        ActivityRegisterMethods.markPaid(mTestApp.store(), order.get("OrderNo").getAsString(), "Alipay");
        // The order detail page is built from the intent the fee page started. Its status text
        // loads asynchronously, so it is waited for.
        EasyMeetingActivity booked = openForResult(mApp, fee, EasyMeetingActivity.class).page;
        waitUntil("the booking", () -> booked.getString(R.string.em_order_status_string_4_book_succ)
                .equals(text(booked, R.id.em_order_detail_status_tv)));
        assertEquals(order.get("OrderNo").getAsString(), text(booked, R.id.em_order_detail_order_no_tv));
    }

    @Test
    public void myBookingsOneWithItsPayCountdownThenCancelled() {
        // Two bookings five days ahead, both owned by the test user: the morning already booked,
        // and the afternoon waiting for 300 to be paid.
        DateTime day = DateTime.now().plusDays(5).withTimeAtStartOfDay();
        mTestApp.booking(mRoom, day.withHourOfDay(9), day.withHourOfDay(12), ActivityRegisterMethods.STATUS_SUCC,
                new BigDecimal(200), new BigDecimal(0), new JsonArray());
        JsonObject waiting = mTestApp.booking(mRoom, day.withHourOfDay(14), day.withHourOfDay(17),
                ActivityRegisterMethods.STATUS_WAITING_PAY, new BigDecimal(300), new BigDecimal(300), new JsonArray());

        EasyMeetingActivity.startOrderList(mApp);
        EasyMeetingActivity bookings = openNext(mApp, EasyMeetingActivity.class);
        waitForRows(bookings, R.id.list_rv_em_order_multi_list_fragment, 2);
        RecyclerView list = bookings.findViewById(R.id.list_rv_em_order_multi_list_fragment);
        // The list is expected to show the waiting booking first, with its order number and the
        // waiting status, and the booked one second.
        assertEquals(waiting.get("OrderNo").getAsString(), text(row(list, 0), R.id.orderNoTv_em_order_multi_list_item));
        assertEquals(bookings.getString(R.string.em_order_status_string_1_waiting_pay), text(row(list, 0), R.id.statusTv_em_order_multi_list_item));
        assertEquals(bookings.getString(R.string.em_order_status_string_4_book_succ), text(row(list, 1), R.id.statusTv_em_order_multi_list_item));

        // The booking waiting for payment: its countdown runs while it can still be paid.
        row(list, 0).performClick();
        TradeMeetTestApp.PageForResult<EasyMeetingActivity> opened = openForResult(mApp, bookings, EasyMeetingActivity.class);
        EasyMeetingActivity detail = opened.page;
        waitUntil("the countdown", () -> detail.findViewById(R.id.em_order_detail_count_down_ly).getVisibility() == View.VISIBLE);
        // The detail is expected to have made exactly one ValidOrdersInfo call by the time the
        // countdown shows.
        assertEquals(1, mTestApp.calls("ValidOrdersInfo").size());
        assertEquals("Harbour Room", text(detail, R.id.em_order_detail_name_tv));
        // The minute field is trimmed before parsing. A booking created moments ago should have
        // between 13 and 15 minutes left; the range allows for time passing during the run.
        int minutes = Integer.parseInt(text(detail, R.id.em_order_detail_count_down_minute_tv).trim());
        assertTrue("minutes left: " + minutes, minutes >= 13 && minutes <= 15);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.em_order_detail_pay_btn).getVisibility());

        // Paying, but the payment is left unpaid: the booking still waits.
        detail.findViewById(R.id.em_order_detail_pay_btn).performClick();
        waitUntil("the payment", () -> AlipayAppPayService.getReceivedOrders().size() == 1);
        settle();
        assertFalse(detail.isFinishing());
        assertEquals(ActivityRegisterMethods.STATUS_WAITING_PAY, mTestApp.order(waiting.get("OrdersId").getAsString()).get("OrdersStatus").getAsInt());

        // Cancelled.
        detail.findViewById(R.id.em_order_detail_cancel_btn).performClick();
        settle();
        clickPositive(ShadowDialog.getLatestDialog());
        waitUntil("the booking cancelled", detail::isFinishing);
        assertEquals(ActivityRegisterMethods.STATUS_USER_CANCEL, mTestApp.order(waiting.get("OrdersId").getAsString()).get("OrdersStatus").getAsInt());
        // Returning the detail page's result to the list makes the list read the bookings again,
        // so row 0 then shows the cancelled status.
        opened.returnResult();
        waitUntil("the list read again", () -> bookings.getString(R.string.em_order_status_string_2_cancel)
                .equals(text(row(list, 0), R.id.statusTv_em_order_multi_list_item)));
    }

    @Test
    public void aBookingPastItsPaymentTimeCannotBePaid() {
        DateTime day = DateTime.now().plusDays(5).withTimeAtStartOfDay();
        JsonObject late = mTestApp.booking(mRoom, day.withHourOfDay(14), day.withHourOfDay(17),
                ActivityRegisterMethods.STATUS_WAITING_PAY, new BigDecimal(300), new BigDecimal(300), new JsonArray());
        // CreateTime is moved 20 minutes back, beyond the 13 to 15 minutes left that a fresh
        // booking shows, so the page must treat the payment time as over.
        JsonObject created = new JsonObject();
        created.addProperty("CreateTime", DateTime.now().minusMinutes(20).toString("yyyy-MM-dd'T'HH:mm:ss"));
        mTestApp.store().table(ActivityRegisterMethods.TABLE_ORDERS).update("OrdersId", late.get("OrdersId").getAsString(), created);

        // The detail is opened directly with the order id and room id, as a link would open it,
        // without going through the list.
        EasyMeetingActivity.startOrderDetail(mApp, late.get("OrdersId").getAsLong(), ROOM);
        EasyMeetingActivity detail = openNext(mApp, EasyMeetingActivity.class);
        waitUntil("the booking", () -> "Harbour Room".equals(text(detail, R.id.em_order_detail_name_tv)));
        settle();
        // Once the payment time is over, neither the pay button nor the countdown is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.em_order_detail_pay_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.em_order_detail_count_down_ly).getVisibility());
    }

    @Test
    public void viewsTheBookerInformationGiven() {
        DateTime day = DateTime.now().plusDays(5).withTimeAtStartOfDay();
        // Each answer is keyed by its question id, so it shows under that question's title on the
        // information page.
        JsonArray answers = new JsonArray();
        answers.add(answer(NAME, "Chan Tai Man"));
        answers.add(answer(PHONE, "91234567"));
        JsonObject booking = mTestApp.booking(mRoom, day.withHourOfDay(9), day.withHourOfDay(12), ActivityRegisterMethods.STATUS_SUCC,
                new BigDecimal(200), new BigDecimal(0), answers);

        EasyMeetingActivity.startOrderDetail(mApp, booking.get("OrdersId").getAsLong(), ROOM);
        EasyMeetingActivity detail = openNext(mApp, EasyMeetingActivity.class);
        waitUntil("the booking", () -> "Harbour Room".equals(text(detail, R.id.em_order_detail_name_tv)));
        // The booker information opens as a page of its own, started for a result from the detail
        // page.
        detail.findViewById(R.id.em_order_detail_user_info_ly).performClick();

        EasyMeetingActivity info = openForResult(mApp, detail, EasyMeetingActivity.class).page;
        // Rows follow the questions' order: Name, then Phone.
        waitForRows(info, R.id.list_rv_na_activity_register_user_info_list_show, 2);
        RecyclerView rows = info.findViewById(R.id.list_rv_na_activity_register_user_info_list_show);
        assertEquals("Name", text(row(rows, 0), R.id.na_activity_register_user_info_list_item_show_title_tv));
        assertEquals("Chan Tai Man", text(row(rows, 0), R.id.na_activity_register_user_info_list_item_show_content_tv));
        assertEquals("Phone", text(row(rows, 1), R.id.na_activity_register_user_info_list_item_show_title_tv));
        assertEquals("91234567", text(row(rows, 1), R.id.na_activity_register_user_info_list_item_show_content_tv));
    }

    // ------------------------------------------------------------------ helpers

    /** The list of the drop-down that the page opened (a popup window of its own). */
    private static ListView waitForPopupList() {
        // A one-element array, so the lambda can store the list it finds while the variable stays
        // effectively final.
        ListView[] found = new ListView[1];
        waitUntil("the drop-down", () -> (found[0] = popupList()) != null);
        // The popup's whole window is laid out so that its rows are measured before the test asks
        // the adapter for views and clicks them.
        layout(found[0].getRootView());
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static ListView popupList() {
        try {
            // WindowManagerGlobal keeps the root view of every window added in the process, popups
            // included. Its mViews list is read by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied before the loop, so windows added or removed during the search
            // don't change the list being walked.
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            // The search runs from the last root to the first, so the most recently added window,
            // the drop-down, is found before the page's own window; only a shown list with an
            // adapter counts.
            for (int i = roots.size() - 1; i >= 0; i--) {
                ListView list = findList(roots.get(i));
                if (list != null && list.getAdapter() != null && list.isShown()) {
                    return list;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure is rethrown as an AssertionError, so it fails the test without
            // a checked exception on the method.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order; it returns
     * the first ListView found, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone's calendar: one calendar; the events and reminders written to it are kept. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Both lists keep every inserted ContentValues in order. The booking test reads events.
         */
        public final List<ContentValues> events = new ArrayList<>();
        public final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the columns _id and name, but only calendar queries get a row: one
            // calendar with id 1. Any code looking for a calendar therefore finds exactly one, and
            // all other queries get an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
            if (uri.getPath().startsWith("/calendars")) {
                cursor.addRow(new Object[]{"1", "Phone"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts under /events go to events, and every other insert goes to reminders. The
            // returned URI ends with the list's new size, so the first event gets id 1.
            if (uri.getPath().startsWith("/events")) {
                events.add(values);
                return ContentUris.withAppendedId(uri, events.size());
            }
            reminders.add(values);
            return ContentUris.withAppendedId(uri, reminders.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
