/*
 * Loads the work tray list for the logged-in user, tracks the selected tray and feeds that tray's
 * issues into a nested WorkIssueListPresenter. updateWorkTrayList waits for the view's login
 * observable, fetches the list in mode 1 or 2 as set by setNetworkEveryTime, stores it and can
 * preselect a tray by id. This presenter acts as the nested presenter's WorkIssueListView and
 * forwards each of its callbacks to its own view. mWorkTrayBeanList and mSelectedPosition are the
 * shared state, and every accessor that indexes the list assumes a load has already succeeded.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.view.inter.WorkTrayListView;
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

public class WorkTrayListPresenter extends BasePresenter<WorkTrayListView>
	implements WorkIssueListView
{
	private Subscription mSubscription;
	/**
	 * Null until the first successful load, and the loading UI is shown only while it is null, so
	 * later refreshes keep the old list on screen; each successful load replaces it.
	 */
	List<WorkTrayBean> mWorkTrayBeanList;
	/**
	 * Index into mWorkTrayBeanList, or null when nothing is selected; while it is null,
	 * setWorkTrayAtFirstTime may preselect a tray.
	 */
	private Integer mSelectedPosition;
	/**
	 * Created eagerly and attached in attachView, so its results come back through the
	 * WorkIssueListView methods below.
	 */
	private WorkIssueListPresenter mWorkIssueListPresenter = new WorkIssueListPresenter();
	/**
	 * False by default, which keeps data mode 1.
	 */
	private boolean mNetworkEveryTime;

	public WorkTrayListPresenter()
	{
	}

	/**
	 * 是否每次都应该更新
	 * @param networkEveryTime
	 */
	public void setNetworkEveryTime(boolean networkEveryTime)
	{
		mNetworkEveryTime = networkEveryTime;
	}

	@Override public void attachView(WorkTrayListView view)
	{
		super.attachView(view);
		mWorkIssueListPresenter.attachView(this);
	}

	public void updateWorkTrayList()
	{
		// Shows the list UI and does no preselection.
		updateWorkTrayList(true, null, null);
	}

	/**
	 * @param isShowListUi
	 * @param workTrayMalfunctionClassId 吊盘Id
	 * @param issueMalfunctionClassIdList 故障类型集合
	 */
	public void updateWorkTrayList(final boolean isShowListUi,
		final String workTrayMalfunctionClassId, final String issueMalfunctionClassIdList)
	{
		if(isViewAttached())
		{
			if(mWorkTrayBeanList == null)
			{
				getView().showLoadingWorkTrayListUi();

			}
			// The fetch is chained after the view's login observable through flatMap, so no
			// request is made until a user is emitted, and each emitted user starts its own fetch.
			mSubscription = getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<List<WorkTrayBean>>>() {
					@Override public Observable<List<WorkTrayBean>> call(UserInterface user)
					{
						WorkTrayServerInterface.GetWorkTrayListArg lGetBuzObjListArg =
							new WorkTrayServerInterface.GetWorkTrayListArg(user);
						//数据获取模式，每次都更新时用2
						int lMode = 1;
						if(mNetworkEveryTime)
						{
							lMode = 2;
						}
						return WorkTrayDataManager.sWorkTrayDataModel
							.getBuzObjListObservable(lGetBuzObjListArg)
							.setMode(lMode)
							.Observable();
					}
				})
				.subscribe(new Action1<List<WorkTrayBean>>() {
					@Override public void call(List<WorkTrayBean> WorkTrayBean)
					{
						if(isViewAttached())
						{
							mWorkTrayBeanList = WorkTrayBean;
							// Preselection runs before showWorkTrayListUi, so the view receives
							// the selected tray before the list is shown.
							setWorkTrayAtFirstTime(workTrayMalfunctionClassId,
								issueMalfunctionClassIdList);
							if(isShowListUi)
							{
								getView().showWorkTrayListUi();
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override public void call(Throwable throwable)
					{
						if(isViewAttached())
						{
							if(ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
							{
								getView().showFailWorkTrayListUi();

							}else if(throwable instanceof NoSuchElementException)
							{
								getView().showEmptyWorkTrayListUi();
							}else
							{
								getView().showFailWorkTrayListUi();
								if(throwable instanceof ErrorCodeException)
								{
									ErrorCodeException lErrorCodeException =
										(ErrorCodeException) throwable;
									RequestStatus lRequestStatus =
										lErrorCodeException.getRequestStatus();
									int lStateCode = lRequestStatus.getStateCode();
									String lStateMsg = lRequestStatus.getStateMsg();
									// State code 2003 is shown as an empty list instead of a
									// message; the view has already received the fail state just
									// above, so it gets fail and then empty.
									switch(lStateCode)
									{
										case 2003:
											getView().showEmptyWorkTrayListUi();
											break;
										default:
											showInfo(lStateMsg);
									}
								}else
								{
									showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
									throwable.printStackTrace();
								}
							}

						}
					}
				});
		}
	}

	/**
	 * 在第一次的时候选中
	 * @param workTrayMalfunctionClassId
	 * @param issueMalfunctionClassIdList
	 */
	private void setWorkTrayAtFirstTime(String workTrayMalfunctionClassId,
		String issueMalfunctionClassIdList)
	{
		//有workTrayId,并且没有选中哪一个workTray,才进行下一步
		if(!TextUtils.isEmpty(workTrayMalfunctionClassId)
			&& mSelectedPosition == null)
		{
			// Runs at most until a selection exists: once mSelectedPosition is set, later loads
			// skip this block. The loop does not stop at a match, so with ids [A, B, A] and target
			// A, position 0 and then position 2 are selected, and the last match wins.
			for(int lI = 0; lI < mWorkTrayBeanList.size(); lI++)
			{
				WorkTrayBean lWorkTrayBean = mWorkTrayBeanList.get(lI);
				if(lWorkTrayBean.getWorkTrayId().equals(workTrayMalfunctionClassId))
				{
					selectWorkTrayWithoutUi(lI, issueMalfunctionClassIdList);
				}
			}
		}
	}

	/**
	 * 选择某个托盘
	 * @param position
	 * @param issueMalfunctionClassIdList 故障类型集合
	 */
	public void selectWorkTrayWithoutUi(int position,
		final String issueMalfunctionClassIdList)
	{
		// Records the index the same way as selectWorkTray, but passes false and the issue-id
		// string to the issue presenter where selectWorkTray passes true.
		mSelectedPosition = position;
		WorkTrayBean lWorkTrayBean = getWorkTrayBean8Position(position);
		getView().showSelectedWorkTrayUiAction(lWorkTrayBean);
		mWorkIssueListPresenter.updateWorkIssueList(lWorkTrayBean.getWorkIssue(), false,
			issueMalfunctionClassIdList);
	}

	@Override
	public void detachView(boolean retainInstance)
	{
		super.detachView(retainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}

	public List<WorkTrayBean> getWorkTrayBeanList()
	{
		return mWorkTrayBeanList;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, and NullPointerException
	 * before the first load.
	 */
	public WorkTrayBean getWorkTrayBean8Position(int position)
	{
		return mWorkTrayBeanList.get(position);
	}

	public void selectWorkTray(int position)
	{
		mSelectedPosition = position;
		WorkTrayBean lWorkTrayBean = getWorkTrayBean8Position(position);
		getView().showSelectedWorkTrayUiAction(lWorkTrayBean);
		mWorkIssueListPresenter.updateWorkIssueList(lWorkTrayBean.getWorkIssue(), true);

	}

	public int getWorkTrayListSize()
	{
		return mWorkTrayBeanList.size();
	}

	/**
	 * Names in list order, so index i of the array matches position i in selectWorkTray and
	 * getCheckedTrayItem.
	 */
	public String[] getTrayStrItems()
	{
		int lSize = mWorkTrayBeanList.size();
		String[] lIssueStrItems = new String[lSize];
		for(int lI = 0; lI < mWorkTrayBeanList.size(); lI++)
		{
			lIssueStrItems[lI] = mWorkTrayBeanList.get(lI).getName();
		}
		return lIssueStrItems;

	}

	@Nullable
	public WorkTrayBean getSelectedWorkTrayBean()
	{
		return mSelectedPosition==null?null:
			getWorkTrayBean8Position(mSelectedPosition);
	}

	/**
	 * Returns 0 when nothing is selected, so the first item reads as checked, whereas
	 * getSelectedWorkTrayBean returns null in that case.
	 */
	public int getCheckedTrayItem()
	{
		return mSelectedPosition==null?0:mSelectedPosition;
	}

	public WorkIssueListPresenter getWorkIssueListPresenter()
	{
		return mWorkIssueListPresenter;
	}

	//Begin======WorkIssueListView======
	@Override public void showWorkIssueListUi()
	{
		getView().showWorkIssueListUi();

	}

	@Override public void showEmptyWorkIssueListUi()
	{
		getView().showEmptyWorkIssueListUi();

	}

	@Override public void showFailWorkIssueListUi()
	{
		getView().showFailWorkIssueListUi();
	}
	//End========WorkIssueListView======

	@Override
	public void showSelectedWorkIssueUiAction(ArrayList<WorkIssueBean> patrolRangeBean)
	{
		getView().showSelectedWorkIssueUiAction(patrolRangeBean);
	}

	/**
	 * 以故障托盘的id和故障类型的id来设置选中
	 * @param workTrayMalfunctionClassId
	 * @param issueMalfunctionClassIdList 故障类型Id集合
	 * @return 托盘列表不为空时返回true,否则返回false
	 */
	public boolean setSelectedItems8id(String workTrayMalfunctionClassId,
		String issueMalfunctionClassIdList)
	{
		// Returns false only for a null or empty list, so true does not mean the id matched. As in
		// setWorkTrayAtFirstTime, every matching tray is applied in turn and the last match wins.
		if(mWorkTrayBeanList == null || mWorkTrayBeanList.size() == 0)
		{
			return false;
		}

		for(int lI = 0; lI < mWorkTrayBeanList.size(); lI++)
		{
			WorkTrayBean lWorkTrayBean = mWorkTrayBeanList.get(lI);
			if(lWorkTrayBean.getWorkTrayId().equals(workTrayMalfunctionClassId))
			{
				mSelectedPosition = lI;
				mWorkIssueListPresenter.updateWorkIssueList(lWorkTrayBean.getWorkIssue(), false);

			}
		}

		// Runs even when no tray matched, in which case it works on whatever issue list the nested
		// presenter already holds.
		mWorkIssueListPresenter.setSelectedItems8id(issueMalfunctionClassIdList);

		return true;
	}


}
