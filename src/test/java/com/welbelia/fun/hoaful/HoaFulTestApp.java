/*
 * Sets up the app for the handover, follow-up and to-do-book tests. start runs a SoapBackend and
 * makes the app use it, initialises the shared ServerRequest once, then the image builder and each
 * module singleton with one server option, English and one estate. It clears the data managers'
 * caches and stores a user row that it also saves as the login. hoaSlot, otherInfo and hoaBooking
 * then add rows to the backend's store tables before a page asks for them. Call start in setUp and
 * stop in tearDown, because both touch process-wide singletons.
 */
package com.welbelia.fun.hoaful;

import android.content.Context;

import com.google.gson.JsonObject;
import com.welbelia.backend.SoapBackend;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.RepairModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;

import java.util.Locale;

/**
 * What the app's start does for the handover, defect-form and booking-diary parts, for the tests:
 * the backend stand-in, the app's background service (IAppService) for every module, the app's
 * estate, English, and the owner of flat 8A of tower 1 logged in (the users table the account part
 * keeps, and AppConfiguration's login).
 */
public final class HoaFulTestApp {

    /**
     * The user row and every row hoaBooking writes carry these same values, so the bookings belong
     * to the user that start logs in.
     */
    public static final String USER_ID = "501";
    public static final String TOKEN = "tok-501";

    /**
     * Public so that tests can insert their own rows straight into its store.
     */
    public final SoapBackend backend;

    private HoaFulTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    public static HoaFulTestApp start(Context context, boolean ownerSide) throws Exception {
        // The backend is started and useForApp is called before the server option is read below
        // and before any module receives that option.
        HoaFulTestApp app = new HoaFulTestApp(SoapBackend.start(0).useForApp());
        ServerOption option = ServerUtil.getBgServerOption();
        // ServerRequest is a process-wide singleton that runs init only the first time, so a later
        // start in the same process keeps the first configuration.
        if (!ServerRequest.getInstance().ifHasInited()) {
            ServerRequest.getInstance().init(new ServerRequestConfiguration(false, option));
        }
        ImageBuilder.initImageBuilder(context);
        EstateBean estate = new EstateBean(ServerUtil.DEFAULT_APP_ESTATE_ID, "Harbour View", ServerUtil.DEFAULT_ESTATE_ID,
                ServerUtil.DEFAULT_ESTATE_CODE, ServerUtil.DEFAULT_APP_CODE, ServerUtil.DEFAULT_ESTATE_CSS);
        // Each module gets the same option, locale and estate. ownerSide goes only to the inits
        // that take it, and WorkTrayIssueModule takes the estate before the locale.
        FulModule.getInstance().init(context, option, Locale.ENGLISH, estate, ownerSide);
        RepairModule.getInstance().init(context, option, Locale.ENGLISH);
        FuaModule.getInstance().init(context, option, Locale.ENGLISH, estate);
        HoaModule.getInstance().init(context, option, Locale.ENGLISH, estate);
        LocationSelectionModule.getInstance().init(context, option, Locale.ENGLISH, estate, ownerSide);
        MalfunctionToDoBookModule.getInstance().init(context, option, Locale.ENGLISH, estate, ownerSide);
        WorkTrayIssueModule.getInstance().init(context, option, estate, Locale.ENGLISH, ownerSide);
        // The caches are emptied after the inits, so pages read from this backend and not from
        // data kept by an earlier test.
        HoaDataManager.destroyAllCache();
        FoaDataManager.destroyAllCache();
        FulDataManager.destroyAllCache();
        MalfunctionToDoBookDataManager.destroyAllCache();

        // The building, floor and unit here (T1, 8, A) are the same ones hoaBooking writes into
        // each booking.
        JsonObject user = new JsonObject();
        user.addProperty("UserId", USER_ID);
        user.addProperty("UserName", "chan");
        user.addProperty("UserToken", TOKEN);
        user.addProperty("UserDisplayName", "Chan Tai Man");
        user.addProperty("MobilePhone", "91234567");
        user.addProperty("Email", "chan@example.org");
        user.addProperty("Building", "T1");
        user.addProperty("Floor", "8");
        user.addProperty("Unit", "A");
        user.addProperty("ReportProjectStatus", 2);
        user.addProperty("CanHandoverHouseBook", 1);
        // The same object goes into the backend's users table and, serialised, into the app's
        // login bean, so both hold identical fields.
        app.backend.store().table("users").insert(user);
        AppConfiguration.getInstance().setUserLoginBeanStr(user.toString()).commitSave();
        return app;
    }

    public void stop() {
        // The login bean is emptied before the backend stops, so no user is still logged in when
        // the next test starts.
        AppConfiguration.getInstance().setUserLoginBeanStr("").commitSave();
        backend.stop();
    }

    /** A handover slot of the day (yyyy-MM-dd) from start to end (HH:mm). */
    public void hoaSlot(String id, String day, String start, String end, int places) {
        // The date field is the day at midnight and the times get seconds appended, so start
        // "10:00" becomes day + "T10:00:00".
        JsonObject slot = new JsonObject();
        slot.addProperty("HandoverHouseId", id);
        slot.addProperty("HandoverHouseDate", day + "T00:00:00");
        slot.addProperty("StartTime", day + "T" + start + ":00");
        slot.addProperty("EndTime", day + "T" + end + ":00");
        slot.addProperty("LimitQuantity", places);
        backend.store().table("hoa_slots").insert(slot);
    }

    /**
     * Adds a row with only a Type and a Content to hoaful_other_info.
     */
    public void otherInfo(int type, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("Type", type);
        row.addProperty("Content", content);
        backend.store().table("hoaful_other_info").insert(row);
    }

    /**
     * The times are always 10:00 to 11:00 of the day, whatever the slot's own times. Cancelled is
     * false, and the given status is the only variable state.
     */
    public JsonObject hoaBooking(String slotId, String day, int status) {
        JsonObject booking = new JsonObject();
        booking.addProperty("UserId", USER_ID);
        booking.addProperty("HandoverHouseId", slotId);
        booking.addProperty("HandoverHouseDate", day + "T00:00:00");
        booking.addProperty("StartTime", day + "T10:00:00");
        booking.addProperty("EndTime", day + "T11:00:00");
        booking.addProperty("NameOfOwner", "Chan Tai Man");
        booking.addProperty("ContactTel1", "91234567");
        booking.addProperty("ContactEmail1", "chan@example.org");
        booking.addProperty("Building", "T1");
        booking.addProperty("Floor", "8");
        booking.addProperty("Unit", "A");
        booking.addProperty("Status", status);
        booking.addProperty("Cancelled", false);
        // The second argument names the key column, and the method returns whatever insert returns
        // for that row.
        return backend.store().table("hoa_bookings").insert(booking, "HandoverHouseRecordId");
    }
}
