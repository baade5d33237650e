package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;

/**
 * Inserts a single event into the given calendar.
 */
public class AsyncInsertEvent extends CalendarAsyncTask {
    private String mStartTimeStr;
    private String mEndTimeStr;
    private String mSummary;
    private String mCalendarId;

    /**
     * @param pSummary       event summary.
     * @param pStartTimeStr  start timestring in RFC3339 format.
     * @param pEndTimeStr    end timestring in RFC3339 format.
     * @param pCalendarId    id of the calendar to insert into.
     */
    public AsyncInsertEvent(CalendarEditionPresenter presenter, String pSummary, String pStartTimeStr, String pEndTimeStr, String pCalendarId) {
        super(presenter);
        this.mSummary = pSummary;
        this.mStartTimeStr = pStartTimeStr;
        this.mEndTimeStr = pEndTimeStr;
        this.mCalendarId = pCalendarId;
    }

    @Override
    protected void doInBackground() throws IOException {
        // The helper pins both times to Asia/Hong_Kong and sets fixed reminders. A time string
        // that is not RFC3339 makes the DateTime constructor throw before any request is sent.
        Event event = Helper_Calendar.createEvent4Hk(mSummary, this.mStartTimeStr, this.mEndTimeStr);

        // This is a blocking call on the worker thread. An IOException goes to CalendarAsyncTask's
        // handling, and the task then reports failure.
        Event event1 = getPresenter().getClient().events().insert(mCalendarId, event).execute();
        System.out.printf("Event created: %s\n", event1.getHtmlLink());
    }
}
