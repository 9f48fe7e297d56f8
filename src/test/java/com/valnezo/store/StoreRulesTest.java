/*
 * Checks the store's rules that need no network: its JSON parsers, the colour ids used for message
 * tips, and how SignedApiRequest adds common parameters and signs a request. The signature test
 * computes an MD5 digest itself. This fixes the exact string that is hashed: the API address and
 * path, followed directly by the parameters sorted by key and joined as key=value with &.
 */
package com.valnezo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bradavel.live.R;
import com.valnezo.store.packages.ResourceIds;
import com.valnezo.store.parser.EmojiCountParser;
import com.valnezo.store.parser.EmojiParser;
import com.valnezo.store.parser.PackageItemParser;
import com.valnezo.store.parser.PackageParser;
import com.valnezo.store.parser.StringParser;
import com.valnezo.store.remote.model.Emoji2;
import com.valnezo.store.remote.model.EmojiCountInfo;
import com.valnezo.store.remote.model.PackageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The store's rules: its parsers and the parts of a signed request that need no hidden key. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Test
    public void parsersReadTheStoreAnswers() throws Exception {
        JSONObject count = new JSONObject("{\"data\":{\"newEmojiCount\":3,\"newEmojiCountTimestamp\":1700}}");
        // parseFromObject reads the object under the given key, and a missing key gives null
        // rather than an exception.
        EmojiCountInfo info = new EmojiCountParser().parseFromObject(count, "data");
        assertEquals(3, info.getNewEmojiCount());
        // The numeric timestamp is returned as the string "1700".
        assertEquals("1700", info.getNewEmojiCountTimestamp());
        assertNull(new EmojiCountParser().parseFromObject(count, "missing"));

        JSONArray emojis = new JSONArray("[{\"guid\":\"g1\",\"emo_code\":\"c1\",\"emo_text\":\"hi\",\"package_id\":\"p1\"},7]");
        Emoji2 emoji = new EmojiParser().parseFromArray(emojis, 0);
        assertEquals("c1", emoji.getEmoCode());
        assertEquals("hi", emoji.getText());
        assertEquals("p1", emoji.getPackageId());
        // An array element that is not an object, such as the 7 at index 1, parses to null.
        assertNull(new EmojiParser().parseFromArray(emojis, 1));

        // The chat_icon field becomes the item's icon.
        PackageItem item = new PackageItemParser().parseFromObject(new JSONObject("{\"p\":{\"guid\":\"p1\",\"chat_icon\":\"i.png\"}}"), "p");
        assertEquals("i.png", item.icon);
        assertNull(new PackageParser().parseFromObject(new JSONObject("{}"), "data"));
        // A parsed package keeps its source JSON and returns it unchanged from getJson.
        assertEquals("{\"guid\":\"p1\"}", new PackageParser().parseFromArray(new JSONArray("[{\"guid\":\"p1\"}]"), 0).getJson().toString());

        JSONObject strings = new JSONObject("{\"n\":5,\"z\":null}");
        // StringParser turns the number 5 into "5", a JSON null into null, and an index past the
        // array's end into null.
        assertEquals("5", new StringParser().parseFromObject(strings, "n"));
        assertNull(new StringParser().parseFromObject(strings, "z"));
        assertNull(new StringParser().parseFromArray(new JSONArray("[\"a\"]"), 3));
    }

    @Test
    public void tipColoursAreTheAppsColoursOfTheirNames() {
        ResourceIds ids = ResourceIds.getInstance();
        // Each tip colour id must equal the app's colour resource of the same name.
        assertEquals(R.color.bqmm_message_tip_background_color, ids.tipBackgroundColorId);
        assertEquals(R.color.bqmm_message_tip_text_color_1, ids.tipTextColorId1);
        assertEquals(R.color.bqmm_message_tip_text_color_2, ids.tipTextColorId2);
    }

    @Test
    public void signatureIsTheDigestOfTheSortedRequest() throws Exception {
        // Given null, addCommonParams starts a new map holding the fixed provider, SDK version and
        // SSL flags.
        Map<String, String> params = SignedApiRequest.addCommonParams(null);
        assertEquals("sdk", params.get("provider"));
        assertEquals("3.2.5", params.get("sdk_version"));
        assertEquals("true", params.get("ssl_res"));

        Map<String, String> ordered = new LinkedHashMap<>();
        ordered.put("b", "2");
        ordered.put("a", "1");
        Map<String, String> reversed = new HashMap<>();
        reversed.put("a", "1");
        reversed.put("b", "2");
        // One map is filled b then a and the other is a HashMap, so equal signatures show that
        // parameters are sorted before hashing.
        String signature = SignedApiRequest.computeSignature("/token", ordered);
        assertEquals(signature, SignedApiRequest.computeSignature("/token", reversed));
        // The expected value is the MD5 of the full address for /token followed directly by
        // "a=1&b=2", written as 32 upper-case hex digits, zero-padded by %032X.
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                "http://api.stickers.example:1443/api/v1/tokena=1&b=2".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, digest)), signature);
        // Null parameters give an empty signature rather than a digest.
        assertEquals("", SignedApiRequest.computeSignature("/token", null));

        Map<String, String> request = new HashMap<>();
        request.put("signature", "stale");
        // signParams adds openid and access_token from the token and replaces the old signature
        // value, which is left out of the hash, as the recomputation below without "signature"
        // shows.
        Map<String, String> signed = new SignedApiRequest(null).signParams("/package/p1",
                new SignedApiRequest.OAuthToken("o1", "t1", Long.MAX_VALUE), request);
        assertEquals("o1", signed.get("openid"));
        assertEquals("t1", signed.get("access_token"));
        Map<String, String> unsigned = new HashMap<>(signed);
        unsigned.remove("signature");
        assertEquals(SignedApiRequest.computeSignature("/package/p1", unsigned), signed.get("signature"));
        // A token whose expiry time in milliseconds has already passed is not valid.
        assertFalse(new SignedApiRequest.OAuthToken("o1", "t1", System.currentTimeMillis() - 1).isValid());
    }
}
