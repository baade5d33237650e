/*
 * Shows an ad's web page inside an ads fragment and sets the toolbar title to the page's title.
 * The nested Builder holds the URL and title. It is Parcelable, so it can be handed to
 * AdsActivity, and its create() packs both values into the fragment's arguments Bundle. onAttach
 * reads them back into fields. onViewCreated then finds the web view, sets the title, turns on
 * zoom and loads the URL, in that order. Back presses step through the web view's history first,
 * and page start and end are reported to MobclickAgent on resume and pause.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.page;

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

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ads.presenter.AdsHtmlPresenter;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsHtmlView;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsActivity;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsFragmentBuilder;
import com.welbelia.utils.view.CaBaseWebview;
import com.umeng.analytics.MobclickAgent;

import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings({"CanBeFinal", "WeakerAccess"})
public class AdsHtmlFragment extends AdsBaseFragment<AdsHtmlView, AdsHtmlPresenter> implements AdsHtmlView {

    // These keys are written by Builder.create and read in onAttach, so both sides must use the
    // same constants.
    private static final String EXTRA_EXTERNAL_LINK_URL = "EXTRA_EXTERNAL_LINK_URL";
    private static final String EXTRA_EXTERNAL_PAGE_TITLE = "EXTRA_EXTERNAL_PAGE_TITLE";

    CaBaseWebview mWebView;

    private String mAdExternalLinksWebURL;

    private String mPageTitle;

    //region 无须修改的部分
    @NonNull
    @Override
    public AdsHtmlPresenter createPresenter() {
        return new AdsHtmlPresenter();
    }

    //endregion
    public static final String PAGE_TAG = AdsHtmlFragment.class.getSimpleName();


    // onAttach runs before onCreateView and onViewCreated, so both fields are filled before
    // updateUI reads them. With no arguments both stay null: the title is set to null and no page
    // loads.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle lBundle = getArguments();
        if (lBundle != null) {
            mAdExternalLinksWebURL = lBundle.getString(EXTRA_EXTERNAL_LINK_URL);
            mPageTitle = lBundle.getString(EXTRA_EXTERNAL_PAGE_TITLE);
        }
    }

    // The page name passed to onPageStart must match the one passed to onPageEnd in onPause, or
    // the two will not pair up.
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购广告网页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购广告网页");
        MobclickAgent.onPause(getContext());
    }

    //region 无须修改的部分
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_flash_sale_html, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction(view);
    }
    //endregion

    private void uiAction(View view) {
        findViews(view);
        initViews();
        updateUI();
    }

    private void findViews(View view) {
        mWebView = (CaBaseWebview) view.findViewById(R.id.flash_sale_html_web_view);
    }

    private void initViews() {
        mECommerceToolBarManager.setTitle(mPageTitle);
        mWebView.setZoomable(true);
    }

    // A null URL loads nothing. A string that java.net.URL rejects is only logged, so the web view
    // stays blank and no error reaches the user.
    private void updateUI() {
        if (mAdExternalLinksWebURL != null)
            try {
                mWebView.loadUrl(new URL(mAdExternalLinksWebURL));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
    }

    // Returns true when the web view reports that it went back one page. Otherwise it re-applies
    // the language setting on the host activity and returns false.
    @Override
    public boolean onBackPressed() {
        boolean lB = true;
        if (!mWebView.goBack()) {
            lB = false;
            ECommerce.getInstance().initLanguage(getActivity());
        }
        return lB;
    }

    // Carries the URL and title to a new fragment. Being Parcelable lets it travel through
    // AdsActivity.ABuilder.
    public static class Builder extends AdsFragmentBuilder implements Parcelable {

        private String mAdExternalLinksWebURL;

        private String mPageTitle;

        /**
         * Rebuilds a Builder from a Parcel through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        /**
         * Starts AdsActivity under PAGE_TAG and hands it a fresh Builder holding this builder's
         * URL and title, not this instance itself.
         */
        public void displayInActivity(Context context) {
            new AdsActivity
                    .ABuilder(context, PAGE_TAG)
                    .setAdsHtmlFragmentBuilder(new Builder(
                            context, mAdExternalLinksWebURL, mPageTitle))
                    .displayActivity();
        }

        public Builder(Context context, String adExternalLinksWebURL, String pageTitle) {
            super(context);
            mAdExternalLinksWebURL = adExternalLinksWebURL;
            mPageTitle = pageTitle;
        }

        public Builder() {
        }

        /**
         * Reads the URL first and then the title, which must match the write order in
         * writeToParcel.
         */
        protected Builder(Parcel in) {
            mAdExternalLinksWebURL = in.readString();
            mPageTitle = in.readString();
        }

        /**
         * Each call returns a new fragment whose arguments hold this builder's current URL and
         * title.
         */
        @Override
        public AdsHtmlFragment create() {
            AdsHtmlFragment lAdsHtmlFragment = new AdsHtmlFragment();
            Bundle lBundle = new Bundle();
            lBundle.putString(EXTRA_EXTERNAL_LINK_URL, mAdExternalLinksWebURL);
            lBundle.putString(EXTRA_EXTERNAL_PAGE_TITLE, mPageTitle);
            lAdsHtmlFragment.setArguments(lBundle);
            return lAdsHtmlFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        //region 无须修改的部分
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here, URL then title, is the order the Parcel constructor reads back.
            dest.writeString(mAdExternalLinksWebURL);
            dest.writeString(mPageTitle);
        }
        //endregion
    }

}
