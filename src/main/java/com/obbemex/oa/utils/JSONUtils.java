/*
 * Fills beans from org.json data by reflection: each declared non-static, non-final field of the
 * class and its superclasses is matched to the JSON key of the same name, and convert turns the
 * value into the field's declared type, recursing for nested beans and lists. The JSONObject entry
 * point throws IllegalArgumentException when a bean cannot be built or filled, while the String
 * entry point turns every such failure into null. jsonArrayToListBean sends each array element
 * through the same convert.
 */
package com.obbemex.oa.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds org.json values to beans by field name: text, numbers and flags, org.json objects and
 * arrays kept as they are, nested beans and lists of beans. Missing keys leave the field unset;
 * text that is no JSON object gives null.
 */
public class JSONUtils {

    public static <T> T jsonObjectToBean(Class<T> clazz, String json) {
        try {
            return jsonObjectToBean(clazz, new JSONObject(json));
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    public static <T> T jsonObjectToBean(Class<T> clazz, JSONObject json, String key) {
        // A null object, or a key that is missing or holds no JSON object, gives null instead of
        // an empty bean.
        JSONObject inner = json == null ? null : json.optJSONObject(key);
        return inner == null ? null : jsonObjectToBean(clazz, inner);
    }

    public static <T> T jsonObjectToBean(Class<T> clazz, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // The bean needs a no-argument constructor, which may be private; without one the call
            // ends in IllegalArgumentException.
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            // Walking up to Object lets inherited fields bind too; a superclass field with the
            // same name as a subclass field is set from the same key.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // A key holding JSON null is skipped like a missing one, so a primitive field
                    // keeps its default.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName()) || json.isNull(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // A null from convert clears an object field, but field.set throws
                    // IllegalArgumentException for a primitive field, and that exception is not
                    // caught here.
                    field.set(bean, convert(field.getGenericType(), json.get(field.getName())));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("cannot bind " + clazz.getName(), e);
        }
    }

    public static <T> List<T> jsonArrayToListBean(Class<T> clazz, JSONArray array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A JSON null element becomes a null entry; clazz.cast throws ClassCastException
                // when an element converts to something else, for example a nested array when
                // clazz is a bean class.
                list.add(clazz.cast(convert(clazz, array.opt(i))));
            }
        }
        return list;
    }

    /**
     * The text under key; "" when it is missing or null.
     */
    public static String getJSONString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        // Values that are not text come back as their text, so 12 gives "12" and true gives
        // "true".
        return json.optString(key);
    }

    private static Object convert(Type type, Object value) {
        // The raw class picks the branch; for List<Foo> the raw class is List, and Foo is taken up
        // by the list branch below.
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (raw == String.class) {
            // Any value becomes text: 12 becomes "12", and a nested object becomes its JSON text.
            return String.valueOf(value);
        } else if (raw == int.class || raw == Integer.class) {
            // Numbers are narrowed, so 3.9 binds to an int field as 3; text such as "42" is
            // parsed, and text that is not a number throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        } else if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        } else if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        } else if (raw == float.class || raw == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
        } else if (raw == boolean.class || raw == Boolean.class) {
            // Text gives true only for "true" in any case, so "1" gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        } else if (raw == JSONObject.class || raw == JSONArray.class || raw == Object.class) {
            // Fields typed JSONObject, JSONArray or Object receive the org.json value untouched.
            return value;
        } else if (List.class.isAssignableFrom(raw) && value instanceof JSONArray) {
            // A List field with no type argument has no element type, so its items pass through as
            // Object: strings, numbers or org.json values.
            Type item = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(item, array.opt(i)));
            }
            return list;
        } else if (value instanceof JSONObject) {
            // A nested object becomes a bean of the field's raw class by the same rules, so its
            // failures also throw IllegalArgumentException.
            return jsonObjectToBean(raw, (JSONObject) value);
        }
        // Anything else gives null, such as an array for a bean field or text for a nested-bean
        // field.
        return null;
    }
}
