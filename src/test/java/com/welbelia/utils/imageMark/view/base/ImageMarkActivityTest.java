/*
 * Runs ImageMarkActivity under Robolectric with native graphics against a SoapBackend started
 * fresh for each test. picture() publishes a white 200x100 JPEG and returns its URL, and open()
 * launches the activity on that URL. find() walks the view tree to reach the buttons by label and
 * the HandWrite canvas, and stroke() draws a horizontal line on the canvas. Each test first waits
 * for the save button to become enabled, then draws, then acts, and finally checks the result code
 * and the ImageMarkResultObj that readResult builds from the result intent. decode() reads the
 * saved JPEG so its pixels can be checked.
 */
package com.welbelia.utils.imageMark.view.base;

import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welbelia.backend.SoapBackend;
import com.welbelia.utils.R;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.widget.HandWrite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

/**
 * A picture is opened in ImageMarkActivity, marked in red and saved; the page
 * returns the new JPEG's path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMarkActivityTest {

    /**
     * Created in setUp and stopped in tearDown, so every test gets its own server and published
     * files.
     */
    private SoapBackend mBackend;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so addresses must always come from url() and
        // not from a fixed number.
        mBackend = SoapBackend.start(0).useForApp();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /** A white picture of a wall (a repair photo), served by the backend stand-in. */
    private String picture() {
        // A flat white source makes any red in the saved file come from the stroke alone.
        Bitmap lBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        lBitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        // Quality 95 keeps a flat white image close to white, so the corner check that requires
        // green above 200 still holds after JPEG compression.
        lBitmap.compress(Bitmap.CompressFormat.JPEG, 95, lOut);
        mBackend.publishFile("/files/wall.jpg", lOut.toByteArray(), "image/jpeg");
        return mBackend.url() + "/files/wall.jpg";
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, so a bad saved file fails at the
     * first pixel or size call on the result.
     */
    private static Bitmap decode(String path) throws Exception {
        byte[] lBytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(lBytes, 0, lBytes.length);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * picture load has begun when this returns.
     */
    private static ImageMarkActivity open(String path) {
        return Robolectric.buildActivity(ImageMarkActivity.class,
                ImageMarkActivity.newIntent(RuntimeEnvironment.getApplication(), path)).setup().get();
    }

    /**
     * Depth-first search in child order that returns the first match. A non-null text is compared
     * through a Button cast, so a label may only be passed when type is Button or a subclass; a
     * null text matches the first view of the type.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T lFound = find(((ViewGroup) view).getChildAt(i), type, text);
                if (lFound != null) {
                    return lFound;
                }
            }
        }
        return null;
    }

    private static void stroke(HandWrite handWrite) {
        // An exact 400x200 measure and layout give the canvas a known size, so the touch
        // coordinates below land where intended.
        handWrite.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        handWrite.layout(0, 0, 400, 200);
        long lDown = SystemClock.uptimeMillis();
        // The stroke goes down at (20,100) and makes ten moves of 36px each, through x = 56, 92, …
        // 380, then goes up at (380,100). That is one line across 90% of the width at half height,
        // 10ms apart, with the up event 20ms after the last move.
        handWrite.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int i = 1; i <= 10; i++) {
            handWrite.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 36, 100, 0));
        }
        handWrite.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown + 120, MotionEvent.ACTION_UP, 380, 100, 0));
    }

    /** Job: mark the picture, save, and get back the old and the new path; the new file holds the mark. */
    @Test
    public void marksAndReturnsTheNewJpeg() throws Exception {
        String lPath = picture();
        ImageMarkActivity lActivity = open(lPath);
        View lRoot = lActivity.getWindow().getDecorView();
        Button lSave = find(lRoot, Button.class, lActivity.getString(R.string.util_text_confirm));
        // The save button is enabled only after the picture has loaded, so the stroke is drawn on
        // a loaded image.
        waitUntil("the picture", lSave::isEnabled);
        stroke(find(lRoot, HandWrite.class, null));

        lSave.performClick();
        // Saving finishes asynchronously, so the result is read only after the activity starts
        // finishing.
        waitUntil("the save", lActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lActivity).getResultCode());
        ImageMarkResultObj lResult = ImageMarkActivity.readResult(shadowOf(lActivity).getResultIntent());
        assertTrue(lResult.isMarked());
        assertEquals(lPath, lResult.getOldImagePath());
        // The mark goes to a new file; the original URL comes back unchanged as the old path.
        assertNotEquals(lPath, lResult.getNewImagePath());
        Bitmap lMarked = decode(lResult.getNewImagePath());
        // The saved image keeps the source's 200x100 size, not the canvas's 400x200.
        assertEquals(200, lMarked.getWidth());
        assertEquals(100, lMarked.getHeight());
        // (100,50) is the centre at half height, where the stroke runs. The loose bounds allow for
        // JPEG and stroke edge blending, and the failure message shows the pixel as hex.
        int lMiddle = lMarked.getPixel(100, 50);
        assertTrue(Integer.toHexString(lMiddle), Color.red(lMiddle) > 150 && Color.green(lMiddle) < 130 && Color.blue(lMiddle) < 130);
        // (100,5) lies far from the line, so it stays white, which shows that the mark did not
        // tint the whole picture.
        int lCorner = lMarked.getPixel(100, 5);
        assertTrue(Color.green(lCorner) > 200);
    }

    /** An undone mark is not saved; a picture that can't be read, or cancel, closes without a result. */
    @Test
    public void undoUnreadablePictureAndCancel() throws Exception {
        ImageMarkActivity lActivity = open(picture());
        View lRoot = lActivity.getWindow().getDecorView();
        Button lSave = find(lRoot, Button.class, lActivity.getString(R.string.util_text_confirm));
        waitUntil("the picture", lSave::isEnabled);
        stroke(find(lRoot, HandWrite.class, null));
        // Undo removes the only stroke, so the file saved afterwards must be white in the middle.
        find(lRoot, Button.class, lActivity.getString(R.string.utils_image_mark_undo)).performClick();
        lSave.performClick();
        waitUntil("the save", lActivity::isFinishing);
        Bitmap lSaved = decode(ImageMarkActivity.readResult(shadowOf(lActivity).getResultIntent()).getNewImagePath());
        assertTrue(Color.green(lSaved.getPixel(100, 50)) > 200);

        // "/files/none.jpg" was never published, so the load fails and the activity finishes by
        // itself.
        ImageMarkActivity lBroken = open(mBackend.url() + "/files/none.jpg");
        waitUntil("the refusal", lBroken::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lBroken).getResultCode());

        // Cancel finishes at once without waiting; readResult still yields an object, and the test
        // expects isMarked to be false.
        ImageMarkActivity lCancelled = open(picture());
        find(lCancelled.getWindow().getDecorView(), Button.class, lCancelled.getString(R.string.util_text_cancel)).performClick();
        assertTrue(lCancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lCancelled).getResultCode());
        assertFalse(ImageMarkActivity.readResult(shadowOf(lCancelled).getResultIntent()).isMarked());
    }
}
