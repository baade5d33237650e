/*
 * Collects a reason for interrupting work on a malfunction and submits it with
 * ClerkUserDoMoreTime, or pops back on cancel. newInstance copies only "malFunctionId" from the
 * previous page's arguments. On commit, the current time is sent both as this session's end and,
 * at minute precision, as the next start, together with the reason and the user's id and token.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoMoreTime;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class AddInterruptFragment extends MalfunctionBaseFragment implements View.OnClickListener{

    private static final String TAG = "AddInterruptFragment";
    private static final String CONTEXT = "contextForAddInterruptFragment";

    private EditText reasonEdit;

    /**
     * Of lastArgs only "malFunctionId" is kept; the submit step later reads it back from
     * getArguments().
     */
    public static AddInterruptFragment newInstance(Context activity, Bundle lastArgs){
        AddInterruptFragment addInterruptFragment = new AddInterruptFragment();

        Bundle args = new Bundle();
        args.putString("malFunctionId", lastArgs.getString("malFunctionId"));

        addInterruptFragment.setArguments(args);

        return addInterruptFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_interrupt_reason, container, false);

        Button cancel = (Button) rootView.findViewById(R.id.cancel);
        Button commit = (Button) rootView.findViewById(R.id.commit);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);

        reasonEdit = (EditText) rootView.findViewById(R.id.reason_edit);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same emoji check as in AddCommentActivity: only the character before the cursor
                // is removed.
                int index = reasonEdit.getSelectionStart()-1;
                if(index >= 0) {
                    if(MalfunctionUtilsClass.isEmojiCharacter(editable.charAt(index))){
                        Editable edit = reasonEdit.getText();
                        edit.delete(index, index+1);
                    }
                }
            }
        });

        return rootView;

    }

    /**
     * Commit submits the interruption reason with the current date and time; cancel returns to the previous page.
     */

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commit) {
            String date;
            String time;
            // Both strings come from the device clock in the default zone and are never empty, so
            // in practice only an empty reason leads to the fill-in message.
            SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat1.format(new Date());
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
            time = sDateFormat.format(new Date());

            String reason = reasonEdit.getText().toString().trim();
            if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time) || TextUtils.isEmpty(reason)) {
                showInfo(R.string.malfunction_fill_in_complete_information);
            } else {

                // Joda's toString gives full ISO 8601 with milliseconds and zone offset, while
                // nextStartTime below is "yyyy-MM-ddTHH:mm:00" with no offset.
                String thisEndTime = DateTime.now().toString();
                String malFunctionId = getArguments().getString("malFunctionId");

                // A time of "14:05" gives date + "T14:05:00".
                String nextStartTime = date + "T" + time + ":00";
                UserInterface lUser = MalfunctionModule.getInstance().getUser();
                // The task gets these six strings in this order: user id, malfunction id, end
                // time, reason, next start time, token.
                new ClerkUserDoMoreTime(getActivity())
                        .execute(lUser.getUserId(), malFunctionId, thisEndTime, reason, nextStartTime, lUser.getUserToken());
            }
        } else if (id == R.id.cancel) {
            // Returns to the fragment shown before this one.
            getFragmentManager().popBackStack();
        }
    }
}
