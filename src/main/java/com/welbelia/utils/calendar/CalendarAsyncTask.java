/*
 * Base class for the calendar server tasks: subclasses implement the no-argument doInBackground,
 * and this class wraps it with loading and success feedback on the presenter's view. A static
 * counter on CalendarEditionPresenter is raised in onPreExecute and lowered in onPostExecute. This
 * lets overlapping tasks share one loading indicator, which is dismissed only when the last task
 * finishes. Each view call is guarded by isViewAttached, so a detached view receives nothing.
 */
package com.welbelia.utils.calendar;

import android.os.AsyncTask;

import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.io.IOException;

public abstract class CalendarAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private final CalendarEditionPresenter mPresenter;

    CalendarAsyncTask(CalendarEditionPresenter presenter) {
        mPresenter = presenter;
    }

    public CalendarEditionPresenter getPresenter() { return mPresenter; }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Must stay paired with the decrement in onPostExecute; an unmatched change would keep the
        // loading view up or dismiss it early.
        CalendarEditionPresenter.numAsyncTasks++;
        if(mPresenter.isViewAttached()){
            mPresenter.getView().showOperationLoadingView();
        }
    }

    @Override
    protected final Boolean doInBackground(Void... ignored) {
        // The two auth exceptions are caught before plain IOException so they can trigger recovery
        // UI; every failure path falls through to return false.
        try {
            doInBackground();
            return true;
        } catch (GooglePlayServicesAvailabilityIOException availabilityException) {
            if(mPresenter.isViewAttached()){
                mPresenter.getView().showGooglePlayServicesAvailabilityErrorDialog(
                        availabilityException.getConnectionStatusCode());
            }
        } catch (UserRecoverableAuthIOException userRecoverableException) {
            if(mPresenter.isViewAttached()){
                mPresenter.getView().startActivityForResult(
                        userRecoverableException.getIntent(),
                        1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // fences: this method always run on the UI-main-Thread
        CalendarEditionPresenter.numAsyncTasks--;
        if (CalendarEditionPresenter.numAsyncTasks == 0 && mPresenter.isViewAttached()) {
            mPresenter.getView().dismissOperationLoadingView();
        }

        if (success && mPresenter.isViewAttached()) {
            mPresenter.getView().showOperationSuccView();
        }
    }

    protected abstract void doInBackground() throws IOException;
}
