/*
 * View contract for a meeting room's detail page; it extends the picture-list view, so one screen
 * receives both the room's states and its pictures' states.
 */
package com.welbelia.fun.easyMeeting.view.inter;

/**
 * One meeting room and its pictures.
 */
public interface EmDetailView extends EmImageListView {

    void showEmDetailUi();

    void showLoadingEmDetailUi();

    void showEmptyEmDetailUi();

    void showFailEmDetailUi();
}
