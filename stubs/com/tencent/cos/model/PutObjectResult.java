package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: where an uploaded object is. */
public class PutObjectResult extends COSResult {
	public String access_url, resource_path, url;
}
