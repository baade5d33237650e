/*
 * Backend stand-in, the shell's own method (com.welbelia.basic): the check
 * of a scanned QR code (QrCodeServerInterface.CheckQrCode). The app sends one JsonData argument;
 * the answer is the envelope (ResultData/StateList) computed from the Store's table:
 *
 *   qrCodes   QRCodeLinkAddress (the text the code holds), FileUrl (the page it opens),
 *             ResultMessage (shown to the user, may be empty)
 *
 *   QRCodeScanner(QRCodeLinkAddress[, UserId, UserToken]): {"ResultType": 1, "ResultMessage",
 *     "FileUrl"} for a code that is kept; {"ResultType": 0, "ResultMessage": "Invalid QR code"} for
 *     any other text; 1007 without QRCodeLinkAddress.
 */
package com.welbelia.backend.parts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welbelia.backend.BackendPart;
import com.welbelia.backend.Reply;
import com.welbelia.backend.SoapBackend;

public class ShellMethods implements BackendPart {

    public static final String TABLE_QR_CODES = "qrCodes";

    @Override
    public void register(SoapBackend backend) {
        backend.register("QRCodeScanner", (call, store) -> {
            String code = AccountMethods.arg(call, "QRCodeLinkAddress");
            if (code == null || code.trim().isEmpty()) {
                return Reply.fail(Reply.BAD_REQUEST_DATA, "QRCodeLinkAddress is required");
            }
            JsonObject kept = store.table(TABLE_QR_CODES).first("QRCodeLinkAddress", code.trim());
            JsonObject result = new JsonObject();
            if (kept == null) {
                result.addProperty("ResultType", 0);
                result.addProperty("ResultMessage", "Invalid QR code");
                return Reply.ok(result);
            }
            result.addProperty("ResultType", 1);
            result.addProperty("ResultMessage", text(kept, "ResultMessage"));
            result.addProperty("FileUrl", text(kept, "FileUrl"));
            return Reply.ok(result);
        });
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
