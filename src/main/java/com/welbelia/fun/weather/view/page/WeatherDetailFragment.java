/*
 * Shows the entries of one weather open data set in a list and switches its states through a
 * ViewAnimator. The Builder stores the weather id in the fragment arguments, whether it was built
 * directly or restored from a Parcel, and onCreate reads the id back. onViewCreated binds the
 * views, sets the title and calls loadWeatherDetail. That method subscribes to the presenter's
 * observable and keeps the subscription, so only one load runs at a time and onDestroyView can
 * cancel it. A delivered bean is stored and drawn by showCurrentWeatherUi, which falls back to the
 * empty state when the bean has no entries.
 */
package com.welbelia.fun.weather.view.page;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.presenter.WeatherDetailPresenter;
import com.welbelia.fun.weather.view.base.WeatherBaseFragment;
import com.welbelia.fun.weather.view.base.WeatherFragmentBuilder;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * One weather's detail: the entries of the open data set named by the weather id (title, icon,
 * temperature and humidity where given, and the HTML description). ViewAnimator children are used
 * as 0 detail, 1 loading, 2 empty and 3 fail; tapping the empty or fail text loads again.
 */
public class WeatherDetailFragment
        extends WeatherBaseFragment<WeatherDetailView, WeatherDetailPresenter>
        implements WeatherDetailView {
    // 當前Fragment的Tag
    public static final String PAGE_TAG
            = WeatherDetailFragment.class.getSimpleName();

    /**
     * Bundle key shared by Builder.create, which writes the weather id, and onCreate, which reads
     * it back.
     */
    private static final String ARG_WeatherId = "ARG_WeatherId";

    /**
     * Bound in onViewCreated; these are null before it and still point at the old views after
     * onDestroyView.
     */
    TextView mNameTv;
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;

    /**
     * Read from the arguments in onCreate; the same value is the fallback title and the argument
     * of the empty state.
     */
    private String mWeatherId;
    /**
     * Last bean delivered by the presenter: it stays null until the first success and is not
     * cleared by a failure.
     */
    private WeatherBean mWeatherBean;
    /**
     * loadWeatherDetail checks this to skip overlapping loads, and onDestroyView cancels it.
     */
    private Subscription mSubscription;
    /**
     * Created from the activity in onViewCreated; the adapter uses it to inflate rows.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * There are two ways in: the public constructor for code, and the Parcel constructor through
     * CREATOR, which leaves the context unset.
     */
    public static class Builder
            extends WeatherFragmentBuilder<WeatherDetailFragment>
            implements Parcelable {
        private String mWeatherId;

        @Override
        public WeatherDetailFragment create() {
            // The id goes into the arguments instead of a field, so the system can recreate the
            // fragment with it.
            WeatherDetailFragment lFragment = new WeatherDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_WeatherId, mWeatherId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder(Context context, String weatherId) {
            super(context);
            mWeatherId = weatherId;
        }

        //  implements Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the weather id is written, because a Context is not Parcelable, so a restored
            // Builder has no context.
            dest.writeString(mWeatherId);
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        protected Builder(Parcel in) {
            // Fields must be read in the order writeToParcel wrote them; any new field must be
            // added at the same position on both sides.
            mWeatherId = in.readString();
        }
    }

    @NonNull
    @Override
    public WeatherDetailPresenter createPresenter() {
        return new WeatherDetailPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.weather_fragment_detail, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, which Builder.create always sets; a fragment created without them would
        // throw a NullPointerException here.
        mWeatherId = getArguments().getString(ARG_WeatherId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mNameTv = (TextView) view.findViewById(R.id.nameTv_weather_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_weather_fragment_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_weather_fragment_detail);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_weather_fragment_detail);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_weather_fragment_detail);
        // A RecyclerView lays out nothing without a layout manager, so this is set before any
        // adapter arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One listener serves both the empty and the fail text; the in-progress check in
        // loadWeatherDetail makes taps during a load do nothing.
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWeatherDetail();
            }
        };
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
        getToolBarManager().setTitle(R.string.weather_title_detail);
        // Started here rather than in onCreate, because the state calls need mViewAnimator and the
        // other views bound above.
        loadWeatherDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running load so its callbacks cannot touch the views of a destroyed layout.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Loads the open data set named by the weather id; the presenter builds the request.
     */
    void loadWeatherDetail() {
        // An unfinished subscription means a load is running, so the call returns without starting
        // a second one. After an error, or after completion, RxJava marks the subscription
        // unsubscribed, so a new load may start.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The loading child is shown before subscribing; if the observable delivers at once, its
        // result then replaces the loading child.
        showLoadingWeatherDetailUi();
        mSubscription = presenter.getWeatherBeanObservable(mWeatherId).subscribe(new Action1<WeatherBean>() {
            @Override
            public void call(WeatherBean weatherBean) {
                // Stored even when the fragment is no longer added, so getWeatherBean still sees
                // the latest data.
                mWeatherBean = weatherBean;
                // isAdded keeps a removed fragment from drawing into a layout that is gone.
                if (isAdded()) {
                    showCurrentWeatherUi();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A detached fragment gets no UI change, since getString and the views need an
                // attached activity.
                if (!isAdded()) {
                    return;
                }
                // When dealCommonException returns true, only the fail child is shown, without the
                // toast that the last branch adds.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, WeatherDetailFragment.this)) {
                    showFailWeatherDetailUi();
                } else if (throwable instanceof NoSuchElementException) {
                    showEmptyWeatherDetailUi(mWeatherId);
                } else {
                    showFailWeatherDetailUi();
                    showInfo(getString(R.string.util_toast_failed_get_data));
                }
            }
        });
    }

    public WeatherBean getWeatherBean() {
        // Returns null before the first successful load.
        return mWeatherBean;
    }

    @Override
    public void showCurrentWeatherUi() {
        // A missing bean is treated like a bean with no entries, so both lead to the empty child;
        // past this check mWeatherBean is known to be non-null.
        List<WeatherBean.Item> lItems = mWeatherBean == null
                ? new ArrayList<WeatherBean.Item>() : mWeatherBean.getItem();
        if (lItems.isEmpty()) {
            showEmptyWeatherDetailUi(mWeatherId);
            return;
        }
        // Falls back to the weather id when Name is null or empty, so the title then shows the id
        // that was passed to the Builder.
        mNameTv.setText(TextUtils.isEmpty(mWeatherBean.getName()) ? mWeatherId : mWeatherBean.getName());
        // A new adapter per load replaces the old rows instead of updating them.
        mRecyclerView.setAdapter(new WeatherItemAdapter(lItems));
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showWeatherWarningUi() {
        // Both parts draw through the same path, because one bean holds whichever open data set
        // was asked for.
        showCurrentWeatherUi();
    }

    @Override
    public void showLoadingWeatherDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyWeatherDetailUi(String errorCod) {
        // errorCod is not used, so every empty case looks the same.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailWeatherDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    //<editor-fold desc="adapter">
    static class WeatherItemVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;
        TextView mValueTv;
        TextView mDescriptionTv;

        WeatherItemVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iconIv_weather_item_detail);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_weather_item_detail);
            mValueTv = (TextView) itemView.findViewById(R.id.valueTv_weather_item_detail);
            mDescriptionTv = (TextView) itemView.findViewById(R.id.descriptionTv_weather_item_detail);
        }
    }

    /**
     * An inner class rather than a static one, so it can reach the fragment's mLayoutInflater; it
     * only reads the list it was given.
     */
    class WeatherItemAdapter extends RecyclerView.Adapter<WeatherItemVh> {
        private final List<WeatherBean.Item> mItems;

        WeatherItemAdapter(List<WeatherBean.Item> items) {
            mItems = items;
        }

        @Override
        public WeatherItemVh onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater set in onViewCreated, which has run before any adapter is
            // attached.
            return new WeatherItemVh(mLayoutInflater.inflate(R.layout.weather_item_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(WeatherItemVh holder, int position) {
            WeatherBean.Item lItem = mItems.get(position);
            holder.mTitleTv.setText(lItem.getTitle());
            // Temperature and humidity come only with the current weather.
            StringBuilder lValue = new StringBuilder();
            // Builds the value line from the parts that are present: temperature 28 with humidity
            // 75 gives 28℃ followed by two spaces and 75%; humidity 75 alone gives 75%; with
            // neither, the view is hidden.
            if (!TextUtils.isEmpty(lItem.getAirTemperature())) {
                lValue.append(lItem.getAirTemperature()).append("℃");
            }
            if (!TextUtils.isEmpty(lItem.getHumidity())) {
                if (lValue.length() > 0) {
                    lValue.append("  ");
                }
                lValue.append(lItem.getHumidity()).append("%");
            }
            holder.mValueTv.setText(lValue);
            // Visibility is set on every bind because holders are reused; otherwise a row with no
            // values would keep the state of the row bound before it.
            holder.mValueTv.setVisibility(lValue.length() == 0 ? View.GONE : View.VISIBLE);
            // A null description becomes empty text instead of being passed to Html.fromHtml;
            // otherwise the HTML is shown as styled text.
            holder.mDescriptionTv.setText(lItem.getDescription() == null ? "" : Html.fromHtml(lItem.getDescription()));
            new ImageBuilder().setDefaultImageRes(android.R.color.transparent).display(holder.mIv, lItem.getImage());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
    //</editor-fold>
}
