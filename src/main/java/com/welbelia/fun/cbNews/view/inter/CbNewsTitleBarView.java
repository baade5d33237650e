/*
 * Adds the image counter to the shared news title bar; T is the bar itself, so
 * showImgNo(true).clickImgNo(listener) chains.
 */
package com.welbelia.fun.cbNews.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the news pages; besides the common items it shows the image counter of the detail
 * page ("n/total").
 *
 * @param <T> the implementing title bar, returned by the setters for chaining
 */
public interface CbNewsTitleBarView<T> extends CaBaseTitleBarView<T> {

    T showImgNo(boolean show);

    T clickImgNo(View.OnClickListener clickListener);
}
