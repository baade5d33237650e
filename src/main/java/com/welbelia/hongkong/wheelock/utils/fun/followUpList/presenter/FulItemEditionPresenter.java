/*
 * Extends the detail presenter so the item can be edited. After the detail UI is shown, it fills
 * the edit UI and keeps a working copy of the image url. editPicture lets the view report a new
 * url, and confirmMatter writes the text, image url and chosen work tray and issues into the
 * presenter's FulItem, then closes the page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemEditionView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;

import java.util.ArrayList;

public class FulItemEditionPresenter extends FulItemDetailPresenter<FulItemEditionView> {
    private String mImageUrl;
    /**
     * Replaced on each editPicture call.
     */
    private PictureEditUiListener mPictureEditUiListener;

    public FulItemEditionPresenter(String matterId, int itemIndex) {
        super(matterId, itemIndex);
    }

    @Override
    protected void afterItemDetailUpdated() {
        super.afterItemDetailUpdated();
        updateEditionUI();
    }

    private void updateEditionUI() {
        if (isViewAttached()) {
            // The page closes when the matter was not found in the cache, even though the
            // constructor supplied a fallback item.
            if (!checkArgs()) {
                getView().closePage();
            } else {
                if (mFulItem == null) {
                    getView().showEmptyUI();
                } else {
                    int lItemType = mFulItem.getItemType();

                    // The url is worked on separately, so picture edits reach the item only
                    // through confirmMatter.
                    mImageUrl = mFulItem.getLocalImageUrl();

                    switch (lItemType) {
                        // picture item
                        case 1: {
                            getView().updatePictureEditionUi(mFulItem);
                            break;
                        }
                        default: {
                            getView().updateTextEditionUi(mFulItem);
                            break;
                        }
                    }
                }
            }
        }
    }



    private boolean checkArgs() {
        return mFulMatter != null&& mFulItem!=null;
    }

    public void confirmMatter(String contentStr, WorkTrayBean selectedWorkTrayBean, ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen) {
        // Every field is written before the page closes, and the view has to be attached.
        mFulItem.setLocalImageUrl(mImageUrl);
        mFulItem.setContentStr(contentStr);
        mFulItem.setSelectedWorkTrayBean(selectedWorkTrayBean);
        mFulItem.setSelectedMultiWorkIssueBeen(selectedMultiWorkIssueBeen);

        getView().closePage();
    }

    public void editPicture() {
        // The view calls commitPictureUrl with the edited url. That changes only mImageUrl until
        // confirmMatter runs.
        mPictureEditUiListener = new PictureEditUiListener() {
            @Override
            public void commitPictureUrl(String imgUrl) {
                mImageUrl = imgUrl;
            }
        };
        getView().showPictureEditUi(mImageUrl, mPictureEditUiListener);
    }


    public interface PictureEditUiListener {

        void commitPictureUrl(String imgUrl);
    }
}
