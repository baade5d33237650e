/*
 * Shows a modal ListPopupWindow anchored to a view and listing the given strings. A tap hands the
 * string and the id at the same index to the caller's listener, then closes the popup. The
 * listener is kept in one static field, so a newer popup replaces the listener of any earlier one
 * still open.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.welbelia.mainland.publibs.R;

import java.util.List;

public class Helper_DropDown {
    /**
     * This is set on each call and cleared once a shown popup is dismissed after a tap.
     */
    private static ItemClickListener mItemClickListener;

    /**
     * data and ids are read by the same position, so ids must have at least as many entries as
     * data or a tap throws IndexOutOfBoundsException.
     */
    public static void newDropDownSpinner(Context context, final List<String> data, final List<Long> ids,
                                   View v, final ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.mainland_item_droplist, data);
        final ListPopupWindow dropDownList = new ListPopupWindow(context);
        dropDownList.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownList.setModal(true);
        dropDownList.setAnchorView(v);
        dropDownList.setAdapter(adapter);
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String lChosenData = data.get(position);
                long lChosenId = ids.get(position);
                // The field may already be null if another popup cleared it, or if null was passed
                // in.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(lChosenData, lChosenId);
                }
                if (dropDownList.isShowing()) {
                    dropDownList.dismiss();
                    // Clearing the static reference after dismissal stops the listener from being
                    // held between popups.
                    mItemClickListener = null;
                }
            }
        });
        dropDownList.show();
    }

    public interface ItemClickListener {
        public void onItemClick(String data, long id);
    }
}
