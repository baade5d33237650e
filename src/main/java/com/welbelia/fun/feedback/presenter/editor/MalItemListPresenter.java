/*
 * Manages the item list of one malfunction bean set through setMalfunctionBean. New items come
 * from the multi-picture picker and are created through FeedbackDataManager.createPicture2Matter;
 * items are deleted after a confirm dialog; every change refreshes the list and the add button.
 * Apart from addPictureItem and the two guarded getters, the methods dereference the bean
 * directly, so it must be set first.
 */
package com.welbelia.fun.feedback.presenter.editor;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.welbelia.fun.feedback.model.FeedbackDataManager;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.editor.MalItemListView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;

/**
 * MalItem的列表的Presenter
 *
 */
public class MalItemListPresenter
        extends BasePresenter<MalItemListView> {

    private MalfunctionDetail4EditingPresenter mPresenter;
    private MalfunctionBean mMalfunctionBean;
    private Subscription mSubscription;

    @Override
    public void attachView(MalItemListView baseView) {
        super.attachView(baseView);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public void setMalfunctionBean(MalfunctionBean malfunctionBean) {
        mMalfunctionBean = malfunctionBean;
    }

    /**
     * Does nothing until a bean is set; otherwise it passes the bean's surplus item count to the
     * picker.
     */
    public void addPictureItem() {
        if (mMalfunctionBean != null) {
            int lSurplusItemNum = mMalfunctionBean.getSurplusItemNum();
            getView().showPickMultiPictureUi(lSurplusItemNum, new MalItemListView.AddPictureListener() {
                @Override
                public void onImgPathReturn(final ArrayList<String> pathList) {


                    // new Handler() binds to the calling thread's Looper, so the picked paths are
                    // handled on that thread 200 ms later.
                    Handler lHandler = new Handler();
                    lHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            editPictureMatter4NewMulti(pathList);

                        }
                    }, 200);


                }
            });
        }
    }

    /**
     * A null or empty list is ignored. A single path goes straight into the editor for the new
     * item; several paths are all added and only the list is refreshed, without opening an editor.
     */
    private void editPictureMatter4NewMulti(ArrayList<String> pathList) {
        if (pathList != null && pathList.size() > 0) {
            if (pathList.size() == 1) {
                String lS = pathList.get(0);
                editPictureMatter4NewOne(lS);
            } else {
                for (String lPath : pathList) {
                    FeedbackDataManager.createPicture2Matter(mMalfunctionBean, lPath);
                }

                updateMalItemList();
            }
        }
    }

    public void editPictureMatter4NewOne(String imageUrl) {
        // The index returned for the new item is what the editor page is opened with.
        int lItemIndex = FeedbackDataManager.createPicture2Matter(mMalfunctionBean, imageUrl);
        if (isViewAttached()) {
            getView().showItemEditionUi(mMalfunctionBean.getMalfunctionId(), lItemIndex);
        }
    }

    public void editItem8position(int position) {
        String lMalfunctionId = mMalfunctionBean.getMalfunctionId();
        getView().showItemEditionUi(lMalfunctionId, position);
    }

    /**
     * The item is removed only on the positive button; the negative button has no listener, so it
     * just closes the dialog.
     */
    public void deleteItem8Position(final int position) {


        AlertDialog.Builder lBuilder = new AlertDialog.Builder(getView().getContext())
                .setTitle(R.string.malfunction_確認删除)

                .setPositiveButton(R.string.malfunction_hs_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FeedbackDataManager.removePicture4Matter(mMalfunctionBean, position);
                        updateMalItemList();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);


        getView().showDialog(lBuilder);
    }

    /**
     * Any failure, such as an unset bean or an out-of-range position, yields null.
     */
    public @Nullable MalfunctionBean.MalItemBean getMalItem8position(int position) {
        MalfunctionBean.MalItemBean lMalItemBean = null;

        try {
            lMalItemBean = mMalfunctionBean.getMalfunctionImage().get(position);

        } catch (Exception e) {
            return null;
        }
        return lMalItemBean;
    }

    public void editPicture8position(int position) {
        MalfunctionBean.MalItemBean lMalItemBean = getMalItem8position(position);

        getView().showPictureEditUi(lMalItemBean.getLocalImageUrl());

    }

    /**
     * Returns 0 when the count cannot be read, for example before a bean is set.
     */
    public int getMalItemListSize() {
        int lItemListCount = 0;
        try {
            lItemListCount = mMalfunctionBean.getItemListCount();
        } catch (Exception e) {
            //防御
            return 0;
        }
        return lItemListCount;
    }

    /**
     * Redraws the list first and then updates the add button for the new count.
     */
    public void updateMalItemList() {
        getView().updateMalItemListUi();

        updateMalItemAdditionUi();
    }

    private void updateMalItemAdditionUi() {
        // Adding is allowed while there are fewer than 10 items: 9 items gives true, 10 gives
        // false.
        boolean canAddItem = mMalfunctionBean.getItemListCount() < 10;
        getView().showMalItemAdditionUi(canAddItem);


    }


}
