package com.tencent.cos.task.listener;

/** Stand-in for the cloud storage SDK: answers a metadata or folder request. */
public interface ICmdTaskListener extends ITaskListener {
}
