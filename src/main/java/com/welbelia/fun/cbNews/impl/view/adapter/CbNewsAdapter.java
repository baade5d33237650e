/*
 * Turns a growing set of news entries into a swipeable pager, one page per entry. The entries are
 * stored as ten parallel lists. add appends one value to every list at the same index, and
 * removeAll empties them all. getCount reads only the name list, and getItem packs the values at
 * one index into a Bundle for a new CbNewsPagerFragment. Neither add nor removeAll refreshes the
 * pager itself.
 */
package com.welbelia.fun.cbNews.impl.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welbelia.fun.cbNews.impl.view.page.CbNewsPagerFragment;

import java.util.ArrayList;

public class CbNewsAdapter extends FragmentStatePagerAdapter
{
    /**
     * Each of the ten lists is indexed by page position, so index i across all of them describes
     * one entry. This holds only because add and removeAll always touch every list together.
     */
    private ArrayList<String>  newsNames       = new ArrayList<>();
    private ArrayList<String>  newsImageUri    = new ArrayList<>();
    private ArrayList<String>  newsPhones      = new ArrayList<>();
    private ArrayList<String>  newsEmails      = new ArrayList<>();
    private ArrayList<String>  newsStartTimes  = new ArrayList<>();
    private ArrayList<String>  newsEndTimes    = new ArrayList<>();
    private ArrayList<Long>    newsPeopleNum   = new ArrayList<>();
    private ArrayList<Long>    classIds        = new ArrayList<>();
    private ArrayList<Boolean> IsNotices       = new ArrayList<>();
    private ArrayList<Long>    activityIds     = new ArrayList<>();

    public CbNewsAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment newsPagerFragment = new CbNewsPagerFragment();
        Bundle args = new Bundle();

        // Each get(position) relies on the lists being the same length. If one list falls out of
        // step, this throws IndexOutOfBoundsException for the later pages.
        args.putString(CbNewsPagerFragment.BUNDLE_KEY1, newsNames.get(position));
        args.putString(CbNewsPagerFragment.BUNDLE_KEY2, newsImageUri.get(position));
        args.putString(CbNewsPagerFragment.BUNDLE_KEY3, newsPhones.get(position));
        args.putString(CbNewsPagerFragment.BUNDLE_KEY4, newsEmails.get(position));
        args.putString(CbNewsPagerFragment.BUNDLE_KEY5, newsStartTimes.get(position));
        args.putString(CbNewsPagerFragment.BUNDLE_KEY6, newsEndTimes.get(position));
        // These putLong and putBoolean calls unbox their values. No element can be null, because
        // add only takes primitives.
        args.putLong(CbNewsPagerFragment.BUNDLE_KEY7, newsPeopleNum.get(position));
        args.putLong(CbNewsPagerFragment.BUNDLE_KEY8, classIds.get(position));
        args.putBoolean(CbNewsPagerFragment.BUNDLE_KEY9, IsNotices.get(position));
        args.putLong(CbNewsPagerFragment.BUNDLE_ACTIVITY_ID, activityIds.get(position));

        newsPagerFragment.setArguments(args);
        return newsPagerFragment;
    }

    @Override
    public int getCount()
    {
         // Counting only the names is correct because of the parallel-list invariant. For example,
         // after three add calls every list holds 3 items, so this returns 3.
         return newsNames.size();
    }

    /**
     * Appends one entry. Note the parameter order (uris, email, phone) differs from the order used
     * in getItem, so a caller must match this signature, not the Bundle key order.
     */
    public void add(long argActivityId, String argActivityName, String uris, String email, String phone, String startTime, String endTime, long peopleNum, long classId, boolean IsNotice)
    {
        activityIds.add(argActivityId);
        newsNames.add(argActivityName);
        newsImageUri.add(uris);
        newsEmails.add(email);
        newsPhones.add(phone);
        newsStartTimes.add(startTime);
        newsEndTimes.add(endTime);
        newsPeopleNum.add(peopleNum);
        classIds.add(classId);
        IsNotices.add(IsNotice);
    }

    public void removeAll()
    {
        activityIds.clear();
        newsNames.clear();
        newsImageUri.clear();
        newsEmails.clear();
        newsPhones.clear();
        newsStartTimes.clear();
        newsEndTimes.clear();
        newsPeopleNum.clear();
        classIds.clear();
        IsNotices.clear();
    }
}
