/*
 * Extends ListView so that each gesture becomes a row swipe, a header pull, or ordinary scrolling.
 * setAdapter wraps the caller's adapter in SwipeMenuAdapter, which builds a SwipeMenuLayout per
 * row and binds it to an adapter index and favourite flag. handleDown resets the shared touch
 * state on every ACTION_DOWN, and mOpenedRow tracks the single open row. Set the menu creator
 * before rows are created, because a recycled row keeps the menu it was built with.
 */
package com.welbelia.AnnounceModule.gui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.welbelia.AnnounceModule.Util.SwipeMenuCreator;
import com.welbelia.AnnounceModule.bean.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView with a pull-to-refresh header, a load-more footer and a swipe menu on every row.
 * <p>
 * The header is the list's first position, so item-click positions are one more than the adapter
 * index. Menu clicks report the adapter index itself. Pulling the header down past its threshold
 * and releasing calls {@link IXListViewListener#onRefresh()}; reaching the footer (or tapping it)
 * calls {@link IXListViewListener#onLoadMore()}. Both stay in their busy state until
 * {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Each method is called at most once per busy period, because startRefresh and startLoadMore
     * return early while the matching flag is set.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * position is the adapter index with the header not counted, menu is the row's SwipeMenu, and
     * index is the button's place in the menu, starting at 0.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Receives the adapter index of the touched row when a horizontal swipe begins, and again when
     * the finger lifts or the gesture is cancelled.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * The header hint cycles through TEXT_PULL, TEXT_RELEASE and TEXT_REFRESHING; the footer
     * switches between TEXT_LOAD_MORE and TEXT_LOADING.
     */
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOAD_MORE = "加载更多";
    private static final String TEXT_LOADING = "正在加载...";

    private IXListViewListener mListViewListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private SwipeMenuCreator mMenuCreator;

    private LinearLayout mHeaderView;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private TextView mFooterView;

    /**
     * The enable flags switch each feature on or off; the two busy flags block repeat triggers
     * until stopRefresh or stopLoadMore clears them.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    /**
     * Never null: setFavorites replaces null with an empty list.
     */
    private ArrayList<Boolean> mFavorites = new ArrayList<>();

    /**
     * mTouchSlop is how far a finger must move before a move counts as a swipe or a pull;
     * mRefreshThreshold is how far down a pull must reach for release to refresh.
     */
    private final int mTouchSlop;
    private final int mRefreshThreshold;
    private float mDownX;
    private float mDownY;
    /**
     * Adapter index of the row under the last ACTION_DOWN; mTouchRow is null when that touch hit
     * the header, the footer or empty space.
     */
    private int mTouchPosition = INVALID_POSITION;
    private SwipeMenuLayout mTouchRow;
    /**
     * The one row left open by a swipe or by smoothOpenMenu; it closes when the next touch lands
     * anywhere else.
     */
    private SwipeMenuLayout mOpenedRow;
    /**
     * At most one of mSwiping and mPulling becomes true per gesture, and both are reset on
     * ACTION_DOWN.
     */
    private boolean mSwiping;
    private boolean mPulling;
    private int mScrollState = SCROLL_STATE_IDLE;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        // Passes the platform list style so the view has the normal ListView look when no style is
        // given.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both thresholds are fixed in pixels for this display at construction, so 60dp becomes
        // 120px at a density of 2.0.
        mRefreshThreshold = dp2px(60);
        initHeaderAndFooter(context);
        // This view is its own scroll listener, which onScroll needs in order to trigger
        // load-more; a listener set later through setOnScrollListener replaces it.
        super.setOnScrollListener(this);
    }

    private void initHeaderAndFooter(Context context) {
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        int lPadding = dp2px(8);
        mHeaderView.setPadding(lPadding, lPadding, lPadding, lPadding);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setText(TEXT_PULL);
        mHeaderHintView.setTextColor(Color.DKGRAY);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setTextColor(Color.GRAY);
        mHeaderTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderView.addView(mHeaderHintView);
        mHeaderView.addView(mHeaderTimeView);
        // Added as not selectable, so the header never produces item clicks; it is added here,
        // before any caller code runs, and so sits first in the list.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(lPadding, lPadding * 2, lPadding, lPadding * 2);
        mFooterView.setTextColor(Color.DKGRAY);
        mFooterView.setText(TEXT_LOAD_MORE);
        // Tapping the footer loads more without scrolling, subject to the same enable and busy
        // checks in startLoadMore.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    private int dp2px(int dp) {
        // Converts through the display metrics and truncates, so 8dp at a density of 1.5 gives
        // 12px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // GONE rather than INVISIBLE, so a disabled header takes no space, yet it still counts in
        // getHeaderViewsCount and in every position calculation.
        mHeaderView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // A hidden footer still counts in getFooterViewsCount, so onScroll's arithmetic is
        // unchanged.
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * The text is shown as given beneath the hint; nothing here formats or updates it.
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    public boolean isLoadingMore() {
        return mPullLoading;
    }

    /**
     * Ends the refresh state; the next pull can refresh again.
     */
    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHintView.setText(TEXT_PULL);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText(TEXT_LOAD_MORE);
    }

    private void startRefresh() {
        // A second pull while a refresh runs, or any pull while refresh is disabled, ends here
        // without reaching the listener.
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderHintView.setText(TEXT_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Footer taps and scrolls while a load runs end here, so onLoadMore is not called twice
        // for one page.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(TEXT_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * The favourite state of each row, by adapter index. Each row's menu buttons show it as their
     * selected state.
     */
    public void setFavorites(ArrayList<Boolean> favorites) {
        // A null list becomes empty, so every row then reads as not favourite.
        mFavorites = favorites == null ? new ArrayList<Boolean>() : favorites;
        ListAdapter lAdapter = getAdapter();
        // With a header and a footer present, getAdapter returns the platform's header and footer
        // wrapper; the adapter inside it is the SwipeMenuAdapter, and refreshing that adapter
        // makes getView call bind again with the new flags.
        if (lAdapter instanceof WrapperListAdapter) {
            ListAdapter lWrapped = ((WrapperListAdapter) lAdapter).getWrappedAdapter();
            if (lWrapped instanceof SwipeMenuAdapter) {
                ((SwipeMenuAdapter) lWrapped).notifyDataSetChanged();
            }
        }
    }

    public boolean isFavorite(int position) {
        // Out-of-range indexes and null entries both count as false; for example, with three flags
        // stored, index 5 reads false.
        return position >= 0 && position < mFavorites.size() && Boolean.TRUE.equals(mFavorites.get(position));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through and clears the list; otherwise the wrapper observes the caller's
        // adapter, so the caller's data changes still reach the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter));
    }

    /**
     * Opens the swipe menu of the row at the given adapter index, if that row is on screen.
     */
    public void smoothOpenMenu(int position) {
        SwipeMenuLayout lRow = findRow(position);
        if (lRow != null) {
            // Any other open row is closed first, so only one row is open at a time.
            if (mOpenedRow != null && mOpenedRow != lRow) {
                mOpenedRow.close();
            }
            lRow.open();
            mOpenedRow = lRow;
        }
    }

    public void closeMenu() {
        if (mOpenedRow != null) {
            mOpenedRow.close();
            mOpenedRow = null;
        }
    }

    private SwipeMenuLayout findRow(int adapterPosition) {
        // Adds the header count to get the list position, then subtracts the first visible
        // position to get the child index. For adapter index 4, one header and first visible
        // position 3, the child is getChildAt(2); an off-screen row yields null or a non-row view,
        // and nothing opens.
        int lListPosition = adapterPosition + getHeaderViewsCount();
        View lChild = getChildAt(lListPosition - getFirstVisiblePosition());
        return lChild instanceof SwipeMenuLayout ? (SwipeMenuLayout) lChild : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The intercept step sees ACTION_DOWN even when a child view then takes the touch, so the
        // start point and row are recorded either way.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handleDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mPulling = false;
        int lListPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        // pointToPosition counts the header, so subtracting it gives the adapter index; touching
        // the header itself gives -1, the same value as INVALID_POSITION.
        mTouchPosition = lListPosition == INVALID_POSITION ? INVALID_POSITION : lListPosition - getHeaderViewsCount();
        View lChild = lListPosition == INVALID_POSITION ? null : getChildAt(lListPosition - getFirstVisiblePosition());
        mTouchRow = lChild instanceof SwipeMenuLayout ? (SwipeMenuLayout) lChild : null;
        // A touch on any other row or outside the rows closes the open menu at once; touching the
        // open row itself leaves it open so its buttons can be pressed.
        if (mOpenedRow != null && mOpenedRow != mTouchRow) {
            mOpenedRow.close();
            mOpenedRow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float lDx = ev.getX() - mDownX;
                float lDy = ev.getY() - mDownY;
                if (!mSwiping && !mPulling) {
                    // The first move past the slop decides the gesture. A mostly horizontal move
                    // on a row with buttons starts a swipe. A mostly downward move with the first
                    // list position showing starts a pull, if refresh is enabled and idle. With a
                    // slop of 16px, dx -30 and dy 10 start a swipe, while dx 5 and dy 40 start a
                    // pull.
                    if (mTouchRow != null && mTouchRow.hasMenu() && Math.abs(lDx) > mTouchSlop && Math.abs(lDx) > Math.abs(lDy)) {
                        mSwiping = true;
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart(mTouchPosition);
                        }
                    } else if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && lDy > mTouchSlop && lDy > Math.abs(lDx)) {
                        mPulling = true;
                    }
                }
                if (mSwiping) {
                    // dx is the total distance since ACTION_DOWN, not a step, and returning true
                    // keeps ListView from scrolling or pressing rows while the row follows the
                    // finger.
                    mTouchRow.swipe(lDx);
                    return true;
                }
                if (mPulling) {
                    // Only the hint text changes; the header itself does not move with the finger.
                    mHeaderHintView.setText(lDy > mRefreshThreshold ? TEXT_RELEASE : TEXT_PULL);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mSwiping) {
                    mSwiping = false;
                    // settle snaps the row open or shut, and mOpenedRow follows the result; the
                    // field is cleared only when it pointed at this row.
                    if (mTouchRow.settle()) {
                        mOpenedRow = mTouchRow;
                    } else if (mOpenedRow == mTouchRow) {
                        mOpenedRow = null;
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // A copy turned into ACTION_CANCEL ends ListView's own tracking, so lifting
                    // the finger after a swipe is not taken as a click on the row; the copy is
                    // recycled because obtain draws it from a pool.
                    MotionEvent lCancel = MotionEvent.obtain(ev);
                    lCancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(lCancel);
                    lCancel.recycle();
                    return true;
                }
                if (mPulling) {
                    mPulling = false;
                    // Refresh needs a real lift, not a cancel, measured from the down point at
                    // this event. Lifting 50dp below the start against a 60dp threshold only
                    // resets the hint.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - mDownY > mRefreshThreshold) {
                        startRefresh();
                    } else {
                        mHeaderHintView.setText(TEXT_PULL);
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The user scrolled the footer into view: load the next page. Layout passes alone (scroll
        // state idle) do not load.
        if (mScrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // Subtracting the header and footer means an empty list, whose only items are those two,
        // never triggers load-more. With one header, one footer and 20 rows, totalItemCount is 22,
        // and loading starts once the visible range reaches position 22, which is the footer.
        int lDataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (lDataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    /**
     * Wraps the caller's adapter: each row becomes the caller's view with the swipe menu behind
     * it.
     */
    private class SwipeMenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final Context mContext;
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(Context context, ListAdapter adapter) {
            mContext = context;
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    // Forwarding the wrapped adapter's change events is what makes the list redraw
                    // when the caller updates its own data.
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through unchanged, so ListView hands a recycled row only to a
            // position of the same type, and the menu built for that type still fits.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout lRow;
            // A recycled row keeps its menu and only refreshes its content: the old content view
            // is offered to the caller's adapter for reuse, and setContentView swaps it only if a
            // different view comes back.
            if (convertView instanceof SwipeMenuLayout) {
                lRow = (SwipeMenuLayout) convertView;
                View lContent = mAdapter.getView(position, lRow.getContentView(), parent);
                lRow.setContentView(lContent);
            } else {
                View lContent = mAdapter.getView(position, null, parent);
                // New rows get their buttons from mMenuCreator, which can vary them by view type;
                // without a creator the menu is empty, hasMenu is false, and the row cannot be
                // swiped.
                SwipeMenu lMenu = new SwipeMenu(mContext);
                lMenu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(lMenu);
                }
                lRow = new SwipeMenuLayout(mContext, lMenu);
                lRow.setContentView(lContent);
            }
            // bind always closes the row, so a recycled view never shows a menu left open at
            // another position.
            lRow.bind(position, isFavorite(position));
            return lRow;
        }
    }

    /**
     * One row: the menu buttons sit at the right, hidden until the content is swiped left.
     */
    class SwipeMenuLayout extends FrameLayout {
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private View mContentView;
        private int mPosition;
        private boolean mOpened;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            // A view returned from getView needs AbsListView layout params to take part in the
            // list's layout.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> lItems = menu.getMenuItems();
            for (int lI = 0; lI < lItems.size(); lI++) {
                mMenuView.addView(createItemView(context, lItems.get(lI), lI));
            }
            // The menu is added first and anchored to the end, so content added later is drawn on
            // top of it and hides it until moved left.
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            mMenuView.setVisibility(INVISIBLE);
        }

        private View createItemView(Context context, SwipeMenuItem item, final int index) {
            TextView lItemView = new TextView(context);
            lItemView.setGravity(Gravity.CENTER);
            lItemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            if (item.getBackground() != null) {
                // Each button gets its own copy of the drawable when the drawable supports it, so
                // the selected state set by bind is not shared between rows that use the same
                // source drawable.
                lItemView.setBackground(item.getBackground().getConstantState() != null
                        ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
            }
            if (item.getTitle() != null) {
                lItemView.setText(item.getTitle());
                lItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                lItemView.setTextColor(item.getTitleColor());
            }
            lItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read at click time, so it is whatever adapter index bind last
                    // gave this row.
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    }
                    // Every button press closes the row, and the row stops being the recorded open
                    // row.
                    close();
                    if (mOpenedRow == SwipeMenuLayout.this) {
                        mOpenedRow = null;
                    }
                }
            });
            return lItemView;
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View contentView) {
            // The same view changes nothing; otherwise the old content is removed and the new one
            // is added last, on top of the menu.
            if (mContentView != contentView) {
                if (mContentView != null) {
                    removeView(mContentView);
                }
                mContentView = contentView;
                addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        void bind(int position, boolean favorite) {
            mPosition = position;
            for (int lI = 0; lI < mMenuView.getChildCount(); lI++) {
                // Every button takes the same selected state: the row's favourite flag.
                mMenuView.getChildAt(lI).setSelected(favorite);
            }
            close();
        }

        SwipeMenu getMenu() {
            return mMenu;
        }

        LinearLayout getMenuView() {
            return mMenuView;
        }

        boolean hasMenu() {
            // onTouchEvent checks this before letting a horizontal move start a swipe.
            return mMenuView.getChildCount() > 0;
        }

        private int getMenuWidth() {
            // Sums the widths set on the SwipeMenuItems, in pixels, because the buttons use them
            // as layout widths; two buttons 180 and 200 wide give 380.
            int lWidth = 0;
            for (SwipeMenuItem lItem : mMenu.getMenuItems()) {
                lWidth += lItem.getWidth();
            }
            return lWidth;
        }

        /**
         * Follows the finger: dx < 0 pulls the content left, at most by the menu's width.
         */
        void swipe(float dx) {
            // Because dx is measured from ACTION_DOWN, an open row starts at minus the menu width.
            // With a 380 menu, dragging an open row 100 to the right gives -280, and dragging a
            // closed row 500 to the left clamps at -380.
            float lStart = mOpened ? -getMenuWidth() : 0;
            float lTranslation = Math.max(-getMenuWidth(), Math.min(0, lStart + dx));
            mMenuView.setVisibility(lTranslation < 0 ? VISIBLE : INVISIBLE);
            mContentView.setTranslationX(lTranslation);
        }

        /**
         * Opens when more than half of the menu shows, else closes.
         *
         * @return whether the row is open
         */
        boolean settle() {
            // With a 380 menu the cut-off is -190: a row released at -200 opens, and one at -150
            // closes.
            if (mContentView.getTranslationX() < -getMenuWidth() / 2f) {
                open();
            } else {
                close();
            }
            return mOpened;
        }

        void open() {
            mOpened = true;
            mMenuView.setVisibility(VISIBLE);
            // Guarded because open and close can run before any content view has been set.
            if (mContentView != null) {
                mContentView.setTranslationX(-getMenuWidth());
            }
        }

        void close() {
            mOpened = false;
            mMenuView.setVisibility(INVISIBLE);
            if (mContentView != null) {
                mContentView.setTranslationX(0);
            }
        }

        boolean isOpened() {
            return mOpened;
        }
    }
}
