/*
 * Controls the paged message list on the home screen. Loaded pages live in a shared cache on
 * ScMessageDataManager.sScMessageHomeDataModel. The list getters and the selection, image, owner
 * and like actions all look rows up in it by 0-based position. checkRefresh loads page 1 only when
 * that cache is empty, reLoadFirstPage cancels any request and clears the cache first, and
 * loadNextPage asks the cache for the next page number until it reports the end. One request runs
 * at a time: getScMessageList8Page does nothing while one is pending, and detachView cancels it.
 * The set…CircleType methods change the visit user in the request argument used by later loads.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageHomeDataModel;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 用于消息首页的控制
 * <p>
 * 首次进入,做初始化展示及获取第一个页面,点击项目,看大图,滑动加载
 */
public class ScMessageHomeMultiListPresenter extends BasePresenter<ScMessageMultiListView> {

    /**
     * Reused by every page request; it carries the visit user, and the current user is set on it
     * before each request.
     */
    private ScMessageServerInterface.GetScMessageMultiListArg mArg;
    private Subscription mSubscription;


    public ScMessageHomeMultiListPresenter(String mVisitUserId) {
        mArg = new ScMessageServerInterface.GetScMessageMultiListArg(mVisitUserId);
    }

    public void checkRefresh() {
        // Skipped while a request is pending; otherwise page 1 is loaded only if nothing is
        // cached.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {

            ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageHomeDataModel
                    .getScMessageMultiPageCache();

            boolean lEmpty = lScMessageMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

	public void reLoadFirstPage() {
        // Cancelling first matters: the busy check in getScMessageList8Page would otherwise drop
        // the page-1 request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        ScMessageDataManager.sScMessageHomeDataModel.destroyBuzObjMultiCache();
		getView().showScMessageListUi();
        loadFirstPage();
	}

	/**
	 * 加载第一页
	 */
	private void loadFirstPage() {
		getScMessageList8Page(1);
	}

	/**
	 * 获取下一页的数据,已加载到末尾时不再请求
	 */
	public void loadNextPage() {
		ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageHomeDataModel
				.getScMessageMultiPageCache();
		// Once the cache reports the end, scrolling further sends no request.
		if (!lScMessageMultiPageCache.isReachEnd()) {
			Integer lNextPage = lScMessageMultiPageCache.getNextPagination();
			getScMessageList8Page(lNextPage);
		}
	}

	/**
	 * 获取指定页的消息列表
	 * @param page
	 */
	public void getScMessageList8Page(int page) {
		if (!isViewAttached()) {
			return;
		}

		// A call made while a request is pending is dropped, so a scroll-triggered next page
		// during loading is lost, not queued.
		if (mSubscription == null || mSubscription.isUnsubscribed()) {
			///====通过自身主持者自身保存用户id信息
			UserInterface lUser;
			try {
				lUser = getView().getUser_2();
			} catch (UserNotLoginException e) {
				getView().showUserNoExistUiAction();
				return;
			}
			mArg.setUser(lUser);

			//检查下是否有缓存
			ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache =
					ScMessageDataManager.sScMessageHomeDataModel.getScMessageMultiPageCache();
			// The first loading flag is true only when nothing is cached yet.
			boolean lIsShowBgLoadingUi = lScMessageMultiPageCache.isEmpty();
			getView().showLoadingScMessageListUi(lIsShowBgLoadingUi,
					true, false);


			// The emitted list is not used here; the view redraws through showScMessageListUi and
			// reads rows through the cache getters below.
			mSubscription = ScMessageDataManager.sScMessageHomeDataModel
					.getBuzObjMultiListObservable(page, mArg).Observable()
					.subscribe(new Action1<List<ScMessageBean>>() {
						@Override
						public void call(List<ScMessageBean> ScMessageBean) {

							if (isViewAttached()) {
								getView().showLoadingScMessageListUi(false, false, false);
								getView().showScMessageListUi();
							}
						}
					}, new Action1<Throwable>() {

						@Override
						public void call(Throwable throwable) {

							if (isViewAttached()) {
								if (ModelSourceExceptionUtils.dealCommonException
										(throwable, getView())) {
									getView().showLoadingScMessageListUi(false, false, false);
									getView().showFailScMessageListUi();
								} else {
									//获取数据失败
									ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache =
											ScMessageDataManager.sScMessageHomeDataModel.getScMessageMultiPageCache();
									// NoSuchElementException sets the third loading flag; the
									// empty UI appears only if the cache holds nothing, so a later
									// empty page keeps the shown rows.
									if (throwable instanceof NoSuchElementException) {
										getView().showLoadingScMessageListUi(false, false, true);
										if (lScMessageMultiPageCache.isEmpty()) {
											getView().showEmptyScMessageListUi();
										}
									} else {
										getView().showLoadingScMessageListUi(false, false, false);
										getView().showFailScMessageListUi();
										if (throwable instanceof ErrorCodeException) {
											ErrorCodeException lErrorCodeException =
													(ErrorCodeException) throwable;
											RequestStatus lRequestStatus = lErrorCodeException
													.getRequestStatus();
											int lStateCode = lRequestStatus.getStateCode();
											String lStateMsg = lRequestStatus.getStateMsg();
											// The kick-out code is handed to
											// CommonBadAuthorityErrorCodeViewUtils, which needs
											// the view to be a UserBadAuthorityView for the cast
											// to succeed; any other code shows its server message.
											switch (lStateCode) {
												case CommonBadAuthorityErrorCodeViewUtils.STATE_CODE_KICK_OUT:
													if (CommonBadAuthorityErrorCodeViewUtils
															.dealErrorCodeNeedView((UserBadAuthorityView)
																	getView(), lErrorCodeException
																	.getRequestStatus())) {
													}
													break;
												default:
													showInfo(lStateMsg);
											}
										} else {
											// Errors without a server code show a generic toast
											// and are printed.
											showInfo(R.string.util_toast_failed_get_data);
											throwable.printStackTrace();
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
		// Cancels a pending request so its callbacks do not run after detach.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

    /**
     * 获取已缓存的消息列表
     */
    public List<ScMessageBean> getScMessageBeanList() {
        ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageHomeDataModel
                .getScMessageMultiPageCache();
        return lScMessageMultiPageCache.getPageBuzObjList();
    }

    /**
     * 注意自己的0 base  Position 需要与cache的从0开始 保存为习惯
     */
    public ScMessageBean getScMessageBean8Position(int position) {
        ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageHomeDataModel
                .getScMessageMultiPageCache();
        // Callers below treat a null result as no bean at that position and do nothing.
        return lScMessageMultiPageCache.getPageBuzObj8Position(position);
    }

	/**
	 * 注意  0 base  Position
	 * 获取到scMessageBean 8Position,显示选择到的bean内容
	 * @param position
	 */
	public void selectScMessage(int position) {
		ScMessageBean lScMessageBean8Position = getScMessageBean8Position(position);
		if (lScMessageBean8Position != null) {
			getView().showSelectedScMessageUiAction(lScMessageBean8Position);
		}
	}

    /**
     * 获取已缓存的消息数量
     */
    public int getScMessageBeanListCount() {
        ScMessageHomeDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageHomeDataModel
                .getScMessageMultiPageCache();
        return lScMessageMultiPageCache.getPageBuzObjListSize();
    }

	public void clearCache() {
		ScMessageDataManager.sScMessageHomeDataModel.destroyBuzObjMultiCache();
	}

	/**
	 * 选择图片 对应的图片
	 * @param position
	 * @param imgPosition
	 */
	public void selectImage(int position, int imgPosition) {
		ScMessageBean lMessageBean = getScMessageBean8Position(position);

		if (lMessageBean != null) {
			ArrayList<String> lMessageImageArrayList = lMessageBean.getMessageImageArrayList();
			// With an empty image list the clamped index becomes -1.
			int lSize = lMessageImageArrayList.size();
			// An index past the last image is lowered to the last one, e.g. 3 images and
			// imgPosition 5 gives 2.
			if (imgPosition >= lSize) {
				imgPosition = lSize - 1;
			}
			getView().showSelectedMessageImageUiAction
					(lMessageBean.getMessageImageArrayList(), imgPosition);
		}
	}

	public void selectMessageOwner(int position) {
		ScMessageBean lMessageBean = getScMessageBean8Position(position);
		if (lMessageBean != null) {
			getView().showUserPcUiAction(lMessageBean.getUserId());
		}
	}


    /*
    请求用户特有的
     */
    public void setOthersCircleType(String visitUserId) {
        // Takes effect on the next page request; cached pages are not cleared here, so callers
        // reload to see the change.
        mArg.setVisitUserIdAndType(visitUserId);
    }

    public void setMyCircleType() {
        try {
            // Uses the logged-in user's own id; if no one is logged in, the argument is left
            // unchanged and the login prompt is shown.
            mArg.setVisitUserIdAndType(getView().getUser_2().getUserId());
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
    }

    public void setAllCircleType() {
        // A null visit user selects the unfiltered list.
        mArg.setVisitUserIdAndType(null);
    }

	public void changeDoLike(int adapterPosition) {
		// A position with no cached bean is ignored. Only the inverted like state is sent to the
		// view; the bean is not changed here.
		ScMessageBean lScMessageBean8Position = getScMessageBean8Position(adapterPosition);
		if (lScMessageBean8Position == null) {
			return;
		}
		boolean lIsLike = lScMessageBean8Position.isLike();
		lIsLike = !lIsLike;
		getView().changeDoLikeUiAction(lScMessageBean8Position,lIsLike);
	}
}
