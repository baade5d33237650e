/*
 * Shows the work log for one malfunction. start packs the malfunction id, a work list string and a
 * tab position into an Intent, and onCreate sets up the action bar and puts a
 * WorkingListFragmentV2 built from those extras into the container.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;

public class WorkingActivity extends MalfunctionBaseActivity {
    public static final String INTERRUPT_MALFUNCTION_ID = "malFunctionId";
    public static final String ACTION_GET_WORK_LIST = "cradapp.project.cic_cr.action.get_work_list";
    private static final String TAG = "WorkingActivity";
    public Context mContext;

    public static void start(Context context, String malFunctionId, String workList, int tabPosition) {
        Intent starter = new Intent(context, WorkingActivity.class);
        starter.putExtra(INTERRUPT_MALFUNCTION_ID, malFunctionId);
        starter.putExtra("workList", workList);
        starter.putExtra("tabPosition", tabPosition);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(R.string.malfunction_working_log);
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));

        Intent intent = getIntent();
        String malFunctionId = intent.getStringExtra(INTERRUPT_MALFUNCTION_ID);
        String workingList = intent.getStringExtra("workList");
        // start always supplies tabPosition, so the default of 4 applies only when the activity is
        // launched some other way.
        int tabPosition = intent.getIntExtra("tabPosition", 4);

        mContext = this;
        Fragment f = WorkingListFragmentV2.newInstance(mContext, malFunctionId, workingList, tabPosition);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, f);
        // The fragment goes onto the back stack, so the default back handling in onBackPressed
        // pops it first.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling the activity always finishes, so a single back press both
        // pops the fragment and closes the activity.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            default:
                break;
        }
        // True is returned for every item, so no item is passed on to other handlers.
        return true;
    }
}
