package com.valnezo.service;

import com.valnezo.core.service.convert.JsonFieldConverter;

/**
 * The kind of the "data" of an answer, read by a converter.
 */
public interface ResponseType<T> extends JsonFieldConverter<T> {
}
