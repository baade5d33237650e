/*
 * Builds RxJava Observables for the clubhouse booking record list and for cancelling a booking,
 * reading configuration from the ClubHouseMvpModule singleton. The list path runs through a static
 * ResOrderDataCache that holds one reusable MutiPageRequester and a map from page number to
 * records. ModelSource reads pages from that map and writes results back into it through the
 * memory functions. The position helpers convert a flat list position into a 1-based page and an
 * index within it, using INT_PAGE_SIZE items per page. Each request class is chosen from the
 * module's protocol type, with V3 used for any value other than 0, 1 or 3.
 */
package com.welbelia.clubhousebookingmodule.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.model.bean.CancelBookingResultBean;
import com.welbelia.clubhousebookingmodule.model.bean.RecordListItem;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChbDataManager {

    /**
     * Items per page assumed by the position helpers and by getRecordListNextPageIndex.
     */
    public static final int INT_PAGE_SIZE = 10;
    /**
     * Shared by every list request; replaced only by destroyResDataCache.
     */
    private static ResOrderDataCache sResOrderDataCache = new ResOrderDataCache();

    public static ResOrderDataCache getResOrderDataCache() {
        return sResOrderDataCache;
    }

    public static void destroyResDataCache(){
        // Replacing the cache drops both the stored pages and the stored requester, so the next
        // list request builds a new requester from the module's current user, estate and protocol
        // type.
        sResOrderDataCache = new ResOrderDataCache();
    }

    /**
     * 通过位置获取页面里面的索引 .
     *
     * @param position 全局索引
     * @return 页面里面的索引
     */
    public static int getIndexInPage4Position(int position) {
        // For example, position 23 gives index 3 within its page.
        return position % INT_PAGE_SIZE;
    }

    /**
     * 通过位置获取页数 .
     *
     * @param position 全局索引
     * @return 第几页?
     */
    public static int getPageIndex4Position(int position) {
        // Pages are 1-based: positions 0 to 9 map to page 1, 10 to 19 to page 2, and 23 to page 3.
        return position / INT_PAGE_SIZE + 1;
    }

    /**
     * The same cached requester is reused and its page is overwritten for each call. isReReq
     * selects ModelSource.MODE_N, otherwise MODE_MND, and the memory functions read and store the
     * page under the same page key used in the request.
     */
    @NonNull
    public static Observable<ArrayList<RecordListItem>> getBookStatusListObservable(UserInterface user, long page, boolean isReReq) {
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        ServerOptionInterface serverOption = lInstance.getBgServerOption();
        // The 1, 2 or 3 language id from getLanguageType, widened to long for the requester.
        long language = lInstance.getLanguageType();
        MutiPageRequester lRequestable = sResOrderDataCache.requester4GetBookStatusList(user, language);
        lRequestable.setPage(page);

        int i = isReReq ? ModelSource.MODE_N : ModelSource.MODE_MND;
        Context context = lInstance.getContext();
        return new ModelSource<ArrayList<RecordListItem>, MutiPageRequester>(
                context,
                serverOption,
                lRequestable,
                new Func1<String, ArrayList<RecordListItem>>() {
                    @Override
                    public ArrayList<RecordListItem> call(String resultData) {
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<RecordListItem>>() {
                        }.getType());
                    }
                }
        ).setIsDataValidFun(new Func1<ArrayList<RecordListItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<RecordListItem> orderListBeen) {
                        // An empty page counts as invalid data as well as a null result.
                        return orderListBeen != null && orderListBeen.size() > 0;
                    }
                }
        ).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMemoryFun(new Func1<MutiPageRequester, ArrayList<RecordListItem>>() {
                    @Override
                    public ArrayList<RecordListItem> call(MutiPageRequester requester) {
                        // Returns null when the page has not been stored yet.
                        return sResOrderDataCache.getOrderListBeen(page);
                    }
                }, new Action1<ArrayList<RecordListItem>>() {
                    @Override
                    public void call(ArrayList<RecordListItem> orderListBeen) {
                        // Overwrites any list already stored for this page.
                        sResOrderDataCache.setOrderListBeen(page, orderListBeen);
                    }
                }
        ).setMode(i
        ).Observable();
    }

  /**
   * Builds a single cancel request that is not cached and always runs in MODE_N. The 0 and 1
   * protocol variants also receive the literal 2, the language type and the estate id; the VJ and
   * V3 variants take only the ids and the token.
   */
  @NonNull
    public static Observable<CancelBookingResultBean> cancelBookingObservable(UserInterface userInfo, RecordListItem recordListItem) {
        ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
        Context context = lInstance.getContext();
        ServerOptionInterface serverOption = lInstance.getBgServerOption();
        int lLanguageType = lInstance.getLanguageType();
        String lEstateId = lInstance.getEstateId();
      long lFacilityId = recordListItem.getFacilityId();
      long lBookId = recordListItem.getBookId();
        String lUserId = userInfo.getUserId();
        String lUserToken = userInfo.getUserToken();
      HttpRequestable lRequestable;
        // For example, protocol type 2, the documented default, reaches the default branch and
        // uses the V3 cancel request.
        switch (lInstance.getHttpRequestableArgsType()) {
            case ClubHouseMvpModule.INT_HttpRequestType_0:
                lRequestable = new ClubHouseBookingServerInterface.CancelBooking(lFacilityId, lBookId, lUserId, lUserToken,2, lLanguageType, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_1:
                lRequestable = new ClubHouseBookingServerInterfaceV2.CancelBooking(lFacilityId, lBookId, lUserId, lUserToken,2, lLanguageType, lEstateId);
                break;
            case ClubHouseMvpModule.INT_HttpRequestType_VJ:
                lRequestable = new ClubHouseBookingServerInterfaceVJ.CancelBooking(lFacilityId, lBookId, lUserId, lUserToken);
                break;
            default:
                lRequestable = new ClubHouseBookingServerInterfaceV3.CancelBooking(lFacilityId, lBookId, lUserId, lUserToken);
                break;
        }
        ModelSource<CancelBookingResultBean,HttpRequestable> lModelSource = new ModelSource<>(
                context,
                serverOption,
                lRequestable,
                new Func1<String, CancelBookingResultBean>() {
                    @Override
                    public CancelBookingResultBean call(String s) {
                        return new Gson().fromJson(s, CancelBookingResultBean.class);
                    }
                }
        );
      return lModelSource.setIsDataValidFun(
                new Func1<CancelBookingResultBean, Boolean>() {
                    @Override
                    public Boolean call(CancelBookingResultBean cancelBookingResultBean) {
                        // Any parsed result counts as valid; its contents are not checked here.
                        return cancelBookingResultBean != null;
                    }
                }
        ).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()
        ).setLogMode(true, true
        ).setMode(ModelSource.MODE_N
        ).Observable();
    }

    /**
     * Page cache for the booking list: keys are 1-based page numbers, values are the records of
     * that page, and the single requester is created on first use and then reused.
     */
    public static class ResOrderDataCache {

        public Map<Long, ArrayList<RecordListItem>> mRecordListBeenMap = new HashMap<>();
        private MutiPageRequester mGetRecordListByRtId;

        /**
         * 返回预约列表下一页
         * @return 整形
         */
        public long getRecordListNextPageIndex() {
            // Treats the map size as the last page number. If that page has fewer than
            // INT_PAGE_SIZE items it is returned again so it can be refetched; otherwise the next
            // page is returned. For example, two pages with 4 items on page 2 return 2, and with
            // 10 items they return 3.
            long lRecordListLastPageIndex = getRecordListLastPageIndex();
            try {
                ArrayList<RecordListItem> lRecordListItems = mRecordListBeenMap.get(lRecordListLastPageIndex);
                if (lRecordListItems.size() < INT_PAGE_SIZE){
                    return lRecordListLastPageIndex;
                }
            } catch (Exception e) {
                // With an empty map, page 0 is looked up, the null result throws, and 1 is
                // returned.
                return ++lRecordListLastPageIndex;
            }
            return ++lRecordListLastPageIndex;
        }

        public int getRecordListLastPageIndex(){
            // Matches the last page number only while the stored keys run 1..n with no gaps.
            return mRecordListBeenMap.size();
        }

        @NonNull
        private ArrayList<RecordListItem> getOrderListBeen(Long page) {
            // Returns null for a page that has not been stored.
            return mRecordListBeenMap.get(page);
        }

        public void setOrderListBeen(long page, ArrayList<RecordListItem> orderListBeen) {
            mRecordListBeenMap.put(page, orderListBeen);
        }

        public MutiPageRequester requester4GetBookStatusList(UserInterface user, long language) {
            // Built only once per cache, so later changes to the user, estate or protocol type
            // take effect only after destroyResDataCache.
            if (mGetRecordListByRtId == null) {
                String lUserId = user.getUserId();
                ClubHouseMvpModule lInstance = ClubHouseMvpModule.getInstance();
                String lEstateId = lInstance.getEstateId();
                switch (lInstance.getHttpRequestableArgsType()){
                    case ClubHouseMvpModule.INT_HttpRequestType_0:
                        mGetRecordListByRtId = ClubHouseBookingServerInterface.GetBookStatusList.newFirstInstance(lUserId, user.getUserToken(),2, language, lEstateId);
                        break;
                    case ClubHouseMvpModule.INT_HttpRequestType_1:
                        mGetRecordListByRtId = ClubHouseBookingServerInterfaceV2.GetBookStatusList.newFirstInstance(lUserId, user.getUserToken(),2, language, lEstateId);
                        break;
                    case ClubHouseMvpModule.INT_HttpRequestType_VJ:
                        mGetRecordListByRtId = ClubHouseBookingServerInterfaceVJ.GetBookStatusList.newFirstInstance(lUserId, user.getUserToken(),2, language, lEstateId);
                        break;
                    default:
                        mGetRecordListByRtId = ClubHouseBookingServerInterfaceV3.GetBookStatusList.newFirstInstance(lUserId, user.getUserToken(),2, language, lEstateId);
                        break;
                }
            }

            String lDtNow;
            // Takes dtNow from the first record of the first page (key 1L). If that lookup fails for
            // any reason, the device's current time is used instead.
            try {
                lDtNow = mRecordListBeenMap.get(1L).get(0).getCurrentTime();
            } catch (Exception e) {
                lDtNow = DateTime.now().toString();
            }
            // dtNow is refreshed on every call, including when the existing requester is reused.
            mGetRecordListByRtId.setDtNow(lDtNow);
            return mGetRecordListByRtId;
        }

        /**
         * For example, position 12 reads page 2 at index 2. A missing page or an index past the
         * end of that page throws, the stack trace is printed, and null is returned.
         */
        public RecordListItem getRecordByPosition(int position) {
            RecordListItem item;
            try {
                long lPage = getPageIndex4Position(position);
                int lIndexInPage = getIndexInPage4Position(position);
                item = mRecordListBeenMap.get(lPage).get(lIndexInPage);
            } catch (Exception e) {
                e.printStackTrace();
                item = null;
            }
            return item;
        }


        public ArrayList<RecordListItem> getRecordList() {
            ArrayList<RecordListItem> recordList = new ArrayList<>();
            // HashMap iteration order is not defined, so the pages are not guaranteed to be joined
            // in page-number order.
            for (Map.Entry<Long, ArrayList<RecordListItem>> lLongArrayListEntry : mRecordListBeenMap.entrySet()) {
                ArrayList<RecordListItem> lValue = lLongArrayListEntry.getValue();
                recordList.addAll(lValue);
            }
            return recordList;
        }

        public boolean isFirstPage() {
            // True only when exactly one page is stored.
            return getRecordListLastPageIndex() == 1;
        }

        /**
         * Returns the key of the first page found in map iteration that holds a record whose
         * bookId, as a string, equals rtOrderId; for example "105" matches bookId 105. Returns
         * null when no page matches.
         */
        public Long getPageByRtOrderId(String rtOrderId) {
            Long key;
            for (Map.Entry<Long, ArrayList<RecordListItem>> lLongArrayListEntry : mRecordListBeenMap.entrySet()) {
                ArrayList<RecordListItem> lValue = lLongArrayListEntry.getValue();
                if (checkIfExist(lValue, rtOrderId)) {
                    key = lLongArrayListEntry.getKey();
                    return key;
                }
            }
            key = null;
            return key;
        }

        private boolean checkIfExist(ArrayList<RecordListItem> orderListBeen, String rtOrderId) {
            for (RecordListItem lRecordListItem : orderListBeen) {
                // rtOrderId must be non-null, since equals is called on it.
                if (rtOrderId.equals(String.valueOf(lRecordListItem.getBookId()))) {
                    return true;
                }
            }
            return false;
        }
    }

}
