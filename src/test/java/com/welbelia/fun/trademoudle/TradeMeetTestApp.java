/*
 * Gathers the setup that the trade, enquiry and meeting-room tests share, together with the
 * helpers they use to drive pages under Robolectric. start brings up the SoapBackend and points
 * the app at it, initializes the server request layer, image loaders and the three modules, clears
 * their caches and local booking rows, seeds two users, logs one in and registers a gallery app;
 * stop undoes the login and stops the backend, so each test pairs the two. The seeding helpers
 * write JSON rows straight into the backend's Store tables. The static helpers pump the main
 * looper, take intents off Robolectric's started lists and build the activities those intents
 * name.
 */
package com.welbelia.fun.trademoudle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.backend.parts.TradeMeetMethods;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.lease.LeaseCourseTestApp;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.trademoudle.trade.TradeModule;
import com.welbelia.fun.trademoudle.trade.model.TradeDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradeotherinfo.model.TradeOtherInfoDataManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import org.joda.time.DateTime;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.alipay.AlipayAppPayService;

/**
 * What the app's start does for the trade platform, the enquiries and the meeting-room booking,
 * for the tests: the backend stand-in on this machine, the app's background service (IAppService)
 * for TradeModule, FeedbackModule and EmModule (as AppApplication.initModules hands them), the
 * image loaders, a gallery app to pick pictures from, and the owner of flat 8A of tower 1 logged in
 * (the users table the account part keeps, and AppConfiguration's login). Each part's data is
 * seeded by the helpers below, as the estate's staff would have entered it.
 */
public final class TradeMeetTestApp {

    /**
     * USER_ID is the account start logs in; NEIGHBOUR_ID owns the posts of other people, and each
     * id has its token stored in the users table.
     */
    public static final String USER_ID = "701";
    public static final String TOKEN = "tok-701";
    public static final String NEIGHBOUR_ID = "702";
    public static final String NEIGHBOUR_TOKEN = "tok-702";

    /**
     * Public so tests can build file URLs from url() and read recorded calls.
     */
    public final SoapBackend backend;
    private final Application mApp;

    private TradeMeetTestApp(Application app, SoapBackend backend) {
        mApp = app;
        this.backend = backend;
    }

    public static TradeMeetTestApp start(Application app) throws Exception {
        // The backend is started first because everything that seeds or reads its store depends on
        // it.
        TradeMeetTestApp testApp = new TradeMeetTestApp(app, SoapBackend.start(0).useForApp());
        LeaseCourseTestApp.enableDebouncedClicks();
        ServerOption option = ServerUtil.getBgServerOption();
        // ServerRequest is a process-wide singleton that keeps its state between tests in the same
        // JVM, so it is initialized only once.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, option));
        }
        ImageBuilder.initImageBuilder(app);
        // The same once-only guard applies to the ImageLoader singleton.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
        }
        // One estate is shared by both modules that take it.
        EstateBean estate = AppConfiguration.newDefaultSelectedEstate();
        TradeModule.getInstance().init(app, option, estate, true);
        FeedbackModule.getInstance().init(app, option, Locale.ENGLISH, estate, true);
        EmModule.getInstance().init(app, option, Locale.ENGLISH);
        // Clearing the managers' caches keeps data from an earlier test from being served in place
        // of the fresh store content.
        TradeDataManager.destroyAllCache();
        TradeCategoryDataManager.destroyAllCache();
        TradeOtherInfoDataManager.destroyAllCache();
        MalfunctionMainManager.destroyAllCache();
        EmModule.getInstance().destroyAllCache();
        // Removes the booking rows kept in the local database by an earlier test.
        DataSupport.deleteAll(EmBookInfo1Bean.class);
        AlipayAppPayService.reset();

        // Users must be seeded before logIn, which reads the user row from the store.
        testApp.seedUsers();
        testApp.logIn(USER_ID);
        testApp.addGallery();
        return testApp;
    }

    public void stop() {
        // An empty login string leaves the app with no user logged in.
        AppConfiguration.getInstance().setUserLoginBeanStr("").commitSave();
        AlipayAppPayService.reset();
        backend.stop();
    }

    public Store store() {
        return backend.store();
    }

    private void seedUsers() {
        JsonObject owner = new JsonObject();
        owner.addProperty("UserId", USER_ID);
        owner.addProperty("UserName", "chan");
        owner.addProperty("UserToken", TOKEN);
        owner.addProperty("UserDisplayName", "Chan Tai Man");
        owner.addProperty("UserEngDisplayName", "Chan Tai Man");
        owner.addProperty("MobilePhone", "91234567");
        owner.addProperty("Email", "chan@example.org");
        owner.addProperty("Building", "T1");
        owner.addProperty("Floor", "8");
        owner.addProperty("Unit", "A");
        store().table(AccountMethods.TABLE_USERS).insert(owner);
        // The neighbour is a deep copy of the owner, so it shares the building and floor and
        // differs in identity, phone and unit: T1, floor 8, unit B instead of A.
        JsonObject neighbour = owner.deepCopy();
        neighbour.addProperty("UserId", NEIGHBOUR_ID);
        neighbour.addProperty("UserName", "lee");
        neighbour.addProperty("UserToken", NEIGHBOUR_TOKEN);
        neighbour.addProperty("UserDisplayName", "Lee Siu Ming");
        neighbour.addProperty("UserEngDisplayName", "Lee Siu Ming");
        neighbour.addProperty("MobilePhone", "98765432");
        neighbour.addProperty("Unit", "B");
        store().table(AccountMethods.TABLE_USERS).insert(neighbour);
    }

    /** The user is logged in, as after a login: AppConfiguration keeps the user JSON. */
    public void logIn(String userId) {
        // The id must be one seedUsers wrote; for any other id the row is null and toString
        // throws.
        JsonObject user = store().table(AccountMethods.TABLE_USERS).first("UserId", userId);
        AppConfiguration.getInstance().setUserLoginBeanStr(user.toString()).commitSave();
    }

    /** A gallery app on the phone that answers "pick a picture". */
    private void addGallery() {
        // The component names are arbitrary; what matters is that the filter below lets the app's
        // pick intent resolve to this activity.
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Pick");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(gallery);
        // Matches ACTION_GET_CONTENT with the DEFAULT and OPENABLE categories and any image type.
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** The calls of this method the backend received so far. */
    public List<SoapCall> calls(String method) {
        // Keeps the calls in the order the backend recorded them and builds a new list each time,
        // so callers can take its size or last entry.
        List<SoapCall> found = new ArrayList<>();
        for (SoapCall call : backend.calls()) {
            if (call.method().equals(method)) {
                found.add(call);
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ trade platform

    public void tradeCategory(long id, String name, int order) {
        JsonObject row = new JsonObject();
        row.addProperty("TradeCategoryId", id);
        row.addProperty("Name", name);
        row.addProperty("OrderIndex", order);
        // The id is set by the caller, so rows are inserted as they are.
        store().table(TradeMeetMethods.TABLE_TRADE_CATEGORIES).insert(row);
    }

    /** A post as the platform keeps it (published earlier and reviewed to this state). */
    public JsonObject tradePost(long categoryId, String userId, String userName, String phone, String brief,
                                String content, String imageUrls, int status, String disapproveReason) {
        JsonObject row = new JsonObject();
        row.addProperty("TradeCategoryId", categoryId);
        row.addProperty("AddUserId", userId);
        row.addProperty("UserName", userName);
        row.addProperty("TelPhone", phone);
        row.addProperty("Brief", brief);
        row.addProperty("Content", content);
        row.addProperty("ImageURL", imageUrls);
        row.addProperty("TradeStatus", status);
        row.addProperty("DisapproveReason", disapproveReason);
        // All posts share one AddTime and start with a PVCount of 3.
        row.addProperty("AddTime", "2024-05-02T10:00:00");
        row.addProperty("PVCount", 3);
        // Inserting with the key name makes the store assign TradePlatformId, which the returned
        // row carries.
        JsonObject post = store().table(TradeMeetMethods.TABLE_TRADE_POSTS).insert(row, "TradePlatformId");
        JsonObject number = new JsonObject();
        // The post number is derived from the id: id 7 gives TradeNo 100007.
        number.addProperty("TradeNo", 100000 + post.get("TradePlatformId").getAsLong());
        store().table(TradeMeetMethods.TABLE_TRADE_POSTS).update("TradePlatformId", post.get("TradePlatformId").getAsString(), number);
        return post;
    }

    public JsonObject tradePostRow(String id) {
        // Looks up by the id string, as tests read it from the row tradePost returned.
        return store().table(TradeMeetMethods.TABLE_TRADE_POSTS).first("TradePlatformId", id);
    }

    /** A text of the app's "other information" (33: the trade platform's disclaimer). */
    public void otherInfo(int type, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("Type", type);
        // Only Type and Content vary; the title is always empty.
        row.addProperty("Title", "");
        row.addProperty("Content", content);
        store().table(com.welbelia.backend.parts.HoaFulMethods.TABLE_OTHER_INFO).insert(row);
    }

    // ------------------------------------------------------------------ enquiries

    /** The enquiry classes the app's form offers (its fixed list: ids 0 to 4), named on the server. */
    public void enquiryClasses(String... names) {
        // The class ids are the positions in the argument list: three names give ids 0, 1 and 2.
        for (int i = 0; i < names.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("MalfunctionClassId", i);
            row.addProperty("Name", names[i]);
            store().table(TradeMeetMethods.TABLE_ENQUIRY_CLASSES).insert(row);
        }
    }

    /** An enquiry of the user, as the server keeps one sent earlier. */
    public JsonObject enquiry(String userId, String title, String className, String contactName, String phone,
                              String email, String... itemContentsAndUrls) {
        JsonArray items = new JsonArray();
        // Arguments are taken in content/URL pairs; with an odd count the trailing value is
        // ignored, so three arguments give one item.
        for (int i = 0; i + 1 < itemContentsAndUrls.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("Content", itemContentsAndUrls[i]);
            item.addProperty("ImageUrl", itemContentsAndUrls[i + 1]);
            items.add(item);
        }
        JsonObject row = new JsonObject();
        row.addProperty("UserId", userId);
        row.addProperty("Title", title);
        // The remark repeats the title.
        row.addProperty("Remark", title);
        row.addProperty("MalfunctionClassOneName", className);
        row.addProperty("ContactSex", "\u5148\u751f");
        row.addProperty("ContactName", contactName);
        row.addProperty("ContactNumber", phone);
        row.addProperty("ContactEmailAddress", email);
        // Every seeded enquiry asks for a reply and carries the same fixed times.
        row.addProperty("NeedReply", true);
        row.add("MalfunctionImage", items);
        row.addProperty("AddTime", "2024-05-03T09:30:00");
        row.addProperty("LastUpdateTime", "2024-05-03T09:30:00");
        // MalfunctionId is assigned by the store on insert.
        return store().table(TradeMeetMethods.TABLE_ENQUIRIES).insert(row, "MalfunctionId");
    }

    public List<JsonObject> enquiries() {
        return store().table(TradeMeetMethods.TABLE_ENQUIRIES).all();
    }

    // ------------------------------------------------------------------ meeting rooms

    /**
     * A meeting room offered for booking by set periods (TimeModel 2) from tomorrow to 30 days
     * ahead, with seating layouts and value-added services, paid online in full (PaymentMode 3).
     */
    public JsonObject meetingRoom(long id, String name, boolean free) {
        // Free decides several fields at once: free=false gives BaseFee 200, PaymentMode 3 and
        // HasAddService and HasPositionModel true, while free=true gives 0, mode 1 and neither.
        JsonObject row = new JsonObject();
        row.addProperty("MeetingRoomId", id);
        row.addProperty("MeetingRoomName", name);
        // The picture URL is built from the room id, as in room5.jpg for id 5.
        row.addProperty("ImgeURL", backend.url() + "/files/room" + id + ".jpg");
        row.addProperty("Addr", "Clubhouse 2/F");
        row.addProperty("Area", "40 m2");
        row.addProperty("LWH", "8m x 5m x 3m");
        row.addProperty("Capacity", 12);
        row.addProperty("ContactPhone", "23456789");
        row.addProperty("AppBooking", true);
        row.addProperty("IsFree", free);
        row.addProperty("BaseFee", free ? 0 : 200);
        row.addProperty("BaseFeeShowText", free ? "Free" : "HK$200 a period");
        row.addProperty("PaymentMode", free ? 1 : 3);
        row.addProperty("Deposit", 0);
        // TimeModel 2 with the booking window of 1 to 30 days ahead.
        row.addProperty("TimeModel", 2);
        row.addProperty("A_BeforeDaysStart", 1);
        row.addProperty("A_BeforeDaysEnd", 30);
        row.addProperty("HasAddService", !free);
        row.addProperty("HasCostExplain", false);
        row.addProperty("RichTextContent", "");
        row.addProperty("HasPositionModel", !free);
        row.addProperty("BookingExplain", "<p>Please leave the room tidy.</p>");
        row.addProperty("DaysBeforeCancel", 1);
        row.addProperty("TipsText", "Please pay within 15 minutes.");
        store().table(TradeMeetMethods.TABLE_ROOMS).insert(row);
        // Returns the row that booking later reads its copied fields from, so it has to hold all
        // sixteen of them.
        return row;
    }

    public void servicePeriod(long id, long roomId, String start, String end, int fee) {
        JsonObject row = new JsonObject();
        row.addProperty("MeetingRoomServiceTimeId", id);
        row.addProperty("MeetingRoomId", roomId);
        row.addProperty("StartTime", start);
        row.addProperty("EndTime", end);
        row.addProperty("BaseFee", fee);
        store().table(TradeMeetMethods.TABLE_SERVICE_TIMES).insert(row);
    }

    public void seatingLayout(long id, long roomId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("MeetingRoomPositionModeId", id);
        row.addProperty("MeetingRoomId", roomId);
        row.addProperty("MeetingRoomPositionModeName", name);
        row.addProperty("MeetingRoomPositionModeNum", 12);
        row.addProperty("MeetingRoomPositionModeImage", backend.url() + "/files/layout" + id + ".jpg");
        store().table(TradeMeetMethods.TABLE_POSITION_MODELS).insert(row);
    }

    /** A service of the room: type 1 basic (included), 2 value-added (chosen and paid). */
    public void roomService(long id, long roomId, int type, long categoryId, String category, String content, int price) {
        JsonObject row = new JsonObject();
        // This id is stored as a string, unlike the numeric ids of the other rows.
        row.addProperty("MeetingRoomValueAddedServiceId", String.valueOf(id));
        row.addProperty("MeetingRoomId", roomId);
        row.addProperty("ServiceType", type);
        row.addProperty("ServiceCategoryId", categoryId);
        row.addProperty("ServiceCategoryName", category);
        row.addProperty("ServiceContent", content);
        row.addProperty("ServicePrice", price);
        store().table(TradeMeetMethods.TABLE_SERVICES).insert(row);
    }

    /** A picture of the room (type 3) or of a booking (type 4). */
    public void image(long id, int type, long pointId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("ImageId", id);
        row.addProperty("Type", type);
        row.addProperty("PointId", pointId);
        row.addProperty("ImageUrl", backend.url() + "/files/" + name + ".jpg");
        row.addProperty("Sort", id);
        store().table(ActivityRegisterMethods.TABLE_IMAGES).insert(row);
    }

    /** A question of the room's booker form. */
    public void bookerQuestion(long id, long roomId, String name, String type, boolean required, int sort) {
        JsonObject row = new JsonObject();
        row.addProperty("TemplatePropertyId", id);
        row.addProperty("PropertyContentType", TradeMeetMethods.TYPE_MEETING_ROOM);
        // PointId and TemplateId are both the room id, tying the question to that room's form.
        row.addProperty("PointId", roomId);
        row.addProperty("TemplateId", roomId);
        row.addProperty("PropertyName", name);
        row.addProperty("PropertyType", type);
        row.addProperty("RequiredNeed", required);
        row.addProperty("LimitedLength", 50);
        row.add("ItemList", new JsonArray());
        row.addProperty("Sort", sort);
        store().table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(row);
    }

    /**
     * A booking of the user made earlier, as SubmitPropertyContent keeps it: the room's period on
     * the day, with its answers; status 1 waits for payment (created now), 4 is booked.
     */
    public JsonObject booking(JsonObject room, DateTime start, DateTime end, int status, BigDecimal amount,
                              BigDecimal online, JsonArray answers) {
        Store.Table orders = store().table(ActivityRegisterMethods.TABLE_ORDERS);
        // The id is reserved before the insert so the order number can be built from it: id 12
        // gives EM000012.
        long id = orders.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("OrdersId", id);
        order.addProperty("OrdersType", TradeMeetMethods.TYPE_MEETING_ROOM);
        order.addProperty("UserId", USER_ID);
        order.addProperty("OrderNo", String.format("EM%06d", id));
        for (String field : new String[]{"MeetingRoomId", "MeetingRoomName", "ImgeURL", "Addr", "Capacity", "IsFree",
                "PaymentMode", "Deposit", "HasCostExplain", "RichTextContent", "BookingExplain", "HasPositionModel",
                "HasAddService", "DaysBeforeCancel", "TipsText", "BaseFee"}) {
            // Each listed room field is deep-copied so the order never shares JSON elements with
            // the room row; a field missing from the room makes get return null and the copy
            // throw.
            order.add(field, room.get(field).deepCopy());
        }
        // Times are written in the local pattern with no zone.
        order.addProperty("BookingStartTime", start.toString("yyyy-MM-dd'T'HH:mm:ss"));
        order.addProperty("BookingEndTime", end.toString("yyyy-MM-dd'T'HH:mm:ss"));
        order.addProperty("MeetingRoomPositionModeName", "U shape");
        order.addProperty("MeetingRoomPositionModeImage", "");
        order.addProperty("ActualPayment", amount);
        order.addProperty("OnlinePayment", online);
        order.addProperty("IsPayment", false);
        order.addProperty("OrdersStatus", status);
        // The creation time is now, truncated to whole seconds, so a status 1 booking has only
        // just been created.
        order.addProperty("CreateTime", DateTime.now().withMillisOfSecond(0).toString("yyyy-MM-dd'T'HH:mm:ss"));
        order.addProperty("Remark", "");
        order.add("AddedServiceIds", new JsonArray());
        order.add("Answers", answers);
        // OrdersId is set above, so the plain insert is used.
        return orders.insert(order);
    }

    public static JsonObject answer(long propertyId, String content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("TemplatePropertyId", propertyId);
        answer.addProperty("Content", content);
        return answer;
    }

    public JsonObject order(String ordersId) {
        return store().table(ActivityRegisterMethods.TABLE_ORDERS).first("OrdersId", ordersId);
    }

    public List<JsonObject> orders() {
        return store().table(ActivityRegisterMethods.TABLE_ORDERS).all();
    }

    // ------------------------------------------------------------------ pictures

    /** A picture file on this phone, as the gallery hands one over. */
    public File pictureFile(String name, int color) throws Exception {
        // Default size of 40 by 30 pixels.
        return pictureFile(name, color, 40, 30);
    }

    /** A picture file of this size on this phone, as the gallery hands one over. */
    public File pictureFile(String name, int color, int width, int height) throws Exception {
        // createTempFile uses the name as a prefix plus a random part and requires it to be at
        // least 3 characters long.
        File file = File.createTempFile(name, ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressed at quality 90, so the file holds a real JPEG in the chosen color.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // ------------------------------------------------------------------ page helpers

    /** The activity that the app started last (by startActivity or for a result), created. */
    public static <A extends Activity> A openNext(Application app, Class<A> type) {
        // waitForPage leaves the matching intent at the head of the list; getNextStartedActivity
        // takes it off, and setup runs the activity through create, start and resume.
        waitForPage(app, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app started a page of this type (other pages started before are passed over). */
    public static void waitForPage(Application app, Class<? extends Activity> type) {
        waitUntil("the page " + type.getSimpleName(), () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            // Intents ahead of the wanted page are discarded for good, so a later check for them
            // will not find them.
            while (next != null && !isPage(next, type)) {
                shadowOf(app).getNextStartedActivity();
                next = shadowOf(app).peekNextStartedActivity();
            }
            return next != null;
        });
    }

    private static boolean isPage(Intent intent, Class<? extends Activity> type) {
        // Implicit intents, such as the dialler's, have no component and never match.
        return intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** The next page started with this action (e.g. the dialler), taken off the list. */
    public static Intent nextStartedWithAction(Application app, String action) {
        Intent next;
        // Every intent before the match is consumed; if none matches, the list ends up empty and
        // null is returned.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /**
     * The page that the caller started for a result (through RxActivityResult), created; the
     * intent is also taken off the application's list of started pages.
     */
    public static <A extends Activity> PageForResult<A> openForResult(Application app, Activity caller, Class<A> type) {
        // The page is found on the application's list first, then the caller's for-result list is
        // scanned for the matching request.
        waitForPage(app, type);
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(caller).getNextStartedActivityForResult();
        } while (started != null && !isPage(started.intent, type));
        if (started == null) {
            throw new AssertionError("no " + type.getSimpleName() + " was started for a result");
        }
        // Removes the same intent from the application's list, where waitForPage left it at the
        // head, so a later openNext does not pick it up again.
        shadowOf(app).getNextStartedActivity();
        A page = Robolectric.buildActivity(type, started.intent).setup().get();
        return new PageForResult<>(caller, started.intent, page);
    }

    /** A page started for a result, and its caller. */
    public static final class PageForResult<A extends Activity> {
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
            // The page must already be finishing; its result code and data are handed to the
            // caller together with the original request intent.
            org.robolectric.shadows.ShadowActivity shadow = shadowOf(page);
            if (!page.isFinishing()) {
                throw new AssertionError(page.getClass().getSimpleName() + " has not finished");
            }
            shadowOf(caller).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            settle();
        }
    }

    /** The page of the activity's fragment container. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F page(FragmentActivity activity, int containerId) {
        // Returns null when no fragment is attached to that container.
        return (F) activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Lays the view tree out on a phone-sized screen, so lists bind their rows. */
    public static void layout(View root) {
        // Width is fixed at 1080 while height may reach 6000, so the tree takes its content height
        // and long lists bind more rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The list, laid out with the page. */
    public static RecyclerView list(RecyclerView list) {
        layout(list.getRootView());
        return list;
    }

    /** The row of the list at this position, laid out. */
    public static View row(RecyclerView list, int position) {
        // A one-slot array holds the holder because the lambda cannot assign a local variable;
        // every attempt lays the tree out again, since rows are bound during layout.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitUntil("row " + position + " of the list", () -> {
            layout(list.getRootView());
            holder[0] = list.findViewHolderForAdapterPosition(position);
            return holder[0] != null;
        });
        return holder[0].itemView;
    }

    /** Waits until the list shows this many rows. */
    public static void waitForRows(Activity page, int listId, int rows) {
        waitUntil(rows + " rows", () -> {
            RecyclerView list = page.findViewById(listId);
            // Counts the adapter's items, not the rows currently on screen.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
    }

    /** The text that the view shows. */
    public static String text(View root, int id) {
        // The view must be a TextView, otherwise the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text that the view of the page shows. */
    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the confirm button of the dialog. */
    public static void clickPositive(Dialog dialog) {
        // Handles both the support and the platform AlertDialog, whose button lookups live on
        // different classes.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** The first image view in the view tree (the tappable cell of a picture grid). */
    public static ImageView firstImage(View view) {
        // Depth-first search in child order that returns the first match.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = firstImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first recycler view in the view tree. */
    public static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user picks this day (month 1 to 12) in the date picker that the page opened. */
    public static void pickDate(Activity page, int year, int month, int day) throws Exception {
        // Reads the listener that AppBaseActivity keeps in a private field, so the page's own
        // handling runs without showing the picker.
        Field field = AppBaseActivity.class.getDeclaredField("mOnDateSetListener");
        field.setAccessible(true);
        ((DatePickerDialog.OnDateSetListener) field.get(page)).onDateSet(null, year, month - 1, day);
        settle();
    }

    /** Lets the debounce of a view that was tapped before pass. */
    public static void later() {
        // Moves the main looper clock on by 3 seconds and runs the tasks that come due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 10 seconds of real time; each round runs the due main-looper tasks,
        // checks the condition, then sleeps 20 ms so background answers can arrive.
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
        SoapBackend.awaitAnswered(10000);
        // Fifteen rounds of 20 ms give about 300 ms for posts queued by late answers to run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's tasks due within this time (delayed posts). */
    public static void advance(long millis) {
        // Runs delayed posts due within the given time, then settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }
}
