/*
 * Checks PDF download-and-show against a per-test SoapBackend through two entry points. One is
 * PdfViewerActivity, opened by open() with title and URL extras. The other is
 * PdfViewerHelper.showPdf, which downloads the file and then starts CommonWebViewActivity. pdf()
 * builds small PDFs whose page count and title tell the tests which copy, kept or downloaded, is
 * on screen. Favourites is registered on the PdfConfiguration singleton as the favourite callback.
 * Because that singleton and the APVApplication flag outlive a test, tearDown resets both.
 */
package com.welbelia.utils.pdfViewer;

import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.braratra.CommonWebViewActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.welbelia.backend.SoapBackend;
import com.welbelia.utils.helper.FileUtil;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cx.hell.android.pdfviewpro.APVApplication;
import gui.NoticeDetailBean;
import gui.PdfConfiguration;
import gui.PdfDetailCallBack;

/**
 * A PDF that the backend stand-in serves is downloaded (kept while its size matches the
 * server's Content-Length) and shown, in PdfViewerActivity and, through PDFDownLoadAsyncTask, in
 * CommonWebViewActivity with its favourite box.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerJobsTest {
    private SoapBackend mBackend;
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
    }

    @After
    public void tearDown() {
        // Both singletons persist between tests in the same JVM, so they are reset before the next
        // test runs.
        PdfConfiguration.getInstance().setPdfDetailCallBack(null);
        APVApplication.getInstance().setShowAddFavorCb(false);
        mBackend.stop();
    }

    /**
     * The objects are: catalog 1, page tree 2 with the page count, one page object per page
     * numbered from 3, and info 9 carrying the title. For pages = 3 the page objects are 3, 4 and
     * 5. pages must stay below 7 so no page object reaches number 9, and the title must be ASCII.
     */
    private static byte[] pdf(int pages, String title) {
        StringBuilder lPdf = new StringBuilder("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Count ")
                .append(pages).append(">>endobj\n");
        for (int i = 0; i < pages; i++) {
            lPdf.append(3 + i).append(" 0 obj<</Type/Page/Parent 2 0 R>>endobj\n");
        }
        lPdf.append("9 0 obj<</Title(").append(title).append(")>>endobj\ntrailer<</Root 1 0 R/Info 9 0 R>>\n%%EOF\n");
        return lPdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private PdfViewerActivity open(String url) {
        return Robolectric.buildActivity(PdfViewerActivity.class, new Intent(mApp, PdfViewerActivity.class)
                .putExtra(PdfViewerActivity.EXTRA_pdfTitle, "Rules")
                .putExtra(PdfViewerActivity.EXTRA_pdfUrl, url)).setup().get();
    }

    /** Job: the viewer downloads the served PDF into the app's pdf folder and shows its pages. */
    @Test
    public void viewerDownloadsAndShowsThePdf() throws Exception {
        byte[] lPdf = pdf(3, "House rules");
        // The path contains a space, to show how the kept file is named.
        mBackend.publishFile("/docs/house rules.pdf", lPdf, "application/pdf");
        PdfViewerActivity lActivity = open(mBackend.url() + "/docs/house rules.pdf");
        ViewAnimator lAnimator = lActivity.findViewById(R.id.viewAnimator_pdf_viewer_activity_main);
        PDFView lPdfView = lActivity.findViewById(R.id.PDFView_pdf_viewer_activity_main);
        assertEquals("Rules", ((TextView) lActivity.findViewById(R.id.TitleTv_pdf_viewer_activity_main)).getText().toString());

        // The page count is set only after the file has been loaded, so it serves as the wait
        // condition.
        waitUntil("the pages", () -> lPdfView.getPageCount() == 3);
        // Child 0 is the animator page shown with the PDF; the failure page is child 2.
        assertEquals(0, lAnimator.getDisplayedChild());
        assertEquals("House rules", lPdfView.getDocumentMeta().getTitle());
        // The kept file is named from the percent-encoded URL, with "%20" for the space.
        File lFile = FileUtil.getUrlFile(mApp, FileUtil.DIR_FOLDER_pdf, mBackend.url() + "/docs/house%20rules.pdf");
        assertArrayEquals(lPdf, Files.readAllBytes(lFile.toPath()));
    }

    /**
     * A kept file whose size equals the Content-Length is shown as it is; one of another size is
     * downloaded again; a file the server doesn't have shows the failure page.
     */
    @Test
    public void cacheByContentLengthAndMissingFile() throws Exception {
        byte[] lPdf = pdf(2, "Fees");
        mBackend.publishFile("/docs/fees.pdf", lPdf, "application/pdf");
        File lFile = FileUtil.getUrlFile(mApp, FileUtil.DIR_FOLDER_pdf, mBackend.url() + "/docs/fees.pdf");
        // a kept copy of the same length (with one page) is trusted
        byte[] lKept = pdf(1, "Fees");
        // The one-page PDF is padded with spaces to exactly the two-page file's length, so the
        // size check alone decides whether it is kept.
        byte[] lSameLength = new byte[lPdf.length];
        java.util.Arrays.fill(lSameLength, (byte) ' ');
        System.arraycopy(lKept, 0, lSameLength, 0, lKept.length);
        Files.write(lFile.toPath(), lSameLength);
        PDFView lView = open(mBackend.url() + "/docs/fees.pdf").findViewById(R.id.PDFView_pdf_viewer_activity_main);
        // One page on screen, and unchanged bytes, show that the kept copy was used without
        // downloading.
        waitUntil("the kept copy", () -> lView.getPageCount() == 1);
        assertArrayEquals(lSameLength, Files.readAllBytes(lFile.toPath()));

        // a kept copy of another length is replaced by the server's file
        Files.write(lFile.toPath(), lKept);
        PDFView lView2 = open(mBackend.url() + "/docs/fees.pdf").findViewById(R.id.PDFView_pdf_viewer_activity_main);
        waitUntil("the new copy", () -> lView2.getPageCount() == 2);
        assertArrayEquals(lPdf, Files.readAllBytes(lFile.toPath()));

        PdfViewerActivity lMissing = open(mBackend.url() + "/docs/none.pdf");
        ViewAnimator lAnimator = lMissing.findViewById(R.id.viewAnimator_pdf_viewer_activity_main);
        waitUntil("the failure page", () -> lAnimator.getDisplayedChild() == 2);
        // A failed download leaves no file behind in the pdf folder.
        assertFalse(FileUtil.getUrlFile(mApp, FileUtil.DIR_FOLDER_pdf, mBackend.url() + "/docs/none.pdf").exists());
    }

    /** A favourite list kept by the host app, answering as PdfDetailCallBack. */
    static class Favourites implements PdfDetailCallBack {
        /**
         * Holds notice ids; list order follows the order of adding.
         */
        final List<Long> ids = new ArrayList<>();
        /**
         * Set to false to make the callback refuse changes, which the box must then undo.
         */
        boolean accept = true;

        @Override
        public boolean afterFavouriteStateChange(Context context, NoticeDetailBean noticeDetail, boolean isFavourite) {
            if (!accept) {
                return false;
            }
            if (isFavourite) {
                ids.add(noticeDetail.getNoticeId());
            } else {
                // getNoticeId's value is boxed to Long, so this calls remove(Object) and removes
                // the id by value, not by index.
                ids.remove(noticeDetail.getNoticeId());
            }
            return true;
        }

        @Override
        public boolean checkIsInFavourite(Context context, NoticeDetailBean noticeDetail) {
            return ids.contains(noticeDetail.getNoticeId());
        }
    }

    /** Job: PDFDownLoadAsyncTask downloads the notice's PDF and opens it with its favourite box. */
    @Test
    public void noticePdfOpensWithItsFavouriteBox() {
        byte[] lPdf = pdf(2, "Notice");
        mBackend.publishFile("/docs/notice-7.pdf", lPdf, "application/pdf");
        Favourites lFavourites = new Favourites();
        PdfConfiguration.getInstance().setPdfDetailCallBack(lFavourites);
        PdfViewerHelper.setShowAddFavorCb(true);
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Index 0 records that the callback ran and index 1 holds its argument. Index 1 starts as
        // true, so the later assertFalse proves the callback really set it.
        final boolean[] lAfter = {false, true};
        PdfViewerHelper.OnShowPdfListener lListener = new PdfViewerHelper.OnShowPdfListener() {
            @Override
            public void onPreDownLoadPdf() {
            }

            @Override
            public void onAfterDownLoadPdf(boolean isOpenSystemPdfViewer) {
                lAfter[0] = true;
                lAfter[1] = isOpenSystemPdfViewer;
            }
        };
        // The notice's id is 7, which is the value the favourite list receives at the check below.
        NoticeDetailBean lNotice = new NoticeDetailBean("Lift maintenance", 3, 7, "pdf", "", 0);
        PdfViewerHelper.showPdf(lHost, lNotice, mBackend.url() + "/docs/notice-7.pdf", lListener, lFavourites, true);
        waitUntil("the download", () -> lAfter[0]);
        assertFalse(lAfter[1]);

        // Robolectric records started activities instead of launching them, so the page is built
        // by hand from the captured intent.
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), lStarted.getComponent().getClassName());
        // The intent carries a "file" URI, the downloaded local copy, rather than the server URL.
        assertEquals("file", lStarted.getData().getScheme());
        CommonWebViewActivity lPage = Robolectric.buildActivity(CommonWebViewActivity.class, lStarted).setup().get();
        assertEquals("Lift maintenance", ((TextView) lPage.findViewById(com.artifex.mupdfdemo.R.id.app_title)).getText().toString());
        PDFView lPdfView = lPage.findViewById(com.artifex.mupdfdemo.R.id.PDFView_detail);
        waitUntil("the pages", () -> lPdfView.getPageCount() == 2);

        CheckBox lBox = lPage.findViewById(com.artifex.mupdfdemo.R.id.add_favor);
        assertEquals(View.VISIBLE, lBox.getVisibility());
        assertFalse(lBox.isChecked());
        // Checking the box reports isFavourite true, so notice id 7 is added once.
        lBox.performClick();
        assertTrue(lBox.isChecked());
        assertEquals(1, lFavourites.ids.size());
        assertEquals(7L, (long) lFavourites.ids.get(0));

        // a change the host app refuses puts the box back
        lFavourites.accept = false;
        // The callback now returns false, so the click's change is reverted and the box stays
        // checked with the list unchanged.
        lBox.performClick();
        assertTrue(lBox.isChecked());
        assertEquals(1, lFavourites.ids.size());
    }

    /** A notice PDF the server doesn't have: the listener hears of it, a toast shows, nothing opens. */
    @Test
    public void noticePdfMissingShowsTheFailure() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Index 1 starts as false, so assertTrue proves the failure path passed true.
        final boolean[] lAfter = {false, false};
        PdfViewerHelper.showPdf(lHost, "Gone", mBackend.url() + "/docs/gone.pdf", new PdfViewerHelper.OnShowPdfListener() {
            @Override
            public void onPreDownLoadPdf() {
            }

            @Override
            public void onAfterDownLoadPdf(boolean isOpenSystemPdfViewer) {
                lAfter[0] = true;
                lAfter[1] = isOpenSystemPdfViewer;
            }
        });
        waitUntil("the answer", () -> lAfter[0]);
        assertTrue(lAfter[1]);
        assertEquals(mApp.getString(com.artifex.mupdfdemo.R.string.pdf_load_fail), ShadowToast.getTextOfLatestToast());
        // The failed download starts no activity, only the toast checked above.
        assertEquals(null, shadowOf(lHost).getNextStartedActivity());
        assertNotNull(lHost);
    }
}
