/*
 * Renders one news or activity card from the Bundle that CbNewsAdapter builds: it sets the name
 * and shows the first of the comma-separated image URIs. Clicking the image opens the detail page
 * through the container view, using the activity id from the same Bundle. Of the ten keys declared
 * here, this class reads only the name, the image URIs and the activity id.
 */
package com.welbelia.fun.cbNews.impl.view.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.cbNews.impl.R;
import com.welbelia.fun.cbNews.view.base.CbCbNewsBaseViewFragment;
import com.welbelia.utils.imageUtils.ImageBuilder;

public class CbNewsPagerFragment extends CbCbNewsBaseViewFragment implements View.OnClickListener
{
    public final static String BUNDLE_KEY1 = "NEWS_PAGER_NAME";
    public final static String BUNDLE_KEY2 = "NEWS_PAGER_URI";
    public final static String BUNDLE_KEY3 = "NEWS_PAGER_PHONE";
    public final static String BUNDLE_KEY4 = "NEWS_PAGER_EMAIL";
    public final static String BUNDLE_KEY5 = "NEWS_PAGER_REGISTRATION_STARTTIME";
    public final static String BUNDLE_KEY6 = "NEWS_PAGER_REGISTRATION_ENDTIME";
    public final static String BUNDLE_KEY7 = "NEWS_PAGER_REGISTRATION_NUM";
    public final static String BUNDLE_KEY8 = "NEWS_PAGER_ACTIVITY_CLASS_ID";
    public final static String BUNDLE_KEY9 = "NEWS_PAGER_ACTIVITY_IS_NOTICES";
    public final static String BUNDLE_ACTIVITY_ID = "newsPagerActivityId";

    /**
     * The Bundle is kept so that onClick can read the activity id later, after onCreateView has
     * run.
     */
    private Bundle args;
    private String newsName;
    private String[] uris = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.cb_news_fragment_pager, container, false);
        ImageView activityImage = (ImageView) rootView.findViewById(R.id.news_class_image);
        TextView activityName = (TextView) rootView.findViewById(R.id.news_class_name);

        args = getArguments();
        if(args != null)
        {
            newsName = args.getString(BUNDLE_KEY1);
            activityName.setText(newsName);

            String newsUris = args.getString(BUNDLE_KEY2);
            if( newsUris != null)
            {
                // The URI field holds a comma-separated list. For example, "a.jpg,b.jpg" splits
                // into two entries, and only "a.jpg" is shown. An empty string splits into one
                // empty entry, so uris[0] always exists.
                uris = newsUris.split(",");
                activityImage.setScaleType(ImageView.ScaleType.FIT_XY);
                displayImage(activityImage, uris[0]);
            }
            else
            {
                // With no URI field at all, the builder is still called with an empty string, so
                // its default image setting is applied.
                displayImage(activityImage, "");
            }
        }

        activityImage.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        // Bundle.getLong returns 0 when the key is missing. The id is passed on as a decimal
        // string, so an id of 42 becomes "42".
        long lActivityId = args.getLong(BUNDLE_ACTIVITY_ID);
        String lCbNewsId = String.valueOf(lActivityId);
        Context lContext = getActivity();

        getContainerView().showCbNewsDetailPage( lContext, lCbNewsId );
    }

    private void displayImage(ImageView imageView, String url)
    {
        new ImageBuilder()
            .setDefaultImageRes(R.drawable.loading_bg_cn_1_1) //设置默认图片
            .display(imageView, url);
    }
}
