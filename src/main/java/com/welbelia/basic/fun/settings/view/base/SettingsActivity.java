/*
 * Settings screen. onCreate inflates a shared base layout that has a title bar and a fragment
 * container, binds the toolbar and title view, and makes the back arrow act like the back key. It
 * then sets the settings title and places a SettingsFragment in the container. start opens the
 * screen from any context.
 */
package com.welbelia.basic.fun.settings.view.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.settings.view.page.SettingsFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;

public class SettingsActivity extends AppBaseActivity {
    /**
     * Package-private so that the view binder can assign it directly.
     */
    @Bind(com.welbelia.sino.theMediterranean.R.id.toolbar_pub_title_bar)
    Toolbar mToolbar;
    @Bind(com.welbelia.sino.theMediterranean.R.id.pageTitleTv_pub_title_bar)
    TextView mTextView;
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if(!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.welbelia.sino.theMediterranean.R.layout.pub_activity_base);
        // Must come after setContentView; otherwise the views are not found and mToolbar would be
        // null on the next line.
        ButterKnife.bind(this);
        mToolbar.setNavigationIcon(com.welbelia.fun.lease.impl.R.mipmap.pub_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.onBackPressed();
            }
        });
        //设置title
        mTextView.setText(com.welbelia.basic.R.string.hkUtils_home_title_setting);
        // Uses the platform android.app Fragment, hence getFragmentManager. replace removes any
        // fragment already in the container, so running onCreate again after recreation still
        // leaves one settings fragment showing.
        Fragment settings = (Fragment) (new SettingsFragment());
        this.getFragmentManager().beginTransaction().replace(com.welbelia.sino.theMediterranean.R.id.container_fragment, settings).commit();
    }
}
