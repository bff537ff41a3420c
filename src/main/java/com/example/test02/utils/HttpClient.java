/*
 * Sends login and registration requests to the account server as URL-encoded form POSTs on a new
 * thread and reports the outcome on the main thread. login and registerUser each run their start
 * callback first, then hand post a path, a reply lambda and name/value pairs. post reads the
 * server address from the settings preferences, writes the form, and passes the result to the
 * reply through a main-looper Handler. Only HTTP 200 counts as success, and for login the first
 * line of the body is passed on as the user id.
 */
package com.example.test02.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.test02.MyApplication;
import com.example.test02.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// 账号服务器: 表单POST, 成功返回200, 失败返回错误信息
public class HttpClient {

    public interface callback_Login {
        void onStartLogin();
        void onLoginSuccess(String userId);
        void onLoginFailed(String message);
    }

    public interface callback_RegisterUser {
        void onStartRegister();
        void onRegisterSuccess();
        void onRegisterFailed(String message);
    }

    /**
     * Carries the result inside this class: ok is true only for HTTP 200, and body holds the first
     * line of the reply, the status message, or the exception text.
     */
    private interface Reply {
        void onReply(boolean ok, String body);
    }

    public static void login(String username, String password, callback_Login cb) {
        // The start callback runs synchronously on the caller's thread, before the request is
        // sent.
        cb.onStartLogin();
        post("login", (ok, body) -> {
            if (ok) cb.onLoginSuccess(body);
            else cb.onLoginFailed(body);
        }, "username", username, "password", password);
    }

    public static void registerUser(String username, String phone, String password, callback_RegisterUser cb) {
        cb.onStartRegister();
        post("register", (ok, body) -> {
            // A successful registration ignores the body; only a failure passes its text on.
            if (ok) cb.onRegisterSuccess();
            else cb.onRegisterFailed(body);
        }, "username", username, "phone", phone, "password", password);
    }

    // 服务器地址: 设置 account_server, 默认取资源 R.string.account_server
    private static String serverAddress() {
        Context context = MyApplication.getAppContext();
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("account_server", context.getString(R.string.account_server));
    }

    // fields: 名, 值, 名, 值...
    private static void post(String path, Reply reply, String... fields) {
        // The address and Handler are obtained on the calling thread, and because the Handler is
        // bound to the main looper, reply always runs on the UI thread.
        String address = serverAddress();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            String body;
            try {
                StringBuilder form = new StringBuilder();
                // Fields come in name/value pairs, so their count must be even; only values are
                // URL-encoded. Example: username, lin, password, a b gives
                // username=lin&password=a+b.
                for (int i = 0; i < fields.length; i += 2) {
                    form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                }
                // The path is appended to the address with nothing in between, so the stored
                // address must already end with the separator the path needs.
                HttpURLConnection conn = (HttpURLConnection) new URL(address + path).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                // Any status other than 200, including other 2xx codes, is treated as failure, and
                // the error stream is read instead.
                ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                InputStream stream = ok ? conn.getInputStream() : conn.getErrorStream();
                // When there is no stream, the status message is kept as the body. Otherwise only
                // the first line is kept, and readLine gives null for an empty body.
                body = conn.getResponseMessage();   // 无回复内容时
                if (stream != null) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
                        body = in.readLine();
                    }
                }
            } catch (IOException e) {
                // Network and I/O errors become a failure whose message is the exception's text.
                ok = false;
                body = e.toString();
            }
            // The results are copied into final locals so that the posted lambda can capture them.
            boolean result = ok;
            String message = body;
            handler.post(() -> reply.onReply(result, message));
        }).start();
    }
}
