/*
 * Shows one paged list of favourites, either goods (type 0) or stores (type 1), chosen by the
 * "mType" argument that Builder.create puts into the fragment's arguments. onAttach reads that
 * type and builds both adapters. onViewCreated wires the swipe-refresh and endless-scroll
 * listeners and asks the presenter for the first page. The presenter then calls back into
 * updateRv4LoadFirst, updateRv4More or updateRv4ReachEnd, and each of these fills or trims
 * whichever adapter matches mType. A long press on an item opens a dialog whose button sends the
 * item back to the presenter's doFavorite. Every request carries mLongitude and mLatitude as
 * strings.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteItem;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.GoodsFavouriteBean;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.StoresFavouriteBean;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.presenter.EcFavoriteListPresenter;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.EcFavoriteListView;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.adapter.GoodsAdapter;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.adapter.StoresAdapter;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteFragmentBuilder;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;

public class EcFavoriteListFragment extends EcFavoriteBaseFragment<EcFavoriteListView, EcFavoriteListPresenter> implements
        EcFavoriteListView {

    public static final String PAGE_TAG = EcFavoriteListFragment.class.getSimpleName();
    /**
     * Separate presenter instance created in initArgs; attachView and detachView are called on
     * this one, while the list requests go through the inherited presenter field.
     */
    private EcFavoriteListPresenter mEcFavoriteListPresenter;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    private int mType;  //0: goods, 1: stores

    private GoodsAdapter mGoodsAdapter;
    private StoresAdapter mStoresAdapter;
    private EndlessRecyclerOnScrollListener mEndlessRylOnScrollListener;

    /**
     * Sent to the presenter through String.valueOf, so they go out as "0.0" unless getLocation has
     * stored a last known fix.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;

    @NonNull
    @Override
    public EcFavoriteListPresenter createPresenter() {
        return new EcFavoriteListPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_ec_favorite_list, container, false);
        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        mRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout_ec_favorite_list);
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.ec_favorite_list_recyclerView);
        LinearLayoutManager lLayoutManager = new LinearLayoutManager(mActivity);
        // setOnInteractListener later casts the layout manager back to LinearLayoutManager for the
        // endless-scroll listener, so it must stay this type.
        lLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lLayoutManager);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so both adapters exist before any view or presenter callback
        // uses them.
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // getArguments() is non-null only when the fragment comes from Builder.create; a fragment
        // built any other way fails here. A missing key reads as 0, which selects goods.
        this.mType = this.getArguments().getInt("mType");
        initBzsData();
        mEcFavoriteListPresenter = new EcFavoriteListPresenter();
    }

    private void initBzsData() {
        // Both adapters are built whatever the type, but only the one matching mType is ever
        // attached or filled.
        mGoodsAdapter = new GoodsAdapter(mActivity, new GoodsAdapter.Listener() {
            @Override
            public void itemClick(GoodsFavouriteBean goodsFavouriteBean) {
                long lProductId = goodsFavouriteBean.getGoodsId();
                ECommerceActivity.startProductDetail(mActivity, lProductId, "Collection");
            }

            @Override
            public void longClick(GoodsFavouriteBean goodsFavouriteBean) {
                showCancelFavDialog(goodsFavouriteBean);
            }
        });
        // The "no more data" footer text starts empty; updateRv4LoadFirst sets the real text only
        // when the first page holds at least ten records.
        mGoodsAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                .setFooterNoMoreDataShowStringResource("");

        mStoresAdapter = new StoresAdapter(mActivity, new StoresAdapter.FavouriteListener() {
            @Override
            public void itemClick(StoresFavouriteBean storesFavouriteBean) {
                long lShopId = storesFavouriteBean.getStoreId();
                // Store clicks always open the merchant detail with e-commerce type 0 and source
                // "Collection", the same source string the goods branch passes.
                int lECommerceType = 0;
                String lActionSource = "Collection";
                ECommerce.getInstance().displayMerchantDetailInActivity(mActivity, lShopId, lECommerceType, lActionSource);
            }

            @Override
            public void longClick(StoresFavouriteBean storesFavouriteBean) {
                showCancelFavDialog(storesFavouriteBean);
            }
        });
        mStoresAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                .setFooterNoMoreDataShowStringResource("");
    }

    private void showCancelFavDialog(final FavoriteItem favoriteItem) {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(mActivity);
        final View lInflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cancel_fav, null);
        lBuilder.setView(lInflate);
        final TextView lCancel = (TextView) lInflate.findViewById(R.id.cancel_fav);
        // show() creates and displays the dialog in one call, and the listener below needs that
        // instance so it can dismiss it.
        final AlertDialog lAlertDialog = lBuilder.show();
        lCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lAlertDialog.dismiss();
                // Dismisses first, then passes the item to doFavorite; how the list is updated
                // afterwards is decided by the presenter's callbacks.
                presenter.doFavorite(mActivity, favoriteItem, String.valueOf(mLongitude), String.valueOf(mLatitude));
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first-page request in uiAction comes after this attach.
        mEcFavoriteListPresenter.attachView(this);
        uiAction();
    }

    private void uiAction() {
        initUI();
        // First-page load; its result arrives through updateRv4LoadFirst or updateRv4ReachEnd.
        presenter.updateUI(mActivity, mType, String.valueOf(mLongitude), String.valueOf(mLatitude));
    }

    private void initUI() {
        initView();
        setOnInteractListener();
    }

    private void initView() {
    }

    private void setOnInteractListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page; updateRv4LoadFirst then stops the
                // spinner and resets the scroll listener.
                presenter.reLoad(mActivity, mType, String.valueOf(mLongitude), String.valueOf(mLatitude));
            }
        });

        LinearLayoutManager lLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        mEndlessRylOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page number from the scroll listener is ignored, so the presenter tracks
                // which page comes next.
                presenter.loadNext(mActivity, String.valueOf(mLongitude), String.valueOf(mLatitude));
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRylOnScrollListener);
    }

    @Override
    public void updateListUi() {
        // Only a full redraw; the adapter's data must already be changed by the caller.
        switch (mType) {
            case 0:
                mGoodsAdapter.notifyDataSetChanged();
                break;
            case 1:
                mStoresAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateRv4LoadFirst(ArrayList<FavoriteItem> records) {
        mRefreshLayout.setRefreshing(false);
        // Resets the endless-scroll listener's status after a reload, so scrolling to the end can
        // trigger loadNext again.
        this.mEndlessRylOnScrollListener.restoreStatus(); //reLoad clear status

        int lDataSize = records.size();
        // Ten or more records keep the footer and set its text, for example 10 gives a footer and
        // 7 gives none.
        boolean lHasFooter = 10 <= lDataSize ? true : false;
        switch (mType) {
            case 0:
                if (lHasFooter) {
                    mGoodsAdapter.setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
                }
                mGoodsAdapter.setHasMoreDataAndFooter(lHasFooter, true);
                // Clears before appending, so a reload replaces the old rows rather than adding to
                // them.
                mGoodsAdapter.clear();
                mGoodsAdapter.appendToList(records);
                break;
            case 1:
                if (lHasFooter) {
                    mStoresAdapter.setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
                }
                mStoresAdapter.setHasMoreDataAndFooter(lHasFooter, true);
                mStoresAdapter.clear();
                mStoresAdapter.appendToList(records);
                break;
            default:
                break;
        }

        // The adapter is attached to the RecyclerView only here, so the list has none until the
        // first page arrives.
        updateRecyclerView();
    }

    private void updateRecyclerView() {
        switch (mType) {
            case 0:
                mRecyclerView.setAdapter(mGoodsAdapter);
                break;
            case 1:
                mRecyclerView.setAdapter(mStoresAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateRv4More(long page, ArrayList<FavoriteItem> records) {
        switch (mType) {
            case 0:
                mGoodsAdapter.setHasMoreDataAndFooter(true, true);
                // Count is taken before the append, so with 10 rows and 10 new records the
                // notified range starts at 10 and covers 10 items.
                int lItemCount = mGoodsAdapter.getBzsObjsItemCount();
                mGoodsAdapter.appendToList(records);
                mGoodsAdapter.notifyItemRangeInserted(lItemCount, records.size());
                break;
            case 1:
                mStoresAdapter.setHasMoreDataAndFooter(true, true);
                int lItemCount1 = mStoresAdapter.getBzsObjsItemCount();
                mStoresAdapter.appendToList(records);
                mStoresAdapter.notifyItemRangeInserted(lItemCount1, records.size());
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the current adapter from the shared favourites cache for mType, then redraws the
     * whole list with updateListUi.
     */
    public void updateWhenRemoveData() {
        switch (mType) {
            case 0:
                mGoodsAdapter.clear();
                mGoodsAdapter.appendToList(EcFavoriteDataManager.getFavoriteDataCache().getFavouriteBeanList(mType));
                break;
            case 1:
                mStoresAdapter.clear();
                mStoresAdapter.appendToList(EcFavoriteDataManager.getFavoriteDataCache().getFavouriteBeanList(mType));
                break;
            default:
                break;
        }
        updateListUi();
    }

    @Override
    public void updateRv4ReachEnd(long page) {
        // Stops the refresh spinner, since this callback can also end a reload.
        mRefreshLayout.setRefreshing(false);
        switch (mType) {
            case 0:
                mGoodsAdapter.setHasMoreDataAndFooter(false, true);
                // The last adapter position is refreshed so the footer can redraw in its
                // no-more-data state.
                mGoodsAdapter.notifyItemChanged(mGoodsAdapter.getItemCount() - 1);
                // When the end is reported on page 1 there are no favourites, so the list is
                // emptied and redrawn.
                if (1 == page) {
                    mGoodsAdapter.clear();
                    mGoodsAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                mStoresAdapter.setHasMoreDataAndFooter(false, true);
                mStoresAdapter.notifyItemChanged(mStoresAdapter.getItemCount() - 1);
                if (1 == page) {
                    mStoresAdapter.clear();
                    mStoresAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clears the presenter's cache before the base class handles the back press.
        presenter.clearCache();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEcFavoriteListPresenter.detachView(false);
    }

    /**
     * Builds the fragment and gives it its type through the arguments that initArgs reads. It also
     * supplies the page tag. Its Parcelable methods neither write nor read any field.
     */
    public static class Builder extends EcFavoriteFragmentBuilder<EcFavoriteListFragment> implements Parcelable {

        private int mType;

        public Builder(Context context, int type) {
            super(context);
            this.mType = type;
        }

        @Override
        public EcFavoriteListFragment create() {
            EcFavoriteListFragment lFragment = new EcFavoriteListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putInt("mType", mType);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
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
    }

    /**
     * Reads the GPS last known location when GPS is enabled and either location permission is
     * granted. Otherwise it registers a network-provider listener (1000 ms minimum interval, 0 m
     * distance) that only logs changes, then reads the network last known location. Either branch
     * stores coordinates only for a non-null location.
     */
    private void getLocation() {
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    this.mLatitude = location.getLatitude();
                    this.mLongitude = location.getLongitude();
                }
            }
        } else {
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        Log.e("Map", "Location changed : Lat: "
                                + location.getLatitude() + " Lng: "
                                + location.getLongitude());
                    }
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {
                }

                @Override
                public void onProviderEnabled(String s) {
                }

                @Override
                public void onProviderDisabled(String s) {
                }
            };
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                this.mLatitude = location.getLatitude();
                this.mLongitude = location.getLongitude();
            }
        }
    }
}
