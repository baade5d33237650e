/*
 * Starts the app's launcher activity and records what its first screen shows, under Robolectric
 * with native graphics. A SOAP backend is started before each test and stopped after it. The test
 * does not name the activity class: it asks the package manager for the launcher activity, builds
 * it through its full lifecycle and drains the main looper. It then writes an indented text dump
 * of the decor view tree and a PNG drawing of the tree into the target directory.
 */
package com.welbelia.sino.theMediterranean;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.backend.SoapBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

/**
 * The program's start, as README runs it: the launcher activity that the manifest names comes up with the
 * backend stand-in running; its view tree and a PNG of it are written to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private SoapBackend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Matching on action, category and this package finds the activity the manifest marks as
        // launcher; if several match, the first one is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertTrue("the manifest names a launcher", !found.isEmpty());
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setClassName makes the launcher intent explicit for the resolved class, so the activity
        // receives that intent; setup() drives create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(
                RuntimeEnvironment.getApplication(), type.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);

        File out = new File("target");
        out.mkdirs();
        try (PrintWriter tree = new PrintWriter(new File(out, "start-view-tree.txt"), "UTF-8")) {
            dump(root, "", tree);
        }
        // createBitmap rejects a zero width or height, and a root that was never laid out reports
        // 0, so each side is at least 1; an unmeasured root therefore gives a 1x1 image instead of
        // an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Writes the tree depth first, one line per view, each child indented two spaces more than its
     * parent; NO_ID and other ids that are not positive are never looked up.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * An id with no resource entry makes getResourceEntryName throw a RuntimeException; the line
     * then shows no id instead of the whole dump failing.
     */
    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
