/*
 * One shared instance answers every decode. It passes the stored name to DesCrypto.decrypt and
 * returns the result unchanged, null included, and keeps no state or cache.
 */
package app.rpc.records;

import com.bradavel.live.club.love.util.DesCrypto;

import org.apache.thrift.protocol.FieldNameDecoder;

/**
 * Gives the records' field names: they are stored encrypted and read through DesCrypto, so without
 * the app's security key a name stays unknown (null).
 */
public class SecureCrypter implements FieldNameDecoder {

    private static final SecureCrypter instance = new SecureCrypter();

    public static SecureCrypter getInstance() {
        return instance;
    }

    @Override
    public String decode(String storedName) {
        return DesCrypto.decrypt(storedName);
    }
}
