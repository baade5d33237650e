package com.welbelia.NecessityModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.welbelia.NecessityModule.fragment.NecessityClassListFragment;
import com.welbelia.NecessityModule.fragment.NecessityDetailFragment;

/**
 * Standalone host for the module; it opens on the class list, or on the detail of the necessity
 * id given as EXTRA_NECESSITY_ID.
 */
public class NecessityActivity extends FragmentActivity {
    public static final String WARM_NEED_TO_IN_MAINACTIVITY = "啟動該頁的fragment所處的activity必須是NecessityActivity類型";
    public static final String EXTRA_NECESSITY_ID = "EXTRA_NECESSITY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessity);

        // The fragment goes into the container ID held in NecessityConfiguration, so that ID must
        // refer to a view in this activity's layout.
        if (getIntent().hasExtra(EXTRA_NECESSITY_ID)) {
            new NecessityDetailFragment.Builder(this, getIntent().getLongExtra(EXTRA_NECESSITY_ID, 0)).display();
        } else {
            new NecessityClassListFragment.Builder(this).display();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_necessity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void display(Context context) {
        // Callers pass an Activity. Starting from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK is rejected by Android.
        context.startActivity(new Intent(context, NecessityActivity.class));
    }

    public static void display(Context context, long necessityId) {
        context.startActivity(new Intent(context, NecessityActivity.class).putExtra(EXTRA_NECESSITY_ID, necessityId));
    }

    @Override
    public void onBackPressed() {
        // 只剩一層fragment時直接結束activity
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Popping the last entry would leave the container empty, so the activity is closed
            // instead.
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
