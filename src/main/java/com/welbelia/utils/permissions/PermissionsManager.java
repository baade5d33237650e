/*
 * Checks each requested permission against the caller fragment's context. For those not yet
 * granted, it adds a headless RequestFragment as a child of the caller and passes it the action
 * and the missing names, and that fragment calls requestPermissions. The fragment's
 * onRequestPermissionsResult finds the first refused permission, removes itself and only then
 * calls the action. One shared manager is created lazily with double-checked locking.
 */
package com.welbelia.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions only when they are not yet held, and reports the outcome to a
 * {@link PermissionsResultAction}. The request is made by a small headless fragment added to the
 * caller fragment, which receives the system's answer, so the caller needs no
 * onRequestPermissionsResult code.
 */
public class PermissionsManager {

    private static final String TAG_REQUEST_FRAGMENT = "PermissionsManager.RequestFragment";
    /**
     * Sent and checked by the child fragment, so answers to other requests made by that fragment
     * are ignored.
     */
    static final int REQUEST_CODE = 0x2a;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PermissionsManager sInstance;

    public static PermissionsManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionsManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Calls action.onGranted() at once when every permission is held; otherwise asks the user for
     * the missing ones and calls onGranted() or onDenied(first refused permission) afterwards.
     */
    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        Context lContext = fragment.getContext();
        List<String> lMissing = new ArrayList<>();
        for (String lPermission : permissions) {
            // With no context, because the fragment is not attached, every permission counts as
            // missing instead of being checked.
            if (lContext == null || ContextCompat.checkSelfPermission(lContext, lPermission) != PackageManager.PERMISSION_GRANTED) {
                lMissing.add(lPermission);
            }
        }
        if (lMissing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        FragmentManager lManager = fragment.getChildFragmentManager();
        RequestFragment lRequest = new RequestFragment();
        lRequest.mAction = action;
        Bundle lArgs = new Bundle();
        // Only missing permissions are asked for: requesting CAMERA and READ_EXTERNAL_STORAGE
        // while CAMERA is held sends only READ_EXTERNAL_STORAGE.
        lArgs.putStringArray(RequestFragment.ARG_PERMISSIONS, lMissing.toArray(new String[0]));
        lRequest.setArguments(lArgs);
        // Committed at once so the request fragment's onCreate, and with it the system request,
        // runs before this method returns.
        lManager.beginTransaction().add(lRequest, TAG_REQUEST_FRAGMENT).commitNowAllowingStateLoss();
    }

    /** Headless fragment that makes one permission request and reports its result. */
    public static class RequestFragment extends Fragment {
        static final String ARG_PERMISSIONS = "ARG_PERMISSIONS";
        /**
         * Set before the fragment is added and not saved in state, so it is null when the system
         * recreates the fragment.
         */
        PermissionsResultAction mAction;
        private boolean mRequested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mAction == null) {
                // Re-created by the system without its caller: nothing to report to.
                remove();
                return;
            }
            if (!mRequested) {
                mRequested = true;
                requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            String lDenied = null;
            // Keeps the first permission whose result is missing or not granted: [CAMERA granted,
            // RECORD_AUDIO denied] gives RECORD_AUDIO.
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    lDenied = permissions[i];
                    break;
                }
            }
            if (permissions.length == 0) {
                // The request was interrupted: nothing was granted.
                String[] lAsked = getArguments().getStringArray(ARG_PERMISSIONS);
                lDenied = lAsked != null && lAsked.length > 0 ? lAsked[0] : "";
            }
            // The action is taken and cleared before removal and the callback, so a second
            // delivery finds no action and reports nothing.
            PermissionsResultAction lAction = mAction;
            mAction = null;
            remove();
            if (lAction != null) {
                if (lDenied == null) {
                    lAction.onGranted();
                } else {
                    lAction.onDenied(lDenied);
                }
            }
        }

        private void remove() {
            // Null once the fragment is detached, and then there is nothing to remove.
            FragmentManager lManager = getFragmentManager();
            if (lManager != null) {
                lManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
