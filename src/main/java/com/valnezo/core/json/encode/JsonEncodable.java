/*
 * Marker interface that adds nothing to JsonWritable's toJson.
 */
package com.valnezo.core.json.encode;

import com.valnezo.core.model.JsonWritable;

public interface JsonEncodable extends JsonWritable {
}
