package com.tencent.cos.model;

/** Stand-in for the cloud storage SDK: a request on the path alone. */
public class GetObjectMetadataRequest extends COSRequest {
}
