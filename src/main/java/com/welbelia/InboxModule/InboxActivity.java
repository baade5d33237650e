package com.welbelia.InboxModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.welbelia.InboxModule.fragment.InboxClassListFragment;

public class InboxActivity extends FragmentActivity {
    public static final String WARM_NEED_TO_IN_MAINACTIVITY = "啟動該頁的fragment所處的activity必須是NecessityActivity類型";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessity);
        new InboxClassListFragment.Builder(this).display();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_necessity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // Settings is consumed here without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 直接啟動這個activity
     *
     * @param context the context
     */
    public static void display(Context context)
    {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; a plain
        // application context can be rejected by the platform.
        context.startActivity(new Intent(context, InboxActivity.class));
    }

    /**
     * On backpressed事件, 若stack中只剩一個entry時，強制關閉local stack的home
     */
    @Override
    public void onBackPressed()
    {
        // With one entry left, popping it would leave the container empty. Finishing the activity
        // instead closes the whole inbox in a single back press.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else
            super.onBackPressed();
    }
}
