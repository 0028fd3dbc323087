package com.lorrorex.courser.network;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 服务器错误体 {"error": "..."} 的 Gson 类型
 */
class ErrorMapType extends TypeToken<HashMap<String, String>> {
}
