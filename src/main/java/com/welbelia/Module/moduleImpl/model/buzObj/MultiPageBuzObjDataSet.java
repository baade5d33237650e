/*
 * Keeps a flat list of business objects fetched page by page, where list index i belongs to page i
 * / pageSize + 1 and each page fills pageSize consecutive slots. setPageBuzObjList4page writes an
 * incoming page into its slots and stamps each item with its page number and its 1-based row
 * number. getPageBuzObjList8page, getLatestPagination, getNextPagination and isReachEnd read that
 * layout back. getRequester8page builds one requester through the subclass's
 * createFirstPageRequester on first use and then keeps reusing and changing it, and the
 * dropPageSince methods cut the list back to the pages before a given page.
 */
package com.welbelia.Module.moduleImpl.model.buzObj;

import android.support.annotation.Nullable;

import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 多頁商業物件
 */
public abstract class MultiPageBuzObjDataSet<TT extends PageBuzObj> {

    /**
     * 每一頁的筆數
     */
    private int mPageSize;

    /**
     * 商業物件 - Pages商業物件集合
     */
    private List<TT> mBuzPageObjList;

    /**
     * 儲存最後一次客戶端發給server的Request物件
     */
    private MutiPageRequester mMultiPageRequester;

    /**
     * 建構式來源 --> 從外部傳遞每一頁的size
     *
     * @param pageSize Request時每一頁可接受的筆數
     */
    public MultiPageBuzObjDataSet(int pageSize) {
        // The page size must be non-zero, since getPagination8Index divides by it, and every index
        // calculation below assumes pages of exactly this many slots.
        mPageSize = pageSize;
        mBuzPageObjList = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so changes made by callers change this data set, and
     * getBuzPageObjList returns the same list.
     */
    public List<TT> getPageBuzObjList() {
        return mBuzPageObjList;
    }

    /**
     * 根據Index取得Page商業物件
     */
    @Nullable
    public TT getPageBuzObj8Position(int position) {
        TT lPageBuzObj = null;
        try {
            // An out-of-range position, negative ones included, throws inside the try and yields
            // null.
            lPageBuzObj = mBuzPageObjList.get(position);
        } catch (Exception ignore) {
        }
        return lPageBuzObj;
    }

    /**
     * 呼叫這個函式時, 原本的商業物件會被完全覆蓋
     */
    public void setBuzPageObjList(ArrayList<TT> buzObjList) {
        // The caller's list becomes the backing list, so later edits on either side are shared.
        mBuzPageObjList = buzObjList;
    }

    /**
     * 取得接收到的所有page-buz 物件數量
     */
    public int getPageBuzObjListSize() {
        int lIntSize = 0;
        try {
            lIntSize = mBuzPageObjList.size();
        } catch (Exception ignore) {
        }
        return lIntSize;
    }

    /**
     * 最後一筆商業物件所屬的頁碼, 沒有資料時為 null
     */
    @Nullable
    public Integer getLatestPagination() {
        int lCount = getPageBuzObjListSize();
        if (lCount <= 0) return null;
        // Example with page size 20 and 45 items: the last index 44 belongs to page 44 / 20 + 1 =
        // 3.
        return getPagination8Index(lCount - 1);
    }

    /**
     * 根據Index取得其所屬的頁碼
     */
    public int getPagination8Index(int position) {
        // Example with page size 20: positions 0 to 19 give page 1, 20 to 39 give page 2, and 40
        // gives page 3. Integer division rounds toward zero, so -5 also gives page 1.
        return position / mPageSize + 1;
    }

    /**
     * 是否已到最後一頁
     * 邏輯 --> 取得本地最後一筆的RowNumber, 若 "< mPageSize", 則已到底
     */
    public boolean isReachEnd() {
        boolean lBool = false;
        try {
            TT lTT = getLastBuzPageObj();
            // setPageBuzObjList4page numbers rows from 1 within each page, so a full last page
            // ends at exactly mPageSize and yields false, while a last row of 7 at size 20 means a
            // short page. On an empty list lTT is null, and the thrown exception falls through to
            // false.
            if (lTT.getRowNumber() < mPageSize) {
                lBool = true;
            }
        } catch (Exception ignore) {
            // Step 1. 無法從pages的List中取得商業物件，回傳 false
        }
        return lBool;
    }

    @Nullable
    private TT getLastBuzPageObj() {
        TT lTT = null;
        try {
            // On an empty list this calls get(-1), which throws and leaves null.
            lTT = mBuzPageObjList.get(mBuzPageObjList.size() - 1);
        } catch (Exception ignore) {
        }
        return lTT;
    }

    public void clearPageBuzObjList() {
        // Assigns a new list instead of clearing the old one, so a list handed out earlier by the
        // getters keeps its contents.
        mBuzPageObjList = new ArrayList<>();
    }

    /**
     * 取得此分頁的第一筆商業物件的在server端的真實Index
     */
    private int getStartListIndexInPage(int pagination) {
        int lIndex = 0;
        if (pagination >= 1) {
            // Page 3 at page size 20 starts at index 40, and page 0 or below falls back to index
            // 0.
            lIndex = (pagination - 1) * mPageSize;
        }
        return lIndex;
    }

    /**
     * 取得此分頁的最後一筆商業物件的在server端的真實Index
     * <p>【注意】可能為 null 的情形 (當 pagination <= 0 )
     */
    @Nullable
    private Integer getEndListIndexInPage(int pagination) {
        Integer lIndex = null;
        if (pagination >= 1) {
            // Page 3 at page size 20 ends at index 59, and null marks pages below 1.
            lIndex = mPageSize * pagination - 1;
        }
        return lIndex;
    }

    /**
     * 下一頁頁碼
     */
    @Nullable
    public Integer getNextPagination() {
        Integer lPage = getLatestPagination();
        // An empty list asks for page 1; otherwise this is the page after the last filled one, so
        // 45 items at size 20 give page 4.
        if (lPage == null) return 1;
        return lPage + 1;
    }

    /**
     * 下一頁的網路搜尋資料的條件
     */
    public MutiPageRequester getRequester8page(int page) {
        // Created once and then reused: each call changes and returns the same requester, so a
        // reference kept from an earlier call also sees the new page and dtNow.
        if (mMultiPageRequester == null) {
            mMultiPageRequester = createFirstPageRequester();
        }
        mMultiPageRequester.setPage(page);
        try {
            // The start tag of the first stored item becomes dtNow. On an empty list get(0)
            // throws, and the requester keeps the dtNow it already had.
            String lDtNow = mBuzPageObjList.get(0).getStartTag();
            mMultiPageRequester.setDtNow(lDtNow);
        } catch (Exception ignored) {

        }
        return mMultiPageRequester;
    }

    /**
     * 根據提供的Page物件, 將其值複製到 page Buz List中
     */
    public void setPageBuzObjList4page(int pagination, List<TT> pageBuzObjList) {
        // Page 2 at size 20 begins at index 20, and pagination 0 or below is written from index 0.
        Integer lStartIndex = getStartListIndexInPage(pagination);

        int lRowNumber = 0;

        // Visits one page of slots, while lRowNumber counts from 1 to mPageSize; isReachEnd later
        // reads that count.
        for (int lI = lStartIndex; lI < mPageSize + lStartIndex; lI++) {
            // 1. ~ 20
            // 21 ~ 40
            lRowNumber += 1;
            // Maps the slot back into the incoming page, so slot 25 at size 20 reads item 5 of
            // pageBuzObjList.
            int lLocation = lI % mPageSize;

            // add puts an item at index size(), which is this slot only once the list has reached
            // it, so pages written in order fill their own slots.
            if (mBuzPageObjList.size() <= lI) {
                try {
                    TT lPageBuzBean = pageBuzObjList.get(lLocation);
                    lPageBuzBean.setPagination(pagination);
                    lPageBuzBean.setRowNumber(lRowNumber);

                    mBuzPageObjList.add(lPageBuzBean);
                } catch (Exception ignore) {
                    // Step 1. 傳入的「第二項參數集合」已無更多資料
                    break;
                }
            } else {
                // Existing slots are overwritten. If the incoming page has no item at this
                // position, the local entries from here to the end of the page are removed.
                try {
                    // A short incoming page, for example 7 items at size 20, throws at its eighth
                    // slot and ends the loop through the catch below.
                    TT lBuzObj = pageBuzObjList.get(lLocation);
                    lBuzObj.setPagination(pagination);
                    lBuzObj.setRowNumber(lRowNumber);
                    mBuzPageObjList.set(lI, lBuzObj);
                } catch (Exception ignore) {
                    // Step 2. 傳入的「第二項參數集合」此位置沒有資料，移除本地此頁自該筆起的資料
                    mBuzPageObjList.subList(lI, Math.min(mBuzPageObjList.size(), mPageSize + lStartIndex)).clear();
                    break;
                }
            }
        }
    }

    public List<TT> getBuzPageObjList() {
        return mBuzPageObjList;
    }

    public void setBuzPageObjList(List<TT> buzPageObjList) {
        this.mBuzPageObjList = buzPageObjList;
    }

    /**
     * When the page has items the result is a subList view backed by the stored list, so edits
     * through it change this data set; otherwise it is a new empty list.
     */
    public List<TT> getPageBuzObjList8page(int pagination) {
        List<TT> lListSub8page = null;

        int lStartIndex = getStartListIndexInPage(pagination);
        Integer lEndIndex = getEndListIndexInPage(pagination);
        // 頁碼不合法, 此頁沒有資料
        if (lEndIndex == null) {
            lListSub8page = new ArrayList<>();
        }
        // 如果網路頁尾截斷, List長度還不到請求的分頁
        else {
            int lSize = mBuzPageObjList.size();
            // Example with page size 20 and page 2, which covers indexes 20 to 39: 15 items give
            // an empty list, 30 items give indexes 20 to 29, and 50 items give 20 to 39.
            if (lSize <= lStartIndex) {
                lListSub8page = new ArrayList<>();
            }
            // 網路頁尾截斷在此分頁篩選
            else if (lSize > lStartIndex && lSize <= lEndIndex) {
                lListSub8page = mBuzPageObjList.subList(lStartIndex, lSize);
            }
            // 正常看到一頁完整資料
            else {
                lListSub8page = mBuzPageObjList.subList(lStartIndex, lEndIndex + 1);
            }
        }
        return lListSub8page;
    }

    /**
     * 移除商業物件集合中，從Parameter＝pagination的這一頁開始到最後
     */
    public boolean dropPageSincePageBuzObj(TT pageBuzObj) {
        int lPagination = pageBuzObj.getPagination();
        return dropPageSincePagination(lPagination);
    }

    /**
     * 移除商業物件集合中，從Parameter＝listIndex的那一頁開始到最後
     */
    public boolean dropPageSinceListIndex(int listIndex) {
        // Example with page size 20: index 25 lies on page 2, so everything from index 20 on is
        // dropped.
        int lPagination8Index = getPagination8Index(listIndex);
        return dropPageSincePagination(lPagination8Index);
    }

    /**
     * 移除商業物件集合中，從Parameter＝pagination的這一頁開始到最後
     */
    public boolean dropPageSincePagination(int pagination) {
        boolean isSuccess = false;
        int lPreviousPagination = pagination - 1;
        Integer lEndListIndexInPage;
        try {
            // Keeps indexes 0 through the end of the previous page, so dropping page 3 at size 20
            // keeps 0 to 39 and dropping page 1 keeps nothing.
            lEndListIndexInPage = getEndListIndexInPage(lPreviousPagination);

            // 沒有前一頁時, 全部移除
            if (lEndListIndexInPage == null) {
                lEndListIndexInPage = -1;
            }

            // The new list is a subList view of the old one. With fewer items than the kept range,
            // for example 30 items when 40 are kept, subList throws, the list stays as it was and
            // false is returned.
            mBuzPageObjList = mBuzPageObjList.subList(0, lEndListIndexInPage + 1);
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    public boolean isEmpty() {
        return getPageBuzObjListSize() == 0;
    }

    /**
     * 回傳初始化的「查詢條件」
     */
    protected abstract MutiPageRequester createFirstPageRequester();
}
