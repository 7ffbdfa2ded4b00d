package com.zalverix.sport.android.activity.share;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 用 fastjson 把接口返回的 JSON 转成实体类
 */
public class FastJsonTools {

	public static <T> T getBean(JSONObject json, Class<T> cls) {
		return JSON.parseObject(json.toString(), cls);
	}

	public static <T> List<T> getBeans(JSONArray json, Class<T> cls) {
		return JSON.parseArray(json.toString(), cls);
	}
}
