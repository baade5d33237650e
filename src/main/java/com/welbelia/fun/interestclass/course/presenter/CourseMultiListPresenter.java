/*
 * Loads the course list for one status id page by page and drives the view's loading, list, empty
 * and failure states. Only one request runs at a time: every load path checks that mSubscription
 * is null or unsubscribed before it starts. Each request waits for the view's login action to emit
 * a user, sets it on the argument, and then asks CourseDataModel for the page. The success handler
 * only refreshes the view, and the list getters read the model's multi-page cache. Errors split
 * into end of data (NoSuchElementException or state code 2003), server error codes and other
 * failures, and detaching the view cancels a running request.
 */
package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataModel;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseMultiListPresenter extends BasePresenter<CourseMultiListView> {

	/**
	 * A non-null, still-subscribed value means a page load is in flight, and new loads are blocked
	 * until it ends.
	 */
	private Subscription mSubscription;
	/**
	 * Fixed for the presenter's lifetime and copied into each GetCourseMultiListArg.
	 */
	private String mCourseStatusId;
	private CourseDataModel mCourseDataModel;

	public CourseMultiListPresenter(String pCourseStatusId) {
		super();
		mCourseStatusId = pCourseStatusId;
		mCourseDataModel= new CourseDataModel();
	}

	/**
	 * Loads page 1 only when nothing is running and the cache is empty, so calling it again keeps
	 * the pages already loaded.
	 */
	public void checkRefresh() {
		if (mSubscription == null || mSubscription.isUnsubscribed()) {
			CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache = getCourseDataModel().getCourseMultiPageCache();
			boolean lEmpty = lCourseMultiPageCache.isEmpty();
			if (lEmpty) {
				reLoadFirstPage();
			}
		}

	}

	/**
	 * Skipped entirely while a request runs, so a refresh during a next-page load is dropped
	 * rather than queued.
	 */
	public void reLoadFirstPage() {
		if (mSubscription == null || mSubscription.isUnsubscribed()) {
			getCourseDataModel().destroyBuzObjMultiCache();
			getView().showCourseListUi();
			loadFirstPage();
		}
	}

	private CourseDataModel getCourseDataModel() {
		return mCourseDataModel;
	}

	private void loadFirstPage() {
		getCourseList8Page(1);
	}

	/**
	 * Does nothing once the cache reports the end. The busy check happens inside
	 * getCourseList8Page.
	 */
	public void loadNextPage() {
		CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache = getCourseDataModel().getCourseMultiPageCache();
		if (!lCourseMultiPageCache.isReachEnd()) {
			Integer lNextPage = lCourseMultiPageCache.getNextPagination();
			getCourseList8Page(lNextPage);
		}
	}

	/**
	 * Silently does nothing without an attached view or while a request runs. The first loading
	 * flag follows cache emptiness, so it is true for page 1 after reLoadFirstPage and false for
	 * later pages.
	 */
	public void getCourseList8Page(final int page) {
		if (isViewAttached()&&( mSubscription == null ||
				mSubscription.isUnsubscribed())) {
			CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache = getCourseDataModel().getCourseMultiPageCache();
			boolean lIsShowBgLoadingUi = lCourseMultiPageCache.isEmpty();
			getView().showLoadingCourseListUi(lIsShowBgLoadingUi, true, false);
			final CourseServerInterface.GetCourseMultiListArg lArg=
					new CourseServerInterface.GetCourseMultiListArg(mCourseStatusId);
			// The model request starts only after the login action emits a user, which is then set
			// on the shared argument.
			mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<CourseBean>>>() {
				@Override
				public Observable<List<CourseBean>> call(UserInterface userInterface) {
					lArg.setUser(userInterface);
					return getCourseDataModel().getBuzObjMultiListObservable(page, lArg
					).Observable();
				}
			}).subscribe(new Action1<List<CourseBean>>() {
				@Override
				public void call(List<CourseBean> courseBeans) {
					// The emitted list is not used here; the view redraws by reading the cache
					// through the getters below.
					if (isViewAttached()) {
						getView().showLoadingCourseListUi(false, false, false);
						getView().showCourseListUi();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if (isViewAttached()){
						// When the common utility handles the exception, the view simply shows the
						// failure state.
						if (ModelSourceExceptionUtils.dealCommonException(throwable,getView())) {
							getView().showLoadingCourseListUi(false, false, false);
							getView().showFailCourseListUi();
						} else {
							CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache = getCourseDataModel().getCourseMultiPageCache();
							// Treated as no more data: the third loading flag is set, and the
							// empty view appears only if nothing was cached, so a later page
							// running out keeps the existing list.
							if (throwable instanceof NoSuchElementException) {
								getView().showLoadingCourseListUi(false, false, true);
								if (lCourseMultiPageCache.isEmpty()) {
									getView().showEmptyCourseListUi();
								}
							} else if (throwable instanceof ErrorCodeException) {
								ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								// If the authority utility handles the code, only the loading
								// indicator is stopped.
								if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(),
										lRequestStatus)) {
									int lStateCode = lRequestStatus.getStateCode();
									String lStateMsg = lRequestStatus.getStateMsg();
									switch (lStateCode) {
										// Code 2003 follows the same path as
										// NoSuchElementException.
										case 2003:
											getView().showLoadingCourseListUi(false, false, true);
											if (lCourseMultiPageCache.isEmpty()) {
												getView().showEmptyCourseListUi();
											}
											break;
										// Any other code shows the failure state and the server's
										// message.
										default:
											getView().showLoadingCourseListUi(false, false, false);
											getView().showFailCourseListUi();
											showInfo(lStateMsg);
											break;
									}
								} else {
									getView().showLoadingCourseListUi(false, false, false);
								}
							} else {
								// Non-coded failures show the failure state, a generic toast, and
								// a printed stack trace.
								getView().showLoadingCourseListUi(false, false, false);
								getView().showFailCourseListUi();
								showInfo(R.string.util_toast_failed_get_data);
								throwable.printStackTrace();
							}
						}
					}
				}
			})
			;
		}
	}


	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Cancelling here keeps callbacks from reaching a detached view and makes the presenter
		// count as idle on the next attach.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<CourseBean> getCourseBeanList() {
		CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache =
				getCourseDataModel().getCourseMultiPageCache();

		return lCourseMultiPageCache.getPageBuzObjList();
	}

	/**
	 * Returns whatever the cache gives for the position; selectCourse ignores a null result.
	 */
	public CourseBean getCourseBean8Position(int position) {
		CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache =
				getCourseDataModel().getCourseMultiPageCache();

		return lCourseMultiPageCache.getPageBuzObj8Position(position);
	}

    public void selectCourse(int position) {
        CourseBean lCourseBean8Position = getCourseBean8Position(position);
        if (lCourseBean8Position!=null){
            getView().showSelectedCourseUiAction(lCourseBean8Position);
        }
    }

	public int getCourseListSize() {
		CourseDataModel.CourseMultiPageBuzObjCache lCourseMultiPageCache =
				getCourseDataModel().getCourseMultiPageCache();

		return lCourseMultiPageCache.getPageBuzObjListSize();
	}

	/**
	 * Unlike reLoadFirstPage, this has no busy check and no view update.
	 */
	public void clearCache() {
		getCourseDataModel().destroyBuzObjMultiCache();
	}
}
