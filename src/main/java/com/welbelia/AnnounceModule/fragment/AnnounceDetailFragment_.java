/*
 * Wires AnnounceDetailFragment to its arguments and views. onCreate copies mPdfUrl out of the
 * arguments before the base onCreate runs. onCreateView falls back to inflating
 * fragment_announce_detail when the base returns no view. onViewCreated triggers onViewChanged to
 * find mWebView and mProgressBar. FragmentBuilder_ puts the URL under the same key that
 * injectFragmentArguments_ reads.
 */
package com.welbelia.AnnounceModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.welbelia.AnnounceModule.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of {@link AnnounceDetailFragment}, written in the form its
 * processor generates: it inflates fragment_announce_detail; injects the fragment arguments; binds
 * the @ViewById views and @Click handlers. Create it through {@link #builder()}.
 */
public final class AnnounceDetailFragment_ extends AnnounceDetailFragment implements HasViews, OnViewChangedListener {
    /**
     * Argument key shared by the builder's mPdfUrl method and by injectFragmentArguments_; both
     * must use this constant.
     */
    public static final String M_PDF_URL_ARG = "mPdfUrl";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the base onCreate already sees mPdfUrl.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout, used only when the base onCreateView returns null.
            contentView_ = inflater.inflate(R.layout.fragment_announce_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.mWebView = null;
        // Cleared so the destroyed WebView and progress bar are not held while the fragment lives
        // on without a view.
        this.mProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        this.mWebView = hasViews.internalFindViewById(R.id.announce_detail_webView);
        // No after-views hook runs here; the two views are only assigned.
        this.mProgressBar = hasViews.internalFindViewById(R.id.webView_pb);
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // mPdfUrl is set only when the key is present, so a missing key leaves the field as it
            // was, while a null stored under the key does set it to null.
            if (args_.containsKey(M_PDF_URL_ARG)) {
                this.mPdfUrl = args_.getString(M_PDF_URL_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AnnounceDetailFragment> {

        @Override
        public AnnounceDetailFragment build() {
            AnnounceDetailFragment_ fragment_ = new AnnounceDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mPdfUrl(String mPdfUrl) {
            // Stored with putString under M_PDF_URL_ARG, which matches the getString on the
            // reading side.
            args.putString(M_PDF_URL_ARG, mPdfUrl);
            return this;
        }
    }
}
