/*
 * Shows one news item whose id comes from the fragment arguments. The id is read at attach time;
 * once the view exists, the presenter is asked to load the item. The presenter answers with
 * showNaDetailSucc, which fills the title, view count and HTML body; showNaDetailInvalid, which
 * shows a toast and closes the host activity; or showNaDetailFail, which does nothing. Builder
 * puts the id into the arguments bundle and carries it across parcels.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaDetailPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaDetailView;
import com.welbelia.utils.resource.Toast;

@Deprecated()
public class NaNewsDetailFragment extends NaBaseFragment<NaDetailView, NaDetailPresenter> implements NaDetailView {

    public static final String TAG = NaNewsDetailFragment.class.getSimpleName();
    public static final String PAGE_TAG = NaNewsDetailFragment.class.getSimpleName();
    /**
     * This key is shared by Builder.create, which writes the id, and initArgs, which reads it.
     */
    private static final String EXTRA_NOTICE_ID = "EXTRA_NOTICE_ID";

    TextView mTitleTv;
    TextView mPubTimeTv;
    TextView mVisitCntTv;
    WebView mContentWv;


    /**
     * This is 0 if the arguments lack the key, since getLong returns 0 by default.
     */
    private long mNoticeId;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.na_news_detail_fragment, container, false);
    }


    @NonNull
    @Override
    public NaDetailPresenter createPresenter() {
        return new NaDetailPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Requires the arguments bundle that Builder.create sets; without one, getArguments()
        // returns null.
        mNoticeId = getArguments().getLong(EXTRA_NOTICE_ID);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();

        // The load starts after uiAction, so the presenter's callbacks find the views already
        // bound.
        presenter.getNewsDetail(mNoticeId);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mTitleTv = (TextView) view.findViewById(R.id.na_detail_title_tv);
        mPubTimeTv = (TextView) view.findViewById(R.id.na_detail_pub_time_tv);
        mVisitCntTv = (TextView) view.findViewById(R.id.na_detail_visit_cnt_tv);
        mContentWv = (WebView) view.findViewById(R.id.na_detail_content_wv);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.na_message_title_string));
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showNaDetailFail() {

    }

    @Override
    public void showNaDetailInvalid() {
        Toast.Short(getActivity(), getString(R.string.na_news_invalid));
        // Finishing the host activity leaves the page, since there is nothing valid to show.
        getActivity().finish();
    }

    @Override
    public void showNaDetailSucc(NaListBean naNoticeBean) {
        mTitleTv.setText(naNoticeBean.getName());
        // String.valueOf keeps the int from being taken as a string resource id.
        mVisitCntTv.setText(String.valueOf(naNoticeBean.getPageViews()));
        /**
         * 默认值，当前WebView组件大小为100%
         */
        WebSettings lSettings = mContentWv.getSettings();
        // Text is kept at 100% of its normal size.
        lSettings.setTextZoom(100);
        // With a wide viewport and overview mode, the HTML is laid out at its own width and then
        // zoomed out to fit the screen.
        lSettings.setUseWideViewPort(true);
        lSettings.setLoadWithOverviewMode(true);
        lSettings.setJavaScriptEnabled(true);
        lSettings.setDefaultTextEncodingName("utf-8");
        // A transparent WebView lets the fragment's own background show behind the HTML.
        mContentWv.setBackgroundColor(Color.TRANSPARENT);
        // The HTML string is loaded directly with no base URL, so relative links have nothing to
        // resolve against.
        mContentWv.loadDataWithBaseURL(null, naNoticeBean.getContent(), "text/html", "UTF-8", null);
    }

    public static class Builder extends NaFragmentBuilder<NaNewsDetailFragment> implements Parcelable {

        /**
         * Stored here until create copies it into the arguments bundle.
         */
        private long mNoticeId;

        public Builder(Context applicationContext, long noticeId) {
            super(applicationContext);
            this.mNoticeId = noticeId;

        }

        @Override
        public NaNewsDetailFragment create() {
            NaNewsDetailFragment lFragment = new NaNewsDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putLong(EXTRA_NOTICE_ID, mNoticeId);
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
            // The write order must match the read in the Builder(Parcel) constructor: one long.
            dest.writeLong(this.mNoticeId);
        }

        protected Builder(Parcel in) {
            this.mNoticeId = in.readLong();
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
