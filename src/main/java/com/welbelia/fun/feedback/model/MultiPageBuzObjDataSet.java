/*
 * Keeps a flat list of paged items and maps between list indexes and 1-based page numbers using a
 * fixed page size. Page p covers indexes (p-1)*size to p*size-1. Pages are written in place by
 * setPageBuzObjList4page, read back by getPageBuzObjList8page, and trimmed from a given page
 * onward by the dropPageSince methods. Each stored item is stamped with its page and its 1-based
 * row within that page, and isReachEnd uses the last item's row to spot a short final page.
 */
package com.welbelia.fun.feedback.model;

import android.support.annotation.Nullable;

import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPageBuzObjDataSet<TT extends PageBuzObj> {
    private MutiPageRequester mMultiPageRequester;
    private List<TT> mBuzPageObjList;
    private int mPageSize;

    public MultiPageBuzObjDataSet(int pageSize) {
        mPageSize = pageSize;
        mBuzPageObjList = new ArrayList<>();
    }

    public List<TT> getPageBuzObjList() {
        return mBuzPageObjList;
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    @Nullable
    public TT getPageBuzObj8Position(int position) {
        TT bean = null;
        try {
            bean = mBuzPageObjList.get(position);
        } catch (Exception ignored) {
        }
        return bean;
    }

    public void setBuzPageObjList(ArrayList<TT> memberBeanArrayList) {
        mBuzPageObjList = memberBeanArrayList;
    }

    public int getPageBuzObjListSize() {
        return mBuzPageObjList.size();
    }

    /**
     * Gives the page of the last stored item, or null when the list is empty. With size 10 and 25
     * items, index 24 gives 24/10+1 = 3.
     */
    @Nullable
    public Integer getLatestPagination() {
        int lCount = getPageBuzObjListSize();
        return lCount <= 0 ? null : getPagination8Index(lCount - 1);
    }

    /**
     * With size 10, position 9 gives page 1 and position 10 gives page 2. A page size of zero
     * would throw ArithmeticException.
     */
    public int getPagination8Index(int position) {
        return position / mPageSize + 1;
    }

    /**
     * With size 10, a last item on row 7 gives true. A full last page (row 10) gives false. An
     * empty list throws on get(-1), which is caught, so the result is false.
     */
    public boolean isReachEnd() {
        boolean end = false;
        try {
            TT lTT = getLastBuzPageObj();
            if (lTT.getRowNumber() < mPageSize) {
                end = true;
            }
        } catch (Exception ignored) {
        }
        return end;
    }

    private TT getLastBuzPageObj() {
        return mBuzPageObjList.get(mBuzPageObjList.size() - 1);
    }

    public void clearPageBuzObjList() {
        mBuzPageObjList = new ArrayList<>();
    }

    /**
     * Returns 0 for pages below 1.
     */
    private int getStartListIndexInPage(int pagination) {
        return pagination >= 1 ? (pagination - 1) * mPageSize : 0;
    }

    /**
     * Returns an inclusive end index; page 2 with size 10 gives 19. Returns null for pages below
     * 1.
     */
    @Nullable
    private Integer getEndListIndexInPage(int pagination) {
        return pagination >= 1 ? mPageSize * pagination - 1 : null;
    }

    @Nullable
    public Integer getNextPagination() {
        Integer lPage = getLatestPagination();
        return lPage == null ? 1 : lPage + 1;
    }

    /**
     * Creates the requester only once and then reuses it; each call overwrites its page. When the
     * list is empty the lookup throws and is caught, so dtNow keeps its previous value.
     */
    public MutiPageRequester getRequester8page(int page) {
        if (mMultiPageRequester == null) {
            mMultiPageRequester = createFirstPageRequester();
        }
        mMultiPageRequester.setPage(page);
        // 根据获得页第一条数据获取dtnow
        try {
            String lDtNow = mBuzPageObjList.get(0).getStartTag();
            mMultiPageRequester.setDtNow(lDtNow);
        } catch (Exception ignored) {
        }
        return mMultiPageRequester;
    }

    protected abstract MutiPageRequester createFirstPageRequester();

    /**
     * Walks the page's index range, and lI % pageSize gives the position in the incoming list;
     * with size 10 and page 2, lI runs 10..19, reads items 0..9 and stamps rows 1..10. Slots past
     * the stored size are appended, so the list should already hold every earlier page; otherwise
     * add puts the items below their intended indexes. The loop stops when the incoming list runs
     * out.
     */
    public void setPageBuzObjList4page(int pagination, List<TT> pageBuzObjList) {
        Integer lStartIndex = getStartListIndexInPage(pagination);
        int lRowNumber = 0;
        for (int lI = lStartIndex; lI < mPageSize + lStartIndex; lI++) {
            lRowNumber++;
            int lLocation = lI % mPageSize;
            if (mBuzPageObjList.size() <= lI) {
                try {
                    TT lPageBuzBean = pageBuzObjList.get(lLocation);
                    lPageBuzBean.setPagination(pagination);
                    lPageBuzBean.setRowNumber(lRowNumber);
                    mBuzPageObjList.add(lPageBuzBean);
                } catch (Exception e) {
                    break;
                }
            } else {
                try {
                    TT lAnnounceItemListBean = pageBuzObjList.get(lLocation);
                    lAnnounceItemListBean.setPagination(pagination);
                    lAnnounceItemListBean.setRowNumber(lRowNumber);
                    mBuzPageObjList.set(lI, lAnnounceItemListBean);
                } catch (Exception e) {
                    // When the new page is shorter than the stored one, removes the stored items
                    // still left in this page's slots. For example, 10 stored items replaced by 6
                    // clears indexes start+6 to start+9, and any later items shift down.
                    mBuzPageObjList.subList(lI, Math.min(mBuzPageObjList.size(), mPageSize + lStartIndex)).clear();
                    break;
                }
            }
        }
    }

    /**
     * For a page that has items, returns a subList view backed by the stored list, so writes to it
     * go through; otherwise returns a new empty list. With size 10 and 15 items, page 2 gives
     * subList(10,15).
     */
    public List<TT> getPageBuzObjList8page(int pagination) {
        int lStartIndex = getStartListIndexInPage(pagination);
        Integer lEndIndex = getEndListIndexInPage(pagination);
        List<TT> list;
        if (lEndIndex == null) {
            list = new ArrayList<>();
        } else {
            int lSize = mBuzPageObjList.size();
            if (lSize <= lStartIndex) {
                list = new ArrayList<>();
            } else if (lSize > lStartIndex && lSize <= lEndIndex) {
                list = mBuzPageObjList.subList(lStartIndex, lSize);
            } else {
                // lEndIndex is inclusive, subList's end is exclusive
                list = mBuzPageObjList.subList(lStartIndex, lEndIndex + 1);
            }
        }
        return list;
    }

    public boolean dropPageSincePageBuzObj(TT pageBuzObj) {
        int lPagination = pageBuzObj.getPagination();
        return dropPageSincePagination(lPagination);
    }

    public boolean dropPageSinceListIndex(int listIndex) {
        int lPagination8Index = getPagination8Index(listIndex);
        return dropPageSincePagination(lPagination8Index);
    }

    /**
     * Keeps only the pages before the given one: page 3 with size 10 keeps subList(0,20), and page
     * 1 resolves to end -1 and empties the list. If the list is shorter than that end, subList
     * throws and the exception is caught, so the list stays unchanged and false is returned. On
     * success the stored list becomes a view of the old one.
     */
    public boolean dropPageSincePagination(int pagination) {
        boolean bln = false;
        int lPreviousPagination = pagination - 1;
        try {
            Integer lEnd = getEndListIndexInPage(lPreviousPagination);
            if (lEnd == null) {
                lEnd = -1;
            }
            mBuzPageObjList = mBuzPageObjList.subList(0, lEnd + 1);
            bln = true;
        } catch (Exception ignored) {
        }
        return bln;
    }

    public boolean isEmpty() {
        return getPageBuzObjListSize() == 0;
    }


}
