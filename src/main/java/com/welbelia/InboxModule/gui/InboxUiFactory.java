/*
 * Implemented by the host app: given the current Locale, it hands out the factories for the three
 * inbox pages, so each can supply resources for that language.
 */
package com.welbelia.InboxModule.gui;

import java.util.Locale;

/**
 * Supplied by the host app: the UI of the inbox pages for the current language.
 */
public interface InboxUiFactory {
    InboxClassListUiFactory CreateNecessityClassListUIfactory(Locale currentLanguageMode);

    InboxItemListUiFactory CreateNecessityItemListUIfactory(Locale currentLanguageMode);

    InboxDetailUiFactory CreateNecessityDetailUIfactory(Locale currentLanguageMode);
}
