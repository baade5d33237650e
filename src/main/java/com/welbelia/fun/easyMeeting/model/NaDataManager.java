/*
 * A single static register model, so each booking page's activity fills the same answers without
 * passing them along.
 */
package com.welbelia.fun.easyMeeting.model;

/**
 * The booking being made: the booker form's questions, the answers given and the submit argument
 * they fill, shared by the pages of the booking (each one in its own activity).
 */
public class NaDataManager {
    public static NaActivityRegisterDataModel sNaActivityRegisterDataModel = new NaActivityRegisterDataModel();
}
