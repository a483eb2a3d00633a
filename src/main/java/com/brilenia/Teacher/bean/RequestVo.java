package com.brilenia.Teacher.bean;

import android.content.Context;

import com.brilenia.Teacher.parser.BaseParser;

import java.util.Map;

/**
 * 请求参数的封装类
 */
public class RequestVo {
	/**
	 * requestDataMap is usually a HashMap, so its entries iterate in no fixed order.
	 */
	public Context context;
	// 封装请求Url
	public String requestUrl;
	// 封装请求数据
	public Map<String, String> requestDataMap;
	// 封装解析器
	public BaseParser<?> jsonParser;

}
