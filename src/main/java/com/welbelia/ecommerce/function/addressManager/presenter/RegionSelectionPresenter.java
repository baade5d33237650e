/*
 * Loads a province, city and district tree for the logged-in user and drives a three-level picker
 * view, keeping one selected index per level. updateRegion subscribes to the region data. On the
 * first delivery it works out start indexes from optional ids and fills the lists in order:
 * provinces first, cities 400 ms later, then districts 200 ms after that. Every fill path ends by
 * showing a summary text of the selected names. The change methods reset the lower levels and
 * refill only the lists below the changed level. Index lookups return null instead of throwing,
 * and detachView cancels the subscription.
 */
package com.welbelia.ecommerce.function.addressManager.presenter;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.RegionDataManager;
import com.welbelia.ecommerce.function.addressManager.model.RegionUtils;
import com.welbelia.ecommerce.function.addressManager.model.bean.CityBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.DistrictBean;
import com.welbelia.ecommerce.function.addressManager.model.bean.ProvinceBean;
import com.welbelia.ecommerce.function.addressManager.view.inter.RegionSelectionView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class RegionSelectionPresenter extends BasePresenter<RegionSelectionView> {
    /**
     * Indexes into mProvinceBeanArrayList, into the selected province's city list and into the
     * selected city's district list; they are not range-checked here, so every read goes through
     * the null-returning lookups.
     */
    private int mProvinceIndex;
    private int mCityIndex;
    private int mDistrictIndex;

    /**
     * Stays null until the first delivery, and updateRegion uses that null both to show the
     * loading UI and to treat a delivery as the first one.
     */
    ArrayList<ProvinceBean> mProvinceBeanArrayList;

    private UserInterface mUser;
    /**
     * Held so that detachView can cancel the pending region request.
     */
    private Subscription mSubscription;

    /**
     * With null ids no equals() match succeeds in DefaultIndexCalculator, so every level starts at
     * index 0.
     */
    public void updateRegion() {
        updateRegion(null, null, null);
    }

    /**
     * The ids pick the initial selection and are used only if the list has not been loaded yet; a
     * user must be logged in before anything is requested.
     */
    public void updateRegion(final String provinceId, final String cityId, final String districtId) {
        if (isViewAttached()) {
            try {
                mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
            } catch (PersonalCenterException.UserNotLoginException e) {
                if (isViewAttached()) {
                    getView().showUserNoExistUiAction();
                }
                return;
            }

            // On a reload the old lists stay on screen and no loading UI is shown.
            if (mProvinceBeanArrayList == null && isViewAttached()) {
                // 如果请求了数据，暂时没得到数据且没有数据存在
                //      正在加载中的UI
                getView().showLoadingRegionUi();
            }
            mSubscription = RegionDataManager.getRegionObservable(mUser)
                    .subscribe(new Action1<ArrayList<ProvinceBean>>() {
                                   @Override
                                   public void call(ArrayList<ProvinceBean> provinceBean) {
                                       if (isViewAttached()) {
                                           // 如果是第一次加载，有默认选中的行政区域
                                           // 加载Ui表现
                                           if (mProvinceBeanArrayList == null) {
                                               initUi(provinceBean, provinceId, cityId, districtId);
                                           } else {
                                               mProvinceBeanArrayList = provinceBean;
                                           }

                                           if (isViewAttached()) {
                                               //      显示数据的UI
                                               getView().showRegionSelectionUi();
                                           }

                                       }
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(final Throwable throwable) {
                                       if (isViewAttached()) {
                                           // The checks run in order: common exceptions first
                                           // (true means failure UI), then NoSuchElementException
                                           // for the empty UI, then the general failure UI with
                                           // extra error-code handling.
                                           if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                               //      获取数据失败的UI
                                               if (isViewAttached()) {
                                                   getView().showFailRegionUi();
                                               }
                                           } else if (throwable instanceof NoSuchElementException) {
                                               //      取不到数据的情况的UI
                                               if (isViewAttached()) {
                                                   getView().showEmptyRegionUi();
                                               }
                                           } else {
                                               //      获取数据失败的UI
                                               if (isViewAttached()) {
                                                   getView().showFailRegionUi();
                                               }
                                               if (throwable instanceof ErrorCodeException) {
                                                   ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                   RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                   // The cast requires the view to also implement
                                                   // UserBadAuthorityView; if the authority handler
                                                   // does not consume the status, a generic
                                                   // failed-to-get-data toast is shown.
                                                   if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                                           (UserBadAuthorityView) getView(),
                                                           lRequestStatus)) {
                                                       lRequestStatus.getStateCode();
                                                       lRequestStatus.getStateMsg();
                                                       //todo 显示服务器返回的信息
                                                       if (isViewAttached()) {
                                                           getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                       }
                                                   }
                                               } else {
                                                   throwable.printStackTrace();
                                               }
                                           }
                                       }
                                   }
                               }
                    );
        }
    }

    /**
     * The list is stored before the indexes are computed, so that the lookups reached through
     * reUpdateUi read the new data.
     */
    private void initUi(ArrayList<ProvinceBean> provinceBean, String provinceId, String cityId, String districtId) {
        // 初始化数据
        mProvinceBeanArrayList = provinceBean;
        DefaultIndexCalculator lDefaultIndexCalculator = new DefaultIndexCalculator(provinceId, cityId, districtId, provinceBean);
        mProvinceIndex = lDefaultIndexCalculator.lProvinceIndex;
        mCityIndex = lDefaultIndexCalculator.lCityIndex;
        mDistrictIndex = lDefaultIndexCalculator.lDistrictIndex;
        reUpdateUi();
    }

    /**
     * Needs mProvinceBeanArrayList to be loaded, because initRegion4PCD calls size() on it
     * directly.
     */
    public void reUpdateUi() {
        initRegion4PCD(mProvinceBeanArrayList, mProvinceIndex, mCityIndex, mDistrictIndex);
    }

    /**
     * The lower levels default to index 1 when a list has more than two entries, and to 0
     * otherwise. For example, a province with 3 cities gets city index 1, while one with 2 cities
     * gets 0; a null province or city list throws, the exception is caught and the index stays 0.
     */
    public void changeSelectedProvince(int provinceIndex) {
        mProvinceIndex = provinceIndex;

        // 没三级列表的子列表，默认显示0元素
        //     多选项时，默认显示1元素
        mCityIndex = 0;
        try {
            if (getSelectedProvince().getCityBeen().size() > 2) {
                mCityIndex = 1;
            }
        } catch (Exception e) {
        }
        // Runs after mCityIndex is set, so getSelectedCity reads the city just chosen.
        mDistrictIndex = 0;
        try {
            if (getSelectedCity().getDistrictBeen().size() > 2) {
                mDistrictIndex = 1;
            }
        } catch (Exception e) {
        }
        // The province list is already right, so only the city and district lists are redrawn.
        initRegionUi4CD(mProvinceIndex, mCityIndex, mDistrictIndex);
    }

    /**
     * Uses the same more-than-two rule for districts and redraws only the district list and the
     * summary.
     */
    public void changeSelectedCity(int cityIndex) {
        mCityIndex = cityIndex;

        // 没三级列表的子列表，默认显示0元素
        //     多选项时，默认显示1元素
        mDistrictIndex = 0;
        try {
            if (getSelectedCity().getDistrictBeen().size() > 2) {
                mDistrictIndex = 1;
            }
        } catch (Exception e) {
        }
        initRegionUi4D(mProvinceIndex, mCityIndex, mDistrictIndex);
    }

    /**
     * Only the summary text changes; no list is redrawn.
     */
    public void changeSelectedDistrict(int index) {
        mDistrictIndex = index;

        showSelectedRegion(mProvinceIndex, mCityIndex, mDistrictIndex);
    }

    /**
     * Finds the start index at each level by matching ids. A level with no match stays at 0 and
     * the next level is searched under element 0. Any exception, such as a null list, a null id in
     * a bean or an empty list, ends the search and leaves the remaining indexes at 0.
     */
    public class DefaultIndexCalculator {
        int lProvinceIndex = 0;
        int lCityIndex = 0;
        int lDistrictIndex = 0;

        public DefaultIndexCalculator(String provinceId, String cityId, String districtId, ArrayList<ProvinceBean> provinceBeanArrayList) {
            // 初始化数据
            try {
                // The loop does not break, so with duplicate ids the last match wins.
                for (int lI = 0; lI < provinceBeanArrayList.size(); lI++) {
                    if (provinceBeanArrayList.get(lI).getProvinceId().equals(provinceId)) {
                        lProvinceIndex = lI;
                    }
                }
                // If no province matched, the search uses the cities of province 0.
                ArrayList<CityBean> lCityBeen = provinceBeanArrayList.get(lProvinceIndex).getCityBeen();
                for (int lI = 0; lI < lCityBeen.size(); lI++) {
                    if (lCityBeen.get(lI).getCityId().equals(cityId)) {
                        lCityIndex = lI;
                    }
                }
                ArrayList<DistrictBean> lDistrictBeen = lCityBeen.get(lCityIndex).getDistrictBeen();
                for (int lI = 0; lI < lDistrictBeen.size(); lI++) {
                    if (lDistrictBeen.get(lI).getPrefecturesId().equals(districtId)) {
                        lDistrictIndex = lI;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The delayed steps run with the indexes captured at call time, not with the fields at run
     * time.
     */
    private void initRegion4PCD(ArrayList<ProvinceBean> provinceBean, final Integer provinceIndex, final Integer cityIndex, final Integer districtIndex) {
        String[] lProvinceNames = new String[provinceBean.size()];
        for (int lI = 0; lI < provinceBean.size(); lI++) {
            lProvinceNames[lI] = provinceBean.get(lI).getChiName();
        }
        if (isViewAttached()) {
            getView().changeProvinceListUi(lProvinceNames, provinceIndex);
        }
        // A Handler built with no arguments posts to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRegionUi4CD(provinceIndex, cityIndex, districtIndex);
            }
        }, 400);

    }

    /**
     * If the province index does not resolve, the city and district lists keep their old contents
     * and only the summary is refreshed.
     */
    public void initRegionUi4CD(final int provinceIndex, final int cityIndex, final int districtIndex) {
        ProvinceBean lSelectedProvince = getProvinceBean8Index(provinceIndex);
        if (lSelectedProvince != null) {
            ArrayList<CityBean> lCityBeen = lSelectedProvince.getCityBeen();
            String[] lCityNames = new String[lCityBeen.size()];
            for (int lI = 0; lI < lCityBeen.size(); lI++) {
                lCityNames[lI] = lCityBeen.get(lI).getChiName();
            }
            if (isViewAttached()) {
                getView().changeCityListUi(lCityNames, cityIndex);
            }

            // Districts are filled 200 ms after the city list, in the same way the cities follow
            // the provinces.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRegionUi4D(provinceIndex, cityIndex, districtIndex);
                }
            }, 200);
        } else {
            showSelectedRegion(provinceIndex, cityIndex, districtIndex);
        }
    }

    /**
     * A city that does not resolve leaves the district list unchanged, but the summary text is
     * still updated.
     */
    public void initRegionUi4D(final int provinceIndex, final int cityIndex, final int districtIndex) {
        CityBean lSelectedCity = getCityBean8Index(provinceIndex, cityIndex);
        if (lSelectedCity != null) {
            ArrayList<DistrictBean> lDistrictBeen = lSelectedCity.getDistrictBeen();
            String[] lDistrictNames = new String[lDistrictBeen.size()];
            for (int lI = 0; lI < lDistrictBeen.size(); lI++) {
                lDistrictNames[lI] = lDistrictBeen.get(lI).getChiName();
            }
            if (isViewAttached()) {
                getView().changeDistrictListUi(lDistrictNames, districtIndex);
            }
        }
        showSelectedRegion(provinceIndex, cityIndex, districtIndex);
    }


    /**
     * Once unsubscribed, neither the data nor the error callback runs, and the isViewAttached
     * checks cover anything already in flight.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public ProvinceBean getSelectedProvince() {
        return getProvinceBean8Index(mProvinceIndex);
    }

    public CityBean getSelectedCity() {
        return getCityBean8Index(mProvinceIndex, mCityIndex);
    }

    public DistrictBean getSelectedDistrict() {
        return getDistrictBean8Index(mProvinceIndex, mCityIndex, mDistrictIndex);
    }

    /**
     * Returns null if the list is not loaded yet or the index is out of range, negative included.
     */
    @Nullable
    public ProvinceBean getProvinceBean8Index(int provinceIndex) {
        ProvinceBean bean = null;
        try {
            bean = mProvinceBeanArrayList.get(provinceIndex);
        } catch (Exception e) {
        }
        return bean;
    }

    @Nullable
    public CityBean getCityBean8Index(int provinceIndex, int cityIndex) {
        CityBean bean = null;
        try {
            bean = getProvinceBean8Index(provinceIndex).getCityBeen().get(cityIndex);
        } catch (Exception e) {
        }
        return bean;
    }

    @Nullable
    public DistrictBean getDistrictBean8Index(int provinceIndex, int cityIndex, int districtIndex) {
        DistrictBean bean = null;
        try {
            DistrictBean districtBean = getCityBean8Index(provinceIndex, cityIndex).getDistrictBeen().get(districtIndex);
            bean = districtBean;
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Each name is looked up on its own. For example, a valid province and city with a bad
     * district index pass a null district name with real city and province names, in district,
     * city, province order.
     */
    private void showSelectedRegion(int provinceIndex, int cityIndex, int districtIndex) {
        String lDistrictName = null;
        try {
            lDistrictName = getDistrictBean8Index(provinceIndex, cityIndex, districtIndex).getChiName();
        } catch (Exception e) {
        }
        String lCityName = null;
        try {
            lCityName = getCityBean8Index(provinceIndex, cityIndex).getChiName();
        } catch (Exception e) {
        }
        String lProvinceName = null;
        try {
            lProvinceName = getProvinceBean8Index(provinceIndex).getChiName();
        } catch (Exception e) {
        }

        String lSelectedRegionText = RegionUtils.getSelectedRegionText(lDistrictName, lCityName, lProvinceName);
        if (isViewAttached()) {
            getView().showSelectedRegionUi(lSelectedRegionText);
        }
    }
}
