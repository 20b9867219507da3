package com.app.autocallrecorder.email_api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import engine.app.rest.request.DataRequest;
import engine.app.socket.EngineApiController;
import engine.app.socket.Response;

/**
 * Asks the engine's e-mail API to mail a code to an address: the recovery code ("forgot") or the
 * saved PIN ("Password"). POSTs the request's fields with email, code and type as JSON to
 * {@code EngineApiController.BASE_URL + "email"}; the reply body comes back on the main thread
 * through the Response, tagged with the flag.
 */
public class EmailApiController {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Response response;
    private final String email, code, type;
    private final int flag;

    public EmailApiController(Context context, Response response, String email, String code, String type, int flag) {
        this.response = response;
        this.email = email;
        this.code = code;
        this.type = type;
        this.flag = flag;
    }

    public void execute(DataRequest request) {
        JsonObject body = new Gson().toJsonTree(request).getAsJsonObject();
        body.addProperty("email", email);
        body.addProperty("code", code);
        body.addProperty("type", type);
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(EngineApiController.BASE_URL + "email").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                String reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                mainHandler.post(() -> {
                    if (status < 400) {
                        response.onResponseObtained(reply, flag, true);
                    } else {
                        response.onResponseFailed("HTTP " + status + " " + reply, flag);
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> response.onResponseFailed(String.valueOf(e.getMessage()), flag));
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
