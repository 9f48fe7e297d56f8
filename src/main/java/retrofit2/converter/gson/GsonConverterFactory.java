/*
 * Retrofit asks this factory for a converter for each body type. Each answer looks up Gson's
 * TypeAdapter for the type and wraps it, together with the shared Gson, in a request or a response
 * converter. The only state is that one final Gson, set through create, so every converter from a
 * factory uses the same settings.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter factory} which uses GSON to
 * convert objects to and from JSON.
 * <p>
 * This converter assumes that Gson can handle all types.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        // Uses a Gson with default settings; call create(Gson) to supply a configured instance.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Rejects null here, so each converter built later can rely on a non-null Gson.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Private, so create with its null check is the only way to get an instance.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // Annotations are ignored and an adapter is always returned, so this factory claims every
        // type; factories registered after it are never asked.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // gson goes along with the adapter so the converter writes with this Gson's settings.
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * This side only sees the method's annotations, and ignores them as well.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is resolved once here and reused on every response this converter reads.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
