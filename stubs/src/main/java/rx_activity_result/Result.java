/*
 * Stand-in for RxActivityResult (rx_activity_result, not served by any registry): the result of an
 * activity started for result, with the screen (activity or fragment) that asked for it.
 */
package rx_activity_result;

import android.content.Intent;

public class Result<T> {

    private final T mTargetUI;
    private final int mResultCode;
    private final Intent mData;

    public Result(T targetUI, int resultCode, Intent data) {
        mTargetUI = targetUI;
        mResultCode = resultCode;
        mData = data;
    }

    /** The activity or fragment that started the activity. */
    public T targetUI() {
        return mTargetUI;
    }

    public int resultCode() {
        return mResultCode;
    }

    public Intent data() {
        return mData;
    }
}
