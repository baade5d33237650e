package com.welbelia.MerchantModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MerchantActivity extends FragmentActivity {

    final public static String WARM_NEED_TO_IN_MAINACTIVITY = "啟動該頁的fragment所處的activity必須是NecessityActivity類型";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessity);
        // Shows the first page from the shared MerchantConfiguration, which reads its estate, so a
        // MerchantHkModule must have been constructed before this activity starts.
        MerchantHkModule.startFirstFragment(this);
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

    /**
     * No extras are passed; everything the pages need comes from MerchantConfiguration.
     */
    public static void display(Context context){
        Intent intent = new Intent(context, MerchantActivity.class);
        context.startActivity(intent);
    }

    /**
     * 回退栈只剩一个fragment时直接关闭页面
     */
    @Override
    public void onBackPressed() {
        // With one entry left only the first page remains; popping it would leave an empty
        // container, so the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
