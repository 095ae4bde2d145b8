/*
 * Static wrappers over fastjson's JSON class that turn objects into JSON text and parse text into
 * a given class.
 */
package owon.sdk.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public abstract class JsonUtils {

    public static final String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static final <T> T fromJson(String jsonContent, Class<T> clazz) {
        return JSON.parseObject(jsonContent, clazz);
    }

    /**
     * Converts a Map to clazz by a JSON round trip, matching keys to properties as fastjson does.
     */
    public static final <T> T fromMap(Map map, Class<T> clazz) {
        return fromJson(toJson(map), clazz);
    }
}
