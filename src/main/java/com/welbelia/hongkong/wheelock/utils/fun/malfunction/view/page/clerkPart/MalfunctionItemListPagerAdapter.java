/*
 * Supplies the repair-request tabs for one identity type (mPosition): five pages for types 1 and
 * 2, and for any other value, and four for type 3. getItem moves each page index to a tab index
 * before it creates the fragment, so that each identity skips some of the tabs. Fragments are
 * cached by tab index through weak references. getPageTitle picks the titles by page index for the
 * same identity.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welbelia.hongkong.wheelock.utils.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MalfunctionItemListPagerAdapter extends FragmentStatePagerAdapter
{

	private Context mContext;

	/**
	 * The key is the tab index after the shift, not the page index, and weak values let the cache
	 * drop fragments that nothing else holds.
	 */
	private HashMap<Integer,WeakReference<MalfunctionItemListFragment>> mIntegerWeakReferenceHashMap;

	//身份类型，决定标签页数量、标题与下标
	private int mPosition;

	public MalfunctionItemListPagerAdapter(FragmentManager fm, Context context,int position)
	{
		super(fm);
		mContext = context;
		mPosition = position;
		mIntegerWeakReferenceHashMap = new HashMap<>();
	}

	@Override
	public MalfunctionItemListFragment getItem(int index)
	{
		/*根据身份类型调整标签下标*/
		if (mPosition == 1 && index >= 2){
			index++;
		}

		// Type 2 maps pages 0–4 to tabs 1–5, and type 3 maps pages 0–3 to tabs 2–5; the fragment
		// then asks the server for tab + 1.
		if (mPosition == 2 && index >= 0){
			index++;
		}

		if (mPosition == 3 && index >= 0){
			index = index + 2;
		}

		WeakReference<MalfunctionItemListFragment> lMalfunctionItemListFragmentWeakReference = mIntegerWeakReferenceHashMap.get(index);

		MalfunctionItemListFragment lMalfunctionItemListFragment;

		// A new fragment is made when none is cached or when the cached one has been
		// garbage-collected; otherwise the same instance is returned.
		if (lMalfunctionItemListFragmentWeakReference == null || lMalfunctionItemListFragmentWeakReference.get() == null)
		{
			lMalfunctionItemListFragment = MalfunctionItemListFragment.newInstance(index, mPosition);
			mIntegerWeakReferenceHashMap.put(index, new WeakReference<>(lMalfunctionItemListFragment));
		}
		else
		{
			lMalfunctionItemListFragment = lMalfunctionItemListFragmentWeakReference.get();
		}

		return lMalfunctionItemListFragment;
	}

	@Override
	public int getCount()
	{
		// Any identity value other than 3 gets five pages.
		int count = 5;
		switch (mPosition){
		case 1:
			count = 5;
			break;
		case 2:
			count = 5;
			break;
		case 3:
			count = 4;
			break;
		}
		return count;
	}


	@Override
	public CharSequence getPageTitle(int position)
	{
		Resources r = mContext.getResources();
		String title;

		switch (mPosition){

		case 1:
			switch (position)
			{
				case 0:
					title = r.getString(R.string.malfunction_get_post);
					break;
				case 1:
					title = r.getString(R.string.malfunction_send_post);
					break;
				case 2:
					title = r.getString(R.string.malfunction_working_post);
					break;
				case 3:
					title = r.getString(R.string.malfunction_post_feedback);
					break;
				case 4:
					title = r.getString(R.string.malfunction_finished_post);
					break;
				default:
					title = "";
			}
			break;
		case 3:
			switch (position){
				case 0:
					title = r.getString(R.string.malfunction_will_do_post);
					break;
				case 1:
					title = r.getString(R.string.malfunction_working_post);
					break;

				case 2:
					title = r.getString(R.string.malfunction_post_feedback);
					break;
				case 3:
					title = r.getString(R.string.malfunction_done_post);
					break;
				default:
					title = "";
			}
			break;
		// Type 2 and any other value use these titles.
		default:
			switch (position)
			{
				case 0:
					title = r.getString(R.string.malfunction_havent_sent);
					break;
				case 1:
					title = r.getString(R.string.malfunction_have_sent);
					break;
				case 2:
					title = r.getString(R.string.malfunction_working_post);
					break;
				case 3:
					title = r.getString(R.string.malfunction_post_feedback);
					break;
				case 4:
					title = r.getString(R.string.malfunction_done_post);
					break;
				default:
					title = "";
			}
			break;
		}

		return title;
	}
}
