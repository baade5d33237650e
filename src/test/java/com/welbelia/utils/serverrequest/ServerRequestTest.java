/*
 * Sends the estate-list request through the ServerRequest singleton, which setUp destroys and
 * re-initialises for SERVICE_URL, and polls until Outcome holds either a result string or a fail
 * code. Results are read by ServerResultParser and replayed through RecordingHandler.
 * RecordingHandler's overridden branches append to the static EVENTS list, so the order of
 * handling can be asserted. Some tests pass handwritten result strings straight to the parser and
 * handler without the network. tearDown destroys the singleton, stops the backend and clears the
 * address property that one test sets.
 */
package com.welbelia.utils.serverrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.SoapCall;
import com.welbelia.hkUtils.estate.model.SelectEstateInterface.GetEstateList;
import com.welbelia.hkUtils.estate.model.bean.EstateInfosBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * A request sent the app's way (ServerRequest builder, HttpRequestAsyncTask, ksoap2) reaches the
 * backend stand-in through the welbelia.server setting, and its answer is read by ServerResultParser
 * and BaseServerResultHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    /** A service address of the app's kind; the setting sends it to the stand-in. */
    private static final String SERVICE_URL = "http://app-service.invalid/AppService.svc";

    /** Records what the request's callbacks received. */
    static class Outcome implements ServerRequest.OnReceiveHttpResultListener, ServerRequestingListener {
        /**
         * Only one of result and failCode is filled per answer; the booleans record which
         * lifecycle callbacks were heard.
         */
        String result;
        String failCode;
        boolean started, complete, failed;

        @Override public void OnReceiveSuccHttpResult(String typeTag, String result) { this.result = result; }
        @Override public void OnReceiveFailHttpResult(String typeTag, String failCode) { this.failCode = failCode; }
        @Override public void onRequestingStarted(HttpRequestAsyncTask task) { started = true; }
        @Override public void onRequestingFailed() { failed = true; }
        @Override public void onRequestingCancelled() { }
        @Override public void onRequestingComplete() { complete = true; }

        boolean done() {
            return result != null || failCode != null;
        }
    }

    private SoapBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = SoapBackend.start(0).useForApp();
        context = RuntimeEnvironment.getApplication();
        // EVENTS is static and shared, so it is cleared before every test.
        RecordingHandler.EVENTS.clear();
        // Destroying first means init always starts from a fresh singleton, even after an earlier
        // test failed before its tearDown.
        ServerRequest.getInstance().destroy();
        ServerRequest.getInstance().init(new ServerRequestConfiguration(true, new ServerOption(SERVICE_URL, "IAppService", "")));
        addEstate("M1", "11", "Harbour View");
        addEstate("M1", "12", "Garden Court");
        addEstate("M2", "21", "Hill Top");
    }

    @After
    public void tearDown() {
        ServerRequest.getInstance().destroy();
        backend.stop();
        // The unreachable-service test points the address property at a closed port; clearing it
        // keeps later tests on the backend.
        System.clearProperty(ServerAddress.PROPERTY);
    }

    private void addEstate(String appMerchantId, String estateId, String engName) {
        JsonObject estate = new JsonObject();
        estate.addProperty("AppMerchantId", appMerchantId);
        estate.addProperty("EstateId", estateId);
        estate.addProperty("EngName", engName);
        backend.store().table("estates").insert(estate);
    }

    private Outcome send(HttpRequestable request) throws InterruptedException {
        Outcome outcome = new Outcome();
        ServerRequest.getInstance().createBuilder(context, request)
                .setOnReceiveHttpResultListener(outcome)
                .setServerRequestingListener(outcome)
                .start();
        // The deadline is 20 seconds. The main looper is idled every 10ms, so callbacks posted to
        // the main thread are delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.done()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer to " + request.getMethodName());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    /** Job: the request reaches the service at the configured address and its ResultData comes back. */
    @Test
    public void requestReachesServiceAndResultDataComesBack() throws Exception {
        Outcome outcome = send(new GetEstateList("M1"));

        assertNull(outcome.failCode);
        assertTrue(outcome.started && outcome.complete);
        ServerResultParser parser = new ServerResultParser(outcome.result);
        assertTrue(parser.isResultValid());
        // 1001 marks success in the StateList.
        assertEquals(1001, parser.getSuccRequestStatus().getStateCode());
        // ResultData arrives as a JSON string of its own, which is parsed a second time into the
        // list.
        List<EstateInfosBean> estates = new Gson().fromJson(parser.getResultData(),
                new TypeToken<ArrayList<EstateInfosBean>>() {}.getType());
        assertEquals(2, estates.size());
        assertEquals("Harbour View", estates.get(0).getEngName());
        assertEquals("12", estates.get(1).getEstateId());

        SoapCall call = backend.calls().get(0);
        // Only the path of SERVICE_URL reaches the backend; the .invalid host was replaced by the
        // server setting.
        assertEquals("/AppService.svc", call.path());
        assertEquals("http://tempuri.org/IAppService/GetEstateList", call.action());
        assertEquals("M1", call.arg("AppMerchantId"));
    }

    /** Rule: a StateList without 1001 ends in the fail path: per-code handling and onResultFail, no success. */
    @Test
    public void stateListWithout1001EndsInFailPath() throws Exception {
        // An empty merchant id makes the backend answer with state 1007 and no 1001.
        Outcome outcome = send(new GetEstateList(""));

        ServerResultParser parser = new ServerResultParser(outcome.result);
        assertTrue(parser.isResultValid());
        assertNull(parser.getSuccRequestStatus());
        assertEquals(1007, parser.getFailRequestStatuses().get(0).getStateCode());
        // 1007 is not the user-offline state, so the parser does not flag it.
        assertFalse(parser.isUserOffline());

        RecordingHandler handler = new RecordingHandler(context, outcome.result);
        handler.start();
        assertFalse(handler.isRequestSucc());
        // Per-code handling runs before onResultFail, and onResultSucc never runs.
        assertEquals("[dataError 1007, fail 1007]", RecordingHandler.EVENTS.toString());
    }

    /** Rule: a user-offline state (1004) is told apart by the parser and goes to dealUserOffline. */
    @Test
    public void userOfflineStateGoesToItsHandler() {
        // A handwritten answer with null ResultData and one 1004 state, so no network is needed.
        String result = "{\"ResultData\":null,\"StateList\":[{\"StateCode\":1004,\"StateMsg\":\"Logged in elsewhere\"}]}";

        ServerResultParser parser = new ServerResultParser(result);
        assertTrue(parser.isUserOffline());
        assertEquals("Logged in elsewhere", parser.getUserOfflineErrorRequestStatus().getStateMsg());

        RecordingHandler handler = new RecordingHandler(context, result);
        handler.start();
        // The user-offline handler runs first, then onResultFail with the same state.
        assertEquals("[userOffline 1004, fail 1004]", RecordingHandler.EVENTS.toString());
    }

    /** Rule: an answer that is not {ResultData, StateList} is no valid result and reaches no callback. */
    @Test
    public void malformedResultIsInvalid() {
        // Non-JSON text parses to no valid result, and getResultData returns null rather than
        // throwing.
        ServerResultParser parser = new ServerResultParser("<html>Service unavailable</html>");
        assertFalse(parser.isResultValid());
        assertNull(parser.getResultData());

        RecordingHandler handler = new RecordingHandler(context, "<html>Service unavailable</html>");
        handler.start();
        // Only dealInvalidResult runs: no per-code handler, success or fail callback is recorded.
        assertEquals("[invalid]", RecordingHandler.EVENTS.toString());
        assertNull(handler.getServerResult());
    }

    /** Rule: a method the service does not have answers a SOAP fault, reported as RES_SoapFault. */
    @Test
    public void soapFaultIsReportedAsFailCode() throws Exception {
        // Everything but the method name comes from GetEstateList("M1"), so the backend receives a
        // known request shape with an unknown operation.
        HttpRequestable unknown = new GetEstateList("M1") {
            @Override public String getMethodName() { return "GetNoSuchThing"; }
        };

        Outcome outcome = send(unknown);

        assertEquals(HttpRequestAsyncTask.RES_SoapFault, outcome.failCode);
        assertNull(outcome.result);
        // A SOAP fault also fires onRequestingFailed, besides the fail code.
        assertTrue(outcome.failed);
    }

    /** Rule: when the service cannot be reached the fail callback gets a failure code, not a result. */
    @Test
    public void unreachableServiceEndsInFailCallback() throws Exception {
        int closedPort;
        // Binding port 0 and closing at once yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + closedPort);

        Outcome outcome = send(new GetEstateList("M1"));

        assertNull(outcome.result);
        assertNotNull(outcome.failCode);
        assertTrue(outcome.failed);
    }

    /**
     * A result handler that records which of its branches ran (in a static list, because the base
     * class parses, and may report an invalid result, while it is being constructed).
     */
    static class RecordingHandler extends BaseServerResultHandler {
        static final List<String> EVENTS = new ArrayList<>();

        RecordingHandler(Context context, String result) {
            // The listener records onResultSucc and onResultFail into the same list, so their
            // order relative to the per-code handlers shows up in EVENTS.
            super(context, result, new Listener() {
                @Override protected void onResultSucc(RequestStatus status, String resultData) { EVENTS.add("succ " + status.getStateCode()); }
                @Override protected void onResultFail(RequestStatus status, String resultData) { EVENTS.add("fail " + status.getStateCode()); }
            });
        }

        @Override protected void dealInvalidResult() { EVENTS.add("invalid"); }
        /**
         * Returns false and records nothing, so every recorded event comes from the other
         * branches.
         */
        @Override protected boolean dealSpecialError(RequestStatus status) { return false; }
        @Override protected void dealUserOffline(RequestStatus status) { EVENTS.add("userOffline " + status.getStateCode()); }
        @Override protected void dealLackOfPermission(RequestStatus status) { EVENTS.add("permission " + status.getStateCode()); }
        @Override protected void dealUserFailure(RequestStatus status) { EVENTS.add("userFailure " + status.getStateCode()); }
        @Override protected void dealDataError(RequestStatus status) { EVENTS.add("dataError " + status.getStateCode()); }
        @Override protected void dealWithoutVerify(RequestStatus status) { EVENTS.add("withoutVerify " + status.getStateCode()); }
        @Override protected void dealVerifying(RequestStatus status) { EVENTS.add("verifying " + status.getStateCode()); }
    }
}
