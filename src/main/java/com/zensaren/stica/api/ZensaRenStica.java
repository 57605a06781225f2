package com.zensaren.stica.api;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensaren.stica.R;
import com.zensaren.stica.api.request.ZensaRenSticaRequest;
import com.zensaren.stica.api.response.HuntResponse;
import com.zensaren.stica.api.response.WalletListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;

/**
 * Entry point to the app's HTTP API. The session lives in the WebView cookie jar
 * ({@link CookieManager}), so the web login and the API calls share one session.
 */
public class ZensaRenStica {

    /**
     * Static, so one context and one built service serve the whole process; the synchronized
     * methods share the class lock for both.
     */
    private static Context context;
    private static ZensaRenSticaRequest apiService;

    /**
     * Called from the Application; the API address is read from its resources
     * ({@code R.string.api_base_url}) when the service is next built.
     */
    public static synchronized void setContext(Context ctx) {
        context = ctx;
        // Dropping the built service makes the next getApiService rebuild it, with the base URL
        // read from the new context.
        apiService = null;
    }

    public static synchronized ZensaRenSticaRequest getApiService() {
        // Built lazily on first use. setContext must have run first, or reading the base URL fails
        // on a null context.
        if (apiService == null) {
            // Only these two response types get custom deserializers; every other type uses Gson's
            // default mapping.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(HuntResponse.class, new HuntResponse.Deserializer())
                    .registerTypeAdapter(WalletListResponse.class, new WalletListResponse.Deserializer())
                    .create();
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(context.getString(R.string.api_base_url))
                    .setClient(new CookieClient())
                    .setConverter(new GsonConverter(gson))
                    .build();
            apiService = restAdapter.create(ZensaRenSticaRequest.class);
        }
        return apiService;
    }

    /**
     * Empties the shared cookie jar, which ends the session for the API and the WebView alike.
     */
    public static void clearCookies() {
        // Removes every cookie in the jar, not only the API host's, so any page the WebView has
        // signed in to loses its session too.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Sends the cookies the jar holds for each request's URL and stores every cookie the reply
     * sets.
     */
    private static class CookieClient extends UrlConnectionClient {

        @Override
        public Response execute(Request request) throws IOException {
            CookieManager cookieManager = CookieManager.getInstance();
            // A new list, so the headers of the incoming request stay as they were.
            List<Header> headers = new ArrayList<>(request.getHeaders());
            String cookie = cookieManager.getCookie(request.getUrl());
            // With no cookie stored for this URL, the request goes out without a Cookie header.
            if (cookie != null) {
                headers.add(new Header("Cookie", cookie));
            }
            // The rebuilt request keeps the method, URL and body; only the header list differs.
            Response response = super.execute(new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
            // Header names are compared ignoring case. Each Set-Cookie header is stored on its
            // own, because one reply can set several cookies.
            for (Header header : response.getHeaders()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                    // Stored against the request's URL, where the WebView will see it as well.
                    cookieManager.setCookie(request.getUrl(), header.getValue());
                }
            }
            return response;
        }
    }
}
