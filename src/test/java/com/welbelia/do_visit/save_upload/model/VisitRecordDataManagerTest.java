/*
 * Tests the device-side store of ad visit records and their upload to the AdDoVisit SOAP method of
 * a local SoapBackend. Records go in through VRDataCache.addRecord or insertRecorList and stay on
 * the device until the observable from uploadVisitRecord succeeds. After that getRecordList
 * returns null, while a rejected upload leaves them in place. setUp starts the backend, routes the
 * app to it and empties the store so counts start at zero. await turns each observable into a
 * single value by running the main looper.
 */
package com.welbelia.do_visit.save_upload.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.do_visit.save_upload.model.bean.VisitRecordBean;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.ServerOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class VisitRecordDataManagerTest {

    private SoapBackend mBackend;
    private Context mContext;
    /**
     * One server option, passed to every upload in these tests.
     */
    private final ServerOption mGoShop = ServerOptionConstants.GoShopBackground.newServerOptionInstance(false);

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        mContext = RuntimeEnvironment.getApplication();
        // Clears records left on the device, since the store is reached through a static accessor
        // and the counts below assume it starts empty.
        VisitRecordDataManager.getVRDataCache().removeAllRecords(mContext);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /**
     * Only the unit type and ad id vary between records; the language, page, network and token
     * fields are the same for all.
     */
    private static VisitRecordBean click(String unitType, String adId) {
        return new VisitRecordBean("en", "15", unitType, "Summer sale", "P1", "WIFI", 0, adId, "token-1", "E1");
    }

    /** Emits the observable's one value, or its error. */
    private static Object await(Observable<String> observable) {
        // Both onNext and onError store into the same holder, so the result is either the emitted
        // string or the Throwable.
        final AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        // Runs the main looper every 20 ms for up to 8 seconds. An observable that ends without a
        // value leaves the holder null and fails the assert below.
        long end = System.currentTimeMillis() + 8000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    /** Job: ad clicks and views are kept on the phone, then uploaded together with AdDoVisit. */
    @Test
    public void recordsAreKeptThenUploaded() {
        VisitRecordDataManager.VRDataCache cache = VisitRecordDataManager.getVRDataCache();
        cache.addRecord(mContext, click(VisitRecordBean.UNIT_TYPE_FLASH_SALE_TOP_CLICK, "AD7"));
        cache.insertRecorList(mContext, new ArrayList<>(Arrays.asList(
                click(VisitRecordBean.UNIT_TYPE_FLASH_SALE_TOP_SHOW_CNT, "AD7"),
                click(VisitRecordBean.UNIT_TYPE_QR_CODE_TOP_ADS_CLICK, "AD9"))));
        // addRecord and insertRecorList add to the same store: one record plus a list of two make
        // three.
        assertEquals(3, cache.getRecordList(mContext).size());

        Object answer = await(VisitRecordDataManager.uploadVisitRecord(mContext, "GS1", "device-1",
                "Pixel 8", "1080*2400", mGoShop));

        // The answer mentions how many records were sent, here 3.
        assertTrue(String.valueOf(answer), String.valueOf(answer).contains("3"));
        SoapCall call = mBackend.calls().get(0);
        assertEquals("AdDoVisit", call.method());
        assertEquals("2", call.arg("ClientType"));
        // Stored rows keep the order the records were added: row 0 is the addRecord click and row
        // 2 the AD9 record. Each row also carries the device model and merchant id passed to
        // uploadVisitRecord.
        List<JsonObject> kept = mBackend.store().table("adVisits").all();
        assertEquals(3, kept.size());
        assertEquals("2", kept.get(0).get("UnitType").getAsString());
        assertEquals("AD9", kept.get(2).get("AdvertisementId").getAsString());
        assertEquals("Pixel 8", kept.get(2).get("DeviceModel").getAsString());
        assertEquals("GS1", kept.get(1).get("AppMerchantId").getAsString());
        // A successful upload clears the store, and getRecordList then returns null rather than an
        // empty list.
        assertNull(cache.getRecordList(mContext));
    }

    /** Nothing stored: no request is made. A record added after an upload started waits for the next. */
    @Test
    public void nothingStoredAndRecordsAddedDuringUpload() {
        // With nothing stored, the observable returns a fixed message and no request is sent.
        Object answer = await(VisitRecordDataManager.uploadVisitRecord(mContext, "GS1", "device-1",
                "Pixel 8", "1080*2400", mGoShop));
        assertEquals("All record uploaded already!", answer);
        assertEquals(0, mBackend.calls().size());

        VisitRecordDataManager.VRDataCache cache = VisitRecordDataManager.getVRDataCache();
        cache.addRecord(mContext, click("1", "AD1"));
        // The observable is created while only AD1 is stored and subscribed only after AD2 is
        // added. Only AD1 is sent, so the records to upload are fixed when uploadVisitRecord is
        // called.
        Observable<String> upload = VisitRecordDataManager.uploadVisitRecord(mContext, "GS1", "device-1",
                "Pixel 8", "1080*2400", mGoShop);
        cache.addRecord(mContext, click("2", "AD2"));
        await(upload);
        assertEquals(1, mBackend.store().table("adVisits").size());
        // Clearing after the upload removes only what was sent, so AD2 waits for the next upload.
        assertEquals(1, cache.getRecordList(mContext).size());
        assertEquals("AD2", cache.getRecordList(mContext).get(0).getAdvertisementId());

        // null or empty input stores nothing
        cache.addRecord(mContext, null);
        cache.insertRecorList(mContext, new ArrayList<VisitRecordBean>());
        assertEquals(1, cache.getRecordList(mContext).size());
    }

    /** A rejected upload reaches the caller as the service's error state. */
    @Test
    public void rejectedUploadReportsTheStateCode() {
        VisitRecordDataManager.getVRDataCache().addRecord(mContext, click("1", "AD1"));
        // An empty merchant id makes the backend reject the upload. The rejection reaches onError
        // as an ErrorCodeException carrying the service's state code.
        Object answer = await(VisitRecordDataManager.uploadVisitRecord(mContext, "", "device-1",
                "Pixel 8", "1080*2400", mGoShop));
        assertTrue(String.valueOf(answer), answer instanceof ErrorCodeException);
        assertEquals("1007", String.valueOf(((ErrorCodeException) answer).getRequestStatus().getStateCode()));
        // The rejected upload stores nothing on the backend.
        assertEquals(0, mBackend.store().table("adVisits").size());
    }

    /** A rejected upload keeps the records on the phone; the next upload sends them. */
    @Test
    public void aRejectedUploadKeepsTheRecordsForTheNextUpload() {
        VisitRecordDataManager.VRDataCache cache = VisitRecordDataManager.getVRDataCache();
        cache.addRecord(mContext, click("1", "AD1"));
        Object answer = await(VisitRecordDataManager.uploadVisitRecord(mContext, "", "device-1",
                "Pixel 8", "1080*2400", mGoShop));
        assertTrue(String.valueOf(answer), answer instanceof ErrorCodeException);
        // After the rejection the record is still on the device.
        assertEquals(1, cache.getRecordList(mContext).size());

        // A retry with a merchant id sends the kept record once and then clears the store.
        await(VisitRecordDataManager.uploadVisitRecord(mContext, "GS1", "device-1",
                "Pixel 8", "1080*2400", mGoShop));
        assertEquals(1, mBackend.store().table("adVisits").size());
        assertEquals("AD1", mBackend.store().table("adVisits").all().get(0).get("AdvertisementId").getAsString());
        assertNull(cache.getRecordList(mContext));
    }
}
