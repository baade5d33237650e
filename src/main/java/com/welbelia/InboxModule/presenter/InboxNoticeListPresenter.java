/*
 * Loads the inbox notice list for one estate info type off the main thread and opens the
 * announcement for a tapped notice. attachView creates a fresh InboxFunction and registers a
 * receiver that reloads the list on each broadcast, and detachView unregisters it.
 * updateNoticeList stores the result in mNoticeListBeans for the position and size getters and
 * shows either the empty UI or a refreshed view. mInboxFunction exists only after attachView, so
 * every method that uses it needs a prior attach.
 */
package com.welbelia.InboxModule.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.view.interf.InboxNoticeListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InboxNoticeListPresenter<T extends UserInterface> extends BasePresenter<InboxNoticeListView<T>> {

    private String mEstateInfoType;

	/**
	 * Builds a raw-typed presenter with the fixed "DEFAULT_ESTATE_TYPE" filter.
	 */
	public static InboxNoticeListPresenter newDefaultInstance() {
		return new InboxNoticeListPresenter("DEFAULT_ESTATE_TYPE");
	}

    public InboxNoticeListPresenter(String estateInfoType) {
        super();
        mEstateInfoType = estateInfoType;
    }

    private Subscription mSubscription;
    /**
     * Null until attachView creates it; recreated on every attach.
     */
    private InboxFunction mInboxFunction;

    ArrayList<NoticeListBean> mNoticeListBeans;

    public void removeAllNotice(){
		mInboxFunction.removeAllNotice();
		updateNoticeList();
	}

    @Override
    public void attachView(InboxNoticeListView<T> view) {
        super.attachView(view);
        // A re-attach cancels the previous load; detachView does not cancel, but the success
        // callback checks attachment before using the result.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        mInboxFunction = new InboxFunction();
        mInboxFunction.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	updateNoticeList();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mInboxFunction.unRegister();
    }

    /**
     * Id of the notice last opened by checkDetailValueAndShowPdf.
     */
    private long mNoticeId;

	public void updateNoticeList() {
        mSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<NoticeListBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<NoticeListBean>> subscriber) {
            	// Runs on the io scheduler; the list reaches the callback on the main thread.
            	final ArrayList<NoticeListBean> lNoticeListBeen = mInboxFunction.getNoticeList(mEstateInfoType);
                subscriber.onNext(lNoticeListBeen);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<NoticeListBean>>() {
                    @Override
                    public void call(ArrayList<NoticeListBean> noticeListBeen) {
                        // A result arriving after detach is dropped, so mNoticeListBeans keeps its
                        // earlier contents.
                        if (isViewAttached()) {
                            mNoticeListBeans = noticeListBeen;
                            if (noticeListBeen.size()<1){
                                getView().showInboxNoticeEmptyUi();
                            }else {
                                getView().updateView();
							}
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged and the view is left unchanged.
                        throwable.printStackTrace();
                    }
                });
	}

	/**
	 * Removes the notice in storage only; the displayed list is not reloaded here.
	 */
	public void removeNoticeItem(String itemType, long noticeId) {
		mInboxFunction.removeNoticeItem(itemType,noticeId);
	}

    public NoticeListBean getNoticeListBean(int position) {
        // Returns null when nothing is loaded or the list is empty; position is not range-checked.
        return mNoticeListBeans != null && mNoticeListBeans.size()>= 1 ? mNoticeListBeans.get(position) : null;
    }

    public int getNoticeListBeansSize() {
        return mNoticeListBeans != null && mNoticeListBeans.size()>= 1 ? mNoticeListBeans.size() : 0;
    }
    
    /**
     * Without a logged-in user the logout view is shown instead; with an unloaded list nothing
     * happens, and an empty one closes the page.
     */
    public void checkDetailValueAndShowPdf(int position) {
        UserInterface user = InboxMvpModule.getInstance().getUserLoginBean();
        if (user == null){
            getView().showLogOutView();
        }else {
			if (mNoticeListBeans != null) {
				if (mNoticeListBeans.size()<1){
					getView().closePage();
				}else {
					// The id is kept in mNoticeId and handed to the view to open the matching
					// announcement.
					mNoticeId = mNoticeListBeans.get(position).getNoticeId();
					getView().showInboxAnnounceUi(mNoticeId);
				}
			}		
        }
    }


}
