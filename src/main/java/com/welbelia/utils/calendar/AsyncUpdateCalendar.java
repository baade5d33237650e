package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.calendar.model.Calendar;

import java.io.IOException;

/**
 * Patches one calendar and mirrors the result in the model. A 404 removes the calendar from the
 * model instead of failing.
 */
public class AsyncUpdateCalendar extends CalendarAsyncTask {
    private final String calendarId;
    private final Calendar entry;

    public AsyncUpdateCalendar(CalendarEditionPresenter presenter, String calendarId, Calendar entry) {
        super(presenter);
        this.calendarId = calendarId;
        this.entry = entry;
    }

    @Override
    protected void doInBackground() throws IOException {
        CalendarModel lModel = getPresenter().getModel();
        Calendar updatedCalendar = null;
        try {
            updatedCalendar = getPresenter().getClient().calendars().patch(calendarId, entry).setFields("id,summary").execute(); // Only fields that were edited are changed.
            // The calendar the server returns, not the local entry, is handed to the model.
            lModel.add(updatedCalendar);
        } catch (GoogleJsonResponseException e) {
            // Other statuses are rethrown, so the base class reports failure and no success view
            // is shown.
            if (e.getStatusCode() != 404){
                throw e;
            }else {
                lModel.remove(calendarId);// We were editing something that is currently removed. So consider calendar as removed and don't show error message.
            }
        }
    }
}
