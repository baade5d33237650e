/*
 * Decides what the "add new record" action does on the new-matter screen, based on whether
 * FulDataManager.sCache holds an unsubmitted local matter. When a draft exists, the user chooses
 * in a dialog whether to edit it, delete it or cancel. Otherwise the new-record screen opens
 * directly. Unlike the list presenter, it never creates or stores the draft itself; opening the
 * screen is left to the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.mvp.BasePresenter;

public class FulNewMatterPresenter extends BasePresenter<FulNewMatterView>
{
    public interface RecordOperationSelectListener
    {
        void selectEdit();
        void selectDelete();
        void selectCancel();
    }

    public void addNewRecord()
    {
        FulMatter lMLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
        if (lMLocalFulMatter != null)
        {
            //本地有缓存
            String title = getView().getResourceString(R.string.ful_There_have_not_been_submitted);
            String lEditItemStr = getView().getResourceString(R.string.ful_Edit);
            String lDeleteItemStr = getView().getResourceString(R.string.ful_Delete);
            String lCancelItemStr = getView().getResourceString(R.string.ful_Cancel);
            RecordOperationSelectListener lListener = new RecordOperationSelectListener()
            {
                @Override
                public void selectEdit()
                {
                    // Edit opens the same new-record screen, which is shown the existing draft
                    // instead of a new one.
                    getView().showAddNewRecordUi();
                }

                @Override
                public void selectDelete()
                {
                    // The cache is cleared before the view is told, so the view sees no draft when
                    // it reacts.
                    FulDataManager.sCache.clearLocalFulMatter();
                    getView().showDeleteNewRecordUi();
                }

                @Override
                public void selectCancel()
                {

                }
            };
            getView().showRecordOperationSelectUi(title, lEditItemStr, lDeleteItemStr, lCancelItemStr, lListener);
        }
        else
        {
            //本地没有缓存
            showAddNewRecordUi();
        }
    }

    private void showAddNewRecordUi() {
        getView().showAddNewRecordUi();
    }
}
