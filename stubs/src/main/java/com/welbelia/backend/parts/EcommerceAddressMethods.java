/*
 * Backend stand-in, the shop's shopping addresses, on the tables of
 * EcommerceOrderMethods (whose GetUserShoppingAddressList lists them):
 *   "ecAddresses" UserShoppingAddressId, UserId, Recevier, RecevierPhone, AddressDetail, ZipCode,
 *                 ProvinceId, CityId, AreaId, IsDefault
 *   "ecProvinces" ProvinceId, ProvinceName; "ecCities" CityId, ProvinceId, CityName;
 *   "ecAreas" AreaId, CityId, AreaName
 * Methods (each with the UserToken; 1004 for no such user):
 *   AddUserShoppingAddress(Recevier, RecevierPhone, AddressDetail, ZipCode, ProvinceId, CityId,
 *     AreaId): a new address of the user, the default when the user has none; 1007 when a field is
 *     empty or the district is not in the city, or the city not in the province. Answers {type 1}.
 *   UpdateUserShoppingAddress(AddrId and the same fields): the user's address changed; 1007 for
 *     an address not the user's, or fields as above.
 *   DeleteUserShoppingAddress(AddrId): the user's address removed; 1007 for one not the user's.
 *   SetUserShoppingAddressDefault(AddrId): that address the default, the user's others not;
 *     1007 for one not the user's.
 *   GetAllProvince / GetAllCity / GetAllArea(LanguageId): the region tables as the app's beans
 *     ({ProvinceId, ChiName}, {CityId, ProvinceId, ChiName}, {PrefecturesId, CityId, ChiName}).
 * seedRegions fills the region tables with two provinces, two cities each and two districts a city.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.backend.Store;


public class EcommerceAddressMethods implements BackendPart {

    private static final String[] ADDRESS_FIELDS = {"Recevier", "RecevierPhone", "AddressDetail", "ZipCode",
            "ProvinceId", "CityId", "AreaId"};

    @Override
    public void register(SoapBackend backend) {
        backend.register("AddUserShoppingAddress", (call, store) -> {
            JsonObject user = EcommerceOrderMethods.userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            String problem = checkAddress(store, call);
            if (problem != null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, problem);
            }
            String userId = EcommerceOrderMethods.text(user, "UserId");
            Store.Table addresses = store.table(EcommerceOrderMethods.TABLE_ADDRESSES);
            JsonObject row = addressFields(call);
            row.addProperty("UserShoppingAddressId", newAddressId(addresses));
            row.addProperty("UserId", userId);
            row.addProperty("IsDefault", addresses.find(a -> EcommerceOrderMethods.text(a, "UserId").equals(userId)
                    && EcommerceOrderMethods.boolOf(a, "IsDefault")).isEmpty());
            addresses.insert(row);
            return Reply.ok(resultType());
        });

        backend.register("UpdateUserShoppingAddress", (call, store) -> {
            JsonObject user = EcommerceOrderMethods.userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject address = usersAddress(store, user, call.arg("AddrId"));
            if (address == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such address");
            }
            String problem = checkAddress(store, call);
            if (problem != null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, problem);
            }
            store.table(EcommerceOrderMethods.TABLE_ADDRESSES).update("UserShoppingAddressId",
                    EcommerceOrderMethods.text(address, "UserShoppingAddressId"), addressFields(call));
            return Reply.ok(resultType());
        });

        backend.register("DeleteUserShoppingAddress", (call, store) -> {
            JsonObject user = EcommerceOrderMethods.userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject address = usersAddress(store, user, call.arg("AddrId"));
            if (address == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such address");
            }
            String id = EcommerceOrderMethods.text(address, "UserShoppingAddressId");
            store.table(EcommerceOrderMethods.TABLE_ADDRESSES).remove(a -> EcommerceOrderMethods.text(a, "UserShoppingAddressId").equals(id));
            return Reply.ok(resultType());
        });

        backend.register("SetUserShoppingAddressDefault", (call, store) -> {
            JsonObject user = EcommerceOrderMethods.userOf(store, call);
            if (user == null) {
                return Reply.fail(Reply.USER_OFFLINE, "Please log in");
            }
            JsonObject address = usersAddress(store, user, call.arg("AddrId"));
            if (address == null) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "No such address");
            }
            String id = EcommerceOrderMethods.text(address, "UserShoppingAddressId");
            Store.Table addresses = store.table(EcommerceOrderMethods.TABLE_ADDRESSES);
            for (JsonObject mine : addresses.where("UserId", EcommerceOrderMethods.text(user, "UserId"))) {
                String mineId = EcommerceOrderMethods.text(mine, "UserShoppingAddressId");
                JsonObject change = new JsonObject();
                change.addProperty("IsDefault", mineId.equals(id));
                addresses.update("UserShoppingAddressId", mineId, change);
            }
            return Reply.ok(resultType());
        });

        backend.register("GetAllProvince", (call, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(EcommerceOrderMethods.TABLE_PROVINCES).all()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("ProvinceId", EcommerceOrderMethods.text(row, "ProvinceId"));
                bean.addProperty("ChiName", EcommerceOrderMethods.text(row, "ProvinceName"));
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("GetAllCity", (call, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(EcommerceOrderMethods.TABLE_CITIES).all()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("CityId", EcommerceOrderMethods.text(row, "CityId"));
                bean.addProperty("ProvinceId", EcommerceOrderMethods.text(row, "ProvinceId"));
                bean.addProperty("ChiName", EcommerceOrderMethods.text(row, "CityName"));
                list.add(bean);
            }
            return Reply.ok(list);
        });

        backend.register("GetAllArea", (call, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.table(EcommerceOrderMethods.TABLE_AREAS).all()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("PrefecturesId", EcommerceOrderMethods.text(row, "AreaId"));
                bean.addProperty("CityId", EcommerceOrderMethods.text(row, "CityId"));
                bean.addProperty("ChiName", EcommerceOrderMethods.text(row, "AreaName"));
                list.add(bean);
            }
            return Reply.ok(list);
        });
    }

    /** Why the call's address cannot be kept, or null when it can. */
    private static String checkAddress(Store store, SoapCall call) {
        for (String field : ADDRESS_FIELDS) {
            if (call.arg(field, "").trim().isEmpty()) {
                return "Missing " + field;
            }
        }
        JsonObject area = store.table(EcommerceOrderMethods.TABLE_AREAS).first("AreaId", call.arg("AreaId"));
        JsonObject city = store.table(EcommerceOrderMethods.TABLE_CITIES).first("CityId", call.arg("CityId"));
        if (area == null || city == null || store.table(EcommerceOrderMethods.TABLE_PROVINCES).first("ProvinceId", call.arg("ProvinceId")) == null
                || !EcommerceOrderMethods.text(area, "CityId").equals(call.arg("CityId"))
                || !EcommerceOrderMethods.text(city, "ProvinceId").equals(call.arg("ProvinceId"))) {
            return "No such district";
        }
        return null;
    }

    private static JsonObject addressFields(SoapCall call) {
        JsonObject fields = new JsonObject();
        for (String field : ADDRESS_FIELDS) {
            fields.addProperty(field, call.arg(field).trim());
        }
        return fields;
    }

    private static JsonObject usersAddress(Store store, JsonObject user, String addrId) {
        if (addrId == null) {
            return null;
        }
        JsonObject address = store.table(EcommerceOrderMethods.TABLE_ADDRESSES).first("UserShoppingAddressId", addrId.trim());
        if (address == null || !EcommerceOrderMethods.text(address, "UserId").equals(EcommerceOrderMethods.text(user, "UserId"))) {
            return null;
        }
        return address;
    }

    /** An id no address has (ids kept as text; some may have been entered by hand). */
    private static String newAddressId(Store.Table addresses) {
        while (true) {
            String id = String.valueOf(addresses.nextId());
            if (addresses.first("UserShoppingAddressId", id) == null) {
                return id;
            }
        }
    }

    private static JsonObject resultType() {
        JsonObject result = new JsonObject();
        result.addProperty("type", 1);
        return result;
    }

    // ----------------------------------------------------------------- seed

    private static JsonObject row(String idField, String id, String nameField, String name,
                                  String parentField, String parentId) {
        JsonObject row = new JsonObject();
        row.addProperty(idField, id);
        if (parentField != null) {
            row.addProperty(parentField, parentId);
        }
        row.addProperty(nameField, name);
        return row;
    }

    /**
     * Guangdong (1): Guangzhou (11: Tianhe 111, Yuexiu 112), Shenzhen (12: Futian 121, Nanshan
     * 122); Hong Kong (2): Hong Kong Island (21: Central 211, Wan Chai 212), Kowloon (22: Tsim Sha
     * Tsui 221, Mong Kok 222).
     */
    public static void seedRegions(Store store) {
        String[][] provinces = {{"1", "Guangdong"}, {"2", "Hong Kong"}};
        String[][] cities = {{"11", "1", "Guangzhou"}, {"12", "1", "Shenzhen"}, {"21", "2", "Hong Kong Island"}, {"22", "2", "Kowloon"}};
        String[][] areas = {{"111", "11", "Tianhe"}, {"112", "11", "Yuexiu"}, {"121", "12", "Futian"}, {"122", "12", "Nanshan"},
                {"211", "21", "Central"}, {"212", "21", "Wan Chai"}, {"221", "22", "Tsim Sha Tsui"}, {"222", "22", "Mong Kok"}};
        for (String[] p : provinces) {
            store.table(EcommerceOrderMethods.TABLE_PROVINCES).insert(row("ProvinceId", p[0], "ProvinceName", p[1], null, null));
        }
        for (String[] c : cities) {
            store.table(EcommerceOrderMethods.TABLE_CITIES).insert(row("CityId", c[0], "CityName", c[2], "ProvinceId", c[1]));
        }
        for (String[] a : areas) {
            store.table(EcommerceOrderMethods.TABLE_AREAS).insert(row("AreaId", a[0], "AreaName", a[2], "CityId", a[1]));
        }
    }
}
