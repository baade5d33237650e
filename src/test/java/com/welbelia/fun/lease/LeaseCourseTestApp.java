/*
 * Brings up, for Robolectric tests, what the lease, interest-class and visitor pages need, and
 * offers helpers that drive those pages. start runs a SoapBackend for the app and re-enables
 * Butterknife's debounced clicks. It initialises ServerRequest and the image loaders once per
 * process, points every module at the server option and the default estate, clears each data
 * manager's static cache, seeds the store and logs a user in; stop logs out and stops the backend.
 * Instance helpers insert or read store rows that act as earlier bookings, registrations and
 * visitors. Static helpers lay out views, pick values, tap dialogs and run the main looper through
 * waitUntil and settle, both of which also wait for the backend to finish answering.
 */
package com.welbelia.fun.lease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.parts.LeaseCourseMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.interestclass.course.CourseModule;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.CourseRegisterOtherInfoModule;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for the lease, interest-class and visitor parts, for the tests: the
 * backend stand-in on this machine with a small estate catalogue (two item classes with their
 * items, the texts the pages read, two courses), the app's background service (IAppService) for
 * LeaseModule, both RegisterRecordModules, CourseRegisterOtherInfoModule and CourseModule, the
 * image loaders, and the owner of flat 8A of tower 1 logged in (the users table the account part
 * keeps, and AppConfiguration's login).
 */
public final class LeaseCourseTestApp {

    /**
     * Ids and tokens that seed writes into the users table; logIn picks the owner row or the staff
     * row by id.
     */
    public static final String OWNER_ID = "601";
    public static final String OWNER_TOKEN = "tok-601";
    public static final String STAFF_ID = "901";
    public static final String STAFF_TOKEN = "tok-901";

    /** Item class with two trolleys, booked by time slots (at most 4 hours, 2 items). */
    public static final String TROLLEY_CLASS = "7";
    /** Item class with one ladder, also booked over several days. */
    public static final String LADDER_CLASS = "8";
    /**
     * Course ids that seed inserts, Yoga with two fee rows and Chess with one.
     */
    public static final long YOGA_COURSE = 3;
    public static final long CHESS_COURSE = 4;

    /**
     * Public so tests can seed tables and read the recorded calls directly.
     */
    public final SoapBackend backend;
    /**
     * Used only by pictureFile, for the cache directory.
     */
    private final Context mContext;

    private LeaseCourseTestApp(Context context, SoapBackend backend) {
        mContext = context;
        this.backend = backend;
    }

    public static LeaseCourseTestApp start(Context context, boolean ownerSide) throws Exception {
        // The backend is started, with 0 passed to SoapBackend.start, and set for the app before
        // any module is pointed at the server option.
        LeaseCourseTestApp app = new LeaseCourseTestApp(context, SoapBackend.start(0).useForApp());
        enableDebouncedClicks();
        ServerOption option = ServerUtil.getBgServerOption();
        // ServerRequest and ImageLoader are process-wide singletons that stay initialised between
        // tests, so they are set up only when not yet initialised, while the modules and caches
        // below are reset on every start.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, option));
        }
        ImageBuilder.initImageBuilder(context);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
        }
        EstateBean estate = AppConfiguration.newDefaultSelectedEstate();
        // Every module gets the same option, estate and side flag; with ownerSide false the login
        // below is the staff user.
        LeaseModule.getInstance().init(context, option, estate, ownerSide);
        // Fully qualified, because two RegisterRecordModule classes from different packages are
        // set up.
        com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule.getInstance().init(context, option, estate, ownerSide);
        CourseRegisterOtherInfoModule.getInstance().init(context, option, estate, ownerSide);
        CourseModule.getInstance().init(context, option, estate, ownerSide);
        com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule.getInstance().init(context, option, estate, ownerSide);
        // The data managers keep static caches, which would otherwise carry one test's results
        // into the next.
        LeaseProductDataManager.destroyAllCache();
        LeaseRecordDataManager.destroyAllCache();
        LeaseObjDataManager.destroyAllCache();
        CourseDataManager.sCourseDataModel.destroyAllCache();
        CourseRegisterOtherInfoDataManager.destroyAllCache();
        com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager.destroyAllCache();
        com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager.destroyAllCache();
        VisitorManagementDataManager.destroyAllCache();

        // seed must run before logIn, because logIn reads the user's row from the users table that
        // seed fills.
        app.seed();
        app.logIn(ownerSide ? OWNER_ID : STAFF_ID);
        return app;
    }

    /**
     * Butterknife's debounced clicks share one static switch, which a click turns off and a runnable
     * it posts to the main looper turns on again. A test that ends right after such a click leaves
     * it off (the looper's queue is dropped between tests, the static stays), and every debounced
     * click of the later tests would be ignored. A new app process starts with it on.
     */
    public static void enableDebouncedClicks() throws Exception {
        // Reads Butterknife's private static field by reflection; null is the target because the
        // field is static.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public void stop() {
        // Clears the stored login and commits it before the backend stops, so the next start
        // begins logged out until its own logIn.
        AppConfiguration.getInstance().setUserLoginBeanStr("").commitSave();
        backend.stop();
    }

    private void seed() {
        JsonObject owner = new JsonObject();
        owner.addProperty("UserId", OWNER_ID);
        owner.addProperty("UserName", "chan");
        owner.addProperty("UserToken", OWNER_TOKEN);
        owner.addProperty("UserDisplayName", "Chan Tai Man");
        owner.addProperty("UserEngDisplayName", "Chan Tai Man");
        owner.addProperty("MobilePhone", "91234567");
        owner.addProperty("Email", "chan@example.org");
        owner.addProperty("Building", "T1");
        owner.addProperty("Floor", "8");
        owner.addProperty("Unit", "A");
        backend.store().table(LeaseCourseMethods.TABLE_USERS).insert(owner);
        // The staff row is a deep copy of the owner row, so it keeps the owner's phone, e-mail and
        // flat, differs in id, name, token and display names, and adds a PositionType of 1; the
        // owner object stays unchanged.
        JsonObject staff = owner.deepCopy();
        staff.addProperty("UserId", STAFF_ID);
        staff.addProperty("UserName", "wong");
        staff.addProperty("UserToken", STAFF_TOKEN);
        staff.addProperty("UserDisplayName", "Wong Staff");
        staff.addProperty("UserEngDisplayName", "Wong Staff");
        staff.addProperty("PositionType", 1);
        backend.store().table(LeaseCourseMethods.TABLE_USERS).insert(staff);

        // Two item classes, then three items: two trolleys and one ladder.
        backend.store().table(LeaseCourseMethods.TABLE_LEASE_CLASSES).insert(
                LeaseCourseMethods.leaseClassRow(TROLLEY_CLASS, "Trolley", 4, 2, 1));
        backend.store().table(LeaseCourseMethods.TABLE_LEASE_CLASSES).insert(
                LeaseCourseMethods.leaseClassRow(LADDER_CLASS, "Ladder", 3, 1, 2));
        backend.store().table(LeaseCourseMethods.TABLE_LEASE_PRODUCTS).insert(
                LeaseCourseMethods.leaseProductRow("71", TROLLEY_CLASS, "Trolley A"));
        backend.store().table(LeaseCourseMethods.TABLE_LEASE_PRODUCTS).insert(
                LeaseCourseMethods.leaseProductRow("72", TROLLEY_CLASS, "Trolley B"));
        backend.store().table(LeaseCourseMethods.TABLE_LEASE_PRODUCTS).insert(
                LeaseCourseMethods.leaseProductRow("81", LADDER_CLASS, "Ladder 1"));

        // Info rows 34, 38, 39 and 40 hold the texts the pages read; 38 and 39 carry the same
        // declaration.
        backend.store().table(LeaseCourseMethods.TABLE_OTHER_INFO).insert(
                LeaseCourseMethods.otherInfoRow("34", "Borrowing rules", "<p>Return the items on time.</p>"));
        backend.store().table(LeaseCourseMethods.TABLE_OTHER_INFO).insert(
                LeaseCourseMethods.otherInfoRow("38", "Declaration", "<p>I join the class at my own risk.</p>"));
        backend.store().table(LeaseCourseMethods.TABLE_OTHER_INFO).insert(
                LeaseCourseMethods.otherInfoRow("39", "Declaration", "<p>I join the class at my own risk.</p>"));
        backend.store().table(LeaseCourseMethods.TABLE_OTHER_INFO).insert(
                LeaseCourseMethods.otherInfoRow("40", "Payment", "<p>Pay at the management office within 3 days.</p>"));

        backend.store().table(LeaseCourseMethods.TABLE_COURSES).insert(LeaseCourseMethods.courseRow(YOGA_COURSE, "Yoga", 3, 3,
                LeaseCourseMethods.courseFeeRow("31", "Resident", 100), LeaseCourseMethods.courseFeeRow("32", "Child", 0)));
        backend.store().table(LeaseCourseMethods.TABLE_COURSES).insert(LeaseCourseMethods.courseRow(CHESS_COURSE, "Chess", 10, 2,
                LeaseCourseMethods.courseFeeRow("41", "Resident", 0)));
    }

    /** The user is logged in, as after a login: AppConfiguration keeps the user JSON. */
    public void logIn(String userId) {
        // Looks the row up by UserId, and the whole row as JSON, token included, becomes the
        // stored login bean.
        JsonObject user = backend.store().table(LeaseCourseMethods.TABLE_USERS).first("UserId", userId);
        AppConfiguration.getInstance().setUserLoginBeanStr(user.toString()).commitSave();
    }

    /** The calls of this method the backend received so far. */
    public List<SoapCall> calls(String method) {
        // Keeps the backend's calls with this method name in the order they were received; a name
        // never called gives an empty list.
        List<SoapCall> found = new ArrayList<>();
        for (SoapCall call : backend.calls()) {
            if (call.method().equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    /** A booking of the owner, made on the backend (as if booked earlier). */
    public JsonObject leaseBooking(String classId, String start, String end, int num) {
        JsonObject b = new JsonObject();
        b.addProperty("ProductClassId", classId);
        // ReservationNo is LR-T followed by System.nanoTime() modulo 10000, a number from 0 to
        // 9999; for example, a nanoTime ending in 6789 gives LR-T6789.
        b.addProperty("ReservationNo", "LR-T" + System.nanoTime() % 10000);
        b.addProperty("UserId", OWNER_ID);
        b.addProperty("UserName", "Chan Tai Man");
        b.addProperty("UserTelphone", "91234567");
        b.addProperty("Building", "T1");
        b.addProperty("FLOOR", "8");
        b.addProperty("Unit", "A");
        b.addProperty("StartTime", start);
        b.addProperty("EndTime", end);
        b.addProperty("Num", num);
        // The booking is written as reserved by the owner, with an empty BorrowRecordEntity array.
        b.addProperty("DataStatus", LeaseCourseMethods.LEASE_RESERVED);
        b.addProperty("AddTime", "2024-05-01T09:00:00");
        b.addProperty("QRCode", "LEASE:TEST:" + classId);
        b.add("BorrowRecordEntity", new com.google.gson.JsonArray());
        // Inserted with ReservationRecordId named as its key, and the returned row is the one
        // tests pass on to leaseBookingRow.
        return backend.store().table(LeaseCourseMethods.TABLE_LEASE_BOOKINGS).insert(b, "ReservationRecordId");
    }

    /** The backend's row of a lease booking. */
    public JsonObject leaseBookingRow(String reservationRecordId) {
        return backend.store().table(LeaseCourseMethods.TABLE_LEASE_BOOKINGS).first("ReservationRecordId", reservationRecordId);
    }

    /** A picture file on this device, as the camera or the signature page leaves one. */
    public String pictureFile(String name) throws Exception {
        // Writes a 40 by 30 PNG of one solid colour into the cache directory, overwriting any file
        // of that name, and returns its absolute path; try-with-resources closes the stream even
        // when compress fails.
        File file = new File(mContext.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A course registration of the owner, as SubmitCourse keeps it (made earlier): the main applicant
     * with the given fee; status "1" waits for payment (LatestPayType 2: until a time), "2" is paid.
     */
    public JsonObject courseRegistration(long courseId, String feeId, String feeName, double price, String status) {
        com.welbelia.backend.Store.Table table = backend.store().table(LeaseCourseMethods.TABLE_COURSE_BOOKINGS);
        // One nextId value serves as CourseBookId, as RegisterRecordId and, padded to six digits,
        // as CourseBookNo; for example, id 7 gives CB000007.
        long id = table.nextId();
        String now = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");
        JsonObject b = new JsonObject();
        b.addProperty("CourseBookId", id);
        b.addProperty("RegisterRecordId", id);
        b.addProperty("CourseBookNo", String.format("CB%06d", id));
        b.addProperty("CourseId", courseId);
        b.addProperty("UserId", OWNER_ID);
        b.addProperty("Name", "Chan Tai Man");
        b.addProperty("ResidentCard", "A123456(7)");
        b.addProperty("Age", 35);
        b.addProperty("Sex", 1);
        b.addProperty("MobilePhone", "91234567");
        b.addProperty("Email", "chan@example.org");
        b.addProperty("CourseFeeId", feeId);
        b.addProperty("CourseFeeName", feeName);
        b.addProperty("Price", price);
        b.addProperty("ChargeAmount", price);
        b.addProperty("Signature", "");
        b.add("RegCourseBookItem", new com.google.gson.JsonArray());
        b.addProperty("BookTime", now);
        b.addProperty("LatestPayType", 2);
        b.addProperty("Status", status);
        // A status of "1" gets a ChargeTime three days after now, the pay-until time that
        // LatestPayType 2 refers to; any other status gets the booking time.
        b.addProperty("ChargeTime", "1".equals(status) ? DateTime.now().plusDays(3).toString("yyyy-MM-dd'T'HH:mm:ss") : now);
        return table.insert(b, "CourseBookId");
    }

    /** The backend's row of a course registration. */
    public JsonObject courseRegistrationRow(String courseBookId) {
        return backend.store().table(LeaseCourseMethods.TABLE_COURSE_BOOKINGS).first("CourseBookId", courseBookId);
    }

    /** A visitor that the owner saved earlier (ID type "1" ID card, "2" other document). */
    public JsonObject savedVisitor(String name, String idType, String idNumber, String phone) {
        com.welbelia.backend.Store.Table table = backend.store().table(LeaseCourseMethods.TABLE_SAVED_VISITORS);
        // The same nextId value serves as VisitorManagementId and as OrderIndex.
        long id = table.nextId();
        JsonObject v = new JsonObject();
        v.addProperty("VisitorManagementId", id);
        v.addProperty("UserId", OWNER_ID);
        v.addProperty("UserName", name);
        v.addProperty("IDType", idType);
        v.addProperty("IDNumber", idNumber);
        v.addProperty("TelPhone", phone);
        v.addProperty("OrderIndex", id);
        return table.insert(v, "VisitorManagementId");
    }

    /** A visitor registration of the owner, as VisitorRegisterSubmit keeps it (made earlier). */
    public JsonObject visitorRegistration(String visitor, String phone, DateTime start, DateTime end) {
        com.welbelia.backend.Store.Table table = backend.store().table(LeaseCourseMethods.TABLE_VISITOR_REGISTRATIONS);
        long id = table.nextId();
        // KeyId is VR plus the next id; for example, id 5 gives VR5, its single item VR5-1 and
        // VisitorItemId 501.
        String keyId = "VR" + id;
        JsonObject item = new JsonObject();
        item.addProperty("VisitorItemId", id * 100 + 1);
        item.addProperty("VisitorItemKeyId", keyId + "-1");
        item.addProperty("KeyId", keyId);
        item.addProperty("UserName", visitor);
        item.addProperty("IDType", 1);
        item.addProperty("IDTypeDesc", "ID card");
        item.addProperty("IDNumber", "");
        item.addProperty("TelPhone", phone);
        item.addProperty("DataStatus", 1);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        items.add(item);
        JsonObject r = new JsonObject();
        r.addProperty("KeyId", keyId);
        r.addProperty("VisitorRegisterId", String.valueOf(id));
        r.addProperty("RegisterRecordId", String.valueOf(id));
        r.addProperty("UserId", OWNER_ID);
        r.addProperty("UserName", visitor);
        r.addProperty("Building", "N/A");
        r.addProperty("Floor", "N/A");
        r.addProperty("Unit", "N/A");
        // VisitorDate is the start day at midnight, and all times are formatted without a zone.
        r.addProperty("VisitorDate", start.withTimeAtStartOfDay().toString("yyyy-MM-dd'T'HH:mm:ss"));
        r.addProperty("VisitorStartTime", start.toString("yyyy-MM-dd'T'HH:mm:ss"));
        r.addProperty("VisitorEndTime", end.toString("yyyy-MM-dd'T'HH:mm:ss"));
        r.addProperty("AddTime", DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss"));
        r.addProperty("QRCodeStr", "VISIT:" + keyId + ":test");
        // The pass URL is built on backend.url(), so it points at the running backend.
        r.addProperty("QRCodeWebURL", backend.url() + "/visitor/pass/" + keyId);
        r.addProperty("DataStatus", 1);
        r.add("VisitorItem", items);
        // Plain insert without a key name: the row already carries the KeyId that
        // visitorRegistrationRow looks up.
        return table.insert(r);
    }

    /** The backend's row of a visitor registration. */
    public JsonObject visitorRegistrationRow(String keyId) {
        return backend.store().table(LeaseCourseMethods.TABLE_VISITOR_REGISTRATIONS).first("KeyId", keyId);
    }

    /**
     * The page that the caller started for a result (through RxActivityResult), created; the
     * intent is also taken off the list of started pages.
     */
    public static <A extends Activity> PageForResult<A> openForResult(Application app, Activity caller, Class<A> type) {
        // Waits until the application records a start of this page type, then takes the caller's
        // latest start-for-result, which must name the same type.
        waitForPage(app, type);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || !type.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("no " + type.getSimpleName() + " was started for a result");
        }
        // The same intent also sits on the application's list, where waitForPage saw it; it is
        // removed there so a later openNext does not take it first, and filterEquals compares the
        // intents without their extras.
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && next.filterEquals(started.intent)) {
            shadowOf(app).getNextStartedActivity();
        }
        // setup takes the new page through create, start and resume.
        A page = Robolectric.buildActivity(type, started.intent).setup().get();
        return new PageForResult<>(caller, started.intent, page);
    }

    /** A page started for a result, and its caller. */
    public static final class PageForResult<A extends Activity> {
        /**
         * The caller and intent are kept so returnResult can hand the page's result back to that
         * exact request.
         */
        public final Activity caller;
        public final Intent intent;
        public final A page;

        PageForResult(Activity caller, Intent intent, A page) {
            this.caller = caller;
            this.intent = intent;
            this.page = page;
        }

        /** The page finished: its result goes back to the caller. */
        public void returnResult() {
            // Only valid once the page has finished; its result code and data are delivered to the
            // caller for the original intent, then settle lets the caller react.
            org.robolectric.shadows.ShadowActivity shadow = shadowOf(page);
            if (!page.isFinishing()) {
                throw new AssertionError(page.getClass().getSimpleName() + " has not finished");
            }
            shadowOf(caller).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            settle();
        }
    }

    // ------------------------------------------------------------------ page helpers

    /** Lays the view tree out on a phone-sized screen, so lists bind their rows. */
    public static void layout(View root) {
        // The width is exactly 1080 and the height at most 4000; the root is then laid out at its
        // measured size, so lists bind the rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The list of the page, laid out. */
    public static RecyclerView list(Activity page, int id) {
        // The whole root view is laid out, not just the list, so the parents' sizes are settled
        // before rows are bound.
        RecyclerView list = page.findViewById(id);
        layout(list.getRootView());
        return list;
    }

    /** The row of the list at this position, laid out. */
    public static View row(Activity page, int listId, int position) {
        // A one-element array lets the lambda hand back the holder; every round lays the list out
        // again, because rows appear only after the adapter's data arrives and a layout pass binds
        // them.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitUntil("row " + position + " of the list", () -> {
            holder[0] = list(page, listId).findViewHolderForAdapterPosition(position);
            return holder[0] != null;
        });
        return holder[0].itemView;
    }

    /** Waits until the list of the page shows this many rows. */
    public static void waitForRows(Activity page, int listId, int rows) {
        // Counts the adapter's items rather than bound rows; a missing list or adapter counts as
        // not yet there.
        waitUntil(rows + " rows", () -> {
            RecyclerView list = page.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
    }

    /** Lets the debounce of a view that was tapped before pass. */
    public static void later() {
        // Advances the main looper's clock by one second and runs the tasks due by then, including
        // the one that turns debounced clicks back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the confirm button of the dialog. */
    public static void clickPositive(Dialog dialog) {
        // Handles both the support and the platform AlertDialog; any other Dialog type fails the
        // cast.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** The user picks the item at this position of the drop-down. */
    public static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // After setSelection, the listener is called directly so the page reacts at once, with the
        // position also passed as the row id.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
        settle();
    }

    /** The text that the view of the page shows. */
    public static String text(Activity page, int id) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The text that the view shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity that the app started last (by startActivity or for a result), created. */
    public static <A extends Activity> A openNext(Application app, Class<A> type) {
        // Takes, and removes, the oldest started intent not yet taken; it must name this type, or
        // the test fails.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no page was started");
        }
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app started a page of this type. */
    public static void waitForPage(Application app, Class<? extends Activity> type) {
        waitUntil("the page " + type.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The user picks this day in the date picker that the page opened. */
    public static void pickDate(Activity page, int year, int month, int day) throws Exception {
        // Calls AppBaseActivity's private mOnDateSetListener as the picker would, with a null
        // dialog; month is 1-based here and passed 0-based, so month 5 goes through as 4.
        Field field = AppBaseActivity.class.getDeclaredField("mOnDateSetListener");
        field.setAccessible(true);
        ((DatePickerDialog.OnDateSetListener) field.get(page)).onDateSet(null, year, month - 1, day);
        settle();
    }

    /** The user picks this time in the time picker that the page opened. */
    public static void pickTime(Activity page, int hour, int minute) throws Exception {
        // Calls the page's private mOnTimeSetListener as the picker would, with a null dialog and
        // 0 seconds.
        Field field = AppBaseActivity.class.getDeclaredField("mOnTimeSetListener");
        field.setAccessible(true);
        ((TimePickerDialog.OnTimeSetListener) field.get(page)).onTimeSet(null, hour, minute, 0);
        settle();
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Polls for up to 10 seconds of wall time: each round runs the main looper's due tasks and
        // tests the condition, sleeping 20 ms between rounds; on timeout the test fails, naming
        // what it waited for.
        long end = System.currentTimeMillis() + 10000;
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

    /** Lets requests that should not happen have their chance, then runs the main looper. */
    public static void settle() {
        // First waits up to 10 seconds for the backend's pending answers, then runs the main
        // looper 15 times, 20 ms apart, for about 300 ms in all, so late answers and the tasks
        // they post are handled before the test goes on.
        SoapBackend.awaitAnswered(10000);
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
