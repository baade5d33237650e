/*
 * Wires InboxClassListFragment's lifecycle to its hooks. In onCreate it registers this object as
 * view-change listener and calls AfterInject, both before super.onCreate. onCreateView supplies
 * fragment_listview when the superclass returns no view. onViewCreated fires the notifier, and
 * onViewChanged then binds mListView and calls AfterViews. contentView_ backs internalFindViewById
 * and is cleared, together with mListView, in onDestroyView.
 */
package com.welbelia.InboxModule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.welbelia.InboxModule.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of {@link InboxClassListFragment}, written in the form its
 * processor generates: it inflates fragment_listview; runs @AfterInject before super.onCreate;
 * binds the @ViewById views and @Click handlers; runs @AfterViews once the view exists. Create it
 * through {@link #builder()}.
 */
public final class InboxClassListFragment_ extends InboxClassListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while init_ runs, so registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times find
        // nothing.
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view from the superclass takes precedence; the layout is inflated only when it returns
        // null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_listview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the bound view lets the old view tree go while the fragment lives on; it is
        // bound again on the next onViewChanged.
        this.mListView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after contentView_ is set, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // AfterViews runs only after mListView is bound from contentLv.
        this.mListView = hasViews.internalFindViewById(R.id.contentLv);
        AfterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InboxClassListFragment> {

        @Override
        public InboxClassListFragment build() {
            // The builder's args become the fragment arguments; this builder adds no keys of its
            // own.
            InboxClassListFragment_ fragment_ = new InboxClassListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
