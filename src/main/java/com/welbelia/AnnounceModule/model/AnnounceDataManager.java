/*
 * Turns announcement requests into RxJava observables. Each builder wraps a request and its parse
 * function in a ModelSource bound to the module's Context and its background ServerOption. It then
 * wires in a read callback and a write callback on one of two static caches. Class lists and
 * single notices share AnnounceDataCache. Paged notice lists use AnnounceItemListCache, which also
 * owns the one requester reused for every page. The callbacks look up the static fields only when
 * they run, so replacing a cache also redirects observables that were already built. Each builder
 * picks MODE_N or MODE_MND per call.
 */
package com.welbelia.AnnounceModule.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Builds the announcement observables on the background server of AnnounceMvpModule, and holds
 * the process-wide caches that their memory callbacks read and write.
 */
public class AnnounceDataManager {
    /**
     * Not final: the destroy methods replace both caches, and every callback below reads the field
     * when it runs instead of holding a cache.
     */
    private static AnnounceDataCache sAnnounceDataCache = new AnnounceDataCache();
    private static AnnounceItemListCache sAnnounceItemListCache = new AnnounceItemListCache();

    public static AnnounceDataCache getAnnounceDataCache() {
        return sAnnounceDataCache;
    }

    public static AnnounceItemListCache getAnnounceItemListCache() {
        return sAnnounceItemListCache;
    }

    /**
     * Swaps in a new empty cache; a pending observable writes into whichever cache is current when
     * it finishes.
     */
    public static void destroyAnnounceDataCache() {
        sAnnounceDataCache = new AnnounceDataCache();
    }

    public static void destroyAnnounceItemListCache() {
        sAnnounceItemListCache = new AnnounceItemListCache();
    }

    /**
     * The class list, from memory first, then the network. An empty list counts as no data, so
     * the observable then ends with NoSuchElementException.
     */
    @NonNull
    public static Observable<ArrayList<AnnounceClassListBean>> GetAnnounceClassList(HttpRequestable getNoticeClassList,
                                                                                  Func1<String, ArrayList<AnnounceClassListBean>> parseFunc,
                                                                                  Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        // Without a module Context no ModelSource is built; Observable.empty completes at once
        // with no items and no error, and the parse function is never called.
        Context context = AnnounceMvpModule.getInstance().getContext();
        if (context == null) {
            return Observable.empty();
        }
        // Every request built in this class goes to the module's background server option.
        ServerOption serverOption = AnnounceMvpModule.getInstance().getBgServerOption();
        ModelSource<ArrayList<AnnounceClassListBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, getNoticeClassList, parseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<AnnounceClassListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<AnnounceClassListBean> announceClassListBeen) {
                // Returns false for null and for a list of size 0, for example the empty list a
                // fresh AnnounceDataCache starts with.
                return announceClassListBeen != null && announceClassListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(preHandleErrorcodeFunc).setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<AnnounceClassListBean>>() {
                    @Override
                    public ArrayList<AnnounceClassListBean> call(HttpRequestable httpRequestable) {
                        // Hands back the cached list itself, not a copy.
                        return sAnnounceDataCache.getAnnounceClassList();
                    }
                }, new Action1<ArrayList<AnnounceClassListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceClassListBean> announceClassListBeen) {
                        // Stores the reference as given, so later changes to that list show in the
                        // cache.
                        sAnnounceDataCache.setAnnounceClassList(announceClassListBeen);
                    }
                })
                .setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * One notice, cached by noticeId. isGetFromNetworkOnly skips the memory cache.
     */
    @NonNull
    public static Observable<AnnounceInterface> GetAnnounceItem(Context context, final long noticeId, boolean isGetFromNetworkOnly,
                                                                HttpRequestable getNoticeContent,
                                                                Func1<String, AnnounceInterface> strResultParseFunc,
                                                                Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        // Unlike the other two builders, this one takes the Context from the caller and does not
        // check it for null.
        ServerOption serverOption = AnnounceMvpModule.getInstance().getBgServerOption();
        ModelSource<AnnounceInterface, HttpRequestable> lModelSource =
                new ModelSource<>(context, serverOption, getNoticeContent, strResultParseFunc);
        // true picks MODE_N and false picks MODE_MND; the memory callbacks below are set in both
        // cases.
        int lMode = isGetFromNetworkOnly ? ModelSource.MODE_N : ModelSource.MODE_MND;
        return lModelSource.setIsDataValidFun(new Func1<AnnounceInterface, Boolean>() {
            @Override
            public Boolean call(AnnounceInterface announceBean) {
                // Any non-null bean passes; AnnounceInterface.isValid is not called here.
                return announceBean != null;
            }
        }).setPreHandleErrorcodeFunc(preHandleErrorCodeFunc).setLogMode(true, true)
                .setMemoryFun(new Func1<HttpRequestable, AnnounceInterface>() {
                    @Override
                    public AnnounceInterface call(HttpRequestable httpRequestable) {
                        // noticeId is final so these callbacks can capture it; an id never stored
                        // returns null from the HashMap.
                        return sAnnounceDataCache.getAnnounceDetailBean(noticeId);
                    }
                }, new Action1<AnnounceInterface>() {
                    @Override
                    public void call(AnnounceInterface announceBean) {
                        // A second load of the same id replaces the bean stored before.
                        sAnnounceDataCache.setAnnounceDetailBean(noticeId, announceBean);
                    }
                })
                .setMode(lMode).Observable();
    }

    /**
     * One page of a class's notices. The cache keeps one requester for the list: firstInstance is
     * taken only while the cache has none. isReReq reloads the page from the network only.
     */
    @NonNull
    public static Observable<ArrayList<AnnounceItemListBean>> GetAnnounceItemList(final int page, boolean isReReq,
                                                                                MutiPageRequester firstInstance,
                                                                                Func1<String, ArrayList<AnnounceItemListBean>> strResultParseFunc,
                                                                                Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        Context context = AnnounceMvpModule.getInstance().getContext();
        if (context == null) {
            return Observable.empty();
        }
        ServerOption serverOption = AnnounceMvpModule.getInstance().getBgServerOption();
        // Must run before the ModelSource is built, because it picks or keeps the shared requester
        // and sets its page and server time. On the first call after the item list cache is
        // created or replaced, firstInstance must be non-null, since setPage is then called on it.
        MutiPageRequester lRequester = sAnnounceItemListCache.requester4GetNoticeListByClassId(page, firstInstance);
        // isReReq true picks MODE_N and false picks MODE_MND, the same choice as for a single
        // notice.
        int lMode = isReReq ? ModelSource.MODE_N : ModelSource.MODE_MND;
        ModelSource<ArrayList<AnnounceItemListBean>, MutiPageRequester> lModelSource =
                new ModelSource<>(context, serverOption, lRequester, strResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<AnnounceItemListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<AnnounceItemListBean> announceItemListBeen) {
                // A page of size 0 fails this check, such as the empty copy returned for a page
                // the cache does not reach.
                return announceItemListBeen != null && announceItemListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(preHandleErrorCodeFunc).setLogMode(true, true)
                .setMemoryFun(new Func1<MutiPageRequester, ArrayList<AnnounceItemListBean>>() {
                    @Override
                    public ArrayList<AnnounceItemListBean> call(MutiPageRequester requester) {
                        // Reads by page number rather than through the requester argument; page is
                        // final so the callback can capture it.
                        return sAnnounceItemListCache.getAnnounceItemBeanList8page(page);
                    }
                }, new Action1<ArrayList<AnnounceItemListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceItemListBean> announceItemListBeen) {
                        // Writing a short page here also drops every later page; see
                        // setAnnounceItemBeanList8page.
                        sAnnounceItemListCache.setAnnounceItemBeanList8page(page, announceItemListBeen);
                    }
                })
                .setMode(lMode).Observable();
    }

    /**
     * The class list and the notices read so far, by id.
     */
    public static class AnnounceDataCache {
        /**
         * Starts as an empty list, not null, so a memory read before any load returns an empty
         * list.
         */
        private ArrayList<AnnounceClassListBean> mAnnounceClassBeenList = new ArrayList<>();
        /**
         * Keyed by the boxed noticeId. Entries are only added or replaced, never removed, until
         * destroyAnnounceDataCache swaps in a new cache.
         */
        private HashMap<Long, AnnounceInterface> mAnnounceBeanHashMap = new HashMap<>();

        public ArrayList<AnnounceClassListBean> getAnnounceClassList() {
            return mAnnounceClassBeenList;
        }

        public void setAnnounceClassList(ArrayList<AnnounceClassListBean> announceClassListBeen) {
            // Keeps the caller's list reference; no copy is taken.
            mAnnounceClassBeenList = announceClassListBeen;
        }

        public AnnounceInterface getAnnounceDetailBean(long noticeId) {
            return mAnnounceBeanHashMap.get(noticeId);
        }

        public void setAnnounceDetailBean(long noticeId, AnnounceInterface announceBean) {
            mAnnounceBeanHashMap.put(noticeId, announceBean);
        }

        public void clearAnnounceClassBeenList() {
            // Replaces the list instead of clearing it, so a list handed out earlier by
            // getAnnounceClassList keeps its items.
            mAnnounceClassBeenList = new ArrayList<>();
        }
    }

    /**
     * One flat list backs all pages of the open class: page p (from 1) holds the indices
     * (p-1)*10 to (p-1)*10+9.
     */
    public static class AnnounceItemListCache {
        /**
         * All page arithmetic in this class uses this size. A page longer than this is cut to its
         * first 10 rows.
         */
        private static final int INT_PAGE_SIZE = 10;
        /**
         * The one requester shared by every page of the open class. It is taken from firstInstance
         * only while null, and it is dropped along with the cache by destroyAnnounceItemListCache.
         */
        private MutiPageRequester mGetNoticeListByClassId;
        private ArrayList<AnnounceItemListBean> mAnnounceItemBeanList = new ArrayList<>();
        /**
         * Changed only by setReachEnd; writing or reading pages never touches it, and a new cache
         * starts false.
         */
        private boolean mReachEnd;

        /**
         * Writes one page into its index range: slots past the end are appended, existing slots are
         * replaced; a short page removes the slots it no longer fills and every later page.
         */
        public void setAnnounceItemBeanList8page(int page, List<AnnounceItemListBean> announceItemListBeen) {
            int lStartIndex = getStartIndex(page);
            // A null page counts as 0 rows, and more than 10 rows are cut to 10. For example, 12
            // rows for page 2 write only indices 10 to 19.
            int lCount = announceItemListBeen == null ? 0 : Math.min(announceItemListBeen.size(), INT_PAGE_SIZE);
            for (int lI = 0; lI < lCount; lI++) {
                int lIndex = lStartIndex + lI;
                // Existing slots are replaced in place; once the index passes the end of the list,
                // the remaining rows are appended in order.
                if (lIndex < mAnnounceItemBeanList.size()) {
                    mAnnounceItemBeanList.set(lIndex, announceItemListBeen.get(lI));
                } else {
                    mAnnounceItemBeanList.add(announceItemListBeen.get(lI));
                }
            }
            // For a full page, lEnd is at most the start plus 10, so the loop below runs zero
            // times. A short page removes everything from its last row to the end of the list.
            // Example: with 25 rows, page 2 returning 4 rows gives start 10 and count 4. Indices
            // 24 down to 14 are removed, leaving 14 rows, so page 3 is gone.
            int lEnd = lCount < INT_PAGE_SIZE ? mAnnounceItemBeanList.size()
                    : Math.min(mAnnounceItemBeanList.size(), lStartIndex + INT_PAGE_SIZE);
            // Removing from the highest index down keeps the lower indices still to be removed in
            // place.
            for (int lIndex = lEnd - 1; lIndex >= lStartIndex + lCount; lIndex--) {
                mAnnounceItemBeanList.remove(lIndex);
            }
        }

        /**
         * A copy of the page's slice; empty when the list does not reach the page.
         */
        public ArrayList<AnnounceItemListBean> getAnnounceItemBeanList8page(int page) {
            // Example: with 25 rows, page 3 starts at 20, so rows 20 to 24 are returned; page 4
            // starts at 30 and gets an empty list.
            int lStartIndex = getStartIndex(page);
            int lSize = mAnnounceItemBeanList.size();
            if (lSize <= lStartIndex) {
                return new ArrayList<>();
            }
            int lEnd = Math.min(lSize, lStartIndex + INT_PAGE_SIZE);
            // Copied into a new ArrayList, so later page writes neither change nor invalidate the
            // returned list, as they would a bare subList view.
            return new ArrayList<>(mAnnounceItemBeanList.subList(lStartIndex, lEnd));
        }

        private int getStartIndex(int page) {
            // Page numbers start at 1: page 1 starts at index 0 and page 3 at index 20.
            return (page - 1) * INT_PAGE_SIZE;
        }

        /**
         * The shared requester set to the page, carrying the server time of the first cached row.
         */
        public MutiPageRequester requester4GetNoticeListByClassId(int page, MutiPageRequester firstInstance) {
            // firstInstance is ignored once a requester is held, even if it differs;
            // destroyAnnounceItemListCache is the only way to drop the held one.
            if (mGetNoticeListByClassId == null) {
                mGetNoticeListByClassId = firstInstance;
            }
            // setPage changes the shared instance, so a requester returned earlier also reports
            // the new page.
            mGetNoticeListByClassId.setPage(page);
            if (!mAnnounceItemBeanList.isEmpty()) {
                // Only the first row's time is used, so every later page sends the time that came
                // with the first cached row. An empty list or a null time leaves the requester's
                // own value in place.
                String lDtNow = mAnnounceItemBeanList.get(0).getCurrentServerTime();
                if (lDtNow != null) {
                    mGetNoticeListByClassId.setDtNow(lDtNow);
                }
            }
            return mGetNoticeListByClassId;
        }

        @Nullable
        public AnnounceItemListBean getAnnounceItemBean8Position(int position) {
            // Returns null instead of throwing for a position below 0, or at or past the end.
            return position >= 0 && position < mAnnounceItemBeanList.size() ? mAnnounceItemBeanList.get(position) : null;
        }

        public int getAnnounceItemBeanListCount() {
            return mAnnounceItemBeanList.size();
        }

        public ArrayList<AnnounceItemListBean> getAnnounceItemBeanList() {
            // The live list, not a copy; changes made through it bypass the page rules above.
            return mAnnounceItemBeanList;
        }

        /**
         * The last page held, or null while nothing is cached.
         */
        @Nullable
        public Integer getLatestPage() {
            int lCount = getAnnounceItemBeanListCount();
            // Example: 25 rows give 24/10+1 = 3, and 20 rows give 19/10+1 = 2, so a full last page
            // still counts as held.
            return lCount <= 0 ? null : (lCount - 1) / INT_PAGE_SIZE + 1;
        }

        public int getNextPage() {
            Integer lPage = getLatestPage();
            // Returns 1 on an empty cache. With 25 rows it returns 4, even though page 3 holds
            // only 5 rows.
            return lPage == null ? 1 : lPage + 1;
        }

        public boolean isReachEnd() {
            return mReachEnd;
        }

        public void setReachEnd(boolean reachEnd) {
            mReachEnd = reachEnd;
        }

        public boolean isEmpty() {
            return mAnnounceItemBeanList.isEmpty();
        }
    }
}
