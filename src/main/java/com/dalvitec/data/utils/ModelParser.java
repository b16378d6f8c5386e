/*
 * Wraps Gson in a lazily created singleton to turn JSON text into typed objects or a map, and
 * objects back into JSON.
 */
package com.dalvitec.data.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 用于Json和Java对象之间的转换
 */
public class ModelParser {

    private Gson gson;

    private static ModelParser modelParser;

    private ModelParser() {
        gson = new Gson();
    }

    public static ModelParser instance() {
        if (modelParser == null)
            modelParser = new ModelParser();
        return modelParser;
    }

    /**
     * 将Json字符串转换成指定类型的类对象
     */
    public <T> T toModel(String jsonStr, Class<T> modelCls) {
        return gson.fromJson(jsonStr, modelCls);
    }

    /**
     * 将Json字符串转换成指定类型的类对象
     */
    public <T> T toModel(String jsonStr, Type modelType) {
        // Use this overload for generic types, e.g. a TypeToken's getType(), which a Class cannot
        // express.
        return gson.fromJson(jsonStr, modelType);
    }

    /**
     * 将类对象转化为json字符串
     */
    public String toJson(Object model) {
        return gson.toJson(model);
    }

    /**
     * 将JSON格式的数据转换成Map对象
     */
    public Map<String, Object> fromJson(String jsonData) {
        // Builds a fresh Gson instead of using the shared one; with Gson's default map parsing,
        // JSON numbers come back as Double.
        Gson gson = new Gson();
        return gson.fromJson(jsonData, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
