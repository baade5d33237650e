/*
 * One page object serves the detail, item and class presenters, and moves on to the second page
 * with the enquiry's id.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.fun.feedback.view.inter.MalTypeListView;
import com.welbelia.fun.feedback.view.inter.MalfunctionDetailView;

/**
 * First page of the enquiry editor: the content, the class levels (MalTypeListView) and the items
 * (MalItemListView); the enquiry being edited comes through MalfunctionDetailView.
 */
public interface MalfunctionEditor1View extends MalfunctionDetailView, MalItemListView, MalTypeListView {

    void showMalfunctionEditor1Ui();

    void showEditor2Page(String malfunctionId);

    void closePage();
}
