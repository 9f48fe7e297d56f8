// Stand-in for org.apache.thrift.ThriftUtil, which libthrift does not have: JSON to and from
// objects; Thrift structs (TBase) through TJSONProtocol, other classes through Gson.
package org.apache.thrift;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.thrift.protocol.TJSONProtocol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ThriftUtil {

    private static final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> cls) {
        if (!TBase.class.isAssignableFrom(cls)) {
            return gson.fromJson(json, cls);
        }
        try {
            TBase base = (TBase) cls.getDeclaredConstructor().newInstance();
            new TDeserializer(new TJSONProtocol.Factory()).deserialize(base, json, "UTF-8");
            return (T) base;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toString(Object value) {
        if (!(value instanceof TBase)) {
            return gson.toJson(value);
        }
        try {
            return new TSerializer(new TJSONProtocol.Factory()).toString((TBase) value, "UTF-8");
        } catch (TException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Reads the asset "name.json"; null when there is none. */
    public static <T> T loadFromAsset(Context context, String name, Class<T> cls) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), cls);
        } catch (Exception e) {
            return null;
        }
    }
}
