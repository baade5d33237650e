/*
 * Fetches the user's calendar list with only each entry's id and summary, and replaces the
 * presenter's model contents with it. run starts a fresh task each time, because an AsyncTask
 * instance can execute only once.
 */
package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.services.calendar.model.CalendarList;

import java.io.IOException;

public class AsyncLoadCalendars extends CalendarAsyncTask {
    AsyncLoadCalendars(CalendarEditionPresenter presenter) {
        super(presenter);
    }

    @Override
    protected void doInBackground() throws IOException {
        // Get calendars and cache the result.
        CalendarList feed = getPresenter().getClient().calendarList().list().setFields("items(id,summary)").execute();
        getPresenter().getModel().reset(feed.getItems());
    }

    public static void run(CalendarEditionPresenter presenter) {
        new AsyncLoadCalendars(presenter).execute();
    }
}
