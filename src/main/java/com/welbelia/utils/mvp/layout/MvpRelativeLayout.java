/*
 * Puts the project's own package name on mosby's MVP RelativeLayout, so screens can subclass it
 * while the presenter's attach and detach handling stays in the mosby superclass. The four
 * constructors only pass their arguments up, matching the View constructors. The four-argument one
 * is marked for Lollipop because the View constructor taking defStyleRes exists only from that API
 * level.
 */
package com.welbelia.utils.mvp.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * <p>
 * MVP 的 RelativeLayout 基类：attach 到窗口时用 createPresenter() 创建 presenter 并 attachView，
 * detach 时 detachView。
 * </p>
 * The presenter lifecycle is mosby's layout.MvpRelativeLayout (ViewGroupMvpDelegateImpl).
 */
public abstract class MvpRelativeLayout<V extends MvpView, P extends MvpPresenter<V>>
        extends com.hannesdorfmann.mosby.mvp.layout.MvpRelativeLayout<V, P> {

    public MvpRelativeLayout(Context context) {
        super(context);
    }

    public MvpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
