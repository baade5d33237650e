/*
 * Keeps the two meeting-room models in static fields, so every page of the process reads and fills
 * the same instances whatever activity it runs in. destroyAllCache clears both, rooms first and
 * then orders.
 */
package com.welbelia.fun.easyMeeting.model;

/**
 * The process-wide meeting-room models: the rooms (list, detail, booking times, services, seating
 * layouts, pictures, order checks) and the user's orders.
 */
public class EmDataManager {
    public static EmDataModel sEmDataModel = new EmDataModel();
    public static EmOrderDataModel sEmOrderDataModel = new EmOrderDataModel();

    /**
     * Both models are cleared together, so after this call neither the room caches nor the order
     * caches remain.
     */
    public static void destroyAllCache() {
        sEmDataModel.destroyAllCache();
        sEmOrderDataModel.destroyAllCache();
    }
}
