package com.welbelia.do_visit.save_upload.view;

import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 廣告點擊紀錄的 View
 */
public interface VisitRecordView extends BaseView {

    /**
     * 廣告點擊事件：每次點擊發出一個值
     */
    Observable<String> getAdsActionObservable();
}
