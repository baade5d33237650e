/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any
 * registry): the texts of a pull-to-refresh indicator. Only the members the app uses.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Shown while pulling, before the release point. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown once a release would refresh. */
    void setReleaseLabel(CharSequence releaseLabel);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);
}
