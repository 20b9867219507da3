package com.app.autocallrecorder.email_api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import engine.app.rest.request.DataRequest;
import engine.app.socket.EngineApiController;
import engine.app.socket.Response;

/**
 * Asks the engine's e-mail API (path "email") to mail a code to an address: the recovery code
 * ("forgot") or the saved PIN ("Password"). The request is the device facts with email, code and
 * type; the decrypted reply comes back on the main thread through the Response, tagged with the
 * flag. EngineApiController.post builds the encrypted body itself, so the DataRequest given to
 * execute is not read.
 */
public class EmailApiController {
    private final Context context;
    private final Response response;
    private final String email, code, type;
    private final int flag;

    public EmailApiController(Context context, Response response, String email, String code, String type, int flag) {
        // The application context means the background thread does not hold on to the calling
        // activity.
        this.context = context.getApplicationContext();
        this.response = response;
        this.email = email;
        this.code = code;
        this.type = type;
        this.flag = flag;
    }

    public void execute(DataRequest request) {
        // Bound to the main looper, so the reply reaches the Response on the main thread whichever
        // thread called execute.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The map is written to, so deviceRequest must return a mutable map.
            Map<String, String> mail = EngineApiController.deviceRequest(context);
            mail.put("email", email);
            mail.put("code", code);
            mail.put("type", type);
            String reply = EngineApiController.post("email", mail);
            mainHandler.post(() -> {
                // A null reply counts as no answer and is reported as a failure, with the same
                // flag so the caller can match it to its request.
                if (reply != null) {
                    response.onResponseObtained(reply, flag, true);
                } else {
                    response.onResponseFailed("e-mail API did not answer", flag);
                }
            });
        }).start();
    }
}
