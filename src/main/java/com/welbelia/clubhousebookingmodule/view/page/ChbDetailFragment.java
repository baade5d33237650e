/*
 * Shows one facility loaded by ClubHouseDetailPresenter, whose facility id comes from the fragment
 * arguments the Builder writes. The same arguments carry the action source, which decides what the
 * book button does and is passed to the analytics event. onViewCreated wires the retry, call and
 * book clicks and starts the first load; the presenter then calls one of the four show methods,
 * which flip a ViewAnimator between its children. A separate ClubhouseGAPresenter, attached in
 * onAttach and detached in onDetach, sends the detail-enter event when details arrive.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.presenter.ClubHouseDetailPresenter;
import com.welbelia.clubhousebookingmodule.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.view.inter.ChbFacilityDetailView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.CaBaseWebview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * One facility's detail (GetFacilityDetails): picture, booking window, opening time, contact number
 * and the schedule and price table (HTML). Opened from the booking page ("BookPage"), it goes back
 * there; opened from elsewhere, its button opens the booking page.
 */
public class ChbDetailFragment extends ChbBaseFragment<ChbFacilityDetailView, ClubHouseDetailPresenter> implements ChbFacilityDetailView {

    /**
     * Tag the Builder reports through getPageTag, taken from the class's simple name.
     */
    public static final String PAGE_TAG = ChbDetailFragment.class.getSimpleName();
    /**
     * Argument keys read by createPresenter and onAttach, so both must be in the Bundle the
     * Builder sets.
     */
    public static final String ARG_FacilityId = "ARG_FacilityId";
    public static final String ARG_ActionSource = "ARG_ActionSource";
    /**
     * Source value meaning the page was opened from the booking page; compared with equals in the
     * book button handler.
     */
    public static final String ACTION_SOURCE_BOOK_PAGE = "BookPage";

    private ViewAnimator mViewAnimator;
    private ImageView mImageIv;
    private TextView mNameTv;
    private TextView mBookWindowTv;
    private TextView mOpenTimeTv;
    private TextView mContactTv;
    private CaBaseWebview mScheduleWv;
    private Button mBookBtn;
    private TextView mEmptyTv;
    private TextView mFailTv;
    /**
     * Read once in onAttach and may be null when no source was given; the book button then acts as
     * for any other source, and the tracker receives the null as is.
     */
    private String mActionSource;
    private ClubhouseGAPresenter mClubhouseGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments must be non-null here; Builder.create always sets a Bundle.
        mActionSource = getArguments().getString(ARG_ActionSource);
        // Tracker bound to the current estate code, so ClubHouseMvpModule must already hold an
        // estate when the page attaches.
        mClubhouseGAPresenter = new ClubhouseGAPresenter(ClubHouseMvpModule.getInstance().getEstate().getEstateCode());
        mClubhouseGAPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the attachView made in onAttach, so each attach and detach cycle uses a fresh
        // tracker.
        mClubhouseGAPresenter.detachView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume pair with the page end and pause in onPause; both use the same
        // page name string so the analytics library can match them.
        MobclickAgent.onPageStart("CHB设施详情页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB设施详情页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public ClubHouseDetailPresenter createPresenter() {
        // Bundle.getLong returns 0 when the key is absent, so a fragment without a facility id
        // asks for facility 0.
        return new ClubHouseDetailPresenter(getArguments().getLong(ARG_FacilityId));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up once here; the show methods below rely on onCreateView having run.
        View lView = inflater.inflate(R.layout.chb_fragment_detail, container, false);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.viewAnimator_chb_fragment_detail);
        mImageIv = (ImageView) lView.findViewById(R.id.imageIv_chb_fragment_detail);
        mNameTv = (TextView) lView.findViewById(R.id.nameTv_chb_fragment_detail);
        mBookWindowTv = (TextView) lView.findViewById(R.id.bookWindowTv_chb_fragment_detail);
        mOpenTimeTv = (TextView) lView.findViewById(R.id.openTimeTv_chb_fragment_detail);
        mContactTv = (TextView) lView.findViewById(R.id.contactTv_chb_fragment_detail);
        mScheduleWv = (CaBaseWebview) lView.findViewById(R.id.scheduleWv_chb_fragment_detail);
        mBookBtn = (Button) lView.findViewById(R.id.bookBtn_chb_fragment_detail);
        mEmptyTv = (TextView) lView.findViewById(R.id.emptyTv_chb_fragment_detail);
        mFailTv = (TextView) lView.findViewById(R.id.failTv_chb_fragment_detail);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar manager may be missing, so every toolbar call is guarded; this title stays
        // until showChbFacilityDetailUi replaces it with the facility name.
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(R.string.chb_facility_detail_title);
        }
        // Empty and fail screens share one listener that repeats the same load as the first one.
        View.OnClickListener lRetry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateFacilityDetail();
            }
        };
        mEmptyTv.setOnClickListener(lRetry);
        mFailTv.setOnClickListener(lRetry);
        mContactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is null until a load has succeeded and the number may be empty; in
                // either case the tap does nothing.
                ChbFacilityBean lFacility = presenter.getChbFacilityBean();
                if (lFacility != null && !TextUtils.isEmpty(lFacility.getContactTel())) {
                    callPhone(lFacility.getContactTel());
                }
            }
        });
        mBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the booking page, going back returns to that page instead of stacking a
                // second booking page on it; from any other source a new booking page opens for
                // this facility, with its id passed as text.
                if (ACTION_SOURCE_BOOK_PAGE.equals(mActionSource)) {
                    getActivity().onBackPressed();
                } else {
                    new ChbBookingFragment.Builder(getActivity(), String.valueOf(presenter.getFacilityId())).display();
                }
            }
        });
        // The first load starts only after all listeners are set, so a quick result finds the page
        // fully wired.
        presenter.updateFacilityDetail();
    }

    /** ViewAnimator children: 0 detail, 1 loading, 2 empty, 3 fail. */
    @Override
    public void showChbFacilityDetailUi(ChbFacilityBean facilityDetailBean) {
        // The detail child is shown before it is filled; the tracker call below runs every time
        // details arrive, so a retry that succeeds sends the enter event again.
        mViewAnimator.setDisplayedChild(0);
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(facilityDetailBean.getFacilityName());
        }
        mClubhouseGAPresenter.sendClubhouseTracker_Detail_Enter(mActionSource,
                String.valueOf(facilityDetailBean.getFacilityId()), facilityDetailBean.getFacilityName());
        mNameTv.setText(facilityDetailBean.getFacilityName());
        // The booking window text is formatted from the two bounds in order, larger then smaller;
        // facilities that need no booking get a fixed text instead.
        if (facilityDetailBean.isNeedBook()) {
            mBookWindowTv.setText(getString(R.string.chb_facility_book_window,
                    facilityDetailBean.getBookLargerThan(), facilityDetailBean.getBookSmallerThan()));
        } else {
            mBookWindowTv.setText(R.string.chb_facility_no_need_book);
        }
        // Open time text is null unless the facility needs one; a null or empty text hides the
        // view.
        String lOpenTime = facilityDetailBean.isNeedOpenTime() ? facilityDetailBean.getOpenTimeRemark() : null;
        mOpenTimeTv.setText(lOpenTime);
        SysRes.setVisibleOrGone(mOpenTimeTv, !TextUtils.isEmpty(lOpenTime));
        String lContactTel = facilityDetailBean.getContactTel();
        // The contact text is formatted even for an empty number and then hidden; taps go through
        // the check set in onViewCreated.
        mContactTv.setText(getString(R.string.chb_facility_contact, lContactTel));
        SysRes.setVisibleOrGone(mContactTv, !TextUtils.isEmpty(lContactTel));
        // The schedule remark is loaded into the web view as HTML.
        mScheduleWv.loadHtmlContent(facilityDetailBean.getScheduleReamrk());
        // getImageUrls must not return null here; with several urls only the first is displayed,
        // and with none the image view is gone.
        ArrayList<String> lImageUrls = facilityDetailBean.getImageUrls();
        SysRes.setVisibleOrGone(mImageIv, !lImageUrls.isEmpty());
        if (!lImageUrls.isEmpty()) {
            new ImageBuilder().display(mImageIv, lImageUrls.get(0));
        }
        // The book button only appears for facilities that need booking, matching the booking
        // window text above.
        SysRes.setVisibleOrGone(mBookBtn, facilityDetailBean.isNeedBook());
    }

    @Override
    public void showLoadingChbFacilityDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyChbFacilityDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailChbFacilityDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    public static class Builder extends ChbFragmentBuilder<ChbDetailFragment> implements Parcelable {

        /**
         * The values the fragment arguments are built from; they are also written to a Parcel so
         * the builder itself can be passed on.
         */
        private final long mFacilityId;
        private final String mActionSource;

        public Builder(Context context, long facilityId, String actionSource) {
            super(context);
            mFacilityId = facilityId;
            mActionSource = actionSource;
        }

        @Override
        public ChbDetailFragment create() {
            // create puts both values into a new Bundle under the keys onAttach and
            // createPresenter read.
            ChbDetailFragment lFragment = new ChbDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putLong(ARG_FacilityId, mFacilityId);
            lArgs.putString(ARG_ActionSource, mActionSource);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * No file descriptors are written, so the contents mask is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order, long then string, must match the read order in the Parcel constructor
            // below.
            dest.writeLong(mFacilityId);
            dest.writeString(mActionSource);
        }

        protected Builder(Parcel in) {
            mFacilityId = in.readLong();
            mActionSource = in.readString();
        }

        /**
         * Parcelable creator that rebuilds a Builder through the Parcel constructor.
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
