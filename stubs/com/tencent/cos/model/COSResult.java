package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: code 0 for success, else an error code and msg. */
public class COSResult {
	public int code;
	public String msg;
}
