/*
 * Calls ConnectionManager and WebSocketConnector directly, with no screens, against a
 * StandInServer that each test starts with one registered user. Answers come back through
 * callbacks after background work, so every call stores its answer in an AtomicReference or list
 * and the await helpers run the main looper in short steps until it arrives. The session that
 * authorises calls sits in the Shared singleton, which tests set after logging in and @After
 * clears. The push test combines both clients: an HTTP request on ConnectionManager makes the
 * server push a message over the socket.
 */
package com.velberel.android.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.android.volley.toolbox.Volley;
import com.velberel.android.Application;
import com.velberel.baseandroid.models.ErrorCodes;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.IntentRequest;
import com.velberel.baseandroid.models.IntentResponse;
import com.velberel.baseandroid.models.LoginRequestModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.LoginTypeEnum;
import com.velberel.baseandroid.models.MessageModel;
import com.velberel.baseandroid.models.ServerResponse;
import com.velberel.baseandroid.models.parner_service.PartnerServiceStateWrapper;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.stubserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

/** The app's calls to its server through ConnectionManager and WebSocketConnector, as NetModule builds them. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    private static final String PHONE = "+972501234567", PASSWORD = "secret123";

    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private final AppConfig appConfig = new AppConfig(app);
    private final ConnectionManager connectionManager = new ConnectionManager(Volley.newRequestQueue(app), appConfig, app);
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        // Every test starts with this one user; the balances passed here are not checked in this
        // class.
        server.registerUser(PHONE, "dana@app.example", PASSWORD, "Dana", "Levi", 120.5, 300);
    }

    @After
    public void stopServer() throws Exception {
        // Shared is a process-wide singleton, so a session left in it would authorise the next
        // test's calls.
        Shared.getInstance().setLoginResponse(null);
        server.shutdown();
    }

    @Test
    public void loginGivesASessionAndAWrongPasswordTheServersError() {
        // The helper returns {response, error}; a good login fills only the response.
        Object[] ok = login(PASSWORD);
        assertNull(ok[1]);
        LoginResponseModel response = (LoginResponseModel) ok[0];
        assertNotNull(response.getToken().getAccessToken());
        assertEquals("Dana", response.getUser().getFirstName());

        Object[] wrong = login("wrong1234");
        assertNull(wrong[0]);
        // The error code is compared with the enum's ordinal, the number carried in ErrorModel.
        assertEquals(ErrorCodes.WrongUsernameOrPassword.ordinal(), ((ErrorModel) wrong[1]).getErrorCode());
    }

    @Test
    public void aStaleTokenGetsSessionExpiredAndTheCurrentOneTheStates() {
        LoginResponseModel first = (LoginResponseModel) login(PASSWORD)[0];
        // The second login for the same user makes the first token stale; the checks below show
        // it.
        LoginResponseModel second = (LoginResponseModel) login(PASSWORD)[0];

        // The states call takes its token from the session held in Shared, so swapping it chooses
        // which token is sent.
        Shared.getInstance().setLoginResponse(first);
        ServerResponse<PartnerServiceStateWrapper> stale = states();
        assertTrue(stale.hasError());
        // With the first token the server answers with ACCESS_TOKEN_IS_INVALID instead of data.
        assertEquals(ErrorModel.ACCESS_TOKEN_IS_INVALID, stale.error().getErrorCode());

        Shared.getInstance().setLoginResponse(second);
        ServerResponse<PartnerServiceStateWrapper> fresh = states();
        assertFalse(fresh.hasError());
        // With the current token the list has two states, and the first one's toString gives its
        // name.
        assertEquals("Maharashtra", fresh.response().getPartnerServiceStates().get(0).toString());
        assertEquals(2, fresh.response().getPartnerServiceStates().size());
    }

    @Test
    public void anImageUploadsForTheUserInTheIdHeaderOnly() throws Exception {
        LoginResponseModel session = loggedIn();
        File image = File.createTempFile("idphoto", ".jpg", app.getCacheDir());
        // Seven bytes are enough; the server is only asked to accept them, not to read them as a
        // picture.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // The full address is the active base URL plus the endpoint path constant.
        String url = connectionManager.getActiveBaseUrl() + ConnectionManager.UPLOAD_SECOND_PASSPORT;

        // The id header carries the logged-in user's own id, and the upload succeeds.
        assertFalse(upload(url, image, session.getUser().getId()).hasError());
        // The same file under an id that is not this user's is refused with GeneralError.
        ServerResponse<Void> other = upload(url, image, "999999");
        assertTrue(other.hasError());
        assertEquals(ErrorCodes.GeneralError.ordinal(), other.error().getErrorCode());
    }

    @Test
    public void aPushedMessageArrivesAndOnceConsumedIsNotSentAgain() {
        LoginResponseModel session = loggedIn();
        // A thread-safe list, since the test polls its size while the connector's callback adds
        // batches to it.
        List<MessageModel.MessagesWrapper> batches = new CopyOnWriteArrayList<>();
        WebSocketConnector webSocketConnector = new WebSocketConnector(appConfig);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("id", session.getUser().getId());
        // The socket is opened with the user id and the raw access token as parameters.
        parameters.put("Authorization", session.getToken().getAccessToken());
        webSocketConnector.connectToWebSocket(parameters, batches::add);
        awaitSize(batches, 1);
        // Each connect first delivers one batch; with nothing pending it holds no messages.
        assertTrue(batches.get(0).getMessages().isEmpty());

        IntentRequest request = new IntentRequest();
        request.setAmount(new BigDecimal(100));
        request.setAmountUsd(new BigDecimal(27));
        // The amounts and currency id only need to form a request the server accepts.
        request.setCurrencyId(4);
        AtomicReference<IntentResponse> intent = new AtomicReference<>();
        connectionManager.createIntent(request, new HttpListener<IntentResponse>() {
            @Override
            public void onResponse(IntentResponse response, ErrorModel error) {
                intent.set(response);
            }
        });
        // The code from the created intent names the intent the server confirms; confirming it is
        // what makes the server push a message.
        server.confirmIntent(await(intent).getCode());
        awaitSize(batches, 2);
        MessageModel message = batches.get(1).getMessages().get(0);
        assertEquals(MessageModel.DEPOSIT_OR_WITHDRAW, message.getMessageType());
        // The pushed message's payload carries the same intent code.
        assertEquals(intent.get().getCode(), message.getMessage().get("code"));

        // Consuming before disconnecting is what keeps the message from coming back on the next
        // connect.
        webSocketConnector.consumeMessage(message.getId());
        webSocketConnector.disconnect();
        // A pause so the old socket is closed before the new one opens.
        idle(200);
        webSocketConnector.connectToWebSocket(parameters, batches::add);
        awaitSize(batches, 3);
        // The third batch, from the new connection, is empty because the message was consumed.
        assertTrue(batches.get(2).getMessages().isEmpty());
        webSocketConnector.disconnect();
    }

    /** Logs in by phone and password as LoginPhonePasswordFragment does; {response, error}. */
    private Object[] login(String password) {
        LoginRequestModel request = new LoginRequestModel(app);
        request.setPhoneNumber(PHONE);
        request.setPassword(password);
        // The login type is sent as the enum's ordinal.
        request.setLoginType(LoginTypeEnum.PHONE_NUMBER_PASSWORD.ordinal());
        AtomicReference<Object[]> result = new AtomicReference<>();
        connectionManager.loginPhoneAndPassword(request, new HttpListener<LoginResponseModel>() {
            @Override
            public void onResponse(LoginResponseModel response, ErrorModel error) {
                result.set(new Object[]{response, error});
            }
        });
        // Blocks until the callback fires; a wrong password also fills the result, with a null
        // response.
        return await(result);
    }

    private LoginResponseModel loggedIn() {
        // Logs in and then puts the session in Shared, where the later calls take their token.
        LoginResponseModel session = (LoginResponseModel) login(PASSWORD)[0];
        Shared.getInstance().setLoginResponse(session);
        return session;
    }

    private ServerResponse<PartnerServiceStateWrapper> states() {
        AtomicReference<ServerResponse<PartnerServiceStateWrapper>> result = new AtomicReference<>();
        // The states are asked for country id 3; the result is passed straight to the
        // AtomicReference.
        connectionManager.getAvailableStatesForCountry(3, result::set);
        return await(result);
    }

    private ServerResponse<Void> upload(String url, File file, String id) {
        AtomicReference<ServerResponse<Void>> result = new AtomicReference<>();
        // The user id goes only in an id header built with OkHttp's Headers, and the file is given
        // as a file Uri.
        connectionManager.uploadImage(url, Uri.fromFile(file), Headers.of("id", id), result::set);
        return await(result);
    }

    /** Runs the main looper until the background answer has reached the callback. */
    private <T> T await(AtomicReference<T> result) {
        // At most 250 rounds of about 20 ms each, so roughly five seconds before giving up.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            idle(20);
        }
        // A null answer after all rounds fails the test with "no answer" rather than returning
        // null.
        assertNotNull("no answer", result.get());
        return result.get();
    }

    private void awaitSize(List<?> list, int size) {
        for (int i = 0; i < 250 && list.size() < size; i++) {
            idle(20);
        }
        // Waits the same bounded time, then requires exactly the expected count, so an extra batch
        // also fails.
        assertEquals(size, list.size());
    }

    private static void idle(long millis) {
        // The first idle runs tasks already posted, such as sending a request.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The sleep gives the network threads time to answer.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
        // The second idle delivers callbacks the background threads posted to the main looper
        // during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
