package com.tencent.cos.model;

import com.tencent.cos.task.listener.ITaskListener;

/** Stand-in for the cloud storage SDK: what every request carries. */
public class COSRequest {
	public String bucket, cosPath, sign;
	public ITaskListener listener;

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public void setCosPath(String cosPath) {
		this.cosPath = cosPath;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setListener(ITaskListener listener) {
		this.listener = listener;
	}
}
