/*
 * Defines the hooks HttpManager calls per request: params post-processing, token supply, host
 * filter and delay decision, plus environment constants.
 */
package com.mt.http.iface;

import com.loopj.android.http.RequestParams;

public interface IHttpCallback {

	//对请求参数添加统一字段
	RequestParams processParams(RequestParams params);

	//获取token
	String getToken();

	//是否需要处理请求
	boolean isHostAllowed(String host);

	//是否需要延迟请求
	boolean shouldDelayRequest(String url);

	enum HttpEnv {
		DEV, //开发环境
		TEST, //测试环境
		PRE, //预发布
		RPODUCT, //正式
	}

}
