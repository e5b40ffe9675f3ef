/*
 * Immutable record of one HTTP request's timing, filled once by the constructor and read back
 * through getters.
 */
package org.tn.qa.automation.log.internal;

/**
 * 一次HTTP请求的响应时间：类型(GET或POST)、url、响应时间(毫秒)与请求体
 */
public class HttpRespTime {
	private String msType;
	private String msUrl;
	private long mlRespTime;
	private String msBody;

	public HttpRespTime(String psType, String psUrl, long plRespTime, String psBody) {
		msType = psType;
		msUrl = psUrl;
		mlRespTime = plRespTime;
		msBody = psBody;
	}

	public String getType() {
		return msType;
	}

	public String getUrl() {
		return msUrl;
	}

	public long getRespTime() {
		return mlRespTime;
	}

	public String getBody() {
		return msBody;
	}
}
