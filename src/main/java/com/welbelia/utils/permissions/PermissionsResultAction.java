/*
 * Callback pair; the manager or its request fragment calls at most one of the two methods per
 * request.
 */
package com.welbelia.utils.permissions;

/**
 * Result of {@link PermissionsManager#requestPermissionsIfNecessaryForResult}: onGranted once all
 * permissions are held, otherwise onDenied with the first permission that was refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
