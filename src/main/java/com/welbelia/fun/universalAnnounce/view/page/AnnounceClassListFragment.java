/*
 * Shows the announcement classes in a RecyclerView held inside a ViewAnimator. Child 0 is the
 * list, child 1 is loading, and child 2 serves as both the empty and the failure view. onAttach
 * binds an EstateInfoGAPresenter to this fragment and sends a category-home-enter tracking event.
 * onViewCreated finds the views, sets the toolbar title and list layout, then asks the presenter
 * for the class list, and the presenter answers through the show* callbacks. The adapter stores no
 * data of its own: it asks the presenter for the count and for each bean. Tapping a row whose
 * notice count is above zero opens a vertical list page or a horizontal pager page, depending on
 * module config.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceClassBean;
import com.welbelia.fun.universalAnnounce.presenter.AnnounceClassListPresenter;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceClassListView;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.widget.recyclerView.DividerItemDecoration;

import java.util.ArrayList;

public class AnnounceClassListFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter>
        implements AnnounceClassListView<UserInterface> {

    /**
     * Class simple name, also returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = AnnounceClassListFragment.class.getSimpleName();

    RecyclerView mEstateInfoClassList;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLinearLayout;
    /**
     * Created and attached in onAttach, detached in onDetach, so tracking calls are only valid
     * while the fragment is attached.
     */
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    @Override
    @NonNull
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reaches only the empty initArgs, so this fragment reads no arguments.
        dataAction();
        // The estate id is read from the module singleton once, at attach time.
        mEstateInfoGAPresenter = new EstateInfoGAPresenter(UniversalAnnounceModule.getInstance().getEstateId());
        mEstateInfoGAPresenter.attachView(this);
        mEstateInfoGAPresenter.sendEstateInfoTracker_EstateInfoCategoryHomeEnter();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the attachView call made in onAttach.
        mEstateInfoGAPresenter.detachView(false);
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.universal_announce_fragment_class_list, container, false);
    }


    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        // Super runs first so the toolbar is renewed and this fragment is registered before
        // initViews calls getToolBarManager.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The load starts only after findViews, because the presenter's callbacks switch
        // mViewAnimator and set the RecyclerView adapter.
        presenter.getAnnounceClassList();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mEstateInfoClassList = (RecyclerView) view.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_class_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        if (getToolBarManager() != null) {
            // The title is set only when the container provides a toolbar. A null toolbar skips
            // this step.
            getToolBarManager().init().setTitle(R.string.hkUtils_home_title_estate_info);
        }
        mEstateInfoClassList.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        mEstateInfoClassList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    }

    private void setOnInteractListener() {
        // Because failure also shows child 2, tapping the empty view acts as retry after both an
        // empty result and a failure.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getAnnounceClassList();
            }
        });
    }

    @Override
    public void showPageLoadingUi() {
        // Child 1 is the loading state.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassBean> estateInfoClassBeanArrayList) {
        // Child 0 is the list.
        mViewAnimator.setDisplayedChild(0);
        // The adapter reads the count and items from the presenter on demand, so each successful
        // load sets a new adapter that shows the presenter's current data.
        AnnounceClassListAdapter lAnnounceClassListAdapter = new AnnounceClassListAdapter();
        mEstateInfoClassList.setAdapter(lAnnounceClassListAdapter);

    }

    /**
     * 列表为空，显示空UI
     */
    @Override
    public void showEmptyAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    public interface ClassListClickListener {
        void onClick(int position);
    }

    /*只向presenter传入信息，数据更新操作全部由presenter完成，在fragment中不能有数据更新*/
    public class AnnounceClassListAdapter extends RecyclerView.Adapter<AnnounceClassListAdapter.AnnounceClassListHolder> {

        @Override
        public AnnounceClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.universal_announce_item_class, parent, false);
            ClassListClickListener lClassListClickListener = new ClassListClickListener() {
                @Override
                public void onClick(int position) {

                }
            };
            return new AnnounceClassListHolder(lView, lClassListClickListener);
        }


        @Override
        public void onBindViewHolder(final AnnounceClassListHolder holder, int position) {
            // The bean is fetched from the presenter for this position on every bind.
            holder.bindTo(position, presenter.getAnnounceClassBean(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time with getAdapterPosition, not taken
                    // from the bind, so the bean matches the row's current place.
                    AnnounceClassBean lAnnounceClassBean = presenter.getAnnounceClassBean(holder.getAdapterPosition());
                    // Rows with a zero count ignore taps. A count of 3 opens a page, while a count
                    // of 0 does nothing.
                    if (lAnnounceClassBean.getNoticeCounts() > 0) {
                        String lNoticeClassName = lAnnounceClassBean.getNoticeClassName();
                        // The numeric class id is turned into a String because both page starters
                        // take string ids.
                        String lNoticeClassId = String.valueOf(lAnnounceClassBean.getNoticeClassId());
                        // If the config flag is true the vertical list opens, and if it is false
                        // the horizontal pager opens.
                        if (UniversalAnnounceModule.getInstance().getAnnounceConfig().isShowVerticalListOrHorizontalPager_ItemList()) {
                            showAnnounceVerticalListPage(getActivity(), lNoticeClassId, lNoticeClassName);
                        } else {
                            showAnnounceHorizontalPagerPage(getActivity(), lNoticeClassId, lNoticeClassName);
                        }
                    }

                }
            });

        }


        @Override
        public int getItemCount() {
            return presenter.getAnnounceClassListCount();
        }


/**
 * Nested inside the inner adapter class, so bindTo can call the enclosing fragment's
 * getActivity().
 */
public class AnnounceClassListHolder extends RecyclerView.ViewHolder {
    TextView mEstateClassName;
    TextView mEstateCount;


    public AnnounceClassListHolder(View itemView,ClassListClickListener classListClickListener) {
        super(itemView);
        mEstateClassName = (TextView) itemView.findViewById(R.id.estateInfoClassNameTv_favourite_item_class_list
        );
        mEstateCount = (TextView) itemView.findViewById(R.id.estateInfoCountTv_favourite_item_class_list);

    }



    public void bindTo(int position, AnnounceClassBean announceClassBean) {
        mEstateClassName.setText(announceClassBean.getNoticeClassName());
        // The config flag is read again on every bind rather than cached.
        boolean lShowItemSum_classList = UniversalAnnounceModule.getInstance().getAnnounceConfig().isShowItemSum_ClassList();
        SysRes.setVisibleOrGone(mEstateCount, lShowItemSum_classList);
        if (lShowItemSum_classList) {
            long lCount = announceClassBean.getNoticeCounts();
            String lCountText = lCount + "";
            mEstateCount.setText(lCountText);
            // A positive count gets the default box background and zero gets the gray one, which
            // matches the rule that zero-count rows ignore taps.
            int i = lCount > 0 ? R.drawable.announce_shape_default_box_bg : R.drawable.announce_shape_gray_box_bg;
            mEstateCount.setBackgroundResource(i);
        }
        // Rows alternate colours: position 0 is white, 1 is colorPrimary, 2 is white again.
        int i = position % 2 == 0 ? android.R.color.white : R.color.colorPrimary;
        // getActivity() must be non-null here, which holds while the fragment is attached and its
        // list is bound.
        itemView.setBackgroundColor(getActivity().getResources().getColor(i));
    }

    private void bindListener(View itemView,ClassListClickListener listener){

    }
}
}

    /**
     * Builds the fragment with an empty arguments bundle. Its Parcelable form carries no fields of
     * its own.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> implements Parcelable {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public AnnounceClassListFragment create() {
            AnnounceClassListFragment lFragment = new AnnounceClassListFragment();
            Bundle lArgs = new Bundle();

            // The bundle is empty but is still set, so getArguments() on the fragment returns a
            // non-null Bundle.
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * The Parcelable framework uses this to rebuild Builder instances from a Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

}
