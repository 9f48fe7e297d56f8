package com.linecorp.linesdk.k;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d_2 {

    /**
     * return {@link Uri.Builder} including additional query parameters.
     *
     * @param queryParams  additional query parameters
     */
    public static Uri.Builder a(Uri.Builder uri, Map<String, String> queryParams) {
        // Keys and values are encoded by appendQueryParameter; a repeated key is appended again,
        // not replaced.
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        return uri;
    }

    /**
     * return {@link Uri} with additional query parameters.
     *
     * @param baseUrl      base uri
     * @param queryParams  additional query parameters
     */
    public static Uri b(Uri baseUrl, Map<String, String> queryParams) {
        // Copies baseUrl through f with no segments, so baseUrl itself is left unchanged.
        Uri.Builder uri = f(baseUrl);
        a(uri, queryParams);
        return uri.build();
    }

    public static Uri c(String baseUrl, Map<String, String> queryParams) {
        return b(Uri.parse(baseUrl), queryParams);
    }

    /**
     * Builds a map from alternating key, value arguments, e.g. ("a","1","b","2") gives {a=1, b=2}.
     */
    public static Map<String, String> d(String... mapChunks) {
        // An odd count would leave a key without a value, so it is rejected.
        if (mapChunks.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of key and Value");
        }
        // LinkedHashMap keeps argument order, so query parameters come out in the order given; a
        // repeated key keeps its first position with the last value.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < mapChunks.length; i += 2) {
            map.put(mapChunks[i], mapChunks[i + 1]);
        }
        return map;
    }

    /**
     * return {@link Uri} with additional path segments.
     *
     * @param baseUrl      base uri
     * @param pathSegments additional path segments
     */
    public static Uri e(Uri baseUrl, String... pathSegments) {
        return f(baseUrl, pathSegments).build();
    }

    /**
     * return {@link Uri.Builder} with additional path segments.
     *
     * @param pathSegments additional path segments
     */
    public static Uri.Builder f(Uri baseUrl, String... pathSegments) {
        Uri.Builder uri = baseUrl.buildUpon();
        for (String segment : pathSegments) {
            // appendEncodedPath does not encode the segment, so callers must pass already encoded
            // text; a segment containing "/" adds several path levels.
            uri.appendEncodedPath(segment);
        }
        return uri;
    }
}
