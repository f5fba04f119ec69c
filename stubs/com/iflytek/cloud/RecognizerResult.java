package com.iflytek.cloud;

/** Stand-in for the speech cloud SDK: one piece of a result, as dictation result JSON. */
public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
