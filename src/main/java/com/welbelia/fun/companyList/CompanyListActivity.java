/*
 * Shows the company list page by page. onCreate sets up the toolbar, a RecyclerView with
 * CompanyListAdapter and a scroll listener, then creates a CompanyMultiListPresenter and asks it
 * for the first page. The presenter answers through the CompanyMultiListView methods, which switch
 * between the status text and the rows. Each list callback passes every company loaded so far, and
 * the adapter replaces its own rows with them. Reaching the last row asks for the next page, and
 * onDestroy detaches the view, which also stops a request still running.
 */
package com.welbelia.fun.companyList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.companyList.model.bean.CompanyBean;
import com.welbelia.fun.companyList.presenter.CompanyMultiListPresenter;
import com.welbelia.fun.companyList.view.inter.CompanyMultiListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司列表頁：按頁加載公司，滾動到底部時加載下一頁。
 * 需先調用 CompanyListModule.getInstance().init(...)。
 */
public class CompanyListActivity extends CaBaseActivity implements CompanyMultiListView {

    /**
     * Assigned at the end of onCreate. The scroll callbacks come from later layouts, so the
     * listener can rely on it.
     */
    private CompanyMultiListPresenter mPresenter;
    private CompanyListAdapter mAdapter;
    /**
     * One status text for three states: first-page loading, empty and failed. It is hidden
     * whenever a non-empty list arrives.
     */
    private TextView mEmptyTv;
    private RecyclerView mListRv;

    /**
     * 打開公司列表
     */
    public static void showCompanyMultiList(Context context) {
        Intent starter = new Intent(context, CompanyListActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_activity_main);

        Toolbar lToolbar = (Toolbar) findViewById(R.id.toolbar_company_title_bar);
        lToolbar.setTitle(R.string.company_list_title);
        lToolbar.setNavigationIcon(R.drawable.pub_back);
        lToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEmptyTv = (TextView) findViewById(R.id.emptyTv_company_activity_main);
        mListRv = (RecyclerView) findViewById(R.id.listRv_company_activity_main);
        final LinearLayoutManager lLayoutManager = new LinearLayoutManager(this);
        mListRv.setLayoutManager(lLayoutManager);
        mAdapter = new CompanyListAdapter();
        mListRv.setAdapter(mAdapter);
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll event, and also for an empty list:
                // findLastVisibleItemPosition gives -1 and 0 - 1 is -1, so the test holds. Repeats
                // are stopped by loadNextPage's own guards, which cover no requester, no more
                // pages and a load already running. Example: 20 rows with row 19 visible gives 19
                // >= 19, so the next page is requested.
                if (lLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mPresenter.loadNextPage();
                }
            }
        });

        mPresenter = new CompanyMultiListPresenter();
        // The view is attached before the first load, so the loading callback from reLoadFirstPage
        // reaches this activity.
        mPresenter.attachView(this);
        mPresenter.reLoadFirstPage(null);
    }

    @Override
    protected void onDestroy() {
        // The presenter's detachView also cancels the request in flight, so no callback touches
        // views after destruction.
        mPresenter.detachView(false);
        super.onDestroy();
    }

    @Override
    public void showLoadingCompanyListUi(boolean isFirstPage) {
        // Later pages load with no visible notice, below the rows already shown.
        if (isFirstPage) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mEmptyTv.setText(R.string.company_list_loading);
        }
    }

    @Override
    public void showCompanyListUi(List<CompanyBean> companies, boolean hasMore) {
        mEmptyTv.setVisibility(View.GONE);
        // The list holds every page loaded so far, so the adapter replaces its rows instead of
        // appending.
        mAdapter.setCompanies(companies);
    }

    @Override
    public void showEmptyCompanyListUi() {
        // Clears old rows, so a reload that comes back empty does not leave the previous list on
        // screen.
        mAdapter.setCompanies(new ArrayList<CompanyBean>());
        mEmptyTv.setVisibility(View.VISIBLE);
        mEmptyTv.setText(R.string.company_list_empty);
    }

    @Override
    public void showFailCompanyListUi(String message) {
        // If a later page fails, the rows already shown stay visible. The failure text appears
        // only when there is nothing to show, but the message is always shown through showInfo.
        if (mAdapter.getItemCount() == 0) {
            mEmptyTv.setVisibility(View.VISIBLE);
            mEmptyTv.setText(R.string.company_list_fail);
        }
        showInfo(message);
    }

    static class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyVH> {
        /**
         * The adapter keeps its own copy. Changes to the presenter's list appear only when
         * setCompanies is called again.
         */
        private final List<CompanyBean> mCompanies = new ArrayList<>();

        void setCompanies(List<CompanyBean> companies) {
            mCompanies.clear();
            mCompanies.addAll(companies);
            notifyDataSetChanged();
        }

        @Override
        public CompanyVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.company_item_view, parent, false);
            return new CompanyVH(lView);
        }

        @Override
        public void onBindViewHolder(CompanyVH holder, int position) {
            // Only the company name is bound. The id is not shown.
            holder.mNameTv.setText(mCompanies.get(position).getCompanyName());
        }

        @Override
        public int getItemCount() {
            return mCompanies.size();
        }

        static class CompanyVH extends RecyclerView.ViewHolder {
            final TextView mNameTv;

            CompanyVH(View itemView) {
                super(itemView);
                mNameTv = (TextView) itemView.findViewById(R.id.nameTv_company_item_view);
            }
        }
    }
}
