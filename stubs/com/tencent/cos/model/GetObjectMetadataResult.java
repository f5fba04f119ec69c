package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: an object that exists. */
public class GetObjectMetadataResult extends COSResult {
}
