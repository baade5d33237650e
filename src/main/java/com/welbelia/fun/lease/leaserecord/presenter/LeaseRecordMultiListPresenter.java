/*
 * Loads borrowing records page by page for a list view. Each fetch first asks the view for a
 * logged-in user, stores it on the list argument, then requests a page from the shared data model.
 * The view reads rows back from that model's page cache rather than from the emitted list. Only
 * one request runs at a time, tracked by mSubscription. Failures are sorted into no-more-data,
 * server error codes and other errors, each with its own UI. reLoadFirstPage clears the cache and
 * starts over; loadNextPage continues from the page the cache reports as next.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataModel;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordMultiListView;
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

/**
 * Presenter for the paged list of borrowing records (GetLeaseRecordList). The page cache is reached
 * through the static LeaseRecordDataManager.sLeaseRecordDataModel, so every instance of this
 * presenter shares it.
 */
public class LeaseRecordMultiListPresenter extends BasePresenter<LeaseRecordMultiListView>
{
	// api接口
	private Subscription mSubscription;
	// 查找参数
	private LeaseRecordServerInterface.GetLeaseRecordMultiListArg mListArg;

	/**
	 * The records of the logged-in user (list type 0: the user's own reservations).
	 */
	public static LeaseRecordMultiListPresenter newClientInstance()
	{
		// Only the list type is given; the user is set on this argument before every fetch.
		return new LeaseRecordMultiListPresenter(new LeaseRecordServerInterface.GetLeaseRecordMultiListArg(0));
	}

	/**
	 * @param pListArg the list type and, for the staff lists, the flat to filter on
	 */
	public LeaseRecordMultiListPresenter(LeaseRecordServerInterface.GetLeaseRecordMultiListArg pListArg)
	{
        // The argument is kept, not copied, and setUser mutates it, so the caller's object also
        // sees each user change.
        mListArg = pListArg;
	}

	/**
	 * 缓存为空且无进行中的请求时，重新加载第一页
	 */
	public void checkRefresh()
	{
		// Skips the reload while a request is running, because that request will fill the cache
		// anyway.
		if ((mSubscription == null || mSubscription.isUnsubscribed()))
		{
			// The cache is global, so a list already filled by another instance of this presenter
			// is not reloaded.
			LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
			// 当为空时，加载第一页
			boolean lEmpty = lLeaseRecordMultiPageCache.isEmpty();
			// Only an empty cache triggers a reload; a filled cache keeps its pages even if they
			// are stale.
			if (lEmpty)
			{
				reLoadFirstPage();
			}
		}
	}

    public void reLoadFirstPage()
    {
        // The cache is cleared first so that page 1 starts an empty list and
        // getLeaseRecordList8Page picks the background loading UI.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Cancelling the running request opens the single-request gate that
            // getLeaseRecordList8Page checks, so the page-1 fetch is not dropped.
            mSubscription.unsubscribe();
        }
        LeaseRecordDataManager.sLeaseRecordDataModel.destroyBuzObjMultiCache();
        // The list is redrawn against the now empty cache before the fetch starts.
        getView().showLeaseRecordListUi();
        loadFirstPage();
    }

	private void loadFirstPage()
	{
		// Page numbering starts at 1.
		getLeaseRecordList8Page(1);
	}

	/**
	 * 尝试加载下一个分页的方法，已到末页时跳过
	 */
	public void loadNextPage()
	{
		LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
		// At the end nothing happens: no request is made and no UI call is sent.
		if (!lLeaseRecordMultiPageCache.isReachEnd())
		{
			// The next page number comes from the shared cache, so this only works once earlier
			// pages have been loaded into it.
			Integer lNextPage = lLeaseRecordMultiPageCache.getNextPagination();
			// This call is subject to the same attach and single-request checks, so a scroll
			// during a running fetch is dropped.
			getLeaseRecordList8Page(lNextPage);
		}
	}

	/**
	 * 获取leaserecord列表方法
	 */
	public void getLeaseRecordList8Page(final int pPage)
	{
		// 保证在view绑定状态进行
		if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed()))
		{
			// Calls made while the view is detached or a request is still running are dropped, not
			// queued.
			LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
			// 缓存为空时显示背景加载
			boolean lIsShowBgLoadingUi = lLeaseRecordMultiPageCache.isEmpty();
			// 显示圆圈进度方法
			getView().showLoadingLeaseRecordListUi(lIsShowBgLoadingUi, true, false);

			// Login comes first and the user is set on the shared mListArg before each fetch, so
			// getListArg() callers see the latest user.
			mSubscription = getView().showUserLoginUiAction()
			.flatMap(new Func1<UserInterface, Observable<List<LeaseRecordBean>>>() {
				@Override
				public Observable<List<LeaseRecordBean>> call(UserInterface pUserInterface) {
					// The page request is built only after login emits, so no request leaves
					// without a user on the argument.
					mListArg.setUser(pUserInterface);
					// The model always receives the same mListArg object, so the list type and any
					// filter persist across pages.
					return LeaseRecordDataManager.sLeaseRecordDataModel
									.getBuzObjMultiListObservable(pPage, mListArg).Observable();
				}
			}).subscribe(new Action1<List<LeaseRecordBean>>() {
				// Success passes false for all three flags, so the end marker appears only through
				// the empty-page paths below.
				@Override
				public void call(List<LeaseRecordBean> pLeaseRecordBeans)
				{
					// The received list is ignored here. The view reads rows back from the cache
					// through getLeaseRecordBeanList and getLeaseRecordListSize.
					if (isViewAttached()){
						// 关闭圆圈进度框方法
						getView().showLoadingLeaseRecordListUi(false, false, false);
						// 显示ui状态
						getView().showLeaseRecordListUi();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable pThrowable)
				{
					// 如果已绑定view的话
					if (isViewAttached())
					{
						// True from the common handler means it dealt with the error itself. The
						// list then only ends the spinner and shows the failure state.
						if(ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())){
							// 关闭圆圈进度框
							getView().showLoadingLeaseRecordListUi(false, false, false);
							// 显示失败
							getView().showFailLeaseRecordListUi();
						}else{

							// NoSuchElementException means no more rows. The empty UI shows only
							// when the cache has nothing, so a later empty page keeps the rows
							// already shown.
							LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
							// 无数据时关闭加载动画
							if (pThrowable instanceof NoSuchElementException)
							{
								// 关闭圆圈进度框方法
								getView().showLoadingLeaseRecordListUi(false, false, true);
								// return error empty data ui
								if (lLeaseRecordMultiPageCache.isEmpty())
								{
									// 显示空数据
									getView().showEmptyLeaseRecordListUi();
								}
								// 服务端返回错误码
							}
							else if (pThrowable instanceof ErrorCodeException)
							{
								ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
								// The request status carries both the code that selects the branch
								// and the message for the toast.
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								// api接口发回错误码类型
                                // 处理需要页面展示出来的错误码
                                if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), lRequestStatus)){
                                    // Reached only when the bad-authority helper returns false.
                                    // When the helper handles the code, this handler makes no
                                    // further view calls.
                                    int lStateCode = lRequestStatus.getStateCode();
                                    // The server message is read up front but shown only in the
                                    // default branch.
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    // State code 2003 takes the same path as
                                    // NoSuchElementException. Any other code not handled above
                                    // shows the failure UI and the server message.
                                    switch (lStateCode)
                                    {
                                        // 列表为空
                                        case 2003:
                                            // 关闭圆圈进度框方法
                                            getView().showLoadingLeaseRecordListUi(false, false, true);
                                            // return error empty data ui
                                            if (lLeaseRecordMultiPageCache.isEmpty())
                                            {
                                                // 显示空数据
                                                getView().showEmptyLeaseRecordListUi();
                                            }
                                            // Example: a 2003 for page 3, after pages 1 and 2
                                            // filled the cache, keeps those rows and only marks
                                            // the end. The same code for page 1 with an empty
                                            // cache shows the empty UI.
                                            break;
                                        default:
                                            // 关闭圆圈进度框
                                            getView().showLoadingLeaseRecordListUi(false, false, false);
                                            // 返回错误数据跳转
                                            getView().showFailLeaseRecordListUi();
                                            // 提示标准错误信息
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                }
							}
							else
							{
								// 关闭圆圈进度框
								getView().showLoadingLeaseRecordListUi(false, false, false);
								//其余意外返回错误跳转
								getView().showFailLeaseRecordListUi();
								// Errors of any other type fall back to a generic toast and print
								// the stack trace.
								showInfo(R.string.util_toast_failed_get_data);

								pThrowable.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void detachView(boolean retainInstance) {
		// Unsubscribing here also reopens the single-request gate for the next attach.
		super.detachView(retainInstance);
		// Unsubscribing after detach stops callbacks. The handlers also re-check isViewAttached()
		// for results that are already being delivered.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
	
	/**
	 * Read straight from the shared cache on each call, so the view sees rows as soon as a page
	 * has been stored.
	 */
	public List<LeaseRecordBean> getLeaseRecordBeanList(){
		LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
		return lLeaseRecordMultiPageCache.getPageBuzObjList();
	}

	/**
	 * Delegates to the shared cache; selectLeaseRecord below treats a null result as no row.
	 */
	public LeaseRecordBean getLeaseRecordBean8Position(int position){
		LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
		return lLeaseRecordMultiPageCache.getPageBuzObj8Position(position);
	}

    public void selectLeaseRecord(int pPosition){
		LeaseRecordBean lLeaseRecordBean8Position = getLeaseRecordBean8Position(pPosition);
		// A null item at this position is ignored, so no selection is shown.
		if(lLeaseRecordBean8Position != null){
			getView().showSelectedLeaseRecordUiAction(lLeaseRecordBean8Position);
		}
    }

	/**
	 * Counts from the same shared cache as the row getters, so adapters built on both agree.
	 */
	public int getLeaseRecordListSize(){
		LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache lLeaseRecordMultiPageCache = LeaseRecordDataManager.sLeaseRecordDataModel.getLeaseRecordMultiPageCache();
		return lLeaseRecordMultiPageCache.getPageBuzObjListSize();
	}

    /**
     * Does not cancel a running request or refresh the view.
     */
    public void clearCache() {
		// Unlike reLoadFirstPage, this leaves mSubscription untouched, so a running fetch may
		// refill the cache afterwards.
		LeaseRecordDataManager.sLeaseRecordDataModel.destroyBuzObjMultiCache();
	}

    public LeaseRecordServerInterface.GetLeaseRecordMultiListArg getListArg() {
        return mListArg;
    }
}
