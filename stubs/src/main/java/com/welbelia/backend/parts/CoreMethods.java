/*
 * Backend stand-in, the core part's methods (app service, IAppService):
 *   GetEstateList(AppMerchantId): the estates kept in table "estates" whose AppMerchantId is the
 *   argument (rows in EstateInfosBean's fields: AppEstateId, EstateId, EstateCode, ChiName, EngName,
 *   ...); ResultData null when the app has none; StateCode 1007 when AppMerchantId is missing.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;

import java.util.List;

public class CoreMethods implements BackendPart {

    public static final String TABLE_ESTATES = "estates";

    @Override
    public void register(SoapBackend backend) {
        backend.register("GetEstateList", (call, store) -> {
            String appMerchantId = call.arg("AppMerchantId");
            if (appMerchantId == null || appMerchantId.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "AppMerchantId is required");
            }
            List<JsonObject> estates = store.table(TABLE_ESTATES).where("AppMerchantId", appMerchantId.trim());
            return Reply.ok(estates.isEmpty() ? null : estates);
        });
    }
}
