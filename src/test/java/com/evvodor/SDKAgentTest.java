/*
 * Tests the SDK as a game app would call it: SDKAgent init and settings, the Retrofit Api from
 * ApiHelper, and PreferencesUtil, with a MockWebServer in place of the service. The server is
 * started once for the class, and the settings host is pointed at it before any test runs. Each
 * network test queues one canned reply and makes one blocking Api call. It then takes the recorded
 * request and checks the method, the path and where the common appId, channelId and from
 * parameters went, either a form body or the query string. Tests that change the shared settings
 * restore them in finally.
 */
package com.evvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.evvodor.http.Api;
import com.evvodor.http.ApiHelper;
import com.evvodor.http.DataResponse;
import com.evvodor.http.Response;
import com.evvodor.payment.PaymentChannel;
import com.evvodor.utils.PreferencesUtil;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit2.adapter.rxjava.HttpException;
import rx.observers.TestSubscriber;

/**
 * The SDK as a game app joins it, against MockWebServer standing in for the SDK service.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentTest {

    /**
     * Shared by every test, and MockWebServer hands out recorded requests in arrival order. Each
     * test must take every request it causes, or the next test's takeRequest would get a leftover
     * one.
     */
    private static final MockWebServer server = new MockWebServer();
    /**
     * The tests expect code 100000 to equal Constants.Code.CODE_OK.
     */
    private static final String OK = "{\"code\":100000,\"msg\":\"ok\"}";

    private Api api;

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        // ApiHelper reads host and debug once, at its first get().
        SDKAgent.getSettings().setHost(server.url("/").toString());
        SDKAgent.getSettings().setDebug(true);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Runs before each test, so every request carries the ids app7 and ch9 that assertForm and
        // assertQuery check as literals.
        SDKAgent.init(RuntimeEnvironment.getApplication(), "app7", "ch9");
        api = ApiHelper.get().getRetrofitApi();
    }

    @Test
    public void initKeepsApplicationContextAndIdsForCommonParams() {
        Application app = RuntimeEnvironment.getApplication();
        // init keeps the application context, not the Application object it was given.
        assertSame(app.getApplicationContext(), SDKAgent.context);
        Map<String, Object> params = SDKAgent.assembleCommonParam();
        assertEquals("app7", params.get(Constants.Keys.APPID));
        assertEquals("ch9", params.get(Constants.Keys.CHANNELID));
        assertEquals("android", params.get(Constants.Keys.FROM));
        // ApiHelper builds the same common map as SDKAgent, compared by map equality.
        assertEquals(params, ApiHelper.get().assembleCommonParam());
    }

    @Test
    public void settingsPickHostAndDebugLogging() throws Exception {
        SDKSettings settings = SDKAgent.getSettings();
        // getSettings returns one shared instance, so changes here reach ApiHelper and later
        // tests; that is why the block below restores them.
        assertSame(settings, SDKAgent.getSettings());
        assertEquals(PaymentVersion.V3, settings.getPaymentVersion());
        String host = settings.getHost();
        // With no host set, getHost falls back on debug: the dev URL while debug is true, and the
        // api URL after debug is turned off.
        try {
            settings.setHost(null);
            assertEquals("https://dev.sdk-service.example", ApiHelper.getHost());
            settings.setDebug(false);
            assertEquals("https://api.sdk-service.example", ApiHelper.getHost());
        } finally {
            settings.setDebug(true);
            settings.setHost(host);
        }
        assertEquals(server.url("/").toString(), ApiHelper.getHost());

        // With debug on, the request goes through the logger that writes to the "retrofit" tag.
        server.enqueue(new MockResponse().setBody(OK));
        api.checkPackage(params("packageName", "com.game")).toBlocking().single();
        server.takeRequest();
        boolean bodyLogged = false;
        // Any INFO line containing the form field counts, because the body may be logged among
        // other lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("retrofit")) {
            bodyLogged |= item.type == Log.INFO && item.msg.contains("packageName=com.game");
        }
        assertTrue(bodyLogged);
    }

    @Test
    public void accountCallsPostFormsAndReturnResponse() throws Exception {
        server.enqueue(new MockResponse().setBody(OK));
        Response login = api.login(params(Constants.Keys.EMAIL, "a@b.c")).toBlocking().single();
        // The form encoding turns '@' into %40.
        assertForm(server.takeRequest(), "/v6/login.do", "email=a%40b.c");
        assertEquals(Constants.Code.CODE_OK, login.getCode());
        assertEquals("ok", login.getMsg());

        server.enqueue(new MockResponse().setBody(OK));
        Response verify = api.verifyGumpId(params("gumpId", "g1")).toBlocking().single();
        assertForm(server.takeRequest(), "/v6/gump/user/verify.do", "gumpId=g1");
        assertEquals(Constants.Code.CODE_OK, verify.getCode());
    }

    @Test
    public void orderCallsSendParamsInQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("order-1"));
        // Order calls return the raw body, read here as text, not a parsed Response.
        String order = api.generateOrder(params(Constants.Keys.AMOUNT, 99)).toBlocking().single().string();
        // generateOrder is a GET, so its parameters go in the query string.
        RecordedRequest request = assertQuery(server.takeRequest(), "GET", "/v1/order/generate.do");
        assertEquals("99", request.getRequestUrl().queryParameter(Constants.Keys.AMOUNT));
        assertEquals("order-1", order);

        server.enqueue(new MockResponse().setBody("order-2"));
        order = api.generateExternalOrder(params(Constants.Keys.ROLEID, "r1")).toBlocking().single().string();
        // This call is a POST, yet its parameters are still in the query, and assertQuery checks
        // that the body is empty.
        request = assertQuery(server.takeRequest(), "POST", "/v2/order/generate.do");
        assertEquals("r1", request.getRequestUrl().queryParameter(Constants.Keys.ROLEID));
        assertEquals("order-2", order);
    }

    @Test
    public void googlePlayCallsPostFormsAndReturnRawBody() throws Exception {
        server.enqueue(new MockResponse().setBody("key-123"));
        String key = api.getGPKey(params(Constants.Keys.SUB_PAYGATE_ID, Constants.PAY_ID_GP))
                .toBlocking().single().string();
        // The test expects PAY_ID_GP to be sent as 1003000.
        assertForm(server.takeRequest(), "/v1/init_google.do", "subPayGateId=1003000");
        assertEquals("key-123", key);

        server.enqueue(new MockResponse().setBody("verified"));
        String verified = api.veriGPPayload(params(Constants.Keys.ORDERID, "o5")).toBlocking().single().string();
        assertForm(server.takeRequest(), "/v1/pay/gp.do", "orderId=o5");
        assertEquals("verified", verified);
    }

    @Test
    public void checkPackagePostsForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"online\":true}"));
        String body = api.checkPackage(params("packageName", "com.game")).toBlocking().single().string();
        assertForm(server.takeRequest(), "/v2/package/is_online.do", "packageName=com.game");
        assertEquals("{\"online\":true}", body);
    }

    @Test
    public void paymentCallsUseTheSettingsPaymentVersion() throws Exception {
        // The second channel has no packageName field, so only the first one's packageName is
        // checked.
        server.enqueue(new MockResponse().setBody("{\"code\":100000,\"msg\":\"ok\",\"data\":["
                + "{\"name\":\"Card\",\"subPayGateId\":1003001,\"payType\":2,\"isOnline\":true,\"packageName\":\"com.card\"},"
                + "{\"name\":\"Google\",\"subPayGateId\":1003000,\"payType\":1,\"isOnline\":false}]}"));
        DataResponse<List<PaymentChannel>> channels = api.listPayChannel(params(Constants.Keys.UID, "u1"))
                .toBlocking().single();
        // With the default V3 payment version, the path starts with /v3/.
        RecordedRequest request = assertQuery(server.takeRequest(), "POST", "/v3/pay/list_app_pay_gate.do");
        assertEquals("u1", request.getRequestUrl().queryParameter(Constants.Keys.UID));
        assertEquals(Constants.Code.CODE_OK, channels.getCode());
        assertEquals(2, channels.getData().size());
        PaymentChannel card = channels.getData().get(0);
        assertEquals("Card", card.getName());
        assertEquals(1003001L, card.getSubPayGateId());
        assertEquals(2, card.getPayType());
        assertTrue(card.isOnline());
        assertEquals("com.card", card.getPackageName());
        assertEquals(false, channels.getData().get(1).isOnline());

        // The same api instance now sends to /v4/, so the version is read on each call and not
        // when the api is built.
        SDKAgent.getSettings().setPaymentVersion(PaymentVersion.V4);
        try {
            server.enqueue(new MockResponse().setBody(OK));
            api.listPayChannel(params(Constants.Keys.UID, "u1")).toBlocking().single();
            assertQuery(server.takeRequest(), "POST", "/v4/pay/list_app_pay_gate.do");
        } finally {
            SDKAgent.getSettings().setPaymentVersion(PaymentVersion.V3);
        }
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        // A service error code arrives as a normal value with its message, not as an Rx error.
        server.enqueue(new MockResponse().setBody("{\"code\":100011,\"msg\":\"user exists\"}"));
        Response response = api.login(params(Constants.Keys.EMAIL, "a@b.c")).toBlocking().single();
        server.takeRequest();
        // The test expects code 100011 to equal CODE_USER_EXIEST.
        assertEquals(Constants.CODE_USER_EXIEST, response.getCode());
        assertEquals("user exists", response.getMsg());

        // An HTTP 500, by contrast, reaches the subscriber as an HttpException and delivers no
        // Response.
        server.enqueue(new MockResponse().setResponseCode(500));
        TestSubscriber<Response> subscriber = new TestSubscriber<>();
        api.verifyGumpId(params("gumpId", "g1")).subscribe(subscriber);
        // takeRequest blocks until the call has reached the server.
        server.takeRequest();
        subscriber.assertError(HttpException.class);
        subscriber.assertNoValues();
    }

    @Test
    public void preferencesKeepValuesWithDefaults() {
        // Unset keys give these defaults: "" for strings, 0 for the account type and 1 for getInt.
        PreferencesUtil preferences = PreferencesUtil.getPreference(SDKAgent.context);
        assertEquals("", preferences.getGumpId());
        assertEquals(0, preferences.getAccountType());
        assertEquals("", preferences.getString("nick"));
        assertEquals(1, preferences.getInt("level"));

        preferences.saveGumpId("g42");
        preferences.saveAccountType(3);
        preferences.saveString("nick", "hero");
        preferences.saveInt("level", 7);
        assertEquals("g42", preferences.getGumpId());
        assertEquals(3, preferences.getAccountType());
        assertEquals("hero", preferences.getString("nick"));
        assertEquals(7, preferences.getInt("level"));
    }

    /**
     * Starts from SDKAgent's common params, so every test request carries the three fields the
     * assert helpers check, plus one field of its own.
     */
    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = SDKAgent.assembleCommonParam();
        params.put(key, value);
        return params;
    }

    /**
     * Wraps the body in '&' so that each expected pair must match a whole field. For example,
     * "appId=app7&from=android" becomes "&appId=app7&from=android&", which contains
     * "&from=android&" but would not contain "&from=andr&". The field must be given already
     * form-encoded.
     */
    private static void assertForm(RecordedRequest request, String path, String field) {
        assertEquals("POST", request.getMethod());
        assertEquals(path, request.getPath());
        String body = request.getBody().readUtf8();
        for (String expected : new String[] {"appId=app7", "channelId=ch9", "from=android", field}) {
            assertTrue(body, ("&" + body + "&").contains("&" + expected + "&"));
        }
    }

    /**
     * encodedPath leaves the query out of the path comparison. The zero body size shows the
     * parameters were not also sent as a form. The request is returned so that callers can check
     * their own query field.
     */
    private static RecordedRequest assertQuery(RecordedRequest request, String method, String path) {
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getRequestUrl().encodedPath());
        assertEquals("app7", request.getRequestUrl().queryParameter(Constants.Keys.APPID));
        assertEquals("ch9", request.getRequestUrl().queryParameter(Constants.Keys.CHANNELID));
        assertEquals("android", request.getRequestUrl().queryParameter(Constants.Keys.FROM));
        assertEquals(0, request.getBodySize());
        return request;
    }
}
