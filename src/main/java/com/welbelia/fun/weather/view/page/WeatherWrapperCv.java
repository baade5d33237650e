/*
 * Self-contained layout that owns a WeatherDetailPresenter, created and attached in the
 * constructor and detached when the view leaves the window, and shows current weather plus weather
 * warnings. updateWeatherDetail() starts the load; the presenter answers through the
 * WeatherDetailView callbacks, and the current, warning and empty cases all funnel into
 * showWeatherUi(). That method fills temperature and humidity from the first current item and
 * rebuilds the icon grid. Tapping an icon opens the item's HTML description through the hosting
 * WebOpenView and then notifies an optional listener.
 */
package com.welbelia.fun.weather.view.page;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseLinearLayout;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.presenter.WeatherDetailPresenter;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

public class WeatherWrapperCv extends CaBaseLinearLayout
        implements WeatherDetailView{
    TextView mTemperatureTv;
    TextView mHumidityTv;
    LinearLayout mWeatherLl;
    RecyclerView mRecyclerView;
    LinearLayout mCurrentWeatherLl;

    private LayoutInflater mLayoutInflater;
    private OnDebouncedClickListener mOnDebouncedClickListener;
    /**
     * One presenter per view instance; this view is both its owner and the view attached to it.
     */
    private WeatherDetailPresenter mWeatherDetailPresenter;
    private WeatherItemListAdapter mWeatherItemListAdapter;

    public WeatherWrapperCv(Context context) {
        super(context);
        initializeViews(context);
        // A view built in code is not inflated from XML, so onFinishInflate does not run for it
        // and the lookup has to happen here.
        findView();
    }

    public WeatherWrapperCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        mLayoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's contents directly to this LinearLayout,
        // which lets findViewById on this view reach them.
        mLayoutInflater.inflate(R.layout.weather_layout_weather_wrapper_cv, this);
        mWeatherDetailPresenter = new WeatherDetailPresenter();
        // Attached at once so that callbacks triggered by updateWeatherDetail() can reach this
        // view.
        mWeatherDetailPresenter.attachView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // View fields are looked up here, once inflation of this view from XML has finished. The
        // single-argument constructor looks them up itself.
        findView();
    }

    //       find views
    private void findView() {
        mTemperatureTv = (TextView) findViewById(R.id.temperatureTv_main_fragment_home_4_the_icon);
        mHumidityTv = (TextView) findViewById(R.id.humidityTv_main_fragment_home_4_the_icon);
        mWeatherLl = (LinearLayout) findViewById(R.id.weatherLl_main_fragment_home);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_rv_main_fragment_home_4_the_icon);
        mCurrentWeatherLl = (LinearLayout) findViewById(R.id.CurrentWeatherLl_main_fragment_home);
    }

    //business logic
    /**
     * 加載天氣
     */
    public void updateWeatherDetail(){
        // Results come back through showCurrentWeatherUi, showWeatherWarningUi or
        // showEmptyWeatherDetailUi.
        mWeatherDetailPresenter.updateWeatherDetail();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // attachView runs only in the constructors, so a view attached to a window again later
        // keeps this detached presenter.
        mWeatherDetailPresenter.detachView(false);
    }
    
    public void setOnDebouncedClickListener(OnDebouncedClickListener onDebouncedClickListener) {
        // Optional; while it is null, a tap only opens the HTML content.
        mOnDebouncedClickListener = onDebouncedClickListener;
    }
    
    @Override
    public void showCurrentWeatherUi(){
        // Current-weather and warning callbacks both redraw everything from what the presenter's
        // two getters return at that moment, so whichever arrives second shows the combined data.
        showWeatherUi();
    }

    @Override
    public void showWeatherWarningUi() {
        showWeatherUi();
    }

    public void initWeatherIconListViews() {
        // The icon list has no layout manager until this runs, and a RecyclerView lays out nothing
        // without one, so this must be called before icons are expected to appear; the grid places
        // five icons per row.
        LinearLayoutManager mLinearLayoutManager
                = new GridLayoutManager(getContext(), 5);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void showWeatherUi() {
        // 顯示天氣數據
        WeatherBean lCurrentWeatherBean = mWeatherDetailPresenter.getCurrentWeatherBean();
        // INVISIBLE rather than GONE keeps the block's space in the layout while there is no
        // current weather.
        mCurrentWeatherLl.setVisibility(lCurrentWeatherBean == null
                ? View.INVISIBLE : View.VISIBLE);
        if(lCurrentWeatherBean != null){
            // Values come from the first item only; if fetching it or its values throws, for
            // example on an empty item list, the exception is swallowed and both texts keep their
            // previous values. An air temperature of 28 and humidity of 75 show as 28℃ and 75%.
            try{
                WeatherBean.Item lItem = lCurrentWeatherBean.getItem().get(0);
                String lText = lItem.getAirTemperature() + "℃";
                mTemperatureTv.setText(lText);
                String lText1 = lItem.getHumidity() + "%";
                mHumidityTv.setText(lText1);
            }catch (Exception e){

            }
        }
        // A fresh list is built on each call with current items first, then warning items: 3
        // current and 2 warning items give 5 icons, the warnings at positions 3 and 4.
        ArrayList<WeatherBean.Item> lWeatherBeans = new ArrayList<>();
        if(lCurrentWeatherBean != null){
            lWeatherBeans.addAll(lCurrentWeatherBean.getItem());
        }
        WeatherBean lWeatherWarningBean = mWeatherDetailPresenter.getWeatherWarningBean();
        if(lWeatherWarningBean != null){
            lWeatherBeans.addAll(lWeatherWarningBean.getItem());
        }
        // The first call creates and attaches the adapter; later calls swap in the new list and
        // redraw every row.
        if(mWeatherItemListAdapter == null){
            mWeatherItemListAdapter = new WeatherItemListAdapter(lWeatherBeans);
            mRecyclerView.setAdapter(mWeatherItemListAdapter);
        }else{
            mWeatherItemListAdapter.setWeatherBeans(lWeatherBeans);
            mWeatherItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingWeatherDetailUi() {
        //no loading UI
    }

    @Override
    public void showEmptyWeatherDetailUi(String errorCod) {
        // An empty result still redraws, which hides the current-weather block when the presenter
        // has no current bean.
        showWeatherUi();
    }

    @Override
    public void showFailWeatherDetailUi() {
        //do nothing
    }

    private WebOpenView getWebOpenView() {
        try {
            // The hosting context must implement WebOpenView; when the cast fails, the exception
            // is replaced by a RuntimeException whose message states that requirement.
            return (WebOpenView) getContext();
        } catch (Exception e) {
            throw new RuntimeException("WeatherWrapperCv所在的Activity必須繼承com.cardapp." +
                    "Module.moduleImpl.view.inter.WebOpenView。一般而言，會最終轉移到項目中的AppBaseActivity進行實現");
        }
    }
    //<editor-fold desc="Adapter">
    public class WeatherItemListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<WeatherBean.Item> mWeatherBeans;

        WeatherItemListAdapter(ArrayList<WeatherBean.Item> weatherBeans){
            // The adapter keeps the reference it is given, so showWeatherUi replaces the whole
            // list rather than editing it in place.
            mWeatherBeans = weatherBeans;
        }

        void setWeatherBeans(ArrayList<WeatherBean.Item> weatherBeans) {
            mWeatherBeans = weatherBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return WeatherItemVh.newHolder(mLayoutInflater, parent);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            WeatherItemVh lHolder = (WeatherItemVh) holder;
            final WeatherBean.Item lItem = getItem(position);
            ImageBuilder lImageBuilder = new ImageBuilder();
            // A transparent default keeps the cell blank while no image has been displayed.
            lImageBuilder.setDefaultImageRes(android.R.color.transparent)
                    .display(lHolder.mIv, lItem.getImage());
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is resolved at click time; NO_POSITION, for a row already
                    // removed or not yet laid out, ends the click with no action.
                    int lPosition = holder.getAdapterPosition();
                    if (lPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    WeatherBean.Item lItem1 = getItem(lPosition);
                    // The HTML description opens first, and the external listener is told
                    // afterwards.
                    getWebOpenView().openHtmlContent(lItem1.getDescription()
                            , lItem1.getTitle());
                    if(mOnDebouncedClickListener != null){
                        mOnDebouncedClickListener.onClick(v);
                    }
                }
            });
        }

        WeatherBean.Item getItem(int position) {
            return mWeatherBeans.get(position);
        }

        @Override
        public int getItemCount() {
            return mWeatherBeans.size();
        }
    }

    public static class WeatherItemVh
            extends RecyclerView.ViewHolder{
        ImageView mIv;

        private static WeatherItemVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new WeatherItemVh(inflater.inflate(R.layout.weather_item_icon, parent, false));
        }
        public WeatherItemVh(View itemView){
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iconIv_weather_item_icon);
        }
    }
    //</editor-fold>
}
