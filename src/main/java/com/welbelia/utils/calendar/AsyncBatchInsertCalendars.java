/*
 * Creates several calendars on the server in one batch request, run through the shared
 * background-task lifecycle of CalendarAsyncTask. Every insert is queued before the batch is sent
 * once. Each calendar the server accepts is added to the presenter's model from its success
 * callback, while rejected ones are dropped without notice.
 */
package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.calendar.model.Calendar;

import java.io.IOException;
import java.util.List;

public class AsyncBatchInsertCalendars extends CalendarAsyncTask {
    private final List<Calendar> calendars;

    AsyncBatchInsertCalendars(CalendarEditionPresenter presenter, CalendarEditionView view, List<Calendar> calendars) {
        super(presenter);
        this.calendars = calendars;
    }

    @Override
    protected void doInBackground() throws IOException {
        BatchRequest batch = getPresenter().getClient().batch();
        for (Calendar calendar : calendars) {
            // Asks the server to return only id and summary, so those are the only fields each
            // model entry receives.
            getPresenter().getClient().calendars().insert(calendar).setFields("id,summary").queue(batch, new JsonBatchCallback<Calendar>() {
                @Override
                public void onSuccess(Calendar calendar, HttpHeaders responseHeaders) {
                    getPresenter().getModel().add(calendar);
                }

                @Override
                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {// Ignore
                }
            });
        }
        // Nothing is sent until this call, and the queued callbacks run during it, so the model is
        // updated before the task finishes.
        batch.execute();
    }
}
