/*
 * Loads the materials types for the logged-in user and drives a nested category presenter from the
 * chosen type. updateMaterialsTypeList waits on the view's login observable, fetches the list
 * through the shared MaterialsTypeDataManager model, stores it and tells the view which state to
 * show: list, empty or failed. Selecting a position records the type, resets the child presenter's
 * selection and feeds it that type's categories. The presenter attaches itself as the child's view
 * and forwards each child callback to its own view, so attachView must run before any update or
 * selection call.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.presenter.MaterialsCategoryListPresenter;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.view.inter.MaterialsCategoryListView;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeDataManager;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean.MaterialsTypeBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.view.inter.MaterialsTypeListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MaterialsTypeListPresenter extends BasePresenter<MaterialsTypeListView> implements MaterialsCategoryListView {
	/**
	 * Null until the first successful load; the size and position lookups below need it loaded.
	 */
	List<MaterialsTypeBean> mMaterialsTypeBeanList;
	private MaterialsTypeBean mSelectedMaterialsTypeBean;
	private MaterialsCategoryListPresenter mMaterialsCategoryListPresenter = new MaterialsCategoryListPresenter();
	private Subscription mSubscription;
	private boolean mNetworkEveryTime;

	public static MaterialsTypeListPresenter newClerkInstance() {
		return new MaterialsTypeListPresenter();
	}

	public void setNetworkEveryTime(boolean networkEveryTime) {
		mNetworkEveryTime = networkEveryTime;
	}

	@Override
	public void attachView(MaterialsTypeListView view) {
		super.attachView(view);
		// Registers this presenter as the child's view, so category results come back through the
		// forwarding methods at the end of this class.
		mMaterialsCategoryListPresenter.attachView(this);
	}

	public void updateMaterialsTypeList() {
		if (isViewAttached()) {
			// The loading UI appears only before the first load; later refreshes keep the current
			// list on screen until the result arrives.
			if (mMaterialsTypeBeanList == null) {
				getView().showLoadingMaterialsTypeListUi();
			}
			// Kept so detachView can cancel a request still in flight.
			mSubscription = getView()
					.showUserLoginUiAction()
					.flatMap(new Func1<UserInterface, Observable<List<MaterialsTypeBean>>>() {
						@Override
						public Observable<List<MaterialsTypeBean>> call(
								UserInterface user) {
							MaterialsTypeServerInterface.GetMaterialsTypeListArg lGetBuzObjListArg = new MaterialsTypeServerInterface.GetMaterialsTypeListArg(
									user);

							return MaterialsTypeDataManager.sMaterialsTypeDataModel
									.getBuzObjListObservable(lGetBuzObjListArg)
									.setMode(
											1)
									.Observable();

						}
					})
					.subscribe(new Action1<List<MaterialsTypeBean>>() {
						@Override
						public void call(
								List<MaterialsTypeBean> materialsTypeBeans) {
							// Results that arrive after the view is detached are dropped without
							// touching the stored list.
							if (isViewAttached()) {
								mMaterialsTypeBeanList = materialsTypeBeans;

								getView().showMaterialsTypeListUi();

							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							if (isViewAttached()) {
								// The shared handler gets the first chance; when it reports the
								// error as handled, only the fail UI is shown here.
								if (ModelSourceExceptionUtils
										.dealCommonException(throwable,
												getView())) {
									getView().showFailMaterialsTypeListUi();
								} else {

									if (throwable instanceof NoSuchElementException) {
										// 显示空白， 这里并不用显示错误，进度关闭
										getView().showEmptyMaterialsTypeListUi();
									} else {
										// 中途发生错误，显示错误按键
										getView().showFailMaterialsTypeListUi();
										// For a server error code the fail UI is shown first; code
										// 2003 then switches the view to the empty UI, and any
										// other code shows the server's message.
										if (throwable instanceof ErrorCodeException) {
											ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
											RequestStatus lRequestStatus = lErrorCodeException
													.getRequestStatus();
											int lStateCode = lRequestStatus
													.getStateCode();
											String lStateMsg = lRequestStatus
													.getStateMsg();
											switch (lStateCode) {
												case 2003:
													getView()
															.showEmptyMaterialsTypeListUi();
													break;
												default:
													showInfo(lStateMsg);
													break;
											}
										} else {
											// Any other throwable gets the generic "failed to get
											// data" message and its stack trace is printed.
											showInfo(com.welbelia.fun.reportRepair.R.string.util_toast_failed_get_data);
											throwable
													.printStackTrace();
										}
									}
								}
							}
						}
					});

		}
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Unsubscribing stops the callbacks above from reaching a view that is gone.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<MaterialsTypeBean> getMaterialsTypeBeanList() {
		return mMaterialsTypeBeanList;
	}

	/**
	 * Plain index lookup; a position outside the loaded list throws.
	 */
	public MaterialsTypeBean getMaterialsTypeBean8Position(int position) {
		return mMaterialsTypeBeanList.get(position);
	}
	/**
	 * Order matters: the view learns the new type first, then the child's old category selection
	 * is cleared before the new categories are pushed to it.
	 */
	public void selectMaterialsType(int position) {
		mSelectedMaterialsTypeBean = getMaterialsTypeBean8Position(position);
		getView().showSelectedMaterialsTypeUiAction(
				mSelectedMaterialsTypeBean);
		mMaterialsCategoryListPresenter.clearSelection();
		updateMaterialsCategoryList();
	}


	public void updateMaterialsCategoryList() {
		// Does nothing while no type is selected, so the child keeps whatever list it had.
		if (mSelectedMaterialsTypeBean != null) {
			ArrayList<MaterialsCategoryBean> lMaterialsCategory = mSelectedMaterialsTypeBean
					.getMaterialsCategory();
			mMaterialsCategoryListPresenter
					.updateMaterialsCategoryList(lMaterialsCategory);
		}
	}


	public int getMaterialsTypeListSize() {
		return mMaterialsTypeBeanList.size();
	}

	public MaterialsTypeBean getSelectedMaterialsTypeBean() {
		return mSelectedMaterialsTypeBean;
	}

	public MaterialsCategoryListPresenter getMaterialsCategoryListPresenter() {
		return mMaterialsCategoryListPresenter;
	}

	/**
	 * The four methods below pass the child presenter's callbacks straight through to this
	 * presenter's view.
	 */
	@Override
	public void showMaterialsCategoryListUi() {
		getView().showMaterialsCategoryListUi();
	}

	@Override
	public void showEmptyMaterialsCategoryListUi() {
		getView().showEmptyMaterialsCategoryListUi();
	}

	@Override
	public void showFailMaterialsCategoryListUi() {
		getView().showFailMaterialsCategoryListUi();
	}

	@Override
	public void showSelectedMaterialsCategoryUiAction(MaterialsCategoryBean patrolRangeBean) {
		getView().showSelectedMaterialsCategoryUiAction(patrolRangeBean);
	}


	/**
	 * Tells the view the selection is now null and clears the child's selection, but does not push
	 * a new category list to the child.
	 */
	public void clearSelection() {
		mSelectedMaterialsTypeBean = null;
		getView().showSelectedMaterialsTypeUiAction(
				mSelectedMaterialsTypeBean);
		mMaterialsCategoryListPresenter.clearSelection();
	}

}
