/*
 * Parses a JSON response body into status, message, pagination and a typed data value, with two
 * constructors that differ only in how the data element is converted. Every step is guarded: a
 * malformed body leaves all fields at their defaults, a bad pagination block is logged and
 * skipped, and a data conversion failure also forces the status back to -1. Callers read the
 * outcome through getStatus and getData.
 */
package com.valnezo.service;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.core.service.convert.JsonFieldConverter;
import com.valnezo.core.service.model.Pagination;

import org.json.JSONObject;

/**
 * Response model.
 */
public class JsonResponse<D> {
    /**
     * Starts at -1, so a body that cannot be parsed never reads as status 0.
     */
    private int status = -1;
    private String message;
    private Pagination pagination;
    private D data;

    public JsonResponse(String json,
                        JsonFieldConverter<D> jsonFieldConverter) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            status = jsonObject.optInt("status", -1);
            // The isNull check keeps an explicit JSON null from being read as a string, so message
            // stays null in that case.
            if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                message = jsonObject.optString("msg", null);
            }
            if (jsonObject.has("pagination") && !jsonObject.isNull("pagination")) {
                try {
                    pagination = new Pagination(jsonObject.getJSONObject("pagination"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                try {
                    data = jsonFieldConverter.constructFromObject(jsonObject, "data");
                } catch (Exception e) {
                    // Resetting the status means a status of 0 from the server never comes back
                    // paired with data that failed to convert.
                    status = -1;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the converter constructor, except that the data element goes through a
     * JsonFieldParser.
     */
    public JsonResponse(String json,
                                                      JsonFieldParser<D> jsonFieldParser) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            status = jsonObject.optInt("status", -1);
            if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                message = jsonObject.optString("msg", null);
            }
            if (jsonObject.has("pagination") && !jsonObject.isNull("pagination")) {
                try {
                    pagination = new Pagination(jsonObject.getJSONObject("pagination"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                try {
                    data = jsonFieldParser.constructObjectFromJSONObject(jsonObject, "data");
                } catch (Exception e) {
                    status = -1;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }

    public D getData() {
        return data;
    }
}
