/*
 * One getter returning a java.util.Locale; ScContainerView takes it on, so the host supplies it.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import java.util.Locale;

/**
 * A view that knows the language the circle's texts and requests are in.
 */
public interface LanguageView {

    Locale getLanguageModel();
}
