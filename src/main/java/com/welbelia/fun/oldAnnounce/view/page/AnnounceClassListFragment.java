/*
 * Lists announcement categories in a RecyclerView, with a ViewAnimator switching between list,
 * loading and empty states. onAttach creates an analytics presenter for the module's estate code
 * and sends a category-home entry event. onViewCreated, after the base class sets up the title
 * bar, finds the views, titles the bar and asks the MVP presenter for the list. The presenter
 * answers through the show...Ui callbacks, and the adapter reads rows and the count back from the
 * presenter by position. Tapping a category that has notices opens its item list.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.widget.recyclerView.DividerItemDecoration;

import java.util.ArrayList;

public class AnnounceClassListFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter>
        implements AnnounceClassListView<UserInterface> {

    /**
     * The simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG= AnnounceClassListFragment.class.getSimpleName();

    RecyclerView mEstateInfoClassList;

    ViewAnimator mViewAnimator;

    LinearLayout mEmptyLinearLayout;

    /**
     * Attached in onAttach and detached in onDetach, so it lives for as long as the fragment is
     * attached.
     */
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    @NonNull
    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();

        mEstateInfoGAPresenter =
                new EstateInfoGAPresenter(AnnounceMvpModule.getInstance().getEstateCode());

        // Attaching first gives the presenter this fragment as its view before the entry event is
        // sent.
        mEstateInfoGAPresenter.attachView(this);
        mEstateInfoGAPresenter.sendEstateInfoTracker_EstateInfoCategoryHomeEnter();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEstateInfoGAPresenter.detachView(false);
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.announce_fragment_class_list, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first so the base class has fetched and renewed the title bar before
        // initViews configures it.
        super.onViewCreated(view,savedInstanceState);
        uiAction();
    }

    void uiAction() {
        initUI();
        // Loading starts only after the views exist, because the presenter's callbacks switch
        // mViewAnimator and set the RecyclerView's adapter.
        presenter.getAnnounceClassList();

    }


    private void initUI() {
        // getView() is non-null here because initUI runs from onViewCreated, after onCreateView
        // has returned the inflated layout.
        findView(getView());
        initViews();
        setOnInteractListener();
    }

    private void findView(View view) {
        mEstateInfoClassList = (RecyclerView) view.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_class_list);
    }

    private void initViews() {
        // The container may provide no title bar; in that case title setup is skipped.
        if (getToolBarManager()!=null){
            getToolBarManager().init()
                    .setTitle(R.string.hkUtils_home_title_estate_info);
        }

        mEstateInfoClassList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEstateInfoClassList.addItemDecoration(new DividerItemDecoration(getActivity(),
                1));
    }

    private void setOnInteractListener() {
        // The empty view also shows after a failure, so tapping it retries the whole load.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getAnnounceClassList();
            }
        });
    }

    @Override
    public void showPageLoadingUi() {
        // Child 1 is the loading state; child 0 is used for the list and child 2 for empty and
        // failed loads.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassListBeen) {
        mViewAnimator.setDisplayedChild(0);

        // A fresh adapter is set for each result; it holds no data of its own and pulls rows and
        // count from the presenter.
        AnnounceClassListAdapter lAnnounceClassListAdapter = new AnnounceClassListAdapter();
        mEstateInfoClassList.setAdapter(lAnnounceClassListAdapter);
    }

    @Override
    public void showEmptyAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        // Shares child 2 with the empty case, so failed and empty loads look the same and offer
        // the same tap-to-retry.
        mViewAnimator.setDisplayedChild(2);
    }

    public class AnnounceClassListAdapter extends RecyclerView.Adapter<AnnounceClassListAdapter.AnnounceClassListHolder> {


        @Override
        public AnnounceClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.announce_item_class, parent, false);

            // Each holder gets its own listener, which looks the category up in the presenter at
            // click time, using the position the holder reports.
            ClassListClickListener listener = new ClassListClickListener() {
                @Override
                public void onClick(int position) {
                    AnnounceClassListBean lAnnounceClassBean = presenter.getAnnounceClassBean(position);
                    // Categories with no notices are not opened: a count of 0 ignores the tap,
                    // while a count of 3 opens that category's list by its name and id.
                    if (lAnnounceClassBean.getNoticeCounts() > 0) {
                        new AnnounceItemListFragment.Builder(getActivity(), lAnnounceClassBean.getNoticeClassName(), lAnnounceClassBean.getNoticeClassId()).display();
                    }

                }
            };

            return new AnnounceClassListHolder(lView, listener);
        }

        @Override
        public void onBindViewHolder(AnnounceClassListHolder holder, int position) {
            holder.bindTo(position, presenter.getAnnounceClassBean(position));
        }


        @Override
        public int getItemCount() {
            return presenter.getAnnounceClassListCount();
        }

        public class AnnounceClassListHolder extends RecyclerView.ViewHolder {

            TextView mEstateClassName;
            TextView mEstateCount;

            public AnnounceClassListHolder(View itemView, final ClassListClickListener listener) {
                super(itemView);
                mEstateClassName = (TextView) itemView.findViewById(R.id.announceClassNameTv_favourite_item_class_list);
                mEstateCount = (TextView) itemView.findViewById(R.id.announceCountTv_favourite_item_class_list);

                bindListener(itemView, listener);
            }

            public void bindTo(int position, AnnounceClassListBean announceClassListBean) {
                mEstateClassName.setText(announceClassListBean.getNoticeClassName());
                long lCount = announceClassListBean.getNoticeCounts();
                // Concatenating with an empty string turns the long into its decimal text, so 12
                // becomes "12".
                String lCountText = "" + lCount;
                mEstateCount.setText(lCountText);
                // A positive count gets the default box background; zero gets the gray one,
                // matching the rows that cannot be opened.
                int lBox = lCount > 0 ? R.drawable.announce_shape_default_box_bg : R.drawable.announce_shape_gray_box_bg;
                mEstateCount.setBackgroundResource(lBox);

                // Even positions use the platform white and odd ones the module's own white
                // resource: row 0 takes android.R.color.white and row 1 takes R.color.white.
                int lColor = (position % 2 == 0) ? android.R.color.white : R.color.white;
                itemView.setBackgroundColor(getActivity().getResources().getColor(lColor));
            }


            private void bindListener(View itemView, final ClassListClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time rather than captured at bind
                        // time, so the index reflects the holder's current place in the adapter.
                        listener.onClick(AnnounceClassListHolder.this.getAdapterPosition());
                    }
                });
            }


        }


    }


    public interface ClassListClickListener {
        void onClick(int position);
    }


    /**
     * Creates a new fragment with an empty arguments bundle; PAGE_TAG identifies the page to
     * AnnounceFragmentBuilder.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AnnounceClassListFragment create() {
            AnnounceClassListFragment lFragment = new AnnounceClassListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }

}
