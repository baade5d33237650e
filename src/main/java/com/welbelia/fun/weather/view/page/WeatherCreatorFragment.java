/*
 * Builds and hosts a page that edits one weather entry, identified by a weather id passed as a
 * fragment argument. Builder.create() puts the id into the argument bundle under ARG_WeatherId,
 * and createPresenter() reads it back to construct the WeatherCreatorPresenter, so the fragment is
 * expected to come from a Builder. After onAttach runs the argument step, onViewCreated binds
 * views, sets the toolbar title and asks the presenter to refresh the editor. The presenter
 * answers through the WeatherCreatorView callbacks at the end of the class.
 */
package com.welbelia.fun.weather.view.page;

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

import butterknife.ButterKnife;

import com.welbelia.fun.weather.impl.R;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.ResultBean;
import com.welbelia.fun.weather.presenter.WeatherCreatorPresenter;
import com.welbelia.fun.weather.view.base.WeatherBaseFragment;
import com.welbelia.fun.weather.view.base.WeatherFragmentBuilder;
import com.welbelia.fun.weather.view.inter.WeatherCreatorView;

public class WeatherCreatorFragment
        extends WeatherBaseFragment<WeatherCreatorView, WeatherCreatorPresenter>
        implements WeatherCreatorView {
    // 當前Fragment的Tag
    public static final String PAGE_TAG
            = WeatherCreatorFragment.class.getSimpleName();
    
    //region constructor
    public static class Builder
            extends WeatherFragmentBuilder<WeatherCreatorFragment>
            implements Parcelable {
        // Argument name
        public static final String ARG_WeatherId = "ARG_WeatherId";
        
        //  newInstance
        public static Builder newAdditionInstance() {
            // A lone null argument matches only the one-parameter Parcel constructor, so
            // mWeatherId stays null; create() then stores null under ARG_WeatherId and the
            // presenter receives a null id.
            return new Builder(null);
        }

        public Builder(Context context, String weatherId) {
            super(context);
            mWeatherId = weatherId;
        }
        
        // 參數變量
        private String mWeatherId;
        
        //  override Method
        @Override
        public WeatherCreatorFragment create() {
            // Each call makes a fresh fragment with its own bundle; the id travels through
            // arguments so that the framework can hand it back when it re-creates the fragment,
            // which a field set on the instance would not survive.
            WeatherCreatorFragment lFragment = new WeatherCreatorFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_WeatherId, mWeatherId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag(){
            return PAGE_TAG;
        }
        
        //  implements Parcelable
        @Override
        public int describeContents() {
            return 0;
        }
        
        /**
         * The parcel form carries no fields: writeToParcel writes nothing and Builder(Parcel)
         * reads nothing, so a builder rebuilt through CREATOR has a null weather id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        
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
        
        }
    }
    //endregion
    
    //region override method
    
    //  create presenter by yourself
    @NonNull
    @Override
    public WeatherCreatorPresenter createPresenter() {
        // Relies on the arguments bundle having been set before the presenter is created, as
        // create() does; the value read here is whatever id the builder held, possibly null.
        String lWeatherId = getArguments().getString(Builder.ARG_WeatherId);
        return new WeatherCreatorPresenter(lWeatherId);
    }
    
    //  初始化view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weather_item_list, container, false);
    }
    
    //  onAttach之后，进行初始化操作
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction runs at attach time, before onCreateView, so it can only prepare arguments
        // and data and must not touch views.
        dataAction();
    }
    
    //   初始化参数和获取其他资源
    void dataAction() {
        initArgs();
    }
    
    //     初始化参数
    private void initArgs() {
    
    }
    
    //  然后初始化View的内容
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //  初始化View
        uiAction();
    }
    
    //    初始化界面和加载数据开始
    void uiAction() {
        //   findViewById
        findViews(getView());
        // findViews must come first so that bound fields exist before initUI uses them; the
        // presenter refresh comes last so its callbacks land on a UI that is already set up.
        initUI();
        //   刷新编辑界面
        presenter.updateWeatherEditor();
    }
    
    //       find views
    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }
    
    //       初始化UI
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    //         initialize Views
    private void initViews() {
        // Runs on every onViewCreated, so the title is set again each time the view hierarchy is
        // rebuilt.
        getToolBarManager().setTitle("Test");
    }
    
    //         set listener
    private void setOnInteractListener() {
    
    }

    /**
     * View callbacks that the presenter invokes after updateWeatherEditor() and after an upload
     * attempt; each receives the upload argument it concerns, and the success callback also
     * receives the server result.
     */
    @Override
    public void showWeatherEditorUI(WeatherServerInterface.UploadWeatherArg uploadWeatherArg) {

    }

    @Override
    public void showUploadEditedWeatherSuccUi(WeatherServerInterface.UploadWeatherArg uploadWeatherArg, ResultBean resultBean) {

    }

    @Override
    public void showUploadEditedWeatherFailUi(WeatherServerInterface.UploadWeatherArg uploadWeatherArg) {
        
    }
}
