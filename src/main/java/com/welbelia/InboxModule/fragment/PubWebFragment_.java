/*
 * Passes PubWebFragment a website string and a zoom flag through its fragment arguments, and binds
 * its WebView and ProgressBar before AfterViews. The builder writes both values under the keys
 * below. injectFragmentArguments_ reads them back during onCreate, before super.onCreate.
 * onViewCreated fires the notifier so that onViewChanged binds the views. onDestroyView drops the
 * content view and both bound views.
 */
package com.welbelia.InboxModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.welbelia.InboxModule.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of {@link PubWebFragment}, written in the form its processor
 * generates: it inflates fragment_web; injects the fragment arguments; binds the @ViewById views
 * and @Click handlers; runs @AfterViews once the view exists. Create it through {@link
 * #builder()}.
 */
public final class PubWebFragment_ extends PubWebFragment implements HasViews, OnViewChangedListener {
    /**
     * Keys shared by the builder and injectFragmentArguments_; both sides must use the same names.
     */
    public static final String M_IF_ZOOMABLE_ARG = "mIfZoomable";
    public static final String M_WEBSITE_ARG = "mWebsite";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while init_ runs, so the listener registration lands on it,
        // and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times find
        // nothing.
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_web, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.mWebView = null;
        // Both bound views are dropped with the content view and rebound by the next
        // onViewChanged.
        this.mProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so both argument fields are set before the superclass's
        // onCreate runs.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mWebView = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_webview);
        this.mProgressBar = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_webview_pb);
        // AfterViews runs only after both views are bound, so it can use mWebView and
        // mProgressBar.
        AfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_IF_ZOOMABLE_ARG)) {
                // A missing key leaves mIfZoomable at its declared value rather than forcing
                // false.
                this.mIfZoomable = args_.getBoolean(M_IF_ZOOMABLE_ARG);
            }
            if (args_.containsKey(M_WEBSITE_ARG)) {
                // The key check only skips a missing key; a null stored under it still arrives as
                // null.
                this.mWebsite = args_.getString(M_WEBSITE_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PubWebFragment> {

        @Override
        public PubWebFragment build() {
            PubWebFragment_ fragment_ = new PubWebFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mIfZoomable(boolean mIfZoomable) {
            args.putBoolean(M_IF_ZOOMABLE_ARG, mIfZoomable);
            return this;
        }

        /**
         * Any string is stored as given; nothing here checks that it is a URL.
         */
        public FragmentBuilder_ mWebsite(String mWebsite) {
            args.putString(M_WEBSITE_ARG, mWebsite);
            return this;
        }
    }
}
