/*
 * Parses a JSON response envelope into error_code, message, expires_in and a payload pulled out by
 * a pluggable Extractor. parse returns null when the text is not a readable JSON object, and a
 * missing error_code or expires_in defaults to -1. DataExtractor reads the data object with a
 * field parser, while MapDataExtractor reads data_list into a HashMap of KeyedEntity values.
 */
package com.valnezo.store.remote;

import com.valnezo.core.entity.KeyedEntity;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.util.JsonObjectReader;

import java.util.HashMap;

public class JsonResponse2<T> {
    public final int status;
    public final String message;
    public final long expiresIn;
    public final T data;
    private JsonResponse2(JsonObjectReader obj, Extractor<T> parser) {
        status = obj.getInt("error_code", -1);
        message = obj.getString("message");
        expiresIn = obj.getLong("expires_in", -1);
        // A null extractor leaves data null, so callers that need only the status can skip payload
        // parsing.
        data = parser != null ? parser.extract(obj) : null;
    }
    public static <T> JsonResponse2<T> parse(String json, Extractor<T> parser) {
        JsonObjectReader obj = JsonObjectReader.fromJson(json);
        if (obj != null) {
            return new JsonResponse2<>(obj, parser);
        } else {
            return null;
        }
    }
    public interface Extractor<T> {
        T extract(JsonObjectReader obj);
    }
    public static class DataExtractor<T> implements Extractor<T> {
        private final JsonFieldParser<T> elementParser;
        public DataExtractor(JsonFieldParser<T> parser) {
            this.elementParser = parser;
        }
        @Override
        public T extract(JsonObjectReader obj) {
            return obj.getObject("data", elementParser);
        }
    }

    /**
     * Implements the raw Extractor, so extract returns Object; callers that want the typed map can
     * call parseDataList directly.
     */
    public static class MapDataExtractor<K, V extends KeyedEntity<K>> implements Extractor {
        private final JsonArrayParser<V> mapFactory;
        public MapDataExtractor(JsonArrayParser<V> mapFactory) {
            this.mapFactory = mapFactory;
        }

        @Override
        public Object extract(JsonObjectReader obj) {
            return parseDataList(obj);
        }

        public HashMap<K, V> parseDataList(JsonObjectReader obj) {
            return obj.getMap("data_list", mapFactory);
        }
    }
}
