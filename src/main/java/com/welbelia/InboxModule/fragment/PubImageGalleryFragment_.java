/*
 * Feeds PubImageGalleryFragment a list of image URLs and a start index through its fragment
 * arguments, and binds galleryFrameLayout before initView. The builder writes mUrlList and
 * mItemIndex under the keys below. onCreate reads them back before super.onCreate, so the
 * superclass sees them set there. onViewCreated then triggers onViewChanged, which finds the frame
 * and calls initView.
 */
package com.welbelia.InboxModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.welbelia.InboxModule.R;
import java.util.ArrayList;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of {@link PubImageGalleryFragment}, written in the form its
 * processor generates: it inflates fragment_image_gallery; injects the fragment arguments; binds
 * the @ViewById views and @Click handlers; runs @AfterViews once the view exists. Create it
 * through {@link #builder()}.
 */
public final class PubImageGalleryFragment_ extends PubImageGalleryFragment implements HasViews, OnViewChangedListener {
    /**
     * Keys shared by the builder methods and injectFragmentArguments_; both sides must use the
     * same names.
     */
    public static final String M_URL_LIST_ARG = "mUrlList";
    public static final String M_ITEM_INDEX_ARG = "mItemIndex";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only during init_ is this notifier current, so the listener registration lands on it;
        // the previous one is restored after super.onCreate.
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
        // The layout is inflated only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_image_gallery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with the content view; rebound on the next onViewChanged.
        this.galleryFrameLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the argument fields are already set when the superclass's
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
        // initView runs only after the frame is bound; before this, galleryFrameLayout is null.
        this.galleryFrameLayout = hasViews.internalFindViewById(R.id.contentFl_image_gallery_fragment);
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or a key missing, the field keeps its declared value; a builder call
        // without mItemIndex leaves mItemIndex untouched.
        if (args_ != null) {
            if (args_.containsKey(M_URL_LIST_ARG)) {
                this.mUrlList = args_.getStringArrayList(M_URL_LIST_ARG);
            }
            if (args_.containsKey(M_ITEM_INDEX_ARG)) {
                this.mItemIndex = args_.getInt(M_ITEM_INDEX_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PubImageGalleryFragment> {

        @Override
        public PubImageGalleryFragment build() {
            PubImageGalleryFragment_ fragment_ = new PubImageGalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The list goes into the arguments Bundle, which the framework keeps when it recreates the
         * fragment.
         */
        public FragmentBuilder_ mUrlList(ArrayList<String> mUrlList) {
            args.putStringArrayList(M_URL_LIST_ARG, mUrlList);
            return this;
        }

        /**
         * Stored as given; nothing here checks it against the size of mUrlList.
         */
        public FragmentBuilder_ mItemIndex(int mItemIndex) {
            args.putInt(M_ITEM_INDEX_ARG, mItemIndex);
            return this;
        }
    }
}
