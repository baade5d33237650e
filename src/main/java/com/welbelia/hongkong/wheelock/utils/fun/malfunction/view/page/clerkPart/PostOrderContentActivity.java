/*
 * Routes a malfunction order to the screen that fits the caller's position type and tab. onCreate
 * reads those values, the order id and an "Id" extra, then calls indicateFragment. That method
 * either opens the malfunction detail page through its builder and returns at once, or builds a
 * list fragment. The list fragment gets the tab and id through setAttachment and is swapped into
 * the container with a back-stack entry.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;

public class PostOrderContentActivity  extends MalfunctionBaseActivity{
    /**
     * Set in onCreate to the most recently created instance of this activity.
     */
    public static Context mContext;
    public final static String CONTENT_PAGE = "content_page";
    public final static String POSITION_TYPE = "position_type";
    public final static String TAB_POSITION = "tab_position";
    public final static String MALFUNCTION_ID = "malfunction_id";
    /**
     * Taken from the "Id" extra, or 0 when absent; only the value 4 changes routing, in position
     * type 1, tab 4, where it opens the detail page instead of the feedback fragment.
     */
    int Id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        mContext=this;
        Intent intent = getIntent();
        // Missing int extras default to 0 and a missing malfunction id gives null; these defaults
        // go straight into the routing.
        int tabPosition = intent.getIntExtra(TAB_POSITION,0);
        int positionType = intent.getIntExtra(POSITION_TYPE,0);
        String malfunctionId = intent.getStringExtra(MALFUNCTION_ID);
        Id=intent.getIntExtra("Id",0);
        indicateFragment(positionType, tabPosition,malfunctionId);
    }

    @Override
    public void onBackPressed() {
        // Closes the whole activity at once, so the fragment that indicateFragment put on the back
        // stack is not popped first, as default back handling would do.
        finish();
    }

    private void indicateFragment(int positionType, int tabPosition,String postId) {
        // Tabs count from 0 but the detail builder takes a status counted from 1; e.g. position
        // type 2, tab 3 gives status 4.
        int lProcessingStatus=tabPosition+1;
        Fragment fragment = null;
        switch (positionType) {
            case 1:
                switch (tabPosition) {
                    case 0:
                    case 1:
                        fragment = new PostContentServiceGetOrderFragment();
                        setAttachment(fragment,tabPosition,postId);
                        break;
                    case 2:
                    case 3:
                        new MalfunctionDetailFragment.Builder(this,lProcessingStatus,positionType,postId)
                                .display();
                        return;
                    case 4:
                        if (Id == 4) {
                            new MalfunctionDetailFragment.Builder(this,lProcessingStatus,positionType,postId)
                                    .display();
                            return;
                        }else{
                            fragment = new PostContentServiceFeedBackFragment();
                            setAttachment(fragment,tabPosition,postId);
                        // Leaves only the inner switch, so the feedback fragment goes on to the
                        // outer break and then to the transaction below.
                        break;
                        }
                    case 5:
                        new MalfunctionDetailFragment.Builder(this,lProcessingStatus,positionType,postId)
                                .display();
                        return;
                }

                break;
            case 2:
                switch (tabPosition) {
                    case 1:
                        fragment = new PostContentManagerDispatchFragment();
                        setAttachment(fragment,tabPosition,postId);
                        break;
                    case 2:
                        fragment = new PostContentManagerDispatchFragment();
                        setAttachment(fragment,tabPosition,postId);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        new MalfunctionDetailFragment.Builder(this,lProcessingStatus,positionType,postId)
                                .display();
                        return;
                }
                break;
                // every tab of this position type opens the detail page
            case 3:
                new MalfunctionDetailFragment.Builder(this,lProcessingStatus,positionType,postId)
                        .display();
                return;

        }
        // Reached only by branches that built a fragment, because every detail-page branch above
        // returns.
        final FragmentManager fragManager = getSupportFragmentManager();
        final FragmentTransaction fragTran = fragManager.beginTransaction();
        fragTran.replace(R.id.container, fragment);
        fragTran.addToBackStack(null);
        fragTran.commit();
    }

    private void setAttachment(Fragment fragment, int tabPosition ,String malfunctionId) {
        Bundle arg = new Bundle();
        // The fragment reads the tab index under CONTENT_PAGE and the order id under
        // MALFUNCTION_ID from these arguments.
        arg.putInt(CONTENT_PAGE, tabPosition);
        arg.putString(MALFUNCTION_ID, malfunctionId);
        fragment.setArguments(arg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
