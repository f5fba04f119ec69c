package com.tencent.cos.common;

/** Stand-in for the cloud storage SDK: the storage region. */
public enum COSEndPoint {
	COS_SH
}
