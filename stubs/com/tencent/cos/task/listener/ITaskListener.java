package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

/** Stand-in for the cloud storage SDK: how every request answers. */
public interface ITaskListener {
	void onSuccess(COSRequest request, COSResult result);
	void onFailed(COSRequest request, COSResult result);
}
