package com.welbelia.fun.universalAnnounce.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * One page of the horizontal announcement pager. The page shows the bean it was built with and
 * needs nothing from a presenter beyond the common view calls.
 */
public interface AnnounceContentView extends BaseView {
}
