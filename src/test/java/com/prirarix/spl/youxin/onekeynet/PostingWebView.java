/*
 * Robolectric shadow of WebView whose postUrl really sends the form and loads the answer, so pages
 * posted through a WebView reach the local server. Tests can read the last URL and form body it
 * sent.
 */
package com.prirarix.spl.youxin.onekeynet;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A WebView that, as a browser does, posts the form to the URL and shows the page it answers (Robolectric's WebView loads nothing). */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    /** The last post: its URL and form. */
    public String postedUrl, postedForm;

    /**
     * The post is recorded before the request, so it is kept even if the request throws; a non-2xx
     * answer makes getInputStream throw, and that reaches the caller.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) throws Exception {
        postedUrl = url;
        // The form body is read back as UTF-8 text.
        postedForm = new String(postData, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(postData);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        // The post URL is both base and history URL, so relative links in the answer resolve
        // against it.
        loadDataWithBaseURL(url, body.toString("UTF-8"), "text/html", "UTF-8", url);
    }
}
