/*
 * Drives the first page of the malfunction editor by owning a detail presenter, an item list
 * presenter and a type list presenter, and attaching the same view to each.
 * updateMalfunctionEditor starts both the detail load and the type list load. When the detail
 * arrives, the bean is stored, handed to the item list presenter, reported to the optional
 * listener and rendered. Type list callbacks then write class ids into that stored bean.
 * goNextPage and clearEditingMalfunction read the stored bean, so they rely on a detail load
 * having succeeded first.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.presenter.MalTypeListPresenter;
import com.welbelia.fun.feedback.view.inter.editor.MalfunctionEditor1View;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;

public class MalfunctionEditor1Presenter extends BasePresenter<MalfunctionEditor1View> {
    private OnMalfunctionModificationListener mListener;
    /**
     * Stays null until the detail load succeeds; changeContent, saveTitleStr and
     * isMalClassSelected check for null before using it.
     */
    private MalfunctionBean mMalfunctionBean;
    private Subscription mSubscription;

    private final MalItemListPresenter mMalItemListPresenter;
    private final MalTypeListPresenter mMalTypeListPresenter;
    private final MalfunctionDetail4EditingPresenter mDetailPresenter;

    /**
     * Creates a presenter for adding a malfunction by giving the detail presenter a fixed id
     * string instead of an existing record's id.
     */
    public static MalfunctionEditor1Presenter newAdditionInstance() {
        return new MalfunctionEditor1Presenter("LOCAL_ADDITION_ID_Malfunction");
    }

    public MalfunctionEditor1Presenter(final String malfunctionId) {
        mDetailPresenter = new MalfunctionDetail4EditingPresenter(malfunctionId);

        mMalItemListPresenter = new MalItemListPresenter();
        mMalTypeListPresenter = new MalTypeListPresenter();
    }

    public MalItemListPresenter getMalItemListPresenter() {
        return mMalItemListPresenter;
    }

    public MalTypeListPresenter getMalTypeListPresenter() {
        return mMalTypeListPresenter;
    }

    public MalfunctionDetail4EditingPresenter getDetailPresenter() {
        return mDetailPresenter;
    }

    @Override
    public void attachView(MalfunctionEditor1View blankView) {
        super.attachView(blankView);
        // Each child presenter gets the same editor view, so all three render into one screen.
        mDetailPresenter.attachView(blankView);
        mMalItemListPresenter.attachView(blankView);
        mMalTypeListPresenter.attachView(blankView);
    }

    public void updateMalfunctionEditor() {
        // The listener is set before updateMalfunctionDetail is called, so the load result reaches
        // it.
        mDetailPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean MalfunctionBean) {
                mMalfunctionBean = MalfunctionBean;

                // The item list presenter needs the bean before updateMalItemList runs below.
                mMalItemListPresenter.setMalfunctionBean(mMalfunctionBean);

                // The outside listener is told about every result, even while no view is attached;
                // only the UI updates wait for an attached view.
                if (mListener != null)
                    mListener.onGetMalfunctionDetailSucc(mMalfunctionBean);
                if (isViewAttached()) {
                    getView().showMalfunctionDetailUi(mMalfunctionBean);

                    mMalItemListPresenter.updateMalItemList();

                    getView().showMalfunctionEditor1Ui();
                }
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                if (mListener != null)
                    mListener.onGetMalfunctionDetailFail(throwable);

                if (isViewAttached()) {
                    // Failures are sorted in order: exceptions handled by the common handler show
                    // the failure UI, and NoSuchElementException shows the empty state. Anything
                    // else shows the failure UI, plus a toast for ErrorCodeException or a printed
                    // stack trace otherwise.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        getView().showFailMalfunctionDetailUi();
                    else if (throwable instanceof NoSuchElementException) {
                        getView().showEmptyMalfunctionDetailUi();
                    } else {
                        getView().showFailMalfunctionDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException =
                                    (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            int lStateCode = lRequestStatus.getStateCode();
                            String lStateMsg = lRequestStatus.getStateMsg();
                            getView().showInfo(getView().getResourceString(R.string
                                    .util_toast_failed_get_data));
                        } else
                            throwable.printStackTrace();
                    }
                }
            }
        }).updateMalfunctionDetail();

        mMalTypeListPresenter.setOnMalTypeListener(
                new MalTypeListPresenter.OnMalTypeListener() {
                    @Override
                    public void onMalTypeSelected(int typePosition, MalTypeBean malTypeBean, MalTypeBean.MalClassBean malClassBean) {
                        int lMalfunctionClassId = malClassBean.getMalfunctionClassId();
                        // Records the chosen class in the bean slot for this type position.
                        mMalfunctionBean.setMalfunctionClassId(typePosition, malClassBean);
                    }

                    @Override
                    public void onGetMalTypeSucc(int typePosition, MalTypeBean malTypeBean) {
                        // Any exception is swallowed, and the default class is then simply not
                        // applied. This covers a bean that is still null because the detail has
                        // not arrived, and an empty class list where get(0) throws.
                        try {
                            // Default to the first class when none has been chosen yet
                            if (mMalfunctionBean.getMalfunctionClassId(typePosition).intValue() == 0) {
                                List<MalTypeBean.MalClassBean> lClassList = malTypeBean.getMalfunctionClass();
                                MalTypeBean.MalClassBean lMalClassBean = lClassList.get(0);
                                mMalfunctionBean.setMalfunctionClassId(typePosition, lMalClassBean);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
        ).updateMalTypeList();
    }

    /**
     * Reports whether the class at position within the given type group is the one the bean holds
     * for that group, and returns false when either the class or the bean is unknown.
     */
    public boolean isMalClassSelected(int typePosition, int position ) {
        MalTypeBean.MalClassBean lMalClassBean = mMalTypeListPresenter.getMalClassBean(typePosition, position);
        if (lMalClassBean == null)
            return false;

        if (mMalfunctionBean == null)
            return false;

        boolean lSelected = false;
        int lMalfunctionClassId = lMalClassBean.getMalfunctionClassId();
        // TYPE_POSITION_INT_CLASS is compared with class id 1, TYPE_POSITION_INT_POSITION with
        // class id 2, and any other position with class id 3. For example, if class id 2 is 7 and
        // the class at position has id 7, the result is true.
        switch (typePosition) {
            case MalTypeBean.TYPE_POSITION_INT_CLASS:
                if ( mMalfunctionBean.getMalfunctionClassId1().intValue() == lMalfunctionClassId)
                    lSelected = true;
                break;
            case MalTypeBean.TYPE_POSITION_INT_POSITION:
                if ( mMalfunctionBean.getMalfunctionClassId2().intValue() ==lMalfunctionClassId)
                    lSelected = true;
                break;
            default:
                if ( mMalfunctionBean.getMalfunctionClassId3().intValue() == lMalfunctionClassId)
                    lSelected = true;
                break;
        }

        return lSelected;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Child presenters are detached before the base presenter releases its own view.
        mDetailPresenter.detachView(retainInstance);
        mMalItemListPresenter.detachView(retainInstance);

        super.detachView(retainInstance);

        // Unsubscribes only when a subscription exists and is still active.
        if(mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    /**
     * Returns this so that setListener can be chained before updateMalfunctionEditor.
     */
    public MalfunctionEditor1Presenter setListener(OnMalfunctionModificationListener listener) {
        mListener = listener;
        return this;
    }

    public void goNextPage() {
        // Opens the second editor page with the stored bean's id, which requires the detail to
        // have loaded.
        getView().showEditor2Page(mMalfunctionBean.getMalfunctionId());
    }

    public void changeContent(String contentStr) {
        if (mMalfunctionBean != null)
            mMalfunctionBean.setRemark(contentStr);
    }

    public void saveTitleStr(String titleStr) {
        if (mMalfunctionBean != null) {
            mMalfunctionBean.setTitle(titleStr);
        }
    }

    /**
     * 清空缓存在内存中的编辑Bean 数据
     */
    public void clearEditingMalfunction() {
        // The editing cache entry is keyed by the bean's malfunction id.
        String lMalfunctionId = mMalfunctionBean.getMalfunctionId();
        MalfunctionMainManager.sFeedbackDataManager.destroyEditingBuzObjCache8Id(lMalfunctionId);
    }

    /**
     * Receives the same success and failure results that the detail presenter reports to this
     * presenter.
     */
    public interface OnMalfunctionModificationListener {
        public void onGetMalfunctionDetailSucc(MalfunctionBean MalfunctionBean);
        public void onGetMalfunctionDetailFail(Throwable throwable);
    }

}
