package com.iflytek.cloud;

/** Stand-in for the speech cloud SDK: why a session gave no result. */
public class SpeechError {
	/** Nothing was heard. */
	public static final int NO_MATCH = 10118;
	private final int code;

	public SpeechError(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
