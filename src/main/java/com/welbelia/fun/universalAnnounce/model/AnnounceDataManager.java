/*
 * Loads announcement categories, single announcement details and paged announcement lists through
 * ModelSource pipelines, and keeps the results in two process-wide static caches. Each Get method
 * builds a ModelSource from the module's background ServerOption, a request object and a parse
 * function. It then attaches a validity check, an error-code pre-handler, logging and a memory
 * read/write pair aimed at a static cache, and returns the resulting Observable. AnnounceDataCache
 * holds the category list and details keyed by notice id. AnnounceItemListCache keeps every
 * fetched page in one flat list of ten-item slots and reuses one paging requester across calls.
 */
package com.welbelia.fun.universalAnnounce.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceClassBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AnnounceDataManager {
    public static final int ANDROID_CLIENT = 2;
    /**
     * Shared by every GetAnnounceClassList and GetAnnounceDetail call. Being static, it outlives
     * any screen and is dropped only when destroyAnnounceDataCache swaps in a new one.
     */
    private static AnnounceDataCache sAnnounceDataCache = new AnnounceDataCache();
    /**
     * Shared by every GetAnnounceItemList call, including the paging requester it holds.
     */
    private static AnnounceItemListCache sAnnounceItemListCache = new AnnounceItemListCache();

    public static AnnounceDataCache getAnnounceDataCache() {
        return sAnnounceDataCache;
    }

    public static AnnounceItemListCache getAnnounceItemListCache() {
        return sAnnounceItemListCache;
    }

    /**
     * Replaces the cache rather than clearing it. A reference obtained earlier from
     * getAnnounceDataCache keeps the old data, while new requests use the empty instance.
     */
    public static void destroyAnnounceDataCache() {
        sAnnounceDataCache = new AnnounceDataCache();
    }

    /**
     * Also drops the stored requester, so the next GetAnnounceItemList call adopts its own
     * firstInstance.
     */
    public static void destroyAnnounceItemListCache() {
        sAnnounceItemListCache = new AnnounceItemListCache();
    }


    /**
     * Turns a time string into a label. Times older than three days give the date as yyyy-MM-dd.
     * Times between one and three days old give the whole-day count plus the one_day_ago or
     * more_day_ago text. Anything newer, including future times, gives the my_today text. Returns
     * null when parsing or a resource lookup throws.
     */
    public static String generateTimeTip4Style_of_time_003(Context context, String time1) {
        String lTimeStr = null;
        try {
            DateTime lNow = DateTime.now();
            DateTime lTargetTime = new DateTime(time1);
            // Holds now minus three days, the cut-off between relative text and a plain date. A
            // target exactly at the cut-off fails the strict isBefore and gets the date.
            DateTime lYesterday = lNow.plusDays(-3);
            if (lYesterday.isBefore(lTargetTime)) {
                DateTime lIn1Day = lNow.plusDays(-1);
                if (lYesterday.isBefore(lTargetTime) && lIn1Day.isAfter(lTargetTime)) {
                    // Integer division truncates to whole days: a target 2.5 days old gives 2 with
                    // more_day_ago, and one 1.2 days old gives 1 with one_day_ago.
                    long lBettwenDay = Math.abs((lNow.getMillis() - lTargetTime.getMillis()) / 1000 / 3600 / 24);
                    int i = (lBettwenDay == 1) ? R.string.one_day_ago : R.string.more_day_ago;
                    lTimeStr = lBettwenDay + " " + context.getResources().getString(i);
                } else {
                    DateTime lIn1Hour = lNow.plusHours(-1);
                    // Reached for targets from one day ago onward, including times after now; this
                    // branch yields the my_today text.
                    lTimeStr = (lIn1Day.isBefore(lTargetTime) && lIn1Hour.isAfter(lTargetTime)) ? context.getResources().getString(R.string.my_today) : context.getResources().getString(R.string.my_today);
                }
            } else {
                lTimeStr = new DateTime(time1).toString("yyyy-MM-dd");
            }
        } catch (Exception e) {
            // Errors are only printed, so callers must handle a null result.
            e.printStackTrace();
        }

        return lTimeStr;
    }


    /**
     * Returns Observable.empty() when the module has no Context yet, so subscribers complete with
     * no items rather than an error. Otherwise the category list goes through ModelSource in
     * MODE_MND, with the static category cache as its memory layer.
     */
    @NonNull
    public static Observable<ArrayList<AnnounceClassBean>> GetAnnounceClassList(HttpRequestable getRestaurant, Func1<String, ArrayList<AnnounceClassBean>> parseFunc, Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        Context context = UniversalAnnounceModule.getInstance().getContext();
        if (context == null) {
            return rx.Observable.empty();
        }
        ServerOption serverOption = UniversalAnnounceModule.getInstance().getBgServerOption();
        ModelSource<ArrayList<AnnounceClassBean>, HttpRequestable> lArrayListGetRestaurantModelSource = new ModelSource<>(context, serverOption, getRestaurant, parseFunc);
        return lArrayListGetRestaurantModelSource.setIsDataValidFun(new Func1<ArrayList<AnnounceClassBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<AnnounceClassBean> announceClassListBeen) {
                // Only a non-null, non-empty list counts as valid. The cache starts out holding an
                // empty list, which fails this test.
                return announceClassListBeen != null && announceClassListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(preHandleErrorcodeFunc).setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<AnnounceClassBean>>() {
                    @Override
                    public ArrayList<AnnounceClassBean> call(HttpRequestable getNoticeClassList) {
                        // Reads the static field when called, so a cache replaced by
                        // destroyAnnounceDataCache is picked up. The request argument is ignored.
                        return sAnnounceDataCache.getAnnounceClassList();
                    }
                }, new Action1<ArrayList<AnnounceClassBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceClassBean> announceClassListBeen) {
                        // Stores the list reference itself, not a copy.
                        sAnnounceDataCache.setAnnounceClassList(announceClassListBeen);
                    }
                })
                .setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * Unlike the other two loaders, this one takes its Context from the caller and uses it as
     * given. Details are cached per noticeId, and isGetFromNetworkOnly switches the mode from
     * MODE_MND to MODE_N.
     */
    @NonNull
    public static Observable<AnnounceBean> GetAnnounceDetail(Context context, final long noticeId, boolean isGetFromNetworkOnly, HttpRequestable getNoticeContent, Func1<String, AnnounceBean> strResultParseFunc, Func1<String, Observable<String>> preHandleErrorCodeFunc) {

        ServerOption serverOption = UniversalAnnounceModule.getInstance().getBgServerOption();
        ModelSource<AnnounceBean, HttpRequestable> lArrayListGetNoticeListByClassIdModelSource = new ModelSource<>(context, serverOption, getNoticeContent, strResultParseFunc);
        int lMode = isGetFromNetworkOnly ? ModelSource.MODE_N : ModelSource.MODE_MND;
        return lArrayListGetNoticeListByClassIdModelSource.setIsDataValidFun(new Func1<AnnounceBean, Boolean>() {
            @Override
            public Boolean call(AnnounceBean announceItemListBeen) {
                // Any non-null bean is valid; unlike the list loaders, there is no emptiness test.
                return announceItemListBeen != null;
            }
        }).setPreHandleErrorcodeFunc(preHandleErrorCodeFunc).setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, AnnounceBean>() {
                    @Override
                    public AnnounceBean call(HttpRequestable getNoticeListByClassId) {
                        // noticeId is final so these anonymous classes can capture it. Both memory
                        // functions key the map by it, not by the request object.
                        return sAnnounceDataCache.getAnnounceDetailBean(noticeId);
                    }
                }, new Action1<AnnounceBean>() {
                    @Override
                    public void call(AnnounceBean announceItemListBeen) {
                        sAnnounceDataCache.setAnnounceDetailBean(noticeId, announceItemListBeen);
                    }
                })
                .setMode(lMode).Observable();
    }

    /**
     * Loads one list page. The requester comes from the list cache, so the first caller's
     * firstInstance is reused for every later page until the cache is destroyed. isReReq forces
     * MODE_N.
     */
    @NonNull
    public static Observable<ArrayList<AnnounceBean >> GetAnnounceItemList(final int page, boolean isReReq, MutiPageRequester firstInstance, Func1<String, ArrayList<AnnounceBean >> strResultParseFunc, Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        Context context = UniversalAnnounceModule.getInstance().getContext();
        if (context == null) {
            return rx.Observable.empty();
        }
        ServerOption serverOption = UniversalAnnounceModule.getInstance().getBgServerOption();
        // Before ModelSource uses the requester, this sets its page and, when the cache holds
        // items, its server time from the first cached item.
        MutiPageRequester lMultiPageRequester = sAnnounceItemListCache.requester4GetNoticeListByClassId(page, firstInstance);
        int lMode = isReReq ? ModelSource.MODE_N : ModelSource.MODE_MND;
        ModelSource<ArrayList<AnnounceBean >, MutiPageRequester> lArrayListGetNoticeListByClassIdModelSource = new ModelSource<>(context, serverOption, lMultiPageRequester, strResultParseFunc);
        return lArrayListGetNoticeListByClassIdModelSource.setIsDataValidFun(new Func1<ArrayList<AnnounceBean >, Boolean>() {
            @Override
            public Boolean call(ArrayList<AnnounceBean > announceItemListBeen) {
                return announceItemListBeen != null && announceItemListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(preHandleErrorCodeFunc).setLogMode(true, true)
                .setMemoryFun(new Func1<MutiPageRequester, ArrayList<AnnounceBean >>() {
                    @Override
                    public ArrayList<AnnounceBean > call(MutiPageRequester getNoticeListByClassId) {
                        // Returns a copy of this page's cached slice. If the page was never stored
                        // the slice is empty, which fails the validity test above.
                        return sAnnounceItemListCache.getAnnounceItemBeanList8page(page);
                    }
                }, new Action1<ArrayList<AnnounceBean >>() {
                    @Override
                    public void call(ArrayList<AnnounceBean > announceItemListBeen) {
                        // Uses the captured page argument rather than the shared requester, whose
                        // page may already have been changed by a later call.
                        sAnnounceItemListCache.setAnnounceItemBeanList8page(page, announceItemListBeen);
                    }
                })
                .setMode(lMode).Observable();
    }


    /**
     * Plain holder with no eviction: detail entries stay until the whole cache is replaced.
     */
    public static class AnnounceDataCache {
        /**
         * Public and assigned by reference, so outside code can read or alter the cached list
         * directly.
         */
        public ArrayList<AnnounceClassBean> mAnnounceClassBeenList = new ArrayList<>();
        /**
         * Keyed by notice id. HashMap accepts null beans, and get then returns null exactly as for
         * a missing key.
         */
        private HashMap<Long, AnnounceBean> mAnnounceBeanHashMap = new HashMap<>();

        public ArrayList<AnnounceClassBean> getAnnounceClassList() {
            return mAnnounceClassBeenList;
        }

        public void setAnnounceClassList(ArrayList<AnnounceClassBean> announceClassListBeen) {
            mAnnounceClassBeenList = announceClassListBeen;
        }

        public AnnounceBean getAnnounceDetailBean(long noticeId) {
            return mAnnounceBeanHashMap.get(noticeId);
        }

        public void setAnnounceDetailBean(long noticeId, AnnounceBean announceItemListBeen) {
            mAnnounceBeanHashMap.put(noticeId, announceItemListBeen);
        }

        /**
         * Replaces the list instead of clearing it, so a list returned earlier keeps its items.
         */
        public void clearAnnounceClassBeenList() {
            mAnnounceClassBeenList = new ArrayList<>();
        }


    }

    /**
     * Keeps every fetched page in one flat list, where page p occupies indices (p - 1) * 10
     * through (p - 1) * 10 + 9. It also holds the shared paging requester and an end-of-data flag.
     */
    public static class AnnounceItemListCache {
        private static final int INT_PAGE_SIZE = 10;
        /**
         * Taken from the first firstInstance passed in, then reused for every page.
         */
        private MutiPageRequester mGetNoticeListByClassId;
        private ArrayList<AnnounceBean > mAnnounceItemBeanList = new ArrayList<>();
        /**
         * Only stored here; callers set and read it through setReachEnd and isReachEnd.
         */
        private boolean mReachEnd;

        /**
         * Writes one page into its index range. Slots past the end of the list are appended until
         * the page data runs out. Existing slots are overwritten, and from the first slot the new
         * page has no item for, the rest of the list is removed. For example, on a 10-item list, page 2 with 4 items appends indices
         * 10 to 13, then stops.
         */
        public void setAnnounceItemBeanList8page(int page, List<AnnounceBean > announceItemListBeen) {
            int lStartIndex = getStartIndex(page);
            for (int lI = lStartIndex; lI < lStartIndex + INT_PAGE_SIZE; lI++) {
                // position of the cached item inside the given page
                int lLocation = lI % INT_PAGE_SIZE;
                // add appends at the current end, so an item lands at index lI only when the list
                // already reaches lStartIndex, meaning earlier pages are stored.
                if (mAnnounceItemBeanList.size() <= lI) {
                    try {
                        AnnounceBean lAnnounceBean = announceItemListBeen.get(lLocation);
                        mAnnounceItemBeanList.add(lAnnounceBean);
                    } catch (Exception e) {
                        // An IndexOutOfBoundsException from get marks the end of a short page. A
                        // null page also ends here, through a NullPointerException, and adds
                        // nothing.
                        break;
                    }
                } else {
                    try {
                        AnnounceBean lAnnounceBean = announceItemListBeen.get(lLocation);
                        mAnnounceItemBeanList.set(lI, lAnnounceBean);
                    } catch (Exception e) {
                        // A null page that replaces stored data reaches this point on its first
                        // slot, so it clears everything from the page start onward.
                        mAnnounceItemBeanList.subList(lI, mAnnounceItemBeanList.size()).clear();
                        break;
                    }
                }
            }
        }

        /**
         * Returns a new list, so changes to it leave the cache untouched. For page 2 (indices 10
         * to 19): size 8 gives an empty list, size 14 gives items 10 to 13, and size 25 gives
         * items 10 to 19. Page 0 gives a start of -10, which subList rejects.
         */
        public ArrayList<AnnounceBean > getAnnounceItemBeanList8page(int page) {
            int lStartIndex = getStartIndex(page);
            int lEndIndex = getEndIndex(page);
            int lSize = mAnnounceItemBeanList.size();
            // lEndIndex is inclusive, hence the + 1 for subList's exclusive bound.
            return lSize <= lStartIndex ? new ArrayList<AnnounceBean >() : (lSize > lStartIndex && lSize <= lEndIndex) ? new ArrayList<AnnounceBean >(mAnnounceItemBeanList.subList(lStartIndex, lSize)) : new ArrayList<AnnounceBean >(mAnnounceItemBeanList.subList(lStartIndex, lEndIndex + 1));
        }

        private int getStartIndex(int page) {
            // Page 1 starts at index 0 and page 3 at index 20.
            return (page - 1) * INT_PAGE_SIZE;
        }

        // inclusive index of the last item on the page
        private int getEndIndex(int page) {
            return (page - 1) * INT_PAGE_SIZE + (INT_PAGE_SIZE - 1);
        }

        /**
         * Only the first firstInstance is kept; later arguments are ignored until the cache is
         * replaced. With no stored requester and a null firstInstance, setPage throws
         * NullPointerException.
         */
        public MutiPageRequester requester4GetNoticeListByClassId(int page, MutiPageRequester firstInstance) {
            if (mGetNoticeListByClassId == null) {
                mGetNoticeListByClassId = firstInstance;
            }
            mGetNoticeListByClassId.setPage(page);
            try {
                // Sends the server time recorded on the first cached item. On an empty list get(0)
                // throws, and the requester keeps its previous time.
                String lDtNow = mAnnounceItemBeanList.get(0).getCurrentServerTime();
                mGetNoticeListByClassId.setDtNow(lDtNow);
            } catch (Exception e) {
            }
            return mGetNoticeListByClassId;
        }

        @Nullable
        public AnnounceBean  getAnnounceItemBean8Position(int position) {
            AnnounceBean  bean = null;
            try {
                // Out-of-range positions are caught and yield null.
                bean = mAnnounceItemBeanList.get(position);
            } catch (Exception e) {
            }
            return bean;
        }

        public int getAnnounceItemBeanListCount() {
            return mAnnounceItemBeanList.size();
        }

        public ArrayList<AnnounceBean > getAnnounceItemBeanList() {
            // Returns the live list, not a copy, so changes through it affect every page lookup.
            return mAnnounceItemBeanList;
        }

        @Nullable
        public Integer getLatestPage() {
            int lCount = getAnnounceItemBeanListCount();
            // With 14 items the last index is 13, which is page 2. An empty list gives null.
            return lCount <= 0 ? null : getPageIndex4ListIndex(lCount - 1);
        }

        @Nullable
        public Integer getNextPage() {
            Integer lPage = getLatestPage();
            // Gives 1 for an empty cache, otherwise the page after the last one stored. With 14
            // items this is page 3, even though page 2 is only partly filled.
            return lPage == null ? 1 : (lPage + 1);
        }

        public boolean isReachEnd() {
            return mReachEnd;
        }

        public void setReachEnd(boolean reachEnd) {
            mReachEnd = reachEnd;
        }

        public int getPageIndex4ListIndex(int position) {
            // Index 9 maps to page 1 and index 10 to page 2.
            return position / INT_PAGE_SIZE + 1;
        }

        public Integer getPage8NoticeId(long noticeId) {
            Integer lListIndex8noticeId = getListIndex8noticeId(noticeId);
            // Null when no cached item carries this notice id.
            return lListIndex8noticeId == null ? null : getPageIndex4ListIndex(lListIndex8noticeId);
        }

        private Integer getListIndex8noticeId(long noticeId) {
            // Linear scan that returns the first match, so a duplicated notice id resolves to its
            // earliest index.
            for (int lI = 0; lI < mAnnounceItemBeanList.size(); lI++) {
                AnnounceBean lListBean = mAnnounceItemBeanList.get(lI);
                if (lListBean.getNoticeId() == noticeId) {
                    return lI;
                }
            }
            return null;
        }

        public boolean isEmpty() {
            return this.mAnnounceItemBeanList.size() < 1;
        }

    }
}
