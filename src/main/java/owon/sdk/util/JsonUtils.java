package owon.sdk.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public abstract class JsonUtils {

    public static final String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static final Object fromJson(String jsonContent, Class clazz) {
        return JSON.parseObject(jsonContent, clazz);
    }

    /**
     * Converts by writing the map out as JSON text and parsing that into clazz.
     */
    public static final Object fromMap(Map map, Class clazz) {
        return fromJson(toJson(map), clazz);
    }
}
