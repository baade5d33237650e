/*
 * Backend stand-in, the methods of the update check, the ad visit records and the company list:
 *   GetEstateSettingInfo(EstateCode), HK merchant service: the estate's settings row from table
 *     "estateSettings" (HKVersionBean's fields: AndroidVersion, AndroidVersionLevel,
 *     AndroidDownloadApkPath, AndroidVersion{Chi,SimChi,Eng}Info, {Chi,SimChi,Eng}AndroidTitle, ...),
 *     answered bare (the app parses this legacy method's reply without ResultData/StateList); an
 *     empty answer for an estate with no settings.
 *   GetAppVersionInfo(AppMerchantId, ClientType, AppType[, Language]), GoShop service: the newest
 *     row of table "appVersions" for that app, client type and app type (VersionBean's fields:
 *     VersionCode, VersionName, VersionExplain, UpdateLevel, VersionFilePath); a row whose Language
 *     is the one asked for wins over rows with no Language. ResultData null when there is none;
 *     StateCode 1007 when AppMerchantId is missing.
 *   AdDoVisit(AppMerchantId, Identification, DeviceModel, Resolution, Jsonstr, ClientType): keeps
 *     each VisitRecordBean of the Jsonstr list in table "adVisits", with the device fields; answers
 *     the number kept. StateCode 1007 when AppMerchantId is missing or Jsonstr is not a JSON list.
 *   GetCompanyList(JsonData {ClientType, Language, CurrentServerTime, page, Keyword}), the company
 *     list's paged method: page `page` (from 1, 10 a page) of table "companies" (CompanyBean's
 *     fields: CompanyId, CompanyName), those whose CompanyName contains Keyword when one is given;
 *     ResultData null past the last page; StateCode 1007 when JsonData or page is missing.
 * The APK of an update is served as a published file (SoapBackend.publishFile), e.g.
 * backend.publishFile("/apk/app-release.apk", bytes, ...), and named by the version row's path.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;

import java.util.List;

public class VersionAdCompanyMethods implements BackendPart {

    public static final String TABLE_ESTATE_SETTINGS = "estateSettings";
    public static final String TABLE_APP_VERSIONS = "appVersions";
    public static final String TABLE_AD_VISITS = "adVisits";
    public static final String TABLE_COMPANIES = "companies";
    public static final int COMPANY_PAGE_SIZE = 10;

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetEstateSettingInfo", (call, store) -> {
            JsonObject settings = store.table(TABLE_ESTATE_SETTINGS).first("EstateCode", call.arg("EstateCode"));
            return Reply.raw(settings == null ? "" : settings);
        });

        backend.register("GetAppVersionInfo", (call, store) -> {
            String appMerchantId = call.arg("AppMerchantId");
            if (appMerchantId == null || appMerchantId.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "AppMerchantId is required");
            }
            String clientType = call.arg("ClientType", "2");
            String appType = call.arg("AppType", "1");
            String language = call.arg("Language");
            List<JsonObject> rows = store.table(TABLE_APP_VERSIONS).find(row ->
                    text(row, "AppMerchantId").equals(appMerchantId.trim())
                            && text(row, "ClientType", "2").equals(clientType)
                            && text(row, "AppType", "1").equals(appType)
                            && (!row.has("Language") || row.get("Language").isJsonNull()
                            || text(row, "Language").equals(language)));
            JsonObject newest = null;
            for (JsonObject row : rows) {
                if (newest == null || isBetter(row, newest, language)) {
                    newest = row;
                }
            }
            return Reply.ok(newest);
        });

        backend.register("AdDoVisit", (call, store) -> {
            String appMerchantId = call.arg("AppMerchantId");
            if (appMerchantId == null || appMerchantId.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "AppMerchantId is required");
            }
            JsonElement records;
            try {
                records = JsonParser.parseString(call.arg("Jsonstr", ""));
            } catch (RuntimeException e) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Jsonstr is not JSON");
            }
            if (!records.isJsonArray()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "Jsonstr must be a list of visit records");
            }
            JsonArray list = records.getAsJsonArray();
            for (JsonElement record : list) {
                JsonObject row = record.getAsJsonObject().deepCopy();
                row.addProperty("AppMerchantId", appMerchantId.trim());
                row.addProperty("Identification", call.arg("Identification"));
                row.addProperty("DeviceModel", call.arg("DeviceModel"));
                row.addProperty("Resolution", call.arg("Resolution"));
                row.addProperty("ClientType", call.arg("ClientType"));
                store.table(TABLE_AD_VISITS).insert(row, "VisitId");
            }
            return Reply.ok(String.valueOf(list.size()));
        });

        backend.register("GetCompanyList", (call, store) -> {
            JsonObject data = call.json("JsonData");
            if (data == null || !data.has("page") || data.get("page").isJsonNull()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "JsonData with page is required");
            }
            int page = data.get("page").getAsInt();
            String keyword = data.has("Keyword") && !data.get("Keyword").isJsonNull()
                    ? data.get("Keyword").getAsString().toLowerCase() : "";
            List<JsonObject> companies = store.table(TABLE_COMPANIES).find(row ->
                    text(row, "CompanyName").toLowerCase().contains(keyword));
            int from = (page - 1) * COMPANY_PAGE_SIZE;
            if (page < 1 || from >= companies.size()) {
                return Reply.ok(null);
            }
            return Reply.ok(companies.subList(from, Math.min(from + COMPANY_PAGE_SIZE, companies.size())));
        });
    }

    private static boolean isBetter(JsonObject row, JsonObject than, String language) {
        boolean rowLanguage = language != null && language.equals(text(row, "Language"));
        boolean thanLanguage = language != null && language.equals(text(than, "Language"));
        if (rowLanguage != thanLanguage) {
            return rowLanguage;
        }
        return number(row, "VersionCode") > number(than, "VersionCode");
    }

    private static String text(JsonObject row, String field) {
        return text(row, field, "");
    }

    private static String text(JsonObject row, String field, String fallback) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static long number(JsonObject row, String field) {
        try {
            return Long.parseLong(text(row, field, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
