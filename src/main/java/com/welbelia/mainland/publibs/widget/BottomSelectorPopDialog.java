/*
 * Adds nothing to its parent: the only constructor passes the button labels and their text colour
 * straight through.
 */
package com.welbelia.mainland.publibs.widget;

import android.content.Context;

/**
 * 底部彈出的選項列表，與 Module 中的 BottomSelectorPopDialog 相同（Listener 亦相同）。
 */
public class BottomSelectorPopDialog extends com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog {

    public BottomSelectorPopDialog(Context context, CharSequence[] btnTexts, int btnTextColor) {
        super(context, btnTexts, btnTextColor);
    }
}
