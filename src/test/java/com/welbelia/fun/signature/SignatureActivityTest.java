/*
 * Drives SignatureActivity under Robolectric with native graphics. Each test builds and sets up
 * the activity, gives the signature pad a fixed 400 by 300 size through layout, and draws one
 * stroke with synthetic touch events through sign. It then taps the page's buttons and checks
 * whether the activity finishes and with which result. The submit path is checked down to the JPEG
 * file written to the cache directory, while the other test covers the empty pad, clearing and
 * leaving by back.
 */
package com.welbelia.fun.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureActivityTest {

    /** The app's configuration (language of the pages), created at the app's start. */
    @Before
    public void setUp() {
        // Runs before each test so that a BaseAppConfiguration exists for the application before
        // SignatureActivity is built; the anonymous builder only supplies a plain instance.
        new BaseAppConfiguration.InnerBuilder() {
            @Override
            protected BaseAppConfiguration createConfiguration() {
                return new BaseAppConfiguration();
            }
        }.create(RuntimeEnvironment.getApplication());
    }

    /** Job: sign on the pad, submit, and get back the path of the saved JPEG. */
    @Test
    public void submitReturnsPathOfSavedJpeg() throws Exception {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        SignaturePad pad = activity.findViewById(R.id.SignaturePad_ot_request_activity_signature);
        // Layout must come before the stroke: it fixes the 400 by 300 area that the touch
        // coordinates fall inside and the width the saved image is compared with.
        layout(pad);
        sign(pad);
        // Guards the rest of the test: if the stroke did not register, submit would take the
        // empty-pad branch and the assertions below would fail for the wrong reason.
        assertFalse(pad.isEmpty());

        activity.findViewById(R.id.SubmitBtn_ot_request_fragment_detail).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(SignatureActivity.EXTRA_Signature_path);
        // The result extra carries an absolute path, so it is opened straight as a File.
        File file = new File(path);
        assertTrue(file.getName().startsWith("CRP_Signature") && file.getName().endsWith(".jpg"));
        assertTrue(file.getPath().startsWith(activity.getCacheDir().getPath()));
        assertTrue(file.length() > 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeByteArray fills only outMimeType and the size fields
        // without allocating the bitmap.
        options.inJustDecodeBounds = true;
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the file is checked as JPEG
        // by its content and not only by its extension.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The image must be as wide as the laid-out pad, which is 400 pixels here.
        assertEquals(pad.getWidth(), options.outWidth);
    }

    /** An empty pad: submit does nothing; clear empties a signed pad; back closes without a result. */
    @Test
    public void emptyPadClearAndBack() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        SignaturePad pad = activity.findViewById(R.id.SignaturePad_ot_request_activity_signature);
        layout(pad);

        // With nothing drawn, submit must leave the activity open.
        activity.findViewById(R.id.SubmitBtn_ot_request_fragment_detail).performClick();
        assertFalse(activity.isFinishing());

        sign(pad);
        // Clearing a signed pad must empty it, so the following submit is ignored just as on a
        // fresh pad.
        activity.findViewById(R.id.ClearBtn_ot_request_fragment_detail).performClick();
        assertTrue(pad.isEmpty());
        activity.findViewById(R.id.SubmitBtn_ot_request_fragment_detail).performClick();
        assertFalse(activity.isFinishing());

        assertNotNull(activity.mToolbar);
        assertEquals(activity.getString(R.string.utils_text_Signature),
                ((android.widget.TextView) activity.findViewById(R.id.pageTitleTv_pub_title_bar)).getText().toString());
        // Back with no submit must finish with RESULT_CANCELED, which is the result code the
        // activity keeps when no result was set.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * EXACTLY specs plus a layout at the origin force the view to 400 by 300 whatever its layout
     * params ask for.
     */
    private static void layout(View pad) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 300);
    }

    /**
     * One gesture: a down at (50,150), ten moves 20 ms apart stepping x by 30 up to 350 while y
     * alternates between 110 and 190 (i=3 gives (140,110), i=10 gives (350,190)), and an up at
     * (350,150) at 240 ms; every event shares the down time, so the pad reads them as a single
     * stroke.
     */
    private static void sign(SignaturePad pad) {
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 150, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    50 + i * 30, 150 + (i % 2 == 0 ? 40 : -40), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 350, 150, 0));
    }
}
