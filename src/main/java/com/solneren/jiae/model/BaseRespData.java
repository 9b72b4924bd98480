package com.solneren.jiae.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.Serializable;

public class BaseRespData implements Serializable {
	private static final long serialVersionUID = -3949965775788843028L;
	/**
	 * code is text, so compare it with "1" as a string, not as a number.
	 */
	public String code;// 返回码{"0":"无操作为实现","1":"请求成功","-1":"内部逻辑错误","-2":"请求签名验证失败","-3":"请求的method未被系统实现","-4":"请求参数有误，
	// 参数个数、参数格式验证失败","-5":"服务不存在","-6":"服务不可用","-7":"认证失败","-8":"权限校验失败","-9":"超过授权的访问次数","-10":"ip白名单验证失败"}
	public String msg;// 返回码解释说明，对返回码的解释
	/**
	 * data stays an unparsed JSON string that each caller decodes.
	 */
	public String data;// key:value 格式的JSON字符串输出表达式，后续说明定制

	/**
	 * Reads a reply into the given BaseRespData type, or gives null when the body is no JSON.
	 */
	public static BaseRespData parse(String body, Class<?> type) {
		try {
			return (BaseRespData) JSON.parseObject(body, type);
		} catch (JSONException e) {
			return null;
		}
	}
}
