/*
 * Builds, once, the Retrofit services that the v2 code calls. A lazily created singleton wires one
 * OkHttp client with an in-memory cookie jar, a status-checking converter placed ahead of Gson,
 * and RxJava call adapters. It then exposes each service through public fields, several of them
 * under more than one name. The static fields helper turns request objects into the maps that the
 * @FieldMap endpoints take.
 */
package com.elvolio.wujiesq.v2.api;

import com.elvolio.wujiesq.BuildConfig;
import com.elvolio.wujiesq.v2.common.ApiException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The v2 API: every service POSTs form fields to {@link BuildConfig#SERVER_PATH} and reads a
 * {status, message} reply. All services share one OkHttp client and its cookies.
 */
public class ApiClient {
    /**
     * volatile, so that the double-checked getInstance cannot hand another thread a client that is
     * only half built.
     */
    private static volatile ApiClient instance;
    /**
     * Shared by the Gson converter and by fields, so request field names and reply parsing follow
     * the same Gson settings.
     */
    private static final Gson gson = new Gson();

    /**
     * Fields of the same service type hold one and the same proxy; the extra names are aliases,
     * not separate clients.
     */
    public final UserService userService;
    public final UserService userApi;
    public final UserService service;
    public final UserService apiClientUtil;
    public final UserService pushApi;
    public final AgentService agentApi;
    public final AgentService agentService;
    public final BrandService brandApi;
    public final CommentService commentService;
    public final ShareService shareApi;
    public final ShareService distributionApi;
    public final ShareService distributionService;
    public final FavoriteService favoriteApi;
    public final FavoriteService favoriteService;
    public final FavoriteService favouriteService;
    public final LiveService liveService;
    public final OrderService orderService;
    public final OrderService apiService;
    public final VideoService videoService;
    public final VideoService videoApi;
    public final LoginService loginService;
    public final ActivityService activityService;
    public final MessageService messageService;
    public final SearchService searchService;

    private ApiClient() {
        // Cookies exist only in memory, so a new process starts with none. Timeouts are 15 s to
        // connect and 20 s to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new MemoryCookieJar())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Retrofit tries converter factories in the order they are added. StatusConverterFactory
        // therefore sees every body first and hands on to the Gson converter after it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.SERVER_PATH)
                .client(client)
                .addConverterFactory(new StatusConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        userService = userApi = service = apiClientUtil = pushApi = retrofit.create(UserService.class);
        agentApi = agentService = retrofit.create(AgentService.class);
        brandApi = retrofit.create(BrandService.class);
        commentService = retrofit.create(CommentService.class);
        shareApi = distributionApi = distributionService = retrofit.create(ShareService.class);
        favoriteApi = favoriteService = favouriteService = retrofit.create(FavoriteService.class);
        liveService = retrofit.create(LiveService.class);
        orderService = apiService = retrofit.create(OrderService.class);
        videoService = videoApi = retrofit.create(VideoService.class);
        loginService = retrofit.create(LoginService.class);
        activityService = retrofit.create(ActivityService.class);
        messageService = retrofit.create(MessageService.class);
        searchService = retrofit.create(SearchService.class);
    }

    /**
     * The unlocked null check keeps later calls cheap. The second check inside the lock stops two
     * threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The fields of a request object as form fields: names as Gson writes them, nested objects
     * and lists as JSON text, null fields left out.
     */
    public static Map<String, String> fields(Object request) {
        Map<String, String> map = new HashMap<>();
        // A null request, or one that Gson does not serialize as an object, makes getAsJsonObject
        // throw.
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(request).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            // Primitives become their bare text, so the number 3 gives "3" and strings lose their
            // quotes. Objects and arrays become JSON text, so a list of two ids gives ["a","b"].
            map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    /**
     * A reply whose status is false carries the server's text in message; it becomes an
     * ApiException before Gson reads message as the expected type.
     */
    private static class StatusConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> {
                // string() reads the body and closes it, so the text is kept here and a fresh body
                // is rebuilt from it, with the same content type, for the next converter.
                String text = body.string();
                JsonElement json = new JsonParser().parse(text);
                // A body that is not a JSON object, such as an array, skips the status check and
                // goes straight on to Gson.
                if (json.isJsonObject()) {
                    JsonObject object = json.getAsJsonObject();
                    JsonElement status = object.get("status");
                    // A status of false throws. A missing or non-primitive status lets the reply
                    // through.
                    if (status != null && status.isJsonPrimitive() && !status.getAsBoolean()) {
                        JsonElement message = object.get("message");
                        // If message is absent or is not a primitive, the fixed fallback text is
                        // used instead.
                        throw new ApiException(message != null && message.isJsonPrimitive() ? message.getAsString() : "请求失败");
                    }
                }
                return next.convert(ResponseBody.create(body.contentType(), text));
            };
        }
    }

    /**
     * Keeps cookies per host in memory. Both methods are synchronized because OkHttp can call them
     * from several request threads at once.
     */
    private static class MemoryCookieJar implements CookieJar {
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> kept = store.get(url.host());
            if (kept == null) {
                kept = new ArrayList<>();
                store.put(url.host(), kept);
            }
            for (Cookie cookie : cookies) {
                // Removes any kept cookie with the same name before adding the new one, walking
                // backwards so removals do not shift indices still to be visited. Only the name is
                // compared, not path or domain.
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).name().equals(cookie.name())) {
                        kept.remove(i);
                    }
                }
                // A cookie that arrives already expired still replaces the old one of that name.
                // loadForRequest then skips it, which in effect deletes the cookie.
                kept.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> kept = store.get(url.host());
            if (kept != null) {
                long now = System.currentTimeMillis();
                for (Cookie cookie : kept) {
                    // Only unexpired cookies whose domain, path and secure flag match the URL are
                    // sent. Expired entries are skipped but stay in the list.
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
