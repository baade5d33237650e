/*
 * The module reaches its host only through these calls. Every method takes the calling Activity,
 * so the host can start its own screens from it. Login is the only asynchronous call and returns
 * an rx Observable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction;

import android.app.Activity;
import android.net.Uri;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;

import rx.Observable;

/**
 * What the malfunction module needs from the app that hosts it, handed over in
 * MalfunctionModule.init: logging out, going home, logging in, and opening web pages and maps.
 */
public interface MalfunctionContainerApp {

    /**
     * Clears the logged-in user of the app.
     */
    void dealLogout(Activity activity);

    /**
     * Returns to the app's home screen.
     */
    void backHomeUi(Activity activity);

    /**
     * Opens the app's login page; emits the logged-in clerk once login succeeds.
     */
    Observable<MalfunctionClerk> startLoginUi4ResultObservable(Activity activity);

    void startWebPage(Activity activity, Uri uri);

    /**
     * The name and detail are passed alongside the coordinates, with longitude before latitude.
     */
    void startMapUi(Activity activity, String addressName, double longitude, double latitude, String addressDetail);
}
