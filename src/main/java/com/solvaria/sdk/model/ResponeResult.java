/*
 * Holds one request's outcome as a status code and a text result. The result stays null until
 * setResult is called.
 */
package com.solvaria.sdk.model;

/**
 * 网络请求结果：status 0 成功，-1 失败；result 为响应内容或错误信息
 */
public class ResponeResult {
	private int status;
	private String result;

	public ResponeResult(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
