/*
 * Populates objects from JSON by reflection, mirroring how CommandMessage writes them. fillFields
 * walks the target's declared @JsonField fields and picks a reader by each field's declared type:
 * scalars, JSONObject or JSONArray, raw Object, a nested JsonModel that is instantiated and filled
 * recursively, or a List. A list goes through parseList, which takes the element type from
 * getFirstTypeArgument and recurses for nested lists, with parseValue converting each array
 * element. Each field is set on its own, so one failure leaves the other fields intact.
 */
package com.qiyukf.unicorn.message;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import base.sdk.common.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonMapper {
    /**
     * Converts one array element to the requested boxed type or to a JsonModel; an element class
     * outside the branches below yields null, and that null is still added to the list.
     */
    private static Object parseValue(JSONArray content, int index, Class<?> type) {
        Object value = null;
        if (JsonModel.class.isAssignableFrom(type)) {
            JSONObject obj = content.optJSONObject(index);
            if (obj != null) {
                try {
                    // Needs a public no-argument constructor; if instantiation throws, value stays
                    // null.
                    value = type.newInstance();
                    fillFields(value, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (type == String.class) {
                // The opt readers return defaults for missing or mismatched elements instead of
                // throwing: an empty string, 0, false, NaN or null.
                value = content.optString(index);
            } else if (type == Integer.class) {
                value = content.optInt(index);
            } else if (type == Long.class) {
                value = content.optLong(index);
            } else if (type == Float.class) {
                // Narrowed from double, so precision drops and values beyond float range become
                // infinity.
                value = (float) content.optDouble(index);
            } else if (type == Double.class) {
                value = content.optDouble(index);
            } else if (type == Boolean.class) {
                value = content.optBoolean(index);
            } else if (type == JSONObject.class) {
                value = content.optJSONObject(index);
            } else if (type == JSONArray.class) {
                value = content.optJSONArray(index);
            } else if (type == Object.class) {
                value = content.opt(index);
            }
        }

        return value;
    }

    /**
     * Returns the first type argument, e.g. String for List<String>; a raw or non-parameterized
     * type gives null.
     */
    private static Type getFirstTypeArgument(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type[] typesArgument = parameterizedType.getActualTypeArguments();
            if (typesArgument != null && typesArgument.length > 0) {
                type = typesArgument[0];
            } else {
                type = null;
            }
        } else {
            type = null;
        }

        return type;
    }

    /**
     * A null or empty array gives an empty list, never null. A Class element type maps each
     * element; a parameterized List type recurses per element, so List<List<Integer>> on
     * [[1,2],[3]] gives [[1,2],[3]]. Any other type, including null or a wildcard, also gives an
     * empty list.
     */
    private static List<Object> parseList(JSONArray content, Type type) {
        List<Object> result = new ArrayList<>();
        if (content != null && content.length() != 0) {
            int index;
            if (type instanceof Class) {
                for (index = 0; index < content.length(); ++index) {
                    result.add(parseValue(content, index, (Class<?>) type));
                }
            } else if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Type rawType = pt.getRawType();
                if (rawType instanceof Class && List.class.isAssignableFrom((Class<?>) rawType)) {
                    for (index = 0; index < content.length(); index++) {
                        // An element that is not an array gives null here, which the recursive
                        // parseList turns into an empty inner list.
                        JSONArray obj = content == null ? null : content.optJSONArray(index);
                        result.add(parseList(obj, getFirstTypeArgument(pt)));
                    }
                }
            }
        }

        return result;
    }

    public static void fillFields(Object dest, JSONObject content) {
        // A null object leaves dest untouched.
        if (content == null) {
            return;
        }

        // Only fields declared directly on dest's class are read, the same set the writer emits.
        Field[] fieldlist = dest.getClass().getDeclaredFields();
        for (Field field : fieldlist) {
            Json.JsonField jsonField = field.getAnnotation(Json.JsonField.class);
            if (jsonField != null) {
                try {
                    Class<?> type = field.getType();
                    String key = jsonField.name().isEmpty() ? jsonField.value() : jsonField.name();
                    field.setAccessible(true);
                    Object value;
                    // Primitive and boxed forms share each branch; the nested tests below check
                    // int, long, float, double and boolean in turn before the object types.
                    if (type == String.class) {
                        String str = JsonHelper.getString(content, key);
                        field.set(dest, str);
                    } else if (type != int.class && type != Integer.class) {
                        if (type != long.class && type != Long.class) {
                            if (type != float.class && type != Float.class) {
                                if (type != double.class && type != Double.class) {
                                    if (type == boolean.class || type == Boolean.class) {
                                        // The value is read as text and Boolean.valueOf returns
                                        // true only for a case-insensitive "true", so any other
                                        // text gives false.
                                        field.set(dest, Boolean.valueOf(JsonHelper.getString(content, key)));
                                    } else if (type == JSONObject.class) {
                                        value = JsonHelper.getJsonObject(content, key);
                                        field.set(dest, value);
                                    } else if (type == JSONArray.class) {
                                        value = JsonHelper.getJsonArray(content, key);
                                        field.set(dest, value);
                                    } else if (type == Object.class) {
                                        value = content == null ? null : content.opt(key);
                                        field.set(dest, value);
                                    } else if (JsonModel.class.isAssignableFrom(type)) {
                                        JSONObject obj = JsonHelper.getJsonObject(content, key);
                                        // When no object is found, the field keeps its current
                                        // value; otherwise a fresh instance replaces it.
                                        if (obj != null) {
                                            Object temp = type.newInstance();
                                            fillFields(temp, obj);
                                            field.set(dest, temp);
                                        }
                                    } else if (List.class.isAssignableFrom(type)) {
                                        JSONArray array = JsonHelper.getJsonArray(content, key);
                                        // The element type comes from the field's generic
                                        // signature; a raw List field gives null and therefore an
                                        // empty list.
                                        Type itemType = getFirstTypeArgument(field.getGenericType());
                                        List<Object> list = parseList(array, itemType);
                                        // The field receives a new ArrayList even when the key is
                                        // absent.
                                        field.set(dest, list);
                                    }
                                } else {
                                    double d = JsonHelper.getDouble(content, key);
                                    field.set(dest, d);
                                }
                            } else {
                                double d = JsonHelper.getDouble(content, key);
                                field.set(dest, (float) d);
                            }
                        } else {
                            long l = JsonHelper.getLong(content, key);
                            field.set(dest, l);
                        }
                    } else {
                        int i = JsonHelper.getInt(content, key);
                        field.set(dest, i);
                    }
                } catch (Exception e) {
                    // A failing field is logged and skipped, and later fields are still filled.
                    e.printStackTrace();
                }
            }
        }
    }
}
