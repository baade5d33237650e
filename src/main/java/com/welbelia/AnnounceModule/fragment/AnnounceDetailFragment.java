/*
 * Fragment holding a WebView and a progress bar found by resource name, with the URL it is given
 * passed in as a fragment argument. Its Builder produces the generated subclass with that argument
 * set.
 */
package com.welbelia.AnnounceModule.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "fragment_announce_detail")
public class AnnounceDetailFragment extends Fragment {

    private static final String PAGE_TAG = AnnounceDetailFragment.class.getSimpleName();

    @ViewById(resName = "announce_detail_webView")
    WebView mWebView;
    @ViewById(resName = "webView_pb")
    ProgressBar mProgressBar;

    /**
     * Filled from the fragment's arguments by the generated subclass, using the value given to the
     * Builder.
     */
    @FragmentArg
    String mPdfUrl;

    public static class Builder extends AnnounceFragmentBuilder<AnnounceDetailFragment> {

        private String mPdfUrl;

        public Builder(Context context, String pdfUrl) {
            super(context);
            mPdfUrl = pdfUrl;
        }

        @Override
        public AnnounceDetailFragment create() {
            // The URL travels through the generated builder into the fragment arguments rather
            // than a plain field, so it is restored with the fragment.
            return AnnounceDetailFragment_.builder().mPdfUrl(mPdfUrl).build();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void display() {
            super.display();
        }

    }

}
