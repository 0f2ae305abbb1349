/*
 * Turns date parts and JSON API responses into typed values. processJsonResult reads the array
 * under a given key into a map from row index to field-name/value strings, and
 * getProcessExtractedData then reflects each row into a new instance of a class, assigning fields
 * by name. Calls go in that order, with the same field list given to both. Two helpers build
 * zero-padded "yyyy-MM-dd" strings from day, month and year text.
 */
package com.norriza.lydiacaresgh.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reflective processor for API queries post-processing
 * Add as many as desired primitive for processing
 */
public class DataBuilder implements Serializable {

    /**
     * These are compared with the lowercased canonical name of a field's type, so only primitive
     * fields match; boxed types such as Integer fall to the string branch.
     */
    private static final String PRIMITIVE_TYPES_FLOAT = "float";
    private static final String PRIMITIVE_TYPES_INT = "int";
    private static final String PRIMITIVE_TYPES_DOUBLE = "double";
    private static final String PRIMITIVE_TYPES_LONG = "long";

    /**
     * Takes a zero-based month: ("Y", "4", "7") gives "Y-05-07", and month 11 gives "12".
     * Non-numeric parts throw NumberFormatException.
     */
    public synchronized static String buildSqlDateForMonthCountingZero(String year, String month, String day) {

        return year + "-" + (Integer.parseInt(month) + 1 < 10 ? "0" + (Integer.parseInt(month) + 1) : Integer.parseInt(month) + 1) + "-" + (Integer.parseInt(day) < 10 ? "0" + Integer.parseInt(day) : Integer.parseInt(day));
    }

    /**
     * Takes a one-based month: ("Y", "4", "7") gives "Y-04-07".
     */
    public synchronized static String buildSqlDateForMonthCountingOne(String year, String month, String day) {

        return year + "-" + (Integer.parseInt(month) < 10 ? "0" + Integer.parseInt(month) : Integer.parseInt(month)) + "-" + (Integer.parseInt(day) < 10 ? "0" + Integer.parseInt(day) : Integer.parseInt(day));
    }


    public synchronized static HashMap<Integer, HashMap<String, String>> processJsonResult(@NonNull String rawData, @NonNull ArrayList<String> keyFields, String jsonKey) throws JSONException { //parses {jsonKey: [...]} into row index -> (field -> value)

        HashMap<Integer, HashMap<String, String>> staticKVP = null;

        // Any non-empty text passes; isValidJson is reached only for empty or null input, where it
        // returns false, so such input returns null. A missing jsonKey or a row without a listed
        // field throws JSONException and abandons the whole parse.
        if (!TextUtils.isEmpty(rawData) || isValidJson(rawData)) {

            JSONObject jsonObject = new JSONObject(rawData);

            JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);

            staticKVP = new HashMap<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                HashMap<String, String> dynamicKVP = new HashMap<>();

                // With no key fields, no rows are stored and the result is an empty map.
                if (keyFields != null && keyFields.size() > 0) {
                    for (String field : keyFields) {
                        dynamicKVP.put(field, obj.getString(field));
                    }
                    staticKVP.put(i, dynamicKVP);
                }
            }
        }
        return staticKVP;
    }

    public static <T> ArrayList<T> getProcessExtractedData(HashMap<Integer, HashMap<String, String>> rawData, @NonNull ArrayList<String> requiredFields, Class<T> type) {

        ArrayList<T> listing = new ArrayList<>();

        if (rawData != null) {

            // Looks up keys 0 to size - 1, matching the indices processJsonResult stores.
            for (int i = 0; i < rawData.size(); i++) {
                try {
                    HashMap<String, String> singleRow = rawData.get(i); //catches array along indexed positions

                    // The class needs an accessible no-argument constructor, and getDeclaredField
                    // finds only fields declared on the class itself, not inherited ones.
                    T t = type.newInstance();

                    // Position j in requiredFields supplies both the field name and the map key.
                    // Any exception for a row, such as a missing field, a parse failure or a
                    // non-String field reaching the default branch, is printed and only that row
                    // is dropped.
                    for (int j = 0; j < singleRow.size(); j++) {

                        Field declaredField = type.getDeclaredField(requiredFields.get(j));
                        declaredField.setAccessible(true);

                        String genericType = declaredField.getType().getCanonicalName().trim().toLowerCase();

                        switch (genericType) {

                            case PRIMITIVE_TYPES_DOUBLE:
                                declaredField.set(t, Double.parseDouble(String.valueOf(singleRow.get(requiredFields.get(j)))));
                                break;
                            case PRIMITIVE_TYPES_FLOAT:
                                declaredField.set(t, Float.parseFloat(String.valueOf(singleRow.get(requiredFields.get(j)))));
                                break;
                            case PRIMITIVE_TYPES_INT:
                                declaredField.set(t, Integer.parseInt(String.valueOf(singleRow.get(requiredFields.get(j)))));
                                break;
                            case PRIMITIVE_TYPES_LONG:
                                declaredField.set(t, Long.parseLong(String.valueOf(singleRow.get(requiredFields.get(j)))));
                                break;
                            default:
                                declaredField.set(t, String.valueOf(singleRow.get(requiredFields.get(j))));
                                break;
                        }
                    }

                    listing.add(t);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return listing;

    }

    /**
     * Only checks the opening text: the response must start exactly with {"data": or {"error":,
     * with no leading whitespace.
     */
    public synchronized static boolean isValidJson(String api_response) {
        if (api_response != null && !TextUtils.isEmpty(api_response)) {
            boolean providedData = api_response.startsWith("{\"data\":");
            boolean unprovidedData = api_response.startsWith("{\"error\":");
            return (providedData || unprovidedData);
        } else
            return false;
    }

}
