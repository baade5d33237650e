/*
 * Backend stand-in: what a method answers, as the text of <Method>Result>. The app's service answers
 * {"ResultData": ..., "StateList": [{"StateCode": 1001, "StateMsg": ...}]} (1001 success, 1002 system
 * error, 1004 user offline, 1007 bad request data, ...: see ServerResultParser and
 * BaseServerResultHandler); a few services answer the bare data (raw).
 */
package com.welbelia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Reply {

    public static final int SUCCESS = 1001;
    public static final int SYSTEM_ERROR = 1002;
    public static final int USER_OFFLINE = 1004;
    public static final int NO_PERMISSION = 1005;
    public static final int BAD_REQUEST_DATA = 1007;
    public static final int NO_DATA = 2001;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final String text;

    private Reply(String text) {
        this.text = text;
    }

    /** Success (1001) with the given data (a bean, list, JsonElement or text; null for none). */
    public static Reply ok(Object resultData) {
        return of(resultData, SUCCESS, "Success");
    }

    /** A failure state with no data. */
    public static Reply fail(int stateCode, String stateMsg) {
        return of(null, stateCode, stateMsg);
    }

    /** Data with one state. */
    public static Reply of(Object resultData, int stateCode, String stateMsg) {
        JsonObject state = new JsonObject();
        state.addProperty("StateCode", stateCode);
        state.addProperty("StateMsg", stateMsg);
        JsonArray states = new JsonArray();
        states.add(state);
        JsonObject result = new JsonObject();
        result.add("ResultData", toJson(resultData));
        result.add("StateList", states);
        return new Reply(GSON.toJson(result));
    }

    /** The bare data, for services that answer without ResultData/StateList. */
    public static Reply raw(Object data) {
        return new Reply(data instanceof String ? (String) data : GSON.toJson(toJson(data)));
    }

    private static JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }

    /** The text sent as <Method>Result>. */
    public String text() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
