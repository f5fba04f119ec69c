package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: download of an object by its URL into a local file. */
public class GetObjectRequest extends COSRequest {
	public final String url, savePath;

	public GetObjectRequest(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}
}
