/*
 * A screen where a clerk types a reason and submits it for the malfunction named in the fragment
 * arguments. The text field strips emoji as they are typed. Commit trims the reason and refuses an
 * empty one. Otherwise it starts ClerkUserDoMoreTime with the logged-in user's id and token.
 * newInstance copies "malFunctionId" into a fresh Bundle, and onClick reads it back from there.
 * The action bar title is set through mContext, so that context must be an AppCompatActivity with
 * a support action bar.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoMoreTime;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

@SuppressLint("ValidFragment")
public class AddInterruptFragmentV2 extends MalfunctionBaseFragment implements View.OnClickListener {
    private static final String TAG = "AddInterruptFragment";
    private TextView nextDate;
    private TextView nextTime;
    private EditText reasonEdit;
    public Context mContext;


    /**
     * Stores the context used to set the action bar title. A fragment recreated by the framework
     * goes through the no-argument constructor, so mContext stays null and onCreate has to fill
     * it.
     */
    public AddInterruptFragmentV2(Context context) {
        this.mContext = context;

    }

    public AddInterruptFragmentV2() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when no context was passed in. The cast below fails
        // unless the host is an AppCompatActivity.
        if (mContext == null) mContext = getActivity();
        ((AppCompatActivity) mContext).getSupportActionBar().setTitle(R.string.malfunction_add_feed_back);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_interrupt_reasonv2, container, false);
        Button commit = (Button) rootView.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        reasonEdit = (EditText) rootView.findViewById(R.id.reason_edit);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selection start minus one is the character just left of the cursor, normally
                // the one just typed. For example, typing at the end of "ab" leaves the cursor at
                // 3 and checks index 2. With the cursor at 0 the index is -1 and nothing is
                // checked.
                int lIndex = reasonEdit.getSelectionStart() - 1;
                if (lIndex >= 0) {
                    if(MalfunctionUtilsClass.isEmojiCharacter(editable.charAt(lIndex))){
                        // Deleting from the Editable changes the text inside afterTextChanged,
                        // which makes Android call this watcher again, so the new character left
                        // of the cursor gets checked in turn.
                        editable = reasonEdit.getText();
                        editable.delete(lIndex,lIndex+1);
                    }
                 //删除表情符号
                }
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow puts back the working-log title before leaving, since this screen
        // replaced it in onCreate.
        if (id == android.R.id.home) {
            ((AppCompatActivity) mContext).getSupportActionBar().setTitle(R.string.malfunction_working_log);
            getFragmentManager().popBackStack();
        } else if (id == R.id.commit) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = sDateFormat.format(new Date());
            SimpleDateFormat sTimeFormat = new SimpleDateFormat("HH:mm");
            String time = sTimeFormat.format(new Date());

            String reason = reasonEdit.getText().toString().trim();
            // trim() turns a whitespace-only reason into "", so it is rejected like an empty one
            // and nothing is sent.
            if (TextUtils.isEmpty(reason)) {
                showInfo(R.string.malfunction_fill_in_complete_information);
                return;
            }
            String time1 = org.joda.time.DateTime.now().toString();
            // The id comes from the Bundle built in newInstance. A fragment created any other way
            // has no arguments here.
            String malFunctionId = getArguments().getString("malFunctionId");
            String time2 = date + "T" + time + ":00";


            UserInterface lUser = MalfunctionModule.getInstance().getUser();

            // The task runs asynchronously, so onClick returns at once, and each tap on commit
            // starts another task. The argument order is user id, malfunction id, reason, token.
            new ClerkUserDoMoreTime(getActivity())
                    .execute(lUser.getUserId(), malFunctionId,  reason, lUser.getUserToken());
        }
    }

    /**
     * Copies only "malFunctionId" from the previous screen's arguments, so other keys in lastArgs
     * are not passed on.
     */
    public static Fragment newInstance(Context context, Bundle lastArgs) {
        Fragment fragment = new AddInterruptFragmentV2(context);
        Bundle args = new Bundle();
        args.putString("malFunctionId", lastArgs.getString("malFunctionId"));
        fragment.setArguments(args);

        return fragment;
    }
}
