/*
 * Shadows WebView so postUrl records its address and body instead of loading anything. page() then
 * replays the last request over HttpURLConnection to get the HTML a test can inspect. Once
 * anything has been posted, page() always posts, since nothing clears postedUrl; before that it
 * fetches getLastLoadedUrl() with GET.
 */
package com.bradavel.live;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView keeps no record of postUrl: this one keeps the address and body posted
 * last, and reads the page they ask for (use with @Config(shadows = PostingWebView.class)).
 */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    public String postedUrl;
    public byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }

    /** The page at the address loaded or posted last, fetched as the WebView would. */
    public String page() throws IOException {
        boolean post = postedUrl != null;
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? postedUrl : getLastLoadedUrl()).openConnection();
        if (post) {
            connection.setDoOutput(true);
            // The body is sent unchanged under the form content type, matching the form-urlencoded
            // data WebView.postUrl takes.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postedData);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The response is read as UTF-8 whatever charset the server names; a status of 400 or
            // above makes getInputStream throw, so page() fails with an IOException.
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
