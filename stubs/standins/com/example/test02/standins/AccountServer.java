// Stands in for the account (sign-in) server that HttpClient talks to: registration and log-in over HTTP, accounts in memory.
package com.example.test02.standins;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AccountServer {
    private final Map<String, String[]> accounts = new HashMap<>(); // username -> {phone, password}

    /** Starts a server with no accounts on a free loopback port and points the app's account_server setting at it. */
    public static String start() throws IOException {
        AccountServer accounts = new AccountServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> accounts.register(exchange, form(exchange)));
        server.createContext("/login", exchange -> accounts.login(exchange, form(exchange)));
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("account_server", address).commit();
        return address;
    }

    private void register(HttpExchange exchange, Map<String, String> f) throws IOException {
        String phone = f.get("phone");
        if (accounts.containsKey(f.get("username"))) {
            reply(exchange, 409, "用户名已存在");
        } else if (accounts.values().stream().anyMatch(a -> a[0].equals(phone))) {
            reply(exchange, 409, "手机号已注册");
        } else {
            accounts.put(f.get("username"), new String[]{phone, f.get("password")});
            reply(exchange, 200, "OK");
        }
    }

    private void login(HttpExchange exchange, Map<String, String> f) throws IOException {
        String[] account = accounts.get(f.get("username"));
        if (account == null || !account[1].equals(f.get("password"))) {
            reply(exchange, 401, "用户名或密码错误");
        } else {
            reply(exchange, 200, account[0]);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return f;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
