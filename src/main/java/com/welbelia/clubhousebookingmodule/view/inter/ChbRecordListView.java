/*
 * Callbacks the record list presenter uses to page booking records into a list: the first page
 * replaces everything, later pages are appended or redrawn by page number, and the end of data is
 * signalled separately. The cancel dialog gets its title and button texts from the presenter,
 * together with the presenter's listener the dialog is tied to.
 */
package com.welbelia.clubhousebookingmodule.view.inter;

import com.welbelia.clubhousebookingmodule.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.presenter.ChbRecordListPresenter;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * The booking record list (ChbRecordListPresenter): pages of records and the cancel dialog.
 */
public interface ChbRecordListView extends HkBadAuthorityHandlerView {

    /** The first page replaces the list. */
    void updateRv4LoadFirst(ArrayList<RecordListItem> records);

    /** A page already shown was loaded again: its rows are redrawn. */
    void updateList(long page);

    /** A further page is appended. */
    void updateRv4More(long page, ArrayList<RecordListItem> records);

    /** No more pages. */
    void updateRv4ReachEnd();

    void showNonRecordUi();

    void showCancelDialogUi(String title, String textConfirm, String textCancel, ChbRecordListPresenter.CancelDialogListener cancelDialogListener);
}
