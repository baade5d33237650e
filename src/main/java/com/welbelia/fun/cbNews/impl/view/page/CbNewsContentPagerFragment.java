/*
 * Shows one image from a list in a TouchImageView, loaded through Universal Image Loader with
 * caching and a placeholder drawable. newInstance packs the position, the image array and an app
 * URL into arguments, and onCreateView reads the position and array back to pick the image.
 * Touches on the image toggle the host activity's button area and toolbar together: a lift flips
 * them, a drag hides them. The static start launches CbNewsContentActivity with an id extra.
 */
package com.welbelia.fun.cbNews.impl.view.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbelia.fun.cbNews.CbNewsContentActivity;
import com.welbelia.fun.cbNews.impl.R;
import com.welbelia.fun.cbNews.impl.view.widget.TouchImageView;
import com.welbelia.fun.cbNews.view.base.CbCbNewsBaseViewFragment;
import com.welbelia.utils.resource.SysRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CbNewsContentPagerFragment extends CbCbNewsBaseViewFragment implements View.OnTouchListener
{
    private LinearLayout buttonArea;

    public static void start(Context context, String cId)
    {

        Intent starter = new Intent( context, CbNewsContentActivity.class) ;

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as an application or service context.
        if ( !(context instanceof Activity) )
        {
            starter.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }

        starter.putExtra(CbNewsContentActivity.EXTRA_NaId, cId);

        context.startActivity( starter );
    }

    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_ImageStrList = "ARG_ImageStrList";
    public static final String ARG_AppUrlString = "ARG_AppUrlString";
    /**
     * Arguments go into a Bundle rather than constructor fields so they survive the fragment being
     * recreated by the framework.
     */
    public static CbNewsContentPagerFragment newInstance(int position, String[] imageStrList, String appUrl)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putStringArray(ARG_ImageStrList, imageStrList);
        args.putString(ARG_AppUrlString, appUrl);

        CbNewsContentPagerFragment fragment = new CbNewsContentPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView( LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.cb_news_content_pager, container, false);
        // getArguments is assumed to be non-null, which holds when the fragment was built through
        // newInstance. The position must also be less than the array length, or uris[position]
        // throws.
        int position = getArguments().getInt(ARG_POSITION);
        String[] uris = getArguments().getStringArray(ARG_ImageStrList);
        TouchImageView lTouchImageView = (TouchImageView) rootView.findViewById(R.id.iv_news_content_pager);
        lTouchImageView.setOnTouchListener(this);
        // The button area belongs to the host activity, not this page, so it is looked up in the
        // activity's view tree. Every page in the pager then refers to the same shared view.
        buttonArea = (LinearLayout) getActivity().findViewById(R.id.button_area);
        displayImage(lTouchImageView, uris[position]);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    /**
     * The meaning of show is inverted: true hides both the button area and the toolbar, and false
     * shows them. For example, if the button area is visible, onTouch passes true, so both are
     * hidden.
     */
    private void showOrDismiss(boolean show)
    {
        if (show) {
            SysRes.setVisibleOrGone(buttonArea, false);
            getToolBarManager().dismissToolBarView();
        } else {
            SysRes.setVisibleOrGone(buttonArea, true);
            getToolBarManager().showToolBarView();
        }
    }

    private void displayImage(TouchImageView lTouchImageView, String argUri)
    {
        // Caches in both memory and disk, and honours EXIF orientation. One placeholder drawable
        // serves for loading, empty URI and failure. RGB_565 uses 2 bytes per pixel instead of 4
        // for ARGB_8888, which halves bitmap memory for large photos.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.loading_bg_cn_1_1)
                .showImageForEmptyUri(R.drawable.loading_bg_cn_1_1)
                .showImageOnFail(R.drawable.loading_bg_cn_1_1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader mImageLoader =  ImageLoader.getInstance();
        mImageLoader.displayImage(argUri, lTouchImageView, options);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
        {
            // getAction is compared without masking. Secondary-pointer events carry a pointer
            // index in their upper bits, so they fall through to the default case.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    // A tap flips the current state, based on whether the shared button area is
                    // visible right now.
                    showOrDismiss(buttonArea.getVisibility() == View.VISIBLE);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Any movement always hides the controls, so they stay out of the way while
                    // the image is being dragged.
                    showOrDismiss(true);
                    break;

                default:
                    break;
            }
            // Returning true reports every event as consumed, including the DOWN event, so this
            // listener keeps receiving the MOVE and UP events of the same gesture.
            return true;
        }
}
