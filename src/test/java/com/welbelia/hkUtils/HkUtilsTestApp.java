/*
 * Sets up HkUtilsModule for tests and acts as its PcHKCallBack, so the module reads the logged-in
 * user from this object. start launches a SoapBackend, builds an estate, initialises the module
 * with this instance and clears SettingDataManager's cache. Tests add accounts with addUser and
 * log one in with logIn, which writes a token into the backend row and keeps the user's JSON in
 * userJson; getUserHK turns that JSON into a UserHK, or throws when nobody is logged in. waitUntil
 * drains the main looper until a condition holds, and settle drains it a fixed number of times so
 * a test can assert that nothing more happened.
 */
package com.welbelia.hkUtils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.estate.model.bean.EstateInfosBean;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * What the app's start does for this part, for the tests: the backend stand-in on this machine, and
 * HkUtilsModule initialised with the app's background service, an estate and a PcHKCallBack that
 * hands over the logged-in user (kept as the user JSON, as the app keeps it).
 */
public final class HkUtilsTestApp implements HkUtilsModule.PcHKCallBack {

    /**
     * Public so tests can use the same identifiers the module and estate were set up with.
     */
    public static final String APP_MERCHANT_ID = "APP01";
    public static final String APP_ESTATE_ID = "AE01";
    public static final String ESTATE_CODE = "HV01";

    public final SoapBackend backend;
    /** The logged-in user's JSON; null when nobody is logged in. */
    public String userJson;

    private HkUtilsTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    public static HkUtilsTestApp start(Context context) throws Exception {
        HkUtilsTestApp app = new HkUtilsTestApp(SoapBackend.start(0).useForApp());
        EstateInfosBean estate = new EstateInfosBean();
        estate.setAppEstateId(APP_ESTATE_ID);
        estate.setEstateId("1");
        estate.setEstateCode(ESTATE_CODE);
        estate.setAppCode("HV");
        estate.setEngName("Harbour View");
        // This fixture is passed as the callback, so the module's user lookups come back to
        // userJson and setUserJsonStr.
        HkUtilsModule.getInstance().init(context,
                new ServerOption("http://app.example/AppService.svc", "IAppService", "secret"),
                APP_MERCHANT_ID, estate, Locale.ENGLISH, app, false);
        // Cleared after init so settings cached by an earlier test do not carry into this one.
        SettingDataManager.destroyCache();
        return app;
    }

    public void stop() {
        backend.stop();
    }

    /** Adds an account to the backend; returns its users-table row. */
    public JsonObject addUser(String userId, String userName, String password, String email) {
        // The row is built by AccountMethods.userRow, and the value returned is whatever the
        // store's insert gives back.
        return backend.store().table(AccountMethods.TABLE_USERS).insert(AccountMethods.userRow(userId, userName, password, email));
    }

    /**
     * The account is logged in, as after a login: the backend has given it a token and the app
     * keeps the user JSON.
     */
    public void logIn(String userId) {
        JsonObject token = new JsonObject();
        // The nanoTime suffix makes each login's token differ, so logging the same user in twice
        // gives two different tokens, both starting with T- plus the user id.
        token.addProperty("UserToken", "T-" + userId + "-" + System.nanoTime());
        backend.store().table(AccountMethods.TABLE_USERS).update("UserId", userId, token);
        // Read back after the update so the kept JSON carries the new UserToken.
        JsonObject user = storedUser(userId);
        // Salt and PasswordHash are left out of the JSON kept in userJson.
        user.remove("Salt");
        user.remove("PasswordHash");
        userJson = user.toString();
    }

    /** The backend's row of the user. */
    public JsonObject storedUser(String userId) {
        return backend.store().table(AccountMethods.TABLE_USERS).first("UserId", userId);
    }

    @Override
    public UserHK getUserHK() throws UserNotLoginException {
        // A null userJson means nobody is logged in, reported through the exception that getUserHK
        // declares.
        if (userJson == null) {
            throw new UserNotLoginException("not logged in");
        }
        JsonObject u = JsonParser.parseString(userJson).getAsJsonObject();
        // Members that are missing or JSON null become null through s; the int argument is always
        // 0, the two booleans after IsOwner are always false, and IsOwner is false when absent.
        return new UserHK(s(u, "UserId"), s(u, "UserToken"), s(u, "UserName"), s(u, "Email"), s(u, "MobilePhone"),
                s(u, "Avatar"), s(u, "Alias"), s(u, "TagsList"), s(u, "Native_User_Id"), s(u, "NickName"),
                s(u, "UserDisplayName"), s(u, "HomePhone"), 0, u.has("IsOwner") && u.get("IsOwner").getAsBoolean(),
                false, false, s(u, "Building"), s(u, "Unit"), s(u, "Floor"));
    }

    @Override
    public void setUserJsonStr(String userJsonStr) {
        // Kept as given, so a null here makes the next getUserHK throw UserNotLoginException.
        userJson = userJsonStr;
    }

    private static String s(JsonObject o, String name) {
        // Missing members and JSON null both give null; any other value goes through getAsString.
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** Runs the main looper until the condition holds (the app's answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 8 s of wall time; unlike the weather fixture's wait, each pass only
        // drains the looper and does not wait for backend answers before checking.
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

    /** Lets requests that should not happen have their chance, then runs the main looper. */
    public static void settle() {
        SoapBackend.awaitAnswered(10000);
        // Fifteen passes of idle plus a 20 ms sleep give roughly 300 ms more for posted work and
        // late requests to show up before the test asserts on them.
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
