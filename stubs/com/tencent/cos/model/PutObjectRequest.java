package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: upload of a local file. */
public class PutObjectRequest extends COSRequest {
	public String srcPath, insertOnly;

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	/** "1": refuse to replace an object of the same name. */
	public void setInsertOnly(String insertOnly) {
		this.insertOnly = insertOnly;
	}
}
