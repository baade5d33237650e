/*
 * A screen for marking a malfunction as done, with a required price and an optional comment.
 * Cancel pops the back stack. Commit first shows a confirmation dialog, and only its positive
 * button reaches finish(). finish() checks the price, stamps the current time as the end time, and
 * starts ClerkUserDone with the user's id and token.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDone;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;

import org.joda.time.DateTime;

public class FinishFragment extends MalfunctionBaseFragment implements View.OnClickListener {
    private EditText priceEdit;
    private EditText commentEdit;
    private String malFunctionId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.malfunction_add_finish_comment, container, false);
        // The id is read once when the view is built and kept in a field, so finish() can use it
        // after the dialog closes.
        malFunctionId = getArguments().getString("malFunctionId");
        priceEdit = (EditText) rootView.findViewById(R.id.price);
        commentEdit = (EditText) rootView.findViewById(R.id.comment);
        Button cancel = (Button) rootView.findViewById(R.id.cancel);
        Button commit = (Button) rootView.findViewById(R.id.commit);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.commit) {
            String content = getResources().getString(R.string.malfunction_alert);
            // The negative button has a null listener, so it only dismisses the dialog and leaves
            // the entered values in place.
            new AlertDialog.Builder(getActivity())
                    .setMessage(content)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.util_text_cancel, null)
                    .show();
        }

    }

    private void finish() {
        String price = priceEdit.getText().toString().trim();
        // The price is required but is sent as trimmed text without being parsed as a number. The
        // comment may be empty.
        if (TextUtils.isEmpty(price)) {
            showInfo(R.string.malfunction_fill_in_price);
            return;
        }
        String comment = commentEdit.getText().toString().trim();
        // Joda's DateTime.toString gives ISO-8601 for the current moment in the default zone,
        // including its offset.
        String endTime = DateTime.now().toString();

        UserInterface lUser = MalfunctionModule.getInstance().getUser();

        // Runs asynchronously. The argument order is user id, malfunction id, end time, comment,
        // price, token.
        new ClerkUserDone(getActivity())
                .execute(lUser.getUserId(), malFunctionId, endTime, comment, price, lUser.getUserToken());
    }
}
