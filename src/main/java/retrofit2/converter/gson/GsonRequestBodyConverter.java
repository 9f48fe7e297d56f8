/*
 * Serialises one value to a JSON request body. The adapter writes through a Gson JsonWriter into
 * an in-memory UTF-8 buffer, and those bytes become the body with a JSON media type.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The charset here must match the one the writer below encodes with.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    /**
     * Made once and shared by every call.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Each conversion writes into its own buffer, so nothing carries over from one body to the
        // next.
        Buffer buffer = new Buffer();
        // Characters are encoded as UTF-8 straight into the in-memory buffer.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // newJsonWriter applies this Gson's settings, such as null serialisation and HTML
        // escaping, to the output.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the JsonWriter and the stream writer, so the buffer holds every byte
        // before the body is built.
        jsonWriter.close();
        // readByteString drains the buffer into an immutable ByteString, so the body has a fixed,
        // known length.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
