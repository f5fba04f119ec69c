package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: a folder made, with its creation time in seconds. */
public class CreateDirResult extends COSResult {
	public long ctime;
}
