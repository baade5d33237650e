/*
 * Stand-in for RxActivityResult (rx_activity_result, not served by any registry): starts an activity
 * for result and emits its result as an Observable, so callers need no onActivityResult code.
 * Each start adds a small headless fragment to the caller's FragmentActivity; that fragment starts
 * the intent, receives onActivityResult, emits one Result and removes itself.
 */
package rx_activity_result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import rx.Observable;
import rx.subjects.AsyncSubject;

public final class RxActivityResult {

    private RxActivityResult() {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity, null);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(fragment, fragment);
    }

    public static class Builder<T> {
        private final T mTargetUI;
        private final Fragment mFragment;

        Builder(T targetUI, Fragment fragment) {
            mTargetUI = targetUI;
            mFragment = fragment;
        }

        /** Starts the intent at once and emits its result once, to every subscriber. */
        public Observable<Result<T>> startIntent(final Intent intent) {
            // Only a FragmentActivity, or a fragment added to one, can host the start here, and
            // the intent is launched from a headless fragment; the library starts it from its own
            // holder activity and needs RxActivityResult.register(application) to be called first,
            // which this stub does not.
            FragmentActivity lActivity = hostActivity();
            if (lActivity == null) {
                return Observable.error(new IllegalStateException(
                        "RxActivityResult needs a FragmentActivity (or a fragment added to one)"));
            }
            final AsyncSubject<Result<T>> lResult = AsyncSubject.create();
            HolderFragment lHolder = new HolderFragment();
            lHolder.mIntent = intent;
            lHolder.mCallback = new HolderFragment.Callback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    lResult.onNext(new Result<>(mTargetUI, resultCode, data));
                    lResult.onCompleted();
                }
            };
            FragmentManager lManager = lActivity.getSupportFragmentManager();
            lManager.beginTransaction().add(lHolder, HolderFragment.TAG + System.identityHashCode(lHolder))
                    .commitAllowingStateLoss();
            return lResult;
        }

        private FragmentActivity hostActivity() {
            Object lHost = mFragment != null ? mFragment.getActivity() : mTargetUI;
            return lHost instanceof FragmentActivity ? (FragmentActivity) lHost : null;
        }
    }

    /** Starts one intent for result and reports the result. */
    public static class HolderFragment extends Fragment {
        static final String TAG = "RxActivityResult.Holder";
        private static final int REQUEST_CODE = 0x5a;

        interface Callback {
            void onResult(int resultCode, Intent data);
        }

        Intent mIntent;
        Callback mCallback;
        private boolean mStarted;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null || mIntent == null) {
                // Re-created by the system after the caller went away: nothing to report to.
                remove();
                return;
            }
            if (!mStarted) {
                mStarted = true;
                startActivityForResult(mIntent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Callback lCallback = mCallback;
            mCallback = null;
            remove();
            if (lCallback != null) {
                lCallback.onResult(resultCode, data);
            }
        }

        private void remove() {
            FragmentManager lManager = getFragmentManager();
            if (lManager != null) {
                lManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
