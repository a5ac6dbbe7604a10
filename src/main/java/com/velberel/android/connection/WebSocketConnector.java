package com.velberel.android.connection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velberel.baseandroid.models.ConsumeMessageRequestModel;
import com.velberel.baseandroid.models.MessageModel;
import com.velberel.baseandroid.models.MessagesRequestModel;
import com.velberel.baseandroid.utils.AppConfig;
import com.velberel.baseandroid.utils.Consumer;
import com.velberel.baseandroid.utils.JsonUtils;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The server's push channel. On connect it asks for the pending messages; every batch the server
 * pushes (messages with the current balances) goes to the callback on the main thread. A handled
 * message is acknowledged with consumeMessage.
 */
public class WebSocketConnector
{
    private static final String TAG = "WebSocketConnector";
    private static final String WEBSOCKET_URL = "websocket_url";

    private final AppConfig appConfig;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebSocket webSocket;

    public WebSocketConnector(AppConfig appConfig)
    {
        this.appConfig = appConfig;
    }

    /**
     * Opens the socket, sending each parameter (the user id and the access token) as a header of
     * the handshake. A socket still open is closed first.
     */
    public void connectToWebSocket(Map<?, ?> parameters, final Consumer<MessageModel.MessagesWrapper> onMessages)
    {
        disconnect();
        Request.Builder request = new Request.Builder().url(appConfig.getProperty(WEBSOCKET_URL));
        for (Map.Entry<?, ?> parameter : parameters.entrySet())
        {
            if (parameter.getValue() != null)
                request.header(String.valueOf(parameter.getKey()), String.valueOf(parameter.getValue()));
        }
        webSocket = client.newWebSocket(request.build(), new WebSocketListener()
        {
            @Override
            public void onOpen(WebSocket socket, Response response)
            {
                socket.send(JsonUtils.format(new MessagesRequestModel()));
            }

            @Override
            public void onMessage(WebSocket socket, String text)
            {
                // A socket replaced or closed meanwhile delivers nothing more.
                if (socket != webSocket)
                    return;
                final MessageModel.MessagesWrapper wrapper = JsonUtils.parse(text, MessageModel.MessagesWrapper.class);
                mainHandler.post(() -> onMessages.consume(wrapper));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response)
            {
                Log.e(TAG, "websocket failed", t);
            }
        });
    }

    /**
     * Tells the server that the message was handled, so it is not sent again.
     */
    public void consumeMessage(String messageId)
    {
        if (webSocket != null)
            webSocket.send(JsonUtils.format(new ConsumeMessageRequestModel(messageId)));
    }

    public void disconnect()
    {
        if (webSocket != null)
        {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
