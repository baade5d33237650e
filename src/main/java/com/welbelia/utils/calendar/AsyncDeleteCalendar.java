/*
 * Deletes one calendar on the server by the id taken from a CalendarInfo, then removes that id
 * from the presenter's model. A 404 counts as already deleted, so the model still drops the entry.
 */
package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.IOException;

public class AsyncDeleteCalendar extends CalendarAsyncTask {
    private final String calendarId;

    AsyncDeleteCalendar(CalendarEditionPresenter presenter, CalendarEditionView view, CalendarInfo calendarInfo) {
        super(presenter);
        this.calendarId = calendarInfo.id;
    }

    @Override
    protected void doInBackground() throws IOException {
        try {
            getPresenter().getClient().calendars().delete(calendarId).execute();
        } catch (GoogleJsonResponseException e) {
            // Any other HTTP error skips the model removal and surfaces as a failed task.
            if (e.getStatusCode() != 404) {
                throw e;
            }// ignore "not found"
        }
        getPresenter().getModel().remove(calendarId);
    }
}
