/*
 * Loads a paged list of lease products for one status and shows loading, list, empty or failure
 * states on the bound view. Each request first waits for the view's login observable to emit a
 * user, stores that user in the shared query argument, then asks the model for one page. The model
 * is reached through the static field LeaseProductDataManager.sLeaseProductDataModel, so its
 * multi-page cache is shared by every presenter instance. The list, item and size accessors read
 * from that cache, not from the list the request emits. Only one request runs at a time:
 * mSubscription is checked before a load starts, and reLoadFirstPage and detachView cancel it.
 */
package com.welbelia.fun.lease.leaseproduct.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataModel;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductMultiListView;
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

public class LeaseProductMultiListPresenter extends BasePresenter<LeaseProductMultiListView>
{
	// api接口
	private Subscription mSubscription;
	// 查找参数
	private LeaseProductServerInterface.GetLeaseProductMultiListArg mListArg;

	/**
	 * 按状态id新建列表查找参数
	 * 
	 * @param pLeaseProductStatusId
	 */
	public LeaseProductMultiListPresenter(String pLeaseProductStatusId)
	{
        // The status id is fixed here for the presenter's lifetime; the same argument object is
        // reused for every page, and only its user is replaced per request.
        mListArg = new LeaseProductServerInterface.GetLeaseProductMultiListArg(pLeaseProductStatusId);
	}

	/**
	 * 缓存为空且无进行中的请求时，重新加载第一页
	 */
	public void checkRefresh()
	{
		// Skips the check while a request is running, so an in-flight page load is never
		// interrupted by a refresh.
		if ((mSubscription == null || mSubscription.isUnsubscribed()))
		{
			LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
			// 当为空时，加载第一页
			boolean lEmpty = lLeaseProductMultiPageCache.isEmpty();
			if (lEmpty)
			{
				reLoadFirstPage();
			}
		}
	}

    public void reLoadFirstPage()
    {
        // The in-flight request must be cancelled first, because getLeaseProductList8Page ignores
        // calls while mSubscription is active and the new first-page load would otherwise be
        // dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Clearing the shared cache before loading page 1 makes the request below see an empty
        // cache, so it shows the full background loading UI.
        LeaseProductDataManager.sLeaseProductDataModel.destroyBuzObjMultiCache();
        getView().showLeaseProductListUi();
        loadFirstPage();
    }

	private void loadFirstPage()
	{
		// Page numbers start at 1 here; later pages come from the cache's getNextPagination.
		getLeaseProductList8Page(1);
	}

	/**
	 * 尝试加载下一个分页的方法，已到末页时跳过
	 */
	public void loadNextPage()
	{
		LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
		// Once the cache reports its end, this is a no-op; repeated calls during a running load
		// are also dropped by getLeaseProductList8Page.
		if (!lLeaseProductMultiPageCache.isReachEnd())
		{
			Integer lNextPage = lLeaseProductMultiPageCache.getNextPagination();
			getLeaseProductList8Page(lNextPage);
		}
	}

	/**
	 * 获取leaseproduct列表方法
	 */
	public void getLeaseProductList8Page(final int pPage)
	{
		// 保证在view绑定状态进行
		if (isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed()))
		{
			// The cache is read before the request, so the loading style reflects what is already
			// shown, for example the background loader on page 1 and a smaller indicator when
			// later pages append to visible items.
			LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
			// 缓存为空时显示背景加载
			boolean lIsShowBgLoadingUi = lLeaseProductMultiPageCache.isEmpty();
			// 显示圆圈进度方法
			getView().showLoadingLeaseProductListUi(lIsShowBgLoadingUi, true, false);

			// The login observable must yield a user before the page request is built; the emitted
			// list is ignored on success because the view reads items back from the cache.
			mSubscription = getView().showUserLoginUiAction()
			.flatMap(new Func1<UserInterface, Observable<List<LeaseProductBean>>>() {
				@Override
				public Observable<List<LeaseProductBean>> call(UserInterface pUserInterface) {
					mListArg.setUser(pUserInterface);
					return LeaseProductDataManager.sLeaseProductDataModel
									.getBuzObjMultiListObservable(pPage, mListArg).Observable();
				}
			}).subscribe(new Action1<List<LeaseProductBean>>() {
				@Override
				public void call(List<LeaseProductBean> pLeaseProductBeans)
				{
					if (isViewAttached()){
						// 关闭圆圈进度框方法
						getView().showLoadingLeaseProductListUi(false, false, false);
						// 显示ui状态
						getView().showLeaseProductListUi();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable pThrowable)
				{
					// 如果已绑定view的话
					if (isViewAttached())
					{
						// When the common exception utility reports it handled the error, only the
						// generic failure UI is shown and the branches below are skipped.
						if(ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())){
							// 关闭圆圈进度框
							getView().showLoadingLeaseProductListUi(false, false, false);
							// 显示失败
							getView().showFailLeaseProductListUi();
						}else{

							// The cache is read at error time, so a missing later page shows the
							// empty UI only if nothing at all has loaded; existing items stay on
							// screen.
							LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
							// 无数据时关闭加载动画
							if (pThrowable instanceof NoSuchElementException)
							{
								// 关闭圆圈进度框方法
								getView().showLoadingLeaseProductListUi(false, false, true);
								// return error empty data ui
								if (lLeaseProductMultiPageCache.isEmpty())
								{
									// 显示空数据
									getView().showEmptyLeaseProductListUi();
								}
								// 服务端返回错误码
							}
							else if (pThrowable instanceof ErrorCodeException)
							{
								ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
								// The auth utility gets the first chance at the status; only when
								// it does not handle it is the state code inspected.
								RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
								// api接口发回错误码类型
                                // 处理需要页面展示出来的错误码
                                if(!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(), lRequestStatus)){
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    // State code 2003 is handled the same way as
                                    // NoSuchElementException, as a no-data result rather than a
                                    // failure.
                                    switch (lStateCode)
                                    {
                                        // 列表为空
                                        case 2003:
                                            // 关闭圆圈进度框方法
                                            getView().showLoadingLeaseProductListUi(false, false, true);
                                            // return error empty data ui
                                            if (lLeaseProductMultiPageCache.isEmpty())
                                            {
                                                // 显示空数据
                                                getView().showEmptyLeaseProductListUi();
                                            }
                                            break;
                                        // Any other server code shows the failure UI and toasts
                                        // the server's own message.
                                        default:
                                            // 返回错误数据跳转
                                            getView().showLoadingLeaseProductListUi(false, false, false);
                                            getView().showFailLeaseProductListUi();
                                            // 提示标准错误信息
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                }
							}
							else
							{
								//其余意外返回错误跳转
								getView().showLoadingLeaseProductListUi(false, false, false);
								getView().showFailLeaseProductListUi();
								// Errors that are neither common, no-data nor server codes get a
								// fixed resource message.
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
		// The base class detaches first; the request is then cancelled so no callback runs
		// afterwards, and the callbacks still guard with isViewAttached in case one runs before
		// the cancellation.
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
	
	public List<LeaseProductBean> getLeaseProductBeanList(){
		LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
		// The list comes straight from the shared cache.
		return lLeaseProductMultiPageCache.getPageBuzObjList();
	}

	public LeaseProductBean getLeaseProductBean8Position(int position){
		LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
		// Position indexes the combined cache across all loaded pages.
		return lLeaseProductMultiPageCache.getPageBuzObj8Position(position);
	}

    public void selectLeaseProduct(int pPosition){
		LeaseProductBean lLeaseProductBean8Position = getLeaseProductBean8Position(pPosition);
		// Only a non-null bean is passed to the view, so a position the cache has no bean for does
		// nothing.
		if(lLeaseProductBean8Position != null){
			getView().showSelectedLeaseProductUiAction(lLeaseProductBean8Position);
		}
    }

	public int getLeaseProductListSize(){
		LeaseProductDataModel.LeaseProductMultiPageBuzObjCache lLeaseProductMultiPageCache = LeaseProductDataManager.sLeaseProductDataModel.getLeaseProductMultiPageCache();
		// Size of the shared cache across all loaded pages, not of the last page.
		return lLeaseProductMultiPageCache.getPageBuzObjListSize();
	}

    public void clearCache() {
		// Unlike reLoadFirstPage, this neither cancels a running request nor triggers a reload.
		LeaseProductDataManager.sLeaseProductDataModel.destroyBuzObjMultiCache();
	}

    public LeaseProductServerInterface.GetLeaseProductMultiListArg getListArg() {
        return mListArg;
    }
}
