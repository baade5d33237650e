/*
 * Shows one item of a cached matter, picked by matter id and item index when the presenter is
 * constructed. If that lookup throws for any reason, such as a matter missing from the cache or a
 * bad index, a local picture item with an empty url is used instead. updateUI chooses the picture
 * or text display from the item type and then calls afterItemDetailUpdated for subclasses. The
 * remark methods here return null and 0.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.utils.mvp.BasePresenter;

public class FulItemDetailPresenter<V extends FulItemDetailView> extends BasePresenter<V>
{
    protected FulMatter mFulMatter;
    protected FulItem mFulItem;

    public FulItem getFulItem() {
        return mFulItem;
    }

    public FulItemDetailPresenter(String matterId, int itemIndex) {
        // Stays null when the cache has no matter for the id, and the next line then throws into
        // the fallback.
        mFulMatter = FulDataManager.sCache.getMatter8id(matterId);
        try {
            mFulItem = mFulMatter.getMatterList().get(itemIndex);
        } catch (Exception e) {
            mFulItem = FulItem.newLocalPictureInstance("");
        }

    }


    public void updateUI() {
        if (isViewAttached()) {
            // The page is closed when no item is present.
            if (mFulItem == null) {
                getView().closePage();
            } else {
                int lItemType = mFulItem.getItemType();
                // Only type 1 is shown as a picture, and every other type is shown as text.
                switch (lItemType) {
                    // picture item
                    case 1: {
                        getView().showPictureItemUi(mFulItem);
                        break;
                    }
                    default: {
                        getView().showTextItemUi(mFulItem.getContentStr());
                        break;
                    }
                }

                // Runs only after an item has been shown.
                afterItemDetailUpdated();

            }
        }
    }

    protected void afterItemDetailUpdated() {

    }

    public RemarkBean getRemarkBean8Position(int position) {
        return null;
    }

    public int getRemarkListSize() {
        return 0;
    }




}
