/*
 * Round-trip tests for the Thrift records: each record is written with a protocol, read back into
 * a fresh instance, and compared by equals and compareTo. The envelope comes from the flavor's
 * bundled asset and the others from Thrift's JSON form, where fields are keyed by their ids and
 * values by their types.
 */
package app.rpc.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.ThriftUtil;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Makes the empty copy through the record's no-argument constructor, then fills it from the
     * bytes that the same protocol wrote.
     */
    private static <T extends TBase> T again(T record, TProtocolFactory protocol) throws Exception {
        @SuppressWarnings("unchecked")
        T copy = (T) record.getClass().getDeclaredConstructor().newInstance();
        new TDeserializer(protocol).deserialize(copy, new TSerializer(protocol).serialize(record));
        return copy;
    }

    @Test
    public void theLocalConfigNamesTheAppsHosts() throws Exception {
        Envelope config = ThriftUtil.loadFromAsset(RuntimeEnvironment.getApplication(), AppConstants2.APP_FLAVOR, Envelope.class);
        AuthInfo hosts = config.getHostConfig();
        assertEquals("https://cdn.host.invalid", hosts.getCdnHost());
        assertEquals("https://api.host.invalid", hosts.getApiHost());
        assertEquals("https://default.host.invalid", hosts.getDefaultHost());

        // The compact protocol is used here and the binary one below, so both encodings are
        // covered.
        Envelope copy = again(config, new TCompactProtocol.Factory());
        assertEquals(config, copy);
        // compareTo agrees with equals here, giving 0 for equal records.
        assertEquals(0, config.compareTo(copy));
        assertEquals("https://push.host.invalid", copy.getHostConfig().getPushHost());
        assertNotEquals(config, new Envelope());
    }

    @Test
    public void recordsComeBackAsTheyWereWritten() throws Exception {
        // Field 1 is an i32 of 3 and field 2 is a string.
        Tally tally = ThriftUtil.fromJson("{\"1\":{\"i32\":3},\"2\":{\"str\":\"gifts\"}}", Tally.class);
        Tally tallyCopy = again(tally, new TBinaryProtocol.Factory());
        assertEquals(tally, tallyCopy);
        assertTrue(tallyCopy.isCountSet());

        Tally countOnly = again(ThriftUtil.fromJson("{\"1\":{\"i32\":3}}", Tally.class), new TBinaryProtocol.Factory());
        assertFalse(countOnly.isLabelSet());
        assertNotEquals(tally, countOnly);
        // Thrift's generated compareTo checks whether a field is set before comparing values, so
        // the record without field 2 sorts first.
        assertTrue(countOnly.compareTo(tally) < 0);

        Profile profile = ThriftUtil.fromJson("{\"1\":{\"str\":\"Mia\"},\"3\":{\"str\":\"https://a.invalid/p.png\"},"
                + "\"5\":{\"i32\":12},\"8\":{\"str\":\"/u/7\"}}", Profile.class);
        Profile profileCopy = again(profile, new TCompactProtocol.Factory());
        assertEquals(profile, profileCopy);
        assertEquals("Mia", profileCopy.getName2());
        assertEquals(12, profileCopy.getCount());
        assertEquals("/u/7", profileCopy.getPath());
        // The tag string was never given, so it comes back null.
        assertNull(profileCopy.getTag());
        // ints always go out: an unset total comes back set, as 0
        assertFalse(profile.isTotalSet());
        assertTrue(profileCopy.isTotalSet());
        // Thrift's JSON form too
        assertEquals(profile, ThriftUtil.fromJson(ThriftUtil.toString(profile), Profile.class));
    }
}
