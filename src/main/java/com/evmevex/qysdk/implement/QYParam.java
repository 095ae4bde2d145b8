/*
 * Holds typed key-value parameters in four separate maps, one each for long, int, String and byte
 * array, so one key can hold a different value in each. Getters return a default for a missing key
 * instead of failing: null for bytes, 0 for numbers and an empty string for strings.
 */
package com.evmevex.qysdk.implement;

import java.util.HashMap;

/**
 * 参数
 *
 */
public class QYParam {
    //构造函数
    public QYParam() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化
    public void init() {
        mapLong = new HashMap<String, Long>();
        mapInt = new HashMap<String, Integer>();
        mapString = new HashMap<String, String>();
        mapBytes = new HashMap<String, byte[]>();
    }

    // 获取byte
    public byte[] getBytes(String key) {
        // Returns null both for a missing key and for a key stored with null.
        if (mapBytes.containsKey(key)) {
            return mapBytes.get(key);
        } else {
            return null;
        }
    }

    // 获取Int
    public int getInt(String key) {
        // A stored 0 and a missing key give the same result.
        if (mapInt.containsKey(key)) {
            return mapInt.get(key).intValue();
        } else {
            return 0;
        }
    }

    // 获取Long
    public long getLong(String key) {
        if (mapLong.containsKey(key)) {
            return mapLong.get(key).longValue();
        } else {
            return 0;
        }
    }

    // 获取String
    public String getString(String key) {
        if (mapString.containsKey(key)) {
            return mapString.get(key);
        } else {
            // A missing key gives an empty string, but a key stored with null still returns null
            // from the branch above.
            return "";
        }
    }

    // 设置byte
    public void setBytes(String key, byte[] value) {
        mapBytes.put(key, value);
    }

    // 设置Int
    public void setInt(String key, int value) {
        mapInt.put(key, value);
    }

    // 设置Long
    public void setLong(String key, long value) {
        mapLong.put(key, value);
    }

    // 设置String
    public void setString(String key, String value) {
        mapString.put(key, value);
    }

    // --------------------------------------------------
    // 属性
    private HashMap<String, Long> mapLong;
    private HashMap<String, Integer> mapInt;
    private HashMap<String, String> mapString;
    private HashMap<String, byte[]> mapBytes;

}
