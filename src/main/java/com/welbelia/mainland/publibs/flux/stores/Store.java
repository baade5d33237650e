package com.welbelia.mainland.publibs.flux.stores;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.welbelia.mainland.publibs.flux.actions.Action;

/**
 * Store is a class that contains application data and instance methods to access and mutate data.
 * <p>
 * The Store class contains an abstract method onAction that must be implemented by all subclasses in order to receive
 * Actions.
 */
public abstract class Store {


    /**
     * Per-process manager: broadcasts sent through it reach only receivers registered with it
     * inside this app.
     */
    private final LocalBroadcastManager mLocalBroadcastManager;

    protected Store(Context context) {
        // getInstance returns one shared manager, so views registered once hear changes from every
        // store.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Must be implemented by subclasses to provide store behavior for received Actions.
     *
     * @param action Action that should be handled.
     */
    public abstract void onAction(Action action);

    /**
     * A Store leverages the LocalBroadcastManager from the Android SDK to communicate changes in data to Views.
     * This is a marker interface for those change events.
     * <p>
     * Every {@link Store} should define an inner class that implements this interface.
     */
    public interface StoreChangeEvent {
    }

    /**
     * Sends a local broadcast to any registered observing View. The Intent received by the View has the given
     * action.
     *
     * @param action Passed to the {@link Intent#Intent(String)} constructor.
     */
    public void emitStoreChange(String action) {
        // The Intent carries only the action string, so receivers tell changes apart by action
        // alone.
        mLocalBroadcastManager.sendBroadcast(new Intent(action));
    }

    /**
     * For subclasses that need extras on the change Intent.
     */
    protected void emitStoreChange(Intent intent) {
        mLocalBroadcastManager.sendBroadcast(intent);
    }
}
