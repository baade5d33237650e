/*
 * Edits a free-text comment and, when the "position_remark" extra is 1, a booking date and time,
 * returning them in a result Intent. onCreate fills the fields from the extras and adds a watcher
 * that strips a just-typed emoji. onClick handles confirm and the two picker fields.
 * mChosenDateTime is shared by the date and time pickers, so each pick changes only its own part.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;
import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class AddCommentActivity extends MalfunctionBaseActivity implements View.OnClickListener {

    TextView bookDate;
    TextView bookTime;
    EditText commentEdit;
    /**
     * Defaults to -1 when the extra is missing. Only 1 shows the booking area and binds bookDate
     * and bookTime, and onClick reads those views under the same condition.
     */
    int positionType;
    /**
     * Starts at the current moment, and both pickers open at it.
     */
    private DateTime mChosenDateTime = DateTime.now();

    /**
     * Keys under which the edited comment and booking date-time are put into the result Intent.
     */
    public static final String COMMENT_RESULT = "comment_result";
    public static final String BOOKDATE_RESULT = "date_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_comment);
        Intent intent = getIntent();

        String comment = intent.getStringExtra("add_comment");

        positionType = intent.getIntExtra("position_remark", -1);

        LinearLayout bookDateArea = (LinearLayout) findViewById(R.id.services_booktime);

        if(positionType == 1) {
            bookDateArea.setVisibility(View.VISIBLE);

            bookDate = (TextView) findViewById(R.id.book_date);
            bookTime = (TextView) findViewById(R.id.book_time);

            bookDate.setOnClickListener(this);
            bookTime.setOnClickListener(this);

            // Expects "yyyy-MM-ddTHH:mm:ss…": the T becomes a space, the split gives date and
            // time, and substring(0, 5) keeps "HH:mm", e.g. "09:30:00" gives "09:30".
            String time = intent.getStringExtra("bookDate");
            if(time!=null) {
                String[] dateAndTime = time.replace("T", " ").split(" ");
                bookDate.setText(dateAndTime[0]);
                bookTime.setText(dateAndTime[1].substring(0, 5));
            }
        } else  {
            bookDateArea.setVisibility(View.GONE);
        }

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setText(comment);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The character just before the cursor is the one just typed. Deleting an emoji
                // fires this watcher again, which then checks the new preceding character.
                int index = commentEdit.getSelectionStart()-1;
                if(index >= 0) {
                    if(MalfunctionUtilsClass.isEmojiCharacter(editable.charAt(index))){
                        Editable edit = commentEdit.getText();
                        edit.delete(index, index+1);
                    }
                }
            }
        });
        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden on every click, picker taps included.
        SysRes.showSoftInputOrNot(commentEdit, false);
        int id = v.getId();
        if(id == R.id.confirm) {
            String comment = commentEdit.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra(COMMENT_RESULT, comment);

            if(positionType == 1) {
                String date = bookDate.getText().toString().trim();
                String time = bookTime.getText().toString().trim();
                // Rejects a date without a time or a time without a date; when both are empty the
                // result holds a null date-time.
                if (!isChosenDateTimeValid(date, time)) {
                    showInfo(getString(R.string.malfunction_please_choose_valid_date_time));
                } else {
                    String lDateTime;
                    if (TextUtils.isEmpty(date) && TextUtils.isEmpty(time)) {
                        lDateTime = null;
                    } else {
                        // Rebuilds the format read in onCreate: a time of "09:30" gives date +
                        // "T09:30:00".
                        lDateTime = date + "T" + time + ":00";
                    }

                    intent.putExtra(BOOKDATE_RESULT, lDateTime);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            } else {
                setResult(RESULT_OK,intent);
                finish();
            }
        } else if (id == R.id.book_date) {
            showDatePickerUiAction(mChosenDateTime, null, null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime) {
                            // withDate keeps the time of day already chosen, and withTime below
                            // keeps the date.
                            mChosenDateTime = mChosenDateTime.withDate(dateTime.toLocalDate());
                            bookDate.setText(dateTime.toString("yyyy-MM-dd"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (id == R.id.book_time) {
            showTimePickerUiAction(mChosenDateTime, null, null)
                    .subscribe(new Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime) {
                            mChosenDateTime = mChosenDateTime.withTime(dateTime.toLocalTime());
                            bookTime.setText(dateTime.toString("HH:mm"));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Returns true when both fields are filled or both are empty, and false when exactly one is
     * filled.
     */
    public static boolean isChosenDateTimeValid(String bookDate, String bookTime) {
        if((TextUtils.isEmpty(bookDate) && !TextUtils.isEmpty(bookTime))
                || (!TextUtils.isEmpty(bookDate) && TextUtils.isEmpty(bookTime))) {
            return false;
        } else {
            return true;
        }
    }
}
