package com.obmebex.sdkall.entity;

/** Stand-in for the channel SDK: a signed-in account, signed with the product key. */
public class CallbackInfo {
	public String userId, platfromId, timestamp, sign;
}
