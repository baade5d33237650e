/*
 * Lists the estate's facilities loaded by ChbFacilityListPresenter and routes taps to other pages.
 * onViewCreated sets up the toolbar, adapter and click listeners and starts the first load; the
 * presenter then calls one of four show methods, which flip a ViewAnimator between list, loading,
 * empty and fail children. FacilityAdapter holds no rows of its own: it reads the presenter's
 * facility list on every call, so the presenter's list is the one store of rows and a notify is
 * enough to redraw them.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.presenter.ChbFacilityListPresenter;
import com.welbelia.clubhousebookingmodule.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.view.inter.ChbFacilityListView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Clubhouse home: the estate's facilities. A tap opens the facility's booking page; the title bar's
 * rules icon opens the booking rules, and the bottom button the user's booking records.
 */
public class ChbFacilityFragment extends ChbBaseFragment<ChbFacilityListView, ChbFacilityListPresenter> implements ChbFacilityListView {

    /**
     * Tag the Builder reports through getPageTag.
     */
    public static final String PAGE_TAG = ChbFacilityFragment.class.getSimpleName();

    private ViewAnimator mViewAnimator;
    private ListView mFacilityLv;
    private TextView mEmptyTv;
    private TextView mFailTv;
    private TextView mBookingRecordTv;
    /**
     * Created in initUI; it reads its rows from the presenter, not from a copy.
     */
    private FacilityAdapter mAdapter;
    private ClubhouseGAPresenter mClubhouseGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Tracker bound to the current estate's code; the home-enter event is sent on every
        // attach, before the list loads.
        mClubhouseGAPresenter = new ClubhouseGAPresenter(ClubHouseMvpModule.getInstance().getEstate().getEstateCode());
        mClubhouseGAPresenter.attachView(this);
        mClubhouseGAPresenter.sendClubhouseTracker_ClubhouseHomeEnter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the attachView in onAttach; a later attach builds a new tracker.
        mClubhouseGAPresenter.detachView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used on start and end so the analytics library can pair them.
        MobclickAgent.onPageStart("CHB设施列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB设施列表页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public ChbFacilityListPresenter createPresenter() {
        return new ChbFacilityListPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.chb_fragment_facility, container, false);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_chb_fragment_facility);
        mFacilityLv = (ListView) lView.findViewById(R.id.facilityLv_chb_fragment_facility);
        mEmptyTv = (TextView) lView.findViewById(R.id.emptyTv_chb_fragment_facility);
        mFailTv = (TextView) lView.findViewById(R.id.failTv_chb_fragment_facility);
        mBookingRecordTv = (TextView) lView.findViewById(R.id.bookingRecordTv_chb_fragment_facility);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        // The initial load passes false and the retry listener passes true; what the flag changes
        // is up to the presenter.
        presenter.updateFacilityList(false);
    }

    private void initUI() {
        // Without a toolbar manager neither the title nor the rules icon is set up.
        if (getToolBarManager() != null) {
            getToolBarManager().init()
                    .setTitle(R.string.chb_clubhouse_booking_title)
                    .showBookingRuleImg(true)
                    .clickBookingRuleImg(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ChbRuleFragment.Builder(getActivity()).display();
                        }
                    });
        }
        mAdapter = new FacilityAdapter();
        mFacilityLv.setAdapter(mAdapter);
        mFacilityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header, so the click position indexes the adapter's list
                // directly; the booking page receives the facility id as text.
                ChbFacilityBean lFacility = mAdapter.getItem(position);
                new ChbBookingFragment.Builder(getActivity(), String.valueOf(lFacility.getFacilityId())).display();
            }
        });
        View.OnClickListener lRetry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty and fail screens share this retry.
                presenter.updateFacilityList(true);
            }
        };
        mEmptyTv.setOnClickListener(lRetry);
        mFailTv.setOnClickListener(lRetry);
        mBookingRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChbRecordListFragment.Builder(getActivity(), false, "FacilityPage").display();
            }
        });
    }

    /** ViewAnimator children: 0 list, 1 loading, 2 empty, 3 fail. */
    @Override
    public void showLoadingFacilityListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showFacilityListUi(ArrayList<ChbFacilityBean> facilityBeen) {
        // The argument is not used: the adapter already reads the presenter's list, so switching
        // to the list child and notifying redraws the new rows.
        mViewAnimator.setDisplayedChild(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyFacilityListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailFacilityListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    private class FacilityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getFacilityBeen must return a non-null list even before the first load, since the
            // ListView asks for the count as soon as the adapter is set.
            return presenter.getFacilityBeen().size();
        }

        @Override
        public ChbFacilityBean getItem(int position) {
            return presenter.getFacilityBeen().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The facility id becomes the row id passed to onItemClick, which looks the facility
            // up by position instead.
            return getItem(position).getFacilityId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every field below is set on each bind, image visibility
            // included, so no row keeps a previous facility's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chb_item_facility, parent, false);
            }
            ChbFacilityBean lFacility = getItem(position);
            ImageView lImageIv = (ImageView) convertView.findViewById(R.id.imageIv_chb_item_facility);
            TextView lNameTv = (TextView) convertView.findViewById(R.id.nameTv_chb_item_facility);
            TextView lTipTv = (TextView) convertView.findViewById(R.id.tipTv_chb_item_facility);
            lNameTv.setText(lFacility.getFacilityName());
            // Example: a facility that needs booking gets the booking window text formatted with
            // its two bounds; if it also needs an open time and has a non-empty remark, a newline
            // and that remark follow, giving a two-line tip.
            String lTip = lFacility.isNeedBook()
                    ? getString(R.string.chb_facility_book_window, lFacility.getBookLargerThan(), lFacility.getBookSmallerThan())
                    : getString(R.string.chb_facility_no_need_book);
            if (lFacility.isNeedOpenTime() && !TextUtils.isEmpty(lFacility.getOpenTimeRemark())) {
                lTip = lTip + "\n" + lFacility.getOpenTimeRemark();
            }
            lTipTv.setText(lTip);
            // Only rows with a non-empty image url show and load an image; the others hide the
            // image view.
            boolean lHasImage = !TextUtils.isEmpty(lFacility.getFacilityImage());
            SysRes.setVisibleOrGone(lImageIv, lHasImage);
            if (lHasImage) {
                new ImageBuilder().display(lImageIv, lFacility.getFacilityImage());
            }
            return convertView;
        }
    }

    public static class Builder extends ChbFragmentBuilder<ChbFacilityFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChbFacilityFragment create() {
            ChbFacilityFragment lFragment = new ChbFacilityFragment();
            // An empty Bundle is still set, so getArguments is never null for this page.
            lFragment.setArguments(new Bundle());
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

        /**
         * The builder has no fields, so nothing is written and the Parcel constructor reads
         * nothing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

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
