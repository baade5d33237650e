package com.welbelia.fun.universalAnnounce.presenter;

import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContentView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Presenter of one pager page. The page already holds its announcement, so only the common
 * presenter calls are needed.
 */
public class AnnounceContentPresenter extends BasePresenter<AnnounceContentView> {
}
