/*
 * Runs as a CalendarAsyncTask. Every event is queued against the batch before a single execute
 * sends them all. Both callbacks discard the server's reply, so neither failures nor created
 * events reach the presenter's model.
 */
package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;
import java.util.List;

/**
 * Inserts a list of events into the primary calendar in one batch.
 */
public class AsyncBatchInsertEvents extends CalendarAsyncTask {
    private final List<Event> mEvents;

    public AsyncBatchInsertEvents(CalendarEditionPresenter presenter, List<Event> events) {
        super(presenter);
        this.mEvents = events;
    }

    @Override
    protected void doInBackground() throws IOException {
        BatchRequest batch = getPresenter().getClient().batch();
        for (Event lEvent : mEvents) {
            // "primary" targets the signed-in account's main calendar rather than an id passed in
            // by the caller.
            getPresenter().getClient().events().insert("primary", lEvent).queue(batch, new JsonBatchCallback<Event>() {
                @Override
                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {}

                @Override
                public void onSuccess(Event event, HttpHeaders responseHeaders) throws IOException {}
            });
            System.out.printf("Event created: %s\n", lEvent.getHtmlLink());
        }
        // An IOException from the batch request itself propagates to CalendarAsyncTask, which
        // turns it into a false result.
        batch.execute();
    }
}
