/*
 * Caps and reports a weighted text count. A LimitFilter is appended to any existing input filters
 * and trims each edit to the remaining budget before it lands. A TextWatcher reports measure() of
 * the whole text after every change. measure, weight and fit all read the mode flag, so the filter
 * and the listener always count the same way. setBytesLimit also trims text that is already
 * present, because filters only see new input.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * EditText whose length is limited by a count (setBytesLimit) and that reports the count after
 * each change (setListener).
 * <p>
 * By default the count is in bytes: ASCII characters count 1 and every other character 2, so a
 * limit of 1000 holds 1000 letters or 500 Chinese characters. After
 * {@link #setMode2CalculateStringLength()} every character counts 1 (the string length). Input
 * that would go past the limit is cut to what still fits.
 */
public class EditTextByBytes extends AppCompatEditText {

    /** Told the count of the text after each change. */
    public interface Listener {
        void onTextChange(int inputedBytesLen);
    }

    /**
     * -1 means no limit until setBytesLimit is called with a value of zero or more.
     */
    private int mBytesLimit = -1;
    private boolean mCountStringLength;
    private Listener mListener;

    public EditTextByBytes(Context context) {
        super(context);
        init();
    }

    public EditTextByBytes(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextByBytes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Appended rather than replacing the array, so filters set in XML, such as maxLength, stay
        // in force alongside this one.
        addFilter(new LimitFilter());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Counts the whole Editable, not just the change; with no listener set,
                    // nothing is measured.
                    mListener.onTextChange(measure(s));
                }
            }
        });
    }

    private void addFilter(InputFilter filter) {
        InputFilter[] lOld = getFilters();
        InputFilter[] lNew = new InputFilter[lOld.length + 1];
        System.arraycopy(lOld, 0, lNew, 0, lOld.length);
        lNew[lOld.length] = filter;
        setFilters(lNew);
    }

    /** Maximum count; a negative value means no limit. */
    public EditTextByBytes setBytesLimit(int bytesLimit) {
        mBytesLimit = bytesLimit;
        Editable lText = getText();
        // Existing text is cut to the longest prefix that fits. setText then passes through the
        // filter again, which keeps that prefix because it is within the limit.
        if (bytesLimit >= 0 && lText != null && measure(lText) > bytesLimit) {
            setText(lText.subSequence(0, fit(lText, 0, lText.length(), bytesLimit)));
        }
        return this;
    }

    /** Counts every character as 1 instead of by bytes. */
    public EditTextByBytes setMode2CalculateStringLength() {
        mCountStringLength = true;
        return this;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The count of the text in the current mode. */
    int measure(CharSequence text) {
        if (text == null) {
            return 0;
        }
        if (mCountStringLength) {
            return text.length();
        }
        int lCount = 0;
        for (int i = 0; i < text.length(); i++) {
            lCount += weight(text.charAt(i));
        }
        return lCount;
    }

    private int weight(char c) {
        // Checks the mode flag as well, so fit also counts every character as 1 in string-length
        // mode.
        return mCountStringLength || c < 0x80 ? 1 : 2;
    }

    /**
     * End index (exclusive) of the longest part of text[start, end) whose count is at most budget,
     * never splitting a surrogate pair.
     */
    private int fit(CharSequence text, int start, int end, int budget) {
        int lUsed = 0;
        int i = start;
        while (i < end) {
            char c = text.charAt(i);
            // A surrogate pair, such as an emoji, is taken or dropped as one unit weighing 4 in
            // byte mode. A high surrogate at the very end is weighed alone.
            int lLen = Character.isHighSurrogate(c) && i + 1 < end ? 2 : 1;
            int lWeight = 0;
            for (int k = 0; k < lLen; k++) {
                lWeight += weight(text.charAt(i + k));
            }
            // Example: budget 3 and text "a中b". 'a' uses 1 and '中' brings the total to 3. 'b'
            // would make 4, so the method returns index 2.
            if (lUsed + lWeight > budget) {
                break;
            }
            lUsed += lWeight;
            i += lLen;
        }
        return i;
    }

    private class LimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (mBytesLimit < 0) {
                return null;
            }
            // Weight of dest without the range being replaced (dstart..dend), so typing over a
            // selection frees that selection's weight.
            int lKept = measure(dest) - measure(dest.subSequence(dstart, dend));
            int lBudget = mBytesLimit - lKept;
            // Already at or over the limit, so the whole insertion is dropped.
            if (lBudget <= 0) {
                return "";
            }
            int lFitEnd = fit(source, start, end, lBudget);
            // null tells the framework to keep source unchanged, including its spans. Otherwise
            // only the prefix that fits is inserted.
            if (lFitEnd == end) {
                return null;
            }
            return source.subSequence(start, lFitEnd);
        }
    }
}
