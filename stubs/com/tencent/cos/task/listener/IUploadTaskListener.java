package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

/** Stand-in for the cloud storage SDK: answers a transfer, with its progress. */
public interface IUploadTaskListener extends ITaskListener {
	void onProgress(COSRequest request, long currentSize, long totalSize);
	@Deprecated
	void onCancel(COSRequest request, COSResult result);
}
