package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

/** Stand-in for the cloud storage SDK: the client's settings. */
public class COSClientConfig {
	COSEndPoint endPoint;

	public void setEndPoint(COSEndPoint endPoint) {
		this.endPoint = endPoint;
	}
}
