/*
 * Runs the estate-list call through ModelSource against a SoapBackend that setUp seeds with three
 * estates, two for M1 and one for M2. load() builds the source with a Gson parser for the estate
 * list, network-only mode and the error-code pre-handler. It then subscribes and pumps the main
 * looper until either the list or the Throwable is stored. Each test checks that outcome and,
 * where it matters, the first SOAP call the backend recorded: its SOAP version, interface, action
 * and arguments.
 */
package com.welbelia.utils.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.hkUtils.estate.model.SelectEstateInterface;
import com.welbelia.hkUtils.estate.model.bean.EstateInfosBean;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Func1;

/**
 * The same call through ModelSource: over http it goes by ksoap2, over https by OkHttp with ApiNode's
 * SOAP 1.2 body; both reach the backend stand-in through the welbelia.server setting, and the answer
 * goes through ServerResultErrorCodePreHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelSourceTest {

    /**
     * ".invalid" names never resolve, so a call arrives only if the server setting redirects it to
     * the backend. The two addresses differ only in scheme, and the scheme chooses the transport.
     */
    private static final String HTTP_SERVICE = "http://app-service.invalid/AppService.svc";
    private static final String HTTPS_SERVICE = "https://app-service.invalid/AppService.svc";

    private SoapBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = SoapBackend.start(0).useForApp();
        context = RuntimeEnvironment.getApplication();
        // Insertion order matters, because assertEstatesOfM1 expects estate 11 first and Garden
        // Court second.
        addEstate("M1", "11", "Harbour View");
        addEstate("M1", "12", "Garden Court");
        addEstate("M2", "21", "Hill Top");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void addEstate(String appMerchantId, String estateId, String engName) {
        JsonObject estate = new JsonObject();
        estate.addProperty("AppMerchantId", appMerchantId);
        estate.addProperty("EstateId", estateId);
        estate.addProperty("EngName", engName);
        backend.store().table("estates").insert(estate);
    }

    /** Runs the ModelSource (network only, errors pre-handled) and waits for its one outcome. */
    private Object load(String serviceUrl, HttpRequestable request) throws InterruptedException {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // EstateInfosBean objects rather than maps.
        Func1<String, ArrayList<EstateInfosBean>> parse = new Func1<String, ArrayList<EstateInfosBean>>() {
            @Override
            public ArrayList<EstateInfosBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<EstateInfosBean>>() {}.getType());
            }
        };
        // The value holds either the list from onNext or the Throwable from onError. The loop
        // below stops on whichever arrives first.
        final AtomicReference<Object> outcome = new AtomicReference<>();
        // "IAppService" is the interface name the backend later reports in interfaceName().
        new ModelSource<ArrayList<EstateInfosBean>, HttpRequestable>(context, new ServerOption(serviceUrl, "IAppService", ""), request, parse)
                .setMode(ModelSource.MODE_N)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .Observable()
                .subscribe(estates -> outcome.set(estates), throwable -> outcome.set(throwable));
        // The deadline is 20 seconds. Idling the main looper every 10ms runs any callbacks posted
        // to the main thread, and fail() throws AssertionError on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (outcome.get() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no outcome from " + serviceUrl);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    @SuppressWarnings("unchecked")
    private static void assertEstatesOfM1(Object outcome) {
        // The message shows the outcome, for example the exception, when a Throwable came back
        // instead of a list.
        assertTrue(String.valueOf(outcome), outcome instanceof ArrayList);
        ArrayList<EstateInfosBean> estates = (ArrayList<EstateInfosBean>) outcome;
        // The count is 2 because the M2 estate Hill Top is filtered out by merchant id.
        assertEquals(2, estates.size());
        assertEquals("11", estates.get(0).getEstateId());
        assertEquals("Garden Court", estates.get(1).getEngName());
    }

    /** Job: over http (ksoap2, SOAP 1.1) the parsed ResultData comes back. */
    @Test
    public void httpServiceAnswersThroughKsoap() throws Exception {
        assertEstatesOfM1(load(HTTP_SERVICE, SelectEstateInterface.GetEstateList.getInstance("M1")));

        SoapCall call = backend.calls().get(0);
        // A plain http address is recorded as SOAP 1.1, the ksoap2 path.
        assertEquals(11, call.soapVersion());
        assertEquals("IAppService", call.interfaceName());
    }

    /** Job: over https (OkHttp with ApiNode's SOAP 1.2 body) the parsed ResultData comes back. */
    @Test
    public void httpsServiceAnswersThroughOkHttp() throws Exception {
        assertEstatesOfM1(load(HTTPS_SERVICE, SelectEstateInterface.GetEstateList.getInstance("M1")));

        SoapCall call = backend.calls().get(0);
        // The https path is recorded as SOAP 1.2; its action ends with the interface name from
        // ServerOption and the method name.
        assertEquals(12, call.soapVersion());
        assertEquals("http://tempuri.org/IAppService/GetEstateList", call.action());
        assertEquals("M1", call.arg("AppMerchantId"));
    }

    /** Rule: a StateList without 1001 ends in onError with an ErrorCodeException carrying the state. */
    @Test
    public void stateListWithout1001EndsInErrorCodeException() throws Exception {
        // With an empty merchant id the backend answers state 1007, which the pre-handler turns
        // into an error.
        Object outcome = load(HTTP_SERVICE, SelectEstateInterface.GetEstateList.getInstance(""));

        assertTrue(String.valueOf(outcome), outcome instanceof ErrorCodeException);
        ErrorCodeException error = (ErrorCodeException) outcome;
        assertEquals(1007, error.getRequestStatus().getStateCode());
    }

    /** Rule: success with no ResultData gives no valid item, so the stream ends with NoSuchElementException (no data). */
    @Test
    public void successWithoutDataEndsAsNoData() throws Exception {
        // No estates were seeded for M9, so the call succeeds with nothing to emit.
        Object outcome = load(HTTPS_SERVICE, SelectEstateInterface.GetEstateList.getInstance("M9"));

        assertTrue(String.valueOf(outcome), outcome instanceof NoSuchElementException);
    }
}
