/*
 * Builds and sends the ad provider's HTTP requests. requestAd packs device identifiers into JSON,
 * gzips and Base64-encodes it, then signs it with an MD5 over the data, a random six-digit nonce
 * and a timestamp. It appends these as query parameters to the ad space's request URL. The two
 * report methods append the device id to a report URL from the bid frame, fire it, and return the
 * final URL. Responses go to the callback classes in this package, which run on the current
 * callback thread.
 */
package com.valnezo.sdk.report;

import android.util.Base64;

import com.valnezo.ads.provider.AdProvider;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.service.http.RequestOptions;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.thread.Threading;
import com.valnezo.util.CodecUtils;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.util.QueryStringBuilder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class DeviceReporter extends AdProvider {

    private static char[] nonceChars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};

    @Override
    public String buildRequestUrl(DecodedFrame bidFrame) {
        // A frame without a primary report URL sends nothing and returns null.
        String extras = bidFrame.primaryReportUrl;

        if (extras == null) return null;

        QueryStringBuilder builder = new QueryStringBuilder();
        builder.appendParam("device_id", appId);

        // The device-id parameter is appended after an '&', so it is added to the report URL's
        // existing query.
        String url = extras + "&" + builder.toString();


        // The request is sent before the URL is returned, so the caller gets the URL that was
        // already fired.
        HttpRequests.request(url, null, new PrimaryReportCallback(this, Threading.CallbackThread.Current), RequestOptions.DEFAULT);

        return url;
    }

    @Override
    public void requestAd(ImageSource adSpaceKey, Listener listener) {
        JsonObjectBuilder json = new JsonObjectBuilder();

        // Missing IMEI and device id become empty strings, so these keys are always present. The
        // apps list is left out entirely when null.
        String imei = deviceInfo.imei;
        if (imei == null) imei = "";
        json.putValue("imei", imei);
        json.putValue("idfa", "");

        String device_id = appId;
        if (device_id == null) device_id = "";
        json.putValue("device_id", device_id);

        json.putValue("api_version", "1.0.0");

        json.putValue("os", "Android");

        String apps = deviceInfo.apps;
        if (apps != null) {
            json.putValue("apps", apps);
        }

        // The JSON is encoded as UTF-8 before compression, so the server must decode the same
        // charset after gunzip.
        byte[] bytes = json.json.toString().getBytes(Charset.forName("UTF-8"));

        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
             GZIPOutputStream gos = new GZIPOutputStream(bos)) {
            gos.write(bytes);
            gos.flush();
            // The gzip stream must be closed before the bytes are read, or its trailer would be
            // missing from the buffer. The second close from try-with-resources does no further
            // work.
            gos.close();

            bytes = bos.toByteArray();
            bos.close();

            // NO_WRAP keeps the Base64 text on one line, so it can go into a single query
            // parameter and into the signed string.
            String cryptedData = Base64.encodeToString(bytes, Base64.NO_WRAP);

            long timestamp = System.currentTimeMillis();

            StringBuilder nonceBuilder = new StringBuilder(6);
            Random random = new Random();

            // the first digit is never '0'
            nonceBuilder.append(nonceChars[random.nextInt(nonceChars.length - 1)]);
            // Five more digits from all ten give a six-digit nonce in the range 100000 to 999999.
            for (int nonceIndex = 0; nonceIndex < 5; nonceIndex++) {
                nonceBuilder.append(nonceChars[random.nextInt(nonceChars.length)]);
            }

            String nonce = nonceBuilder.toString();

            // The signed string puts its fields in the order fixed prefix, md, nonce, timestamp.
            // The server must rebuild exactly this order, and the md value signed is the Base64
            // text before any query escaping.
            String signature = CodecUtils.md5("appSecret=YOUR_APP_SECRET&md=" + cryptedData + "&nonce=" + nonce + "&timestamp=" + timestamp);

            QueryStringBuilder queryBuilder = new QueryStringBuilder();
            queryBuilder.appendParam("md", cryptedData)
                    .appendLong("timestamp", timestamp)
                    .appendParam("nonce", nonce)
                    .appendParam("signature", signature)
                    .appendParam("device_id", deviceInfo.imei)
                    .appendLong("isimageUrl", 1L);

            String url = adSpaceKey.requestUrl + "&" + queryBuilder.toString();

            HttpRequests.request(url, null, new AdResponseCallback(this, Threading.CallbackThread.Current, listener), RequestOptions.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildAdExtras(DecodedFrame bidFrame) {
        // Same flow as buildRequestUrl, but for the frame's secondary report URL, with its own
        // callback class.
        String extras = bidFrame.secondaryReportUrl;

        if (extras == null) return null;

        QueryStringBuilder builder = new QueryStringBuilder();
        builder.appendParam("device_id", appId);

        String url = extras + "&" + builder.toString();

        HttpRequests.request(url, null, new SecondaryReportCallback(this, Threading.CallbackThread.Current), RequestOptions.DEFAULT);

        return url;
    }
}
