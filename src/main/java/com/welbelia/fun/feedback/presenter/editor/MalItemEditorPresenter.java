/*
 * Edits a single image item of one malfunction, chosen by its index in the malfunction's image
 * list. Loading is delegated to an inner MalfunctionDetail4EditingPresenter that is attached to
 * and detached from the same view. When the fetch succeeds, the item bean is kept and edits write
 * straight into it. updateMalItemEditor must succeed before confirmMatter, editPicture or
 * changeItemContent are used, since the item is unset until then.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.editor.MalItemEditorView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;

/**
 * MalItem编辑页面的Presenter
 *
 */
public class MalItemEditorPresenter extends BasePresenter<MalItemEditorView> {
    private Subscription mSubscription;
    /**
     * A private detail presenter for the same malfunction id, whose attach and detach follow this
     * presenter's.
     */
    private final MalfunctionDetail4EditingPresenter mPresenter;
    private final int mItemIndex;
    private MalfunctionBean mMalfunctionBean;
    private MalfunctionBean.MalItemBean mMalItemBean;
    private PictureEditUiListener mPictureEditUiListener;

    public MalItemEditorPresenter(String malfunctionId, int itemIndex) {
        mPresenter = new MalfunctionDetail4EditingPresenter(malfunctionId);
        mItemIndex = itemIndex;
    }

    @Override
    public void attachView(MalItemEditorView baseView) {
        super.attachView(baseView);

        // The same view is handed to the detail presenter, which uses it for the login check and
        // the loading dialog.
        mPresenter.attachView(baseView);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void updateMalItemEditor() {

        mPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                mMalfunctionBean = malfunctionBean;
                // The item is picked from the image list at the index given to the constructor.
                mMalItemBean = mMalfunctionBean.getMalfunctionImage().get(mItemIndex);

                if (isViewAttached()) {
                    getView().showMalItemEditorUi(mMalItemBean);
                }
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (isViewAttached()) {
                    // A failed fetch closes the page.
                    getView().closePage();
                    throwable.printStackTrace();
                }
            }
        }).updateMalfunctionDetail();
    }

    public void confirmMatter(String contentStr) {
        // The content is written into the shared item bean, so the change is held by that object
        // and is not sent anywhere here.
        mMalItemBean.setContent(contentStr);
        getView().closePage();
    }

    public void editPicture() {
        String lMImageUrl = mMalItemBean.getLocalImageUrl();
        getView().showPictureEditUi(lMImageUrl);
    }

    public void changeItemContent(String itemContent) {
        mMalItemBean.setContent(itemContent);
    }

    public interface PictureEditUiListener {
        void commitPictureUrl(String pictureAbsoluteUrl);
    }


}
