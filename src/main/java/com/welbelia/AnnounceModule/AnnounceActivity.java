package com.welbelia.AnnounceModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

public class AnnounceActivity extends FragmentActivity {
	
	public static final String WARM_NEED_TO_IN_MAINACTIVITY = "啟動該頁的fragment所處的activity必須是NecessityActivity類型";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_necessity);
		final Activity contextActivity = AnnounceActivity.this;
		// Runs after setContentView so the view hierarchy exists before the first fragment is
		// added.
		AnnounceHkModule.startFirstFragment(contextActivity);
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
	 * Callers should pass an Activity here, because no new-task flag is added to the intent.
	 */
	public static void display(Context context) {
		context.startActivity(new Intent(context, AnnounceActivity.class));
	}


	@Override
	public void onBackPressed() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// With one entry left, popping would leave the container empty, so the activity closes
		// instead. Deeper stacks pop one fragment as usual.
		if (fragmentManager.getBackStackEntryCount() == 1){
			finish();
		}else {
			super.onBackPressed();
		}
	}
}
