/*
 * Wires a merchant detail fragment to its arguments and views in lifecycle order. onCreate
 * registers the fragment with its own notifier and reads the arguments; onViewCreated fires that
 * notifier; onViewChanged looks up each view, hooks clicks to the inherited handlers and then
 * calls AfterViews. onDestroyView drops every view reference, so the next view cycle binds fresh
 * ones. The nested builder stores the class and the item in a Bundle under the same keys the
 * injector reads.
 */
package com.welbelia.MerchantModule.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.viewpagerindicator.CirclePageIndicator;
import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The AndroidAnnotations subclass of {@link MerchantDetailFragment}, written in the form its
 * processor generates: it injects the fragment arguments; runs @AfterInject before super.onCreate;
 * binds the @ViewById views and @Click handlers; runs @AfterViews once the view exists. Create it
 * through {@link #builder()}.
 */
public final class MerchantDetailFragment_ extends MerchantDetailFragment implements HasViews, OnViewChangedListener {
    /**
     * Bundle keys shared by the builder's setters and injectFragmentArguments_; changing a key on
     * only one side leaves the field unset.
     */
    public static final String M_MERCHANT_CLASS_ARG = "mMerchantClass";
    public static final String M_MERCHANT_ITEM_ARG = "mMerchantItem";
    /**
     * Each instance has its own notifier, so its onViewChanged runs only for this fragment's view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener inside init_
        // registers with it, then restores the previous notifier so other setup is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass's onCreate already sees the injected
        // arguments and whatever AfterInject set up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Looks only inside the cached view, so it returns null before onCreateView and after
        // onDestroyView, and every lookup in onViewChanged then yields null.
        return (T) ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout; caching it here is what lets internalFindViewById
        // search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the cached view and the bound fields after the view is destroyed stops the
        // fragment from holding the old hierarchy while it sits on the back stack; the next
        // onViewChanged binds new views.
        super.onDestroyView();
        contentView_ = null;
        this.mCirclePageIndicator = null;
        this.mDescTextView = null;
        this.mViewPager = null;
        this.mProductListView = null;
        this.mPhoneView = null;
        this.mOrderView = null;
        this.mMenuView = null;
        this.mFavouriteToggleButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Uses the notifier that onCreate swapped in, so call init_ only from there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before AfterInject, so that hook can read mMerchantClass and
        // mMerchantItem.
        injectFragmentArguments_();
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the superclass's own view setup runs before the
        // fields are bound and AfterViews is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast in internalFindViewById follows each field's declared type, so a layout view of
        // another type fails here with ClassCastException.
        this.mCirclePageIndicator = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_imageViewpagerIndicator);
        this.mDescTextView = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_Tv_Desc);
        this.mViewPager = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_imageViewpager);
        this.mProductListView = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_product_list);
        this.mPhoneView = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_phone);
        this.mOrderView = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_order);
        this.mMenuView = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_menu);
        this.mFavouriteToggleButton = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_toggleBtn_favourite);
        // Each click target is looked up and wired only when it is present, so a layout may leave
        // any of them out; each click goes to the inherited handler of the same name.
        View view_MerchantModule_MerchantDetail_view_stamp = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_stamp);
        if (view_MerchantModule_MerchantDetail_view_stamp != null) {
            view_MerchantModule_MerchantDetail_view_stamp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.stamp();
                }
            });
        }
        // The menu view is bound to mMenuView above and given a click handler here; both lookups
        // return the same view.
        View view_MerchantModule_MerchantDetail_view_menu = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_menu);
        if (view_MerchantModule_MerchantDetail_view_menu != null) {
            view_MerchantModule_MerchantDetail_view_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.menu();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_order = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_order);
        if (view_MerchantModule_MerchantDetail_view_order != null) {
            view_MerchantModule_MerchantDetail_view_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.order();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_web = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_web);
        if (view_MerchantModule_MerchantDetail_view_web != null) {
            view_MerchantModule_MerchantDetail_view_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.web();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_map = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_map);
        if (view_MerchantModule_MerchantDetail_view_map != null) {
            view_MerchantModule_MerchantDetail_view_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.map();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_favourite = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_favourite);
        if (view_MerchantModule_MerchantDetail_view_favourite != null) {
            view_MerchantModule_MerchantDetail_view_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.favourite();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_coupon = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_coupon);
        if (view_MerchantModule_MerchantDetail_view_coupon != null) {
            view_MerchantModule_MerchantDetail_view_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.coupon();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_share = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_share);
        if (view_MerchantModule_MerchantDetail_view_share != null) {
            view_MerchantModule_MerchantDetail_view_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.share();
                }
            });
        }
        View view_MerchantModule_MerchantDetail_view_phone = hasViews.internalFindViewById(R.id.MerchantModule_MerchantDetail_view_phone);
        if (view_MerchantModule_MerchantDetail_view_phone != null) {
            view_MerchantModule_MerchantDetail_view_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MerchantDetailFragment_.this.phone();
                }
            });
        }
        // Called last, once every field and click handler is set, so AfterViews can use them.
        AfterViews();
    }

    private void injectFragmentArguments_() {
        // getArguments is null when the fragment was made without the builder, and then no field
        // changes.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // An absent key leaves the field at its current value rather than setting it to null.
            if (args_.containsKey(M_MERCHANT_CLASS_ARG)) {
                // The casts assume the builder stored these types; a different Serializable under
                // the same key throws ClassCastException.
                this.mMerchantClass = (MerchantClass) args_.getSerializable(M_MERCHANT_CLASS_ARG);
            }
            if (args_.containsKey(M_MERCHANT_ITEM_ARG)) {
                this.mMerchantItem = (MerchantItem) args_.getSerializable(M_MERCHANT_ITEM_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MerchantDetailFragment> {

        @Override
        public MerchantDetailFragment build() {
            // Builds the subclass, so the injection and binding above run, while callers only see
            // the MerchantDetailFragment type.
            MerchantDetailFragment_ fragment_ = new MerchantDetailFragment_();
            // args is the Bundle that the setters filled, handed over as the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mMerchantClass(MerchantClass mMerchantClass) {
            // Stored as Serializable, so MerchantClass and MerchantItem must stay Serializable for
            // the argument to survive.
            args.putSerializable(M_MERCHANT_CLASS_ARG, mMerchantClass);
            return this;
        }

        public FragmentBuilder_ mMerchantItem(MerchantItem mMerchantItem) {
            args.putSerializable(M_MERCHANT_ITEM_ARG, mMerchantItem);
            return this;
        }
    }
}
