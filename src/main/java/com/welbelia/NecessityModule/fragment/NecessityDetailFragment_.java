/*
 * Hooks NecessityDetailFragment's injection and view callbacks into the fragment lifecycle.
 * onCreate registers with a private notifier, copies mNecessityClass and mNecessityItem out of the
 * arguments, and then runs AfterInject. onViewCreated fires the notifier, so onViewChanged finds
 * four views, attaches five click handlers and runs AfterViews; onDestroyView releases the views.
 * FragmentBuilder_ writes the arguments under the same keys the injection reads, so build the
 * fragment through builder().
 */
package com.welbelia.NecessityModule.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of {@link NecessityDetailFragment}, written in the form its
 * processor generates: it injects the fragment arguments; runs @AfterInject before super.onCreate;
 * binds the @ViewById views and @Click handlers; runs @AfterViews once the view exists. Create it
 * through {@link #builder()}.
 */
public final class NecessityDetailFragment_ extends NecessityDetailFragment implements HasViews, OnViewChangedListener {
    /**
     * These keys link FragmentBuilder_ to injectFragmentArguments_; changing one string without
     * the other leaves the field unset and raises no error.
     */
    public static final String M_NECESSITY_CLASS_ARG = "mNecessityClass";
    public static final String M_NECESSITY_ITEM_ARG = "mNecessityItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The notifier swap must surround init_ so that the registration lands
        // on this fragment's notifier, and init_ comes before super.onCreate so the arguments and
        // AfterInject are in place before the superclass's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; every binding in onViewChanged
        // goes through this call.
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four bound views are nulled so that a fragment kept on the back stack does not hold
        // its destroyed view tree; the next onViewChanged binds fresh ones.
        contentView_ = null;
        this.mListView = null;
        this.mFavouriteToggleButton = null;
        this.mViewPager = null;
        this.mCirclePageIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before AfterInject, so AfterInject can already read mNecessityClass
        // and mNecessityItem.
        injectFragmentArguments_();
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated, so binding and AfterViews come last.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mListView = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_Listview);
        this.mFavouriteToggleButton = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_ToggleButton_favourite);
        this.mViewPager = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_imageViewpager);
        this.mCirclePageIndicator = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_imageViewpagerIndicator);
        // Each button gets its handler only when the layout holds that id; a missing button is
        // skipped silently, so a layout can leave out, say, the share button.
        View view_LifeModule_NecessityDetail_btn_web = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_btn_web);
        if (view_LifeModule_NecessityDetail_btn_web != null) {
            view_LifeModule_NecessityDetail_btn_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NecessityDetailFragment_.this.web();
                }
            });
        }
        View view_LifeModule_NecessityDetail_btn_map = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_btn_map);
        if (view_LifeModule_NecessityDetail_btn_map != null) {
            view_LifeModule_NecessityDetail_btn_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NecessityDetailFragment_.this.map();
                }
            });
        }
        // The favourite ToggleButton is both kept in mFavouriteToggleButton and given a click
        // listener. A ToggleButton flips its checked state before calling its click listener, so
        // inside favourite() isChecked() already shows the new state.
        View view_LifeModule_NecessityDetail_ToggleButton_favourite = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_ToggleButton_favourite);
        if (view_LifeModule_NecessityDetail_ToggleButton_favourite != null) {
            view_LifeModule_NecessityDetail_ToggleButton_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NecessityDetailFragment_.this.favourite();
                }
            });
        }
        View view_LifeModule_NecessityDetail_btn_phone = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_btn_phone);
        if (view_LifeModule_NecessityDetail_btn_phone != null) {
            view_LifeModule_NecessityDetail_btn_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NecessityDetailFragment_.this.phone();
                }
            });
        }
        View view_LifeModule_NecessityDetail_btn_share = hasViews.internalFindViewById(R.id.LifeModule_NecessityDetail_btn_share);
        if (view_LifeModule_NecessityDetail_btn_share != null) {
            view_LifeModule_NecessityDetail_btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NecessityDetailFragment_.this.share();
                }
            });
        }
        // AfterViews runs last, after every view and handler is bound, so it can use any of them.
        AfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments bundle, or with a key absent, the field keeps whatever value it
        // already had; a stored value of another type fails the cast with ClassCastException.
        if (args_ != null) {
            if (args_.containsKey(M_NECESSITY_CLASS_ARG)) {
                this.mNecessityClass = (NecessityClass) args_.getSerializable(M_NECESSITY_CLASS_ARG);
            }
            if (args_.containsKey(M_NECESSITY_ITEM_ARG)) {
                this.mNecessityItem = (NecessityItem) args_.getSerializable(M_NECESSITY_ITEM_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NecessityDetailFragment> {

        @Override
        public NecessityDetailFragment build() {
            NecessityDetailFragment_ fragment_ = new NecessityDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Both setters store their objects as Serializable and return the builder for chaining,
         * for example builder().mNecessityClass(c).mNecessityItem(i).build().
         */
        public FragmentBuilder_ mNecessityClass(NecessityClass mNecessityClass) {
            args.putSerializable(M_NECESSITY_CLASS_ARG, mNecessityClass);
            return this;
        }

        public FragmentBuilder_ mNecessityItem(NecessityItem mNecessityItem) {
            args.putSerializable(M_NECESSITY_ITEM_ARG, mNecessityItem);
            return this;
        }
    }
}
