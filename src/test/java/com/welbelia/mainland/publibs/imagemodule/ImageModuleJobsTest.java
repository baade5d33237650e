/*
 * Tests the image module's picking and uploading from start to finish under Robolectric. setUp
 * starts a SOAP test backend holding user U7 with token tok-7, builds a host activity, and makes
 * the gallery and camera intents resolvable. Each test asks ImageModule for a picker builder,
 * catches the ImagePickActivity it starts through openPicker, and feeds activity results back with
 * receiveResult. upload wraps uploadMutilImages so that every file becomes one UserUploadFile call
 * and each answer is reduced to its FileUrl. The tests wait for the Observable with waitUntil,
 * which also lets the backend finish answering.
 */
package com.welbelia.mainland.publibs.imagemodule;

import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Pictures are picked (gallery and camera answered through activity results) and uploaded
 * with uploadMutilImages, each through the SOAP UserUploadFile of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageModuleJobsTest {
    private SoapBackend mBackend;
    private FragmentActivity mHost;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new backend, which tearDown stops, so rows and recorded calls never
        // carry over between tests.
        mBackend = SoapBackend.start(0).useForApp();
        JsonObject lUser = new JsonObject();
        lUser.addProperty("UserId", "U7");
        lUser.addProperty("UserToken", "tok-7");
        // The token stored here is what the upload test must send to be accepted;
        // uploadFailsForAnOfflineUser sends a different one and is refused.
        mBackend.store().table("users").insert(lUser);
        // The host must be fully set up, because the picker builders start ImagePickActivity from
        // it and openPicker reads that start from its shadow.
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Robolectric's package manager resolves no intent until told to, so both the gallery
        // intent (with its type and category) and the camera intent are registered here.
        answerable(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE));
        answerable(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /** A gallery and a camera on the phone that answer these intents. */
    private static void answerable(Intent intent) {
        // A ResolveInfo needs a package and class name to count as an answering activity; the
        // names only need to be non-empty.
        ResolveInfo lInfo = new ResolveInfo();
        lInfo.activityInfo = new ActivityInfo();
        lInfo.activityInfo.packageName = "com.example.media";
        lInfo.activityInfo.name = "com.example.media.Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, lInfo);
    }

    /**
     * Writes a solid-colour bitmap of the given size as a quality-90 JPEG into the app's files
     * directory and returns its absolute path, so the tests control the pixel sizes the upload has
     * to shrink.
     */
    private static String picture(String name, int width, int height, int color) throws Exception {
        File lFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap lBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        lBitmap.eraseColor(color);
        try (FileOutputStream lOut = new FileOutputStream(lFile)) {
            lBitmap.compress(Bitmap.CompressFormat.JPEG, 90, lOut);
        }
        return lFile.getAbsolutePath();
    }

    private ImagePickActivity openPicker() {
        // getNextStartedActivity consumes the intent, so each call sees the next start from the
        // host; the assert fails if the builder started anything but ImagePickActivity.
        Intent lStarted = shadowOf(mHost).getNextStartedActivity();
        assertEquals(ImagePickActivity.class.getName(), lStarted.getComponent().getClassName());
        // The picker is built from the very intent the builder sent, so it sees the builder's
        // settings (select count, crop mode, camera).
        return Robolectric.buildActivity(ImagePickActivity.class, lStarted).setup().get();
    }

    private Observable<ArrayList<String>> upload(final String token, List<String> paths) {
        UploadMultiImageCallback lCallback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imageFileName, byte[] imageFileBytes) {
                // The user id is fixed to the one seeded in setUp, and only the token varies,
                // which lets a test choose whether the backend accepts the upload.
                return new MalfunctionServerInterface.UserUploadFile("U7", token, imageFileName, imageFileBytes);
            }
        };
        // Each path is read, sent through the callback's UserUploadFile, and the reply string is
        // passed to the Func1; the Observable emits the list of mapped strings.
        return ImageModule.getInstance().uploadMutilImages(mHost, ServerUtil.getBgServerOption(), lCallback, paths,
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Each reply is a JSON object, and only its FileUrl string is kept, so the
                        // emitted list holds one address per uploaded picture.
                        return JsonParser.parseString(s).getAsJsonObject().get("FileUrl").getAsString();
                    }
                });
    }

    /** Job: two pictures picked from the gallery are uploaded, shrunk, in the order picked. */
    @Test
    public void picksFromTheGalleryAndUploads() throws Exception {
        final List<ArrayList<String>> lPicked = new ArrayList<>();
        ImageModule.getInstance().createMultiImagesPickerBuilder(mHost, new ImageModule.MultiPagerPicker() {
            @Override
            public void onImagePickSucc(ArrayList<String> imagePathList) {
                lPicked.add(imagePathList);
            }
        }).setSelectCount(2).startPick();
        ImagePickActivity lPicker = openPicker();
        Intent lGallery = shadowOf(lPicker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, lGallery.getAction());
        // With a select count of 2, the picker is expected to ask the gallery for several items at
        // once.
        assertTrue(lGallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // the user picks three; two are taken
        ClipData lClip = ClipData.newRawUri("pictures", Uri.fromFile(new File(picture("a.jpg", 3000, 1500, Color.RED))));
        lClip.addItem(new ClipData.Item(Uri.fromFile(new File(picture("b.jpg", 400, 300, Color.BLUE)))));
        lClip.addItem(new ClipData.Item(Uri.fromFile(new File(picture("c.jpg", 10, 10, Color.GREEN)))));
        Intent lAnswer = new Intent();
        lAnswer.setClipData(lClip);
        // Three items arrive but the select count is 2, so only a.jpg and b.jpg are expected to be
        // kept, in the order of the ClipData.
        shadowOf(lPicker).receiveResult(lGallery, Activity.RESULT_OK, lAnswer);
        assertTrue(lPicker.isFinishing());
        assertEquals(1, lPicked.size());
        ArrayList<String> lPaths = lPicked.get(0);
        assertEquals(2, lPaths.size());
        // The returned path lies in the picker's PICK_DIR_NAME directory, so the picker is
        // expected to pass back copies rather than the original files.
        assertTrue(lPaths.get(0).contains(ImagePickActivity.PICK_DIR_NAME));

        final List<ArrayList<String>> lUrls = new ArrayList<>();
        upload("tok-7", lPaths).subscribe(urls -> lUrls.add(urls), Throwable::printStackTrace);
        // The subscriber runs only when all uploads have answered, so a non-empty lUrls means the
        // whole batch is done.
        waitUntil("the uploads", () -> !lUrls.isEmpty());

        List<SoapCall> lCalls = new ArrayList<>();
        for (SoapCall lCall : mBackend.calls()) {
            if ("UserUploadFile".equals(lCall.method())) {
                lCalls.add(lCall);
            }
        }
        assertEquals(2, lCalls.size());
        assertEquals(2, lUrls.get(0).size());
        // The expected sizes show the shrink rule: a.jpg at 3000x1500 comes back as 1500x750,
        // while b.jpg at 400x300 comes back unchanged.
        int[][] lSizes = {{1500, 750}, {400, 300}};
        for (int i = 0; i < 2; i++) {
            String lUrl = lUrls.get(0).get(i);
            // Each address must point at this backend and carry the marker "#i " with its index in
            // the batch, which checks that the results keep the picking order.
            assertTrue(lUrl, lUrl.startsWith(mBackend.url()) && lUrl.contains("#" + i + " "));
            BitmapFactory.Options lOptions = new BitmapFactory.Options();
            // A raw '#' would start a URL fragment and a space is illegal, so both are
            // percent-encoded before the stored image is fetched back.
            try (InputStream lIn = new URL(lUrl.replace("#", "%23").replace(" ", "%20")).openStream()) {
                // The stream is decoded with default options, and the test reads only the reported
                // type and size from lOptions.
                BitmapFactory.decodeStream(lIn, null, lOptions);
            }
            assertEquals("image/jpeg", lOptions.outMimeType);
            assertEquals(lSizes[i][0], lOptions.outWidth);
            assertEquals(lSizes[i][1], lOptions.outHeight);
        }
    }

    /** The camera's photo, cropped to a square for a single pick; a cancelled pick calls nobody. */
    @Test
    public void cameraCropAndCancel() {
        final List<Uri> lPicked = new ArrayList<>();
        ImageModule.SingleImgPicker lSingle = new ImageModule.SingleImgPicker() {
            @Override
            public void onSingleImgPickSucc(Uri uri) {
                lPicked.add(uri);
            }
        };
        ImageModule.getInstance().createSingleImgPickerBuilder(mHost, lSingle)
                .setSingleChooseAndCutMode().setShowCamera(true).startPick();
        ImagePickActivity lPicker = openPicker();
        AlertDialog lChooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first item of the chooser is expected to start the camera intent.
        shadowOf(lChooser).clickOnItem(0);
        Intent lCamera = shadowOf(lPicker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, lCamera.getAction());
        Bitmap lPhoto = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        lPhoto.eraseColor(Color.YELLOW);
        // The camera answers with a bitmap in the "data" extra rather than a file, so the picker
        // has to save and crop it itself.
        shadowOf(lPicker).receiveResult(lCamera, Activity.RESULT_OK, new Intent().putExtra("data", lPhoto));
        assertEquals(1, lPicked.size());
        Bitmap lSquare = BitmapFactory.decodeFile(lPicked.get(0).getPath());
        // The 120x80 photo becomes an 80x80 square, so the crop keeps the shorter side.
        assertEquals(80, lSquare.getWidth());
        assertEquals(80, lSquare.getHeight());

        // Plain single-choose mode without the camera goes straight to the gallery, with no
        // chooser.
        ImageModule.getInstance().createSingleImgPickerBuilder(mHost, lSingle).setSingleChooseMode().startPick();
        ImagePickActivity lCancelled = openPicker();
        Intent lGallery = shadowOf(lCancelled).getNextStartedActivityForResult().intent;
        shadowOf(lCancelled).receiveResult(lGallery, Activity.RESULT_CANCELED, null);
        assertTrue(lCancelled.isFinishing());
        // A cancelled result with no data finishes the picker without a callback, so the one
        // earlier pick is still the only one.
        assertEquals(1, lPicked.size());
    }

    /** A wrong token (user offline) fails the whole batch: no addresses come back. */
    @Test
    public void uploadFailsForAnOfflineUser() throws Exception {
        final Throwable[] lError = new Throwable[1];
        final List<ArrayList<String>> lUrls = new ArrayList<>();
        upload("wrong", Arrays.asList(picture("d.jpg", 50, 50, Color.BLACK), picture("e.jpg", 60, 60, Color.WHITE)))
                .subscribe(urls -> lUrls.add(urls), e -> lError[0] = e);
        waitUntil("the refusal", () -> lError[0] != null);
        assertTrue(lUrls.isEmpty());
    }
}
