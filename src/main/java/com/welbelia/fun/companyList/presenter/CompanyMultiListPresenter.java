/*
 * Loads the company list page by page and keeps every company loaded so far. reLoadFirstPage
 * clears the list and builds a fresh page requester. loadNextPage advances that requester and
 * loads again. Each load tells the view it is loading, turns one request's JSON into a list,
 * appends it and shows the whole list. On failure it steps a later page back and shows a message.
 * mSubscription marks a load in flight: both callbacks clear it, and cancel unsubscribes it.
 */
package com.welbelia.fun.companyList.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbelia.fun.companyList.CompanyListModule;
import com.welbelia.fun.companyList.R;
import com.welbelia.fun.companyList.model.CompanyServerInterface;
import com.welbelia.fun.companyList.model.bean.CompanyBean;
import com.welbelia.fun.companyList.view.inter.CompanyMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 公司列表：按頁加載 CompanyServerInterface.GetMultiCompanyList，下一頁為空時表示已加載完
 */
public class CompanyMultiListPresenter extends BasePresenter<CompanyMultiListView> {
    /**
     * 6 * 1000 = 6000, passed to setTimeout for every page request.
     */
    public static final int NET_WORK_TIMEOUT = 6 * 1000;

    /**
     * Grows with each page and is emptied only by reLoadFirstPage. The same list object is passed
     * to the view each time.
     */
    private final ArrayList<CompanyBean> mCompanies = new ArrayList<>();
    private MutiPageRequester mRequester;
    /**
     * Turns false when a page returns no companies. That empty page, not a total count, marks the
     * end.
     */
    private boolean mHasMore = true;
    private Subscription mSubscription;

    /**
     * 從第一頁重新加載
     *
     * @param keyword 關鍵字，null 為全部
     */
    public void reLoadFirstPage(String keyword) {
        // Cancelling first keeps a late result from the previous query out of the list that is
        // about to be cleared.
        cancel();
        mCompanies.clear();
        mHasMore = true;
        mRequester = CompanyServerInterface.GetMultiCompanyList.getInstance(
                new CompanyServerInterface.GetCompanyMultiListArg(keyword),
                CompanyListModule.getInstance().getLanguageMode());
        loadPage(true);
    }

    public void loadNextPage() {
        // Returns without loading if nothing was loaded yet, if the last page was empty, or if a
        // request is still running. So repeated scroll events cause at most one request at a time.
        if (mRequester == null || !mHasMore || isLoading()) {
            return;
        }
        // The page moves forward before the request. The error callback moves it back if the
        // request fails.
        mRequester.makePagePlus();
        loadPage(false);
    }

    public boolean isLoading() {
        // Both callbacks set the field to null. So a non-null, still-subscribed subscription means
        // a request is running.
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    private void loadPage(final boolean isFirstPage) {
        if (isViewAttached()) {
            getView().showLoadingCompanyListUi(isFirstPage);
        }
        // Each result string is mapped to a list on the ModelSource chain. A null parse becomes an
        // empty list, so the callbacks never see null.
        mSubscription = new ModelSource<ArrayList<CompanyBean>, MutiPageRequester>(getContext(),
                CompanyListModule.getInstance().getBgServerOption(), mRequester,
                new Func1<String, ArrayList<CompanyBean>>() {
                    @Override
                    public ArrayList<CompanyBean> call(String resultData) {
                        ArrayList<CompanyBean> lCompanies = new Gson().fromJson(resultData,
                                new TypeToken<ArrayList<CompanyBean>>() {
                                }.getType());
                        // 沒有數據時服務器返回 null
                        return lCompanies == null ? new ArrayList<CompanyBean>() : lCompanies;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setTimeout(NET_WORK_TIMEOUT)
                .setMode(ModelSource.MODE_N)
                .setLogMode(true, true)
                .Observable()
                .subscribe(new Action1<ArrayList<CompanyBean>>() {
                    @Override
                    public void call(ArrayList<CompanyBean> companies) {
                        // Cleared first so isLoading is false and the next scroll may ask for
                        // another page.
                        mSubscription = null;
                        // Example: a page with 3 companies keeps mHasMore true. A page with 0 sets
                        // it false, and loadNextPage stops.
                        mHasMore = !companies.isEmpty();
                        mCompanies.addAll(companies);
                        // The data is kept even without a view, so a view attached later can be
                        // shown the full list.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Pages are only appended, so the list is empty only when the first page
                        // returned nothing.
                        if (mCompanies.isEmpty()) {
                            getView().showEmptyCompanyListUi();
                        } else {
                            getView().showCompanyListUi(mCompanies, mHasMore);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSubscription = null;
                        // 這一頁沒加載到，下次再試同一頁
                        if (!isFirstPage) {
                            // The first page was never advanced, so only later pages step back.
                            // Example: if page n+1 fails, the requester returns to n, and the next
                            // loadNextPage asks for n+1 again.
                            mRequester.makePageDecre();
                        }
                        if (!isViewAttached()) {
                            return;
                        }
                        // An ErrorCodeException carries the server's own message. Any other
                        // failure shows the module's generic failure text.
                        String lMessage = throwable instanceof ErrorCodeException
                                ? ((ErrorCodeException) throwable).getRequestStatus().getStateMsg()
                                : getResourceString(R.string.company_list_fail);
                        getView().showFailCompanyListUi(lMessage);
                    }
                });
    }

    private void cancel() {
        if (isLoading()) {
            // Unsubscribing stops both callbacks for this request, so its result is not appended
            // to the list.
            mSubscription.unsubscribe();
        }
        // Cleared even when nothing was running, so isLoading reports false afterwards.
        mSubscription = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the request after the view goes away. Its callbacks would not show anything
        // anyway, since they check isViewAttached.
        cancel();
    }
}
