/*
 * Shows a titled tip page whose body is HTML rendered in an AppPageWebview. A caller builds the
 * fragment through the nested Builder, which packs the title and HTML content into the fragment's
 * argument bundle under ARG_TITLE and ARG_CONTENT. The content is read into a field when the
 * fragment attaches. After the view exists, the title goes to the inherited toolbar manager and
 * the stored content is loaded into the web view. Both steps read getArguments(), so the fragment
 * must be made by Builder.create or be given those arguments in some other way.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;

public class HoaTipFragment extends HoaBaseFragment {
    public static final String PAGE_TAG = HoaTipFragment.class.getSimpleName();

    /**
     * Parcelable so the builder itself can travel inside a Bundle or Intent, but only the title
     * and content strings are written to the parcel.
     */
    public static class Builder extends HoaFragmentBuilder<HoaTipFragment> implements Parcelable {
        private String mTitle;
        private String mTipContent;

        public Builder(Context context, String title, String tipContent) {
            super(context);

            mTitle = title;
            mTipContent = tipContent;
        }

        @Override
        public HoaTipFragment create() {
            // The title and content are put into the arguments rather than set as fields, so they
            // are still there when the system recreates the fragment from its saved arguments.
            HoaTipFragment lFragment = new HoaTipFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_TITLE, mTitle);
            lArgs.putString(ARG_CONTENT, mTipContent);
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
            // Writes the content before the title, and the Parcel constructor reads them back in
            // this same order, so the two methods must change together or the strings come back
            // swapped.
            dest.writeString(mTipContent);
            dest.writeString(mTitle);
        }

        protected Builder(Parcel in) {
            mTipContent = in.readString();
            mTitle = in.readString();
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

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CONTENT = "ARG_CONTENT";

    private AppPageWebview mTipWebView;
    private String mTipContentString;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_tip_fragment, container, false);
    }

    @NonNull
    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs in onAttach, which comes before onViewCreated, so mTipContentString is already set
        // when initViews loads it into the web view.
        dataAction();
    }

    void dataAction(){
        initArgs();
        reqDatas();
    }

    private void initArgs(){

        // Only the content is cached in a field here; the title is read again from the same
        // arguments in initViews.
        mTipContentString = getArguments().getString(ARG_CONTENT);
    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction(){
        // getView() returns the view inflated from hoa_tip_fragment in onCreateView, so the web
        // view lookup runs against that layout.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mTipWebView = (AppPageWebview) view.findViewById(R.id.tip_wv_hoa_fragment_tip);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {

        String lTitle = getArguments().getString(ARG_TITLE);

        mToolBarManager.setTitle(lTitle);

        // Loads the HTML cached by initArgs; initUI runs after findViews in uiAction, so
        // mTipWebView is already assigned here.
        mTipWebView.loadHtmlContent(mTipContentString);

    }

    private void setOnInteractListener(){

    }

    public void updateSpeUI1() {

    }
    /**
     * 显示没有数据的页面
     */
    public void showEmptyUI() {

    }

}
