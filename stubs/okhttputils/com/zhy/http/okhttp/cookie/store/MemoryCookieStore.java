// Stand-in for okhttputils' com.zhy.http.okhttp.cookie.store.MemoryCookieStore.
package com.zhy.http.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Cookies kept for the life of the process; a new cookie replaces one of the same name, domain and path. */
public class MemoryCookieStore implements CookieStore {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        // This stub replaces cookies by name, domain and path and drops expired ones, while
        // okhttputils' MemoryCookieStore groups cookies by request host and replaces them by name
        // alone.
        for (Cookie c : newCookies) {
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie old = cookies.get(i);
                if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) {
                    cookies.remove(i);
                }
            }
            if (c.expiresAt() > System.currentTimeMillis()) {
                cookies.add(c);
            }
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie c = cookies.get(i);
            if (c.expiresAt() <= now) {
                cookies.remove(i);
            } else if (c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        return true;
    }
}
