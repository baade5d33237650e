/*
 * Detects when the soft keyboard shows or hides without asking the input method. The constructor
 * registers a global layout listener on the given layout. Every layout pass then calls
 * checkKeyboard, which compares the root view's height with the window's visible frame.
 * mIsKeyboardShow remembers the last state, so the callback hears only changes.
 */
package com.welbelia.utils.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 監聽軟鍵盤的顯示與隱藏：在佈局的全局佈局回調中比較窗口可見區域的高度，
 * 可見高度比根視圖少了超過四分之一即認為鍵盤已打開。
 */
public class SoftKeyboard {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }

    private final ViewGroup mLayout;
    private final InputMethodManager mIm;
    private SoftKeyboardChanged mCallback;
    private boolean mIsKeyboardShow;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
        mLayout = layout;
        mIm = im;
        // With a null layout no listener is registered, so checkKeyboard never runs from a layout
        // pass.
        if (mLayout != null) {
            mLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        mCallback = callback;
    }

    void checkKeyboard() {
        View lRoot = mLayout.getRootView();
        int lRootHeight = lRoot.getHeight();
        // Before the first layout the root height is 0; skipping that pass avoids treating the
        // whole screen as hidden.
        if (lRootHeight <= 0) {
            return;
        }
        Rect lVisible = new Rect();
        mLayout.getWindowVisibleDisplayFrame(lVisible);
        int lHidden = lRootHeight - lVisible.height();
        // Example: root 2000 px with 1200 px visible hides 800, which is more than 500, so the
        // keyboard counts as shown. A system bar of about 100 px stays under the quarter.
        boolean lShow = lHidden > lRootHeight / 4;
        // The state starts false, so a first pass with no keyboard stays silent. The state is
        // updated even when no callback is set.
        if (lShow == mIsKeyboardShow) {
            return;
        }
        mIsKeyboardShow = lShow;
        if (mCallback != null) {
            if (lShow) {
                mCallback.onSoftKeyboardShow();
            } else {
                mCallback.onSoftKeyboardHide();
            }
        }
    }
}
