/*
 * Stores each bucket as a folder under one temporary folder on this machine, not in the cloud
 * service the real client calls, and answers a request's listener before the call returns. The
 * constructor keeps only appid and ignores the context, config and peerId. So the region set in
 * the config has no effect, and every URL names the same fixed host.
 */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.GetObjectMetadataRequest;
import com.tencent.cos.model.GetObjectMetadataResult;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the cloud storage SDK, a small working replacement: buckets are folders under one
 * folder on this machine, and each request does its work there and answers its listener at once,
 * with code 0 or an error code and msg. An object's download URL is
 * http://&lt;bucket&gt;-&lt;appid&gt;.cos&lt;region&gt;.myqcloud.com/&lt;path&gt;.
 */
public class COSClient {
	private static File root;
	private final String appid;

	public COSClient(Context context, String appid, COSClientConfig config, String peerId) {
		this.appid = appid;
	}

	/** The folder that holds the buckets. */
	public static synchronized File storageRoot() throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("cos").toFile();
		}
		return root;
	}

	public void putObject(PutObjectRequest request) {
		if (unsigned(request)) {
			return;
		}
		try {
			File object = object(request.bucket, request.cosPath);
			if (object.exists() && "1".equals(request.insertOnly)) {
				answer(request, new COSResult(), -4018, "object exists");
				return;
			}
			object.getParentFile().mkdirs();
			Files.copy(new File(request.srcPath).toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
			PutObjectResult result = new PutObjectResult();
			result.resource_path = "/" + request.bucket + "/" + request.cosPath;
			result.access_url = "http://" + request.bucket + "-" + appid + ".cossh.myqcloud.com/" + request.cosPath;
			result.url = result.access_url;
			answer(request, result, 0, "SUCCESS");
		} catch (IOException e) {
			answer(request, new COSResult(), -1, e.toString());
		}
	}

	public void getObject(GetObjectRequest request) {
		if (unsigned(request)) {
			return;
		}
		try {
			URL uri = new URL(request.url);
			String host = uri.getHost();
			int end = host.indexOf("-" + appid + ".");
			File object = end > 0 ? object(host.substring(0, end), uri.getPath().substring(1)) : null;
			if (object == null || !object.isFile()) {
				answer(request, new COSResult(), -197, "no such object");
				return;
			}
			File target = new File(request.savePath);
			target.getParentFile().mkdirs();
			Files.copy(object.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			answer(request, new COSResult(), 0, "SUCCESS");
		} catch (IOException e) {
			answer(request, new COSResult(), -1, e.toString());
		}
	}

	public void getObjectMetadata(GetObjectMetadataRequest request) {
		if (unsigned(request)) {
			return;
		}
		try {
			if (object(request.bucket, request.cosPath).exists()) {
				answer(request, new GetObjectMetadataResult(), 0, "SUCCESS");
			} else {
				answer(request, new GetObjectMetadataResult(), -197, "no such object");
			}
		} catch (IOException e) {
			answer(request, new COSResult(), -1, e.toString());
		}
	}

	public void createDir(CreateDirRequest request) {
		if (unsigned(request)) {
			return;
		}
		try {
			File dir = object(request.bucket, request.cosPath);
			if (!dir.isDirectory() && !dir.mkdirs()) {
				answer(request, new COSResult(), -1, "can't make " + request.cosPath);
				return;
			}
			CreateDirResult result = new CreateDirResult();
			result.ctime = dir.lastModified() / 1000;
			answer(request, result, 0, "SUCCESS");
		} catch (IOException e) {
			answer(request, new COSResult(), -1, e.toString());
		}
	}

	/** Only paths inside their bucket are let in. */
	private File object(String bucket, String path) throws IOException {
		File dir = new File(storageRoot(), bucket).getCanonicalFile();
		File object = new File(dir, path).getCanonicalFile();
		if (!object.getPath().startsWith(dir.getPath() + File.separator)) {
			throw new IOException("path leaves the bucket: " + path);
		}
		return object;
	}

	/** Requests without a sign are refused before any work. */
	private boolean unsigned(COSRequest request) {
		// Any non-empty sign passes here, while the real service checks the sign itself and
		// refuses a wrong one.
		if (request.sign == null || request.sign.length() == 0) {
			answer(request, new COSResult(), -96, "sign missing");
			return true;
		}
		return false;
	}

	private void answer(COSRequest request, COSResult result, int code, String msg) {
		result.code = code;
		result.msg = msg;
		if (code == 0) {
			request.listener.onSuccess(request, result);
		} else {
			request.listener.onFailed(request, result);
		}
	}
}
