/*
 * Full-screen image gallery. It reads the picture list, start position and flags from its Intent
 * and feeds them to an ImageViewPageAdapter inside a ViewPager. It keeps a current-of-total
 * indicator and an optional per-page title in step with the shown page. newIntent builds a
 * matching Intent. An Intent may instead carry a single picture address, which picks the start
 * page or, with no list, becomes the only page.
 */
package com.welbelia.mainland.publibs.widget.image_viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welbelia.mainland.publibs.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 全屏查看圖片，可左右滑動、雙指縮放。
 * <p>
 * Intent參數："intent.viewpager_pictures"（ArrayList&lt;String&gt; 圖片地址）、
 * "intent.current_picture"（首先顯示的圖片地址）或 "intent.current_index"（首先顯示的下標）。
 */
public class ZoomPictureActivity extends FragmentActivity {

    public static final String EXTRA_PICTURES = "intent.viewpager_pictures";
    public static final String EXTRA_CURRENT_PICTURE = "intent.current_picture";
    public static final String EXTRA_CURRENT_INDEX = "intent.current_index";
    public static final String EXTRA_SHOW_ORIGINAL = "intent.show_original";
    public static final String EXTRA_LONG_CLICK_MENU = "intent.long_click_menu";
    public static final String EXTRA_SHOW_INDICATOR = "intent.show_indicator";
    public static final String EXTRA_TITLE_LIST = "intent.title_list";

    /**
     * The same list instance the adapter pages through; never null after onCreate.
     */
    private ArrayList<String> mPictures;
    private TextView mIndicatorTv;
    private TextView mTitleTv;
    /**
     * Null when no titles were sent, and may be shorter than mPictures.
     */
    private ArrayList<String> mTitles;

    public static Intent newIntent(Context context, ArrayList<String> pictures, int index,
                                   boolean showOriginalImage, boolean longClickMenuEnable, boolean showIndicator,
                                   ArrayList<String> titles) {
        Intent lIntent = new Intent(context, ZoomPictureActivity.class);
        // An ArrayList is Serializable, so it is stored as a Serializable extra and read back with
        // getSerializableExtra; a null list falls back to empty in onCreate.
        lIntent.putExtra(EXTRA_PICTURES, pictures);
        lIntent.putExtra(EXTRA_CURRENT_INDEX, index);
        lIntent.putExtra(EXTRA_SHOW_ORIGINAL, showOriginalImage);
        lIntent.putExtra(EXTRA_LONG_CLICK_MENU, longClickMenuEnable);
        lIntent.putExtra(EXTRA_SHOW_INDICATOR, showIndicator);
        // Without titles the extra is absent, and onCreate hides the title view.
        if (titles != null) {
            lIntent.putStringArrayListExtra(EXTRA_TITLE_LIST, titles);
        }
        return lIntent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_zoom_picture);

        Intent lIntent = getIntent();
        Serializable lPictures = lIntent.getSerializableExtra(EXTRA_PICTURES);
        // Anything other than an ArrayList, including a missing extra, yields an empty list.
        mPictures = lPictures instanceof ArrayList ? (ArrayList<String>) lPictures : new ArrayList<String>();
        String lCurrentPicture = lIntent.getStringExtra(EXTRA_CURRENT_PICTURE);
        // A lone current picture becomes a one-page list.
        if (mPictures.isEmpty() && lCurrentPicture != null) {
            mPictures.add(lCurrentPicture);
        }
        // A missing or negative index falls back to the current picture's position, or 0 if it is
        // not in the list; e.g. list [a, b, c] with current b gives 1.
        int lIndex = lIntent.getIntExtra(EXTRA_CURRENT_INDEX, -1);
        if (lIndex < 0) {
            lIndex = Math.max(0, mPictures.indexOf(lCurrentPicture));
        }

        ViewPager lViewPager = (ViewPager) findViewById(R.id.vp_module_activity_zoom_picture);
        mIndicatorTv = (TextView) findViewById(R.id.indicatorTv_module_activity_zoom_picture);
        mTitleTv = (TextView) findViewById(R.id.titleTv_module_activity_zoom_picture);
        mTitles = lIntent.getStringArrayListExtra(EXTRA_TITLE_LIST);
        mTitleTv.setVisibility(mTitles == null || mTitles.isEmpty() ? View.GONE : View.VISIBLE);

        lViewPager.setAdapter(new ImageViewPageAdapter(getSupportFragmentManager(), mPictures,
                lIntent.getBooleanExtra(EXTRA_SHOW_ORIGINAL, false),
                lIntent.getBooleanExtra(EXTRA_LONG_CLICK_MENU, false)));
        lViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // Without smooth scrolling, the pager opens straight on the start page.
        lViewPager.setCurrentItem(lIndex, false);

        boolean lShowIndicator = lIntent.getBooleanExtra(EXTRA_SHOW_INDICATOR, false);
        // The indicator shows only when asked for and there is more than one picture.
        mIndicatorTv.setVisibility(lShowIndicator && mPictures.size() > 1 ? View.VISIBLE : View.GONE);
        // Sets the start page's text directly, because selecting page 0 on a fresh pager raises no
        // onPageSelected.
        updateIndicator(lIndex);
    }

    private void updateIndicator(int position) {
        // Shows a one-based position over the total, e.g. position 0 of 3 pictures formats with 1
        // and 3. A position past the end of the titles leaves the previous title showing.
        mIndicatorTv.setText(getString(R.string.module_image_indicator_format, position + 1, mPictures.size()));
        if (mTitles != null && position >= 0 && position < mTitles.size()) {
            mTitleTv.setText(mTitles.get(position));
        }
    }
}
