/*
 * Lets the game take or pick a picture, crop it, shrink it to a 64 by 64 JPEG in the app's photo
 * folder, and upload it to or download it from a COS bucket. Every transfer first needs a
 * signature. takePhoto and downPhoto clear sign, then saveBitmap or downPhoto call httpSign. A
 * background GET fetches the signature, and the handler stores it in sign and runs uploadImage for
 * type 1 or downloadImage for type 2. imageName is kept in a field between these steps, and its
 * first eight characters name the remote folder.
 */
package com.melraria.plugin.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.GetObjectMetadataRequest;
import com.tencent.cos.model.GetObjectMetadataResult;
import com.tencent.cos.model.GetObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IDownloadTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.melraria.core.MelraRia;
import com.melraria.core.base.IPhoto;
import com.melraria.core.platform.U7Code;
import com.melraria.util.MelraRiaLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements IPhoto {
	/**
	 * Request codes passed to startActivityForResult and matched in onResult; NONE is also the
	 * takePhoto type that selects the camera.
	 */
	public static final int NONE = 0;
    public static final int PHOTOGRAPH = 1001;// 拍照
	public static final int PHOTOZOOM = 2001; // 相册
    public static final int PHOTORESULT = 3001;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String FILE_NAME = "image.jpg";
    /**
     * Set by u7Init; used to start activities, read the package name and build the COS client, so
     * u7Init must come before any other call.
     */
    private Activity context;
    /**
     * Set by takePhoto and downPhoto; saveBitmap writes under this name, and the handler passes it
     * to the upload or download once the signature arrives.
     */
    private String imageName;    
    
    public static final String BUCKET = "gjxycos";
    public static final String ENDPOINT = "sh";    
    public static final String APPID = "YOUR_APP_ID";
    public static final String SIGNKEY = "YOUR_SIGN_KEY";
    public static final String DOWNURL = "image.example";    
    
    private COSClient cos;
    /**
     * Signature returned by the sign server. It is cleared at the start of takePhoto and downPhoto
     * so httpSign fetches a new one, and it is attached to every metadata, directory, upload and
     * download request.
     */
    private String sign;
    
    private COSClient getCos() {
		// Built once on first use with the COS_SH endpoint and reused by every later request.
		if (cos == null){
			// 创建配置类，详见该类的说明
			COSClientConfig config = new COSClientConfig();	
			// 设置请求的服务端域名
			config.setEndPoint(COSEndPoint.COS_SH);
			// 创建上传、下载实例
			cos = new COSClient(context, APPID, config, "888888");
		}
		return cos;
    }
         
    private void httpSign(final String imageName, final int type) {
    	// Does nothing while a signature is held, so unless sign is cleared first, no request is
    	// made and neither upload nor download starts.
    	if (sign == null) {
        	long currentTime = System.currentTimeMillis();
			String p1 = "time=" + currentTime;
			// Sends the current time in milliseconds and the hex MD5 of that time followed by
			// SIGNKEY, for example time=1000&sign=md5("1000" + SIGNKEY).
			String localSign = getMD5(currentTime + SIGNKEY);        	
			final String p = p1 + "&sign=" + localSign;
    		final String sign_url = "https://login.example/picSign";
    		MelraRiaLog.i("sign_url:", sign_url);
    		// The GET runs off the calling thread; its result goes to handler, so sign and the
    		// follow-up transfer are set on the handler's thread.
    		new Thread(new Runnable() {
    			@Override
    			public void run() { 
    				String result = HttpRequest.sendGet(sign_url, p);
    				Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					bundle.putInt("type", type);
					msg.setData(bundle);
					// result is null when the GET failed, and the handler stores it in sign
					// unchanged.
					handler.sendMessage(msg);
    			}
    		}).start();
    	}
    }

    public void checkDir(final String imageName) {
		// Throws StringIndexOutOfBoundsException for names shorter than eight characters;
		// "abcdefgh1.jpg" checks "image/abcdefgh/".
		String srcPath = "image/" + imageName.substring(0, 8) + "/";
		GetObjectMetadataRequest getObjMetaRequest = new GetObjectMetadataRequest();
		getObjMetaRequest.setBucket(BUCKET);
		getObjMetaRequest.setCosPath(srcPath);
		getObjMetaRequest.setSign(sign);
		getObjMetaRequest.setListener(new ICmdTaskListener() {
			@Override
			public void onSuccess(COSRequest request, COSResult result) {
				GetObjectMetadataResult getObjectMetadataResult = (GetObjectMetadataResult) result;
				String resultStr = "code=" + getObjectMetadataResult.code + "; msg=" + getObjectMetadataResult.msg + "\n";
				MelraRiaLog.i("TEST", resultStr);
				// An existing folder leads straight to the upload; a failed metadata lookup is
				// taken as a missing folder and leads to createDir.
				uploadImage(imageName);
			}

			@Override
			public void onFailed(COSRequest request, COSResult result) {				
				MelraRiaLog.i("TEST", result.code + " : " + result.msg);
				createDir(imageName);
			}
		});
		// getCos here also creates the client that createDir later reaches through the cos field.
		COSClient cos = getCos();
		cos.getObjectMetadata(getObjMetaRequest);
    }
    
    public void createDir(final String imageName) {
		String srcPath = "image/" + imageName.substring(0, 8) + "/";
		final CreateDirRequest createDirRequest = new CreateDirRequest();
		createDirRequest.setBucket(BUCKET);
		createDirRequest.setCosPath(srcPath);
		createDirRequest.setSign(sign);
		createDirRequest
				.setListener(new ICmdTaskListener() {
					@Override
					public void onSuccess(COSRequest request,
							COSResult result) {
						CreateDirResult result2 = (CreateDirResult) result;
						MelraRiaLog.i("TEST", "目录创建成功： ret=" + result2.code
								+ "; msg=" + result2.msg + "ctime = "
								+ result2.ctime);
						uploadImage(imageName);
					}

					@Override
					public void onFailed(COSRequest request,
							COSResult result) {
						MelraRiaLog.i("TEST", "目录创建失败： ret="
								+ result.code + "; msg=" + result.msg);
						JSONObject jo = null;
						try {
							jo = new JSONObject();
							jo.put("ret", result.code);
							jo.put("msg", result.msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A failure to create the folder reports ret and msg under SDK_PHOTO_SUC,
						// and no upload follows.
						MelraRia.getInstance().onResult(
								U7Code.SDK_PHOTO_SUC, jo.toString());
					}
				});
		// Uses the cos field directly, so it relies on getCos having already run, as checkDir does
		// before it can get here.
		cos.createDir(createDirRequest);
    }

    /**
     * 下载图片
     */
    @Override
    public void downPhoto(String imageName) {
    	// Clearing sign makes httpSign request a new signature; type 2 makes the handler call
    	// downloadImage with this name.
    	sign = null;
		this.imageName = imageName;
    	httpSign(imageName, 2);
    }

    /**
     * 下载图片
     */
    @Override
    public void downloadImage(String imageName) {
    	// The remote URL is built from BUCKET, APPID and ENDPOINT plus the same image/ folder and
    	// name path that uploadImage writes to.
    	String srcPath = "https://" + BUCKET + "-" + APPID +".cos" + ENDPOINT + ".myqcloud.com/image/" + 
    			imageName.substring(0, 8) + "/" + imageName; // 文件在COS上的全路径
    	String photoDir = Environment.getExternalStorageDirectory()
    			+ "/Android/data/" + context.getPackageName() + "/files/game/photo";
    	// Rejects names that would resolve outside the photo folder, such as "../x.jpg", before
    	// the local target path is built from them.
    	if (!isInPhotoDir(photoDir, imageName)) {
    		MelraRiaLog.i("photo", "invalid image name: " + imageName);
    		return;
    	}
    	String targetPath = photoDir + "/" + imageName;
    	
    	String localSign = this.sign;
    	// 创建下载请求实例
    	GetObjectRequest request = new GetObjectRequest(srcPath, targetPath);
    	// 设置签名
    	request.setSign(localSign);
    	// 设置监听下载结果
    	request.setListener(new IDownloadTaskListener() {
			// Progress and cancel are ignored. Success and failure both report ret and msg under
			// SDK_PHOTO_DOWN_SUC, so the receiver tells them apart by ret.
			@Override
			public void onProgress(COSRequest request, long currentSize, long totalSize) {}

			@Override
			public void onSuccess(COSRequest request, COSResult result) {
				Log.w("TEST", "code =" + result.code + "; msg =" + result.msg);
				JSONObject jo = null;
				try {
					jo = new JSONObject();
					jo.put("ret", result.code);
					jo.put("msg", result.msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MelraRia.getInstance().onResult(U7Code.SDK_PHOTO_DOWN_SUC, jo.toString());
			}

			@Override
			public void onFailed(COSRequest request, COSResult result) {
				Log.w("TEST", "code =" + result.code + "; msg =" + result.msg);
				JSONObject jo = null;
				try {
					jo = new JSONObject();
					jo.put("ret", result.code);
					jo.put("msg", result.msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MelraRia.getInstance().onResult(U7Code.SDK_PHOTO_DOWN_SUC, jo.toString());
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onCancel(COSRequest request, COSResult result) {}			
		});
    	COSClient cos = getCos();
    	cos.getObject(request);
    }
    
    /**
     * MD5加密
     * @param infoStr 需要被加密的字符串
     * @return 
     */
	public String getMD5(String infoStr) {	
		// Returns an empty string if hashing throws; otherwise 32 lowercase hex characters for the
		// 16 digest bytes.
		String reStr = "";
		// 用于加密的字符    	
		char[] strDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };    	
		try {  		
			byte[] byteStr = infoStr.getBytes("utf-8");   //将要加密的字符串转换为字节数组    		
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");    		
			mdTemp.update(byteStr);    		
			byte[] byteDigest = mdTemp.digest();  // 该数组是被加密的字节所组成的数组,也即MD5中包含的字节信息全部存储在该数组中    		
			int j = byteDigest.length;  // 根据该数组的长度创建一个加倍的数组(字符数组)    		
			char[] hexChars = new char[j * 2];    		
			int k = 0;    		
			for (int i = 0; i < j; i++) {    			
				// 从第一个字节开始，对MD5的每一个字节转换成十六进制，并将结果保存    			
				byte byte0 = byteDigest[i];    			
				// 取字节中的高4位的数字转换，>>>为逻辑右移,因为二进制数的最高位是符号位,所以逻辑移动之后高位添零,“与”上0x0f(我们十六进制的最大值就是0x0f)
				hexChars[k++] = strDigits[byte0 >>> 4 & 0x0f];    			
				// 取字节中的低4位的数字转换				 
				hexChars[k++] = strDigits[byte0 & 0x0f];    		
			}
			reStr = new String(hexChars);  // 将字符数组转换成字符串返回
    	} catch (Exception e) {    		
    		e.printStackTrace();    	
    	}    	
    	return reStr;    	
	}

	@Override
	public void u7Init(Activity context, Bundle params) {
		this.context = context;
	}

	/**
	 * Resolves both paths canonically, following ".." and symbolic links, and accepts only a file
	 * strictly inside dirPath: with dir /d, "a.jpg" gives /d/a.jpg and passes, while "../a.jpg"
	 * gives /a.jpg and fails.
	 */
	private boolean isInPhotoDir(String dirPath, String name) {
		if (name == null) {
			return false;
		}
		try {
			File dir = new File(dirPath).getCanonicalFile();
			File file = new File(dir, name).getCanonicalFile();
			return file.getPath().startsWith(dir.getPath() + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}

	@Override
	// 拍照或者选择图库
	@SuppressLint("InlinedApi")
	public void takePhoto(int type, String imageName) {
		sign = null;
		this.imageName = imageName;
		// type NONE opens the camera; any other value opens the gallery.
		if (type == NONE) {
			// 拍照
			Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full picture to temp.jpg at the storage root, which onResult
			// reads back under PHOTOGRAPH.
			photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			context.startActivityForResult(photoIntent, PHOTOGRAPH);
		} else {
			// 打开图库
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
				context.startActivityForResult(intent, PHOTOZOOM);
			} catch (Exception e) {
				e.printStackTrace();
				 // If no activity handles ACTION_PICK, startActivityForResult throws, and the
				 // generic image content chooser is tried with the same request code.
				 Intent intent = new Intent();  
		         intent.setAction(Intent.ACTION_GET_CONTENT);  
		         intent.setData(Uri.EMPTY);  
		         intent.setType("image/*");  
		         context.startActivityForResult(intent, PHOTOZOOM);
			}
		}
	}
	
    // 上传图片
    @Override
    public void uploadImage(String imageName) {
    	// Uses the same first-eight-characters folder rule as checkDir; the local file must
    	// already be in the photo folder under this name, where saveBitmap writes it.
    	String cosPath = "image/" + imageName.substring(0, 8) + "/" + imageName;  //传到cos的路径
    	
    	String photoDir = Environment.getExternalStorageDirectory() + "/Android/data/" + 
    			context.getPackageName() + "/files/game/photo";
    	if (!isInPhotoDir(photoDir, imageName)) {
    		MelraRiaLog.i("photo", "invalid image name: " + imageName);
    		return;
    	}
    	String localPath = photoDir + "/" + imageName;
    	String localSign = this.sign;  // 签名
    	
    	PutObjectRequest request = new PutObjectRequest();
    	request.setBucket(BUCKET);
    	request.setCosPath(cosPath);   // 文件在COS上的全路径
    	request.setSrcPath(localPath);    // 本地文件的全路径
    	
    	// insertOnly "0" lets the upload replace an object of the same name.
    	request.setInsertOnly("0");  // 如果存在同名的，是否覆盖
    	request.setSign(localSign);  // 签名
    	
    	// 设置监听上传结果
    	request.setListener(new IUploadTaskListener() {

    		@Override
    		public void onProgress(COSRequest request, long currentSize, long totalSize) {
    		}

    		@Override
    		public void onSuccess(COSRequest request, COSResult result) {
    			PutObjectResult r = (PutObjectResult)result;
    			// A null result sends nothing to MelraRia; otherwise ret and msg go out under
    			// SDK_PHOTO_SUC.
    			if (r != null) {
    				MelraRiaLog.i("TEST", " 上传结果： ret=" + r.code + "; msg =" + r.msg + "\n"
    	    				+ " access_url= " + (r.access_url == null ? "null" : (r.access_url + "\n"))
    	    				+ " resource_path= " + (r.resource_path == null ? "null" : (r.resource_path + "\n"))
    	    				+ " url= " + (r.url == null ? "null" : r.url));
    				JSONObject jo = null;
    				try {
    					jo = new JSONObject();
    					jo.put("ret", result.code);
    					jo.put("msg", result.msg);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    				MelraRia.getInstance().onResult(U7Code.SDK_PHOTO_SUC, jo.toString());
    			}
    		}

    		@Override
    		public void onFailed(COSRequest request, COSResult result) {
    			MelraRiaLog.i("TEST", " 上传出错： ret =" + result.code + "; msg =" + result.msg);
    			JSONObject jo = null;
				try {
					jo = new JSONObject();
					jo.put("ret", result.code);
					jo.put("msg", result.msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A failed upload is reported under the same SDK_PHOTO_SUC code as a success,
				// carrying the failing ret and msg.
				MelraRia.getInstance().onResult(U7Code.SDK_PHOTO_SUC, jo.toString());
    		}

			@SuppressWarnings("deprecation")
			@Override
			public void onCancel(COSRequest request, COSResult result) {}
    	});

    	// 上传图片
		COSClient cos = getCos();
		cos.putObject(request);
    }

	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// PHOTOGRAPH is handled before the data check because the camera, given EXTRA_OUTPUT, may
		// return no Intent; temp.jpg is sent to cropping only when the result is RESULT_OK.
		case PHOTOGRAPH:
            // 拍照保存在根目录下的临时文件  
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			MelraRiaLog.i("photo", "拍照完成");
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(Uri.fromFile(picture));
			}
			break;
		}
		// Gallery and crop results carry their content in data, so without data nothing happens,
		// for example after a cancelled pick.
		if (data != null){
			switch (requestCode) {					
			case PHOTOZOOM:
				MelraRiaLog.i("photo", "读取相册完成");
				startPhotoZoom(data.getData());
				break;					
			case PHOTORESULT: 				
	            // 处理结果				
				Bundle extras = data.getExtras();                 
				if (extras != null) {                	
					// Because startPhotoZoom sets return-data, the cropped bitmap comes back as
					// the "data" extra.
					Bitmap bm = extras.getParcelable("data");                    
					saveBitmap(bm);
				}    
				break;                
			}			
		}
	}

	@Override
	@SuppressLint("SdCardPath")
	public void saveBitmap(Bitmap bm) {
		MelraRiaLog.i("photo", "保存文件");
		FileOutputStream out = null; 
		String filePath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() 
				+ "/files/game/photo";
		// Checked before the folder is created or a file is opened, so a rejected name leaves no
		// file behind.
		if (!isInPhotoDir(filePath, imageName)) {
			MelraRiaLog.i("photo", "invalid image name: " + imageName);
			return;
		}
			try {
				File dir = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file is named imageName, the same name that uploadImage later reads.
				out = new FileOutputStream(filePath + "/" + imageName);
				MelraRiaLog.i("photo", "保存路径:" + filePath + "/" + FILE_NAME);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
		// 缩放
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 设置想要的大小    
		int newWidth = 64;
		int newHeight = 64;
		// 计算缩放比例    
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数    
		Matrix matrix = new Matrix();    
		matrix.postScale(scaleWidth, scaleHeight);		// 得到新的图片    
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);	
		newbm.compress(Bitmap.CompressFormat.JPEG, 80, out);
        try { 
        	out.flush(); 
        } catch (IOException e) {
        	e.printStackTrace();
        }
        try { 
        	out.close(); 
        	// The signature request, and with it the upload, starts only after the file has been
        	// closed without error.
        	httpSign(imageName, 1);
        } catch (IOException e) { 
        	e.printStackTrace();
        }
	}

	@Override
	public void startPhotoZoom(Uri uri) {
		MelraRiaLog.i("photo", "开始裁剪" + uri);
		try {
			// Requests a square crop of 256 by 256 returned inline as a bitmap, which onResult
			// handles under PHOTORESULT.
			Intent intent = new Intent("com.android.camera.action.CROP"); 
            intent.setDataAndType(uri, "image/*");             
            intent.putExtra("crop", "true"); 
            intent.putExtra("aspectX", 1); 
            intent.putExtra("aspectY", 1); 
            intent.putExtra("outputX", 256); 
            intent.putExtra("outputY", 256); 
	        intent.putExtra("return-data", true); 
	        context.startActivityForResult(intent, PHOTORESULT); 
		} catch (Exception e) {
			// When no crop activity exists, the whole picture is decoded from the Uri and saved
			// uncropped; saveBitmap still shrinks it to 64 by 64.
			e.printStackTrace();
			try {
				InputStream in = context.getContentResolver().openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);  
				in.close();
				if(bitmap != null) {
					saveBitmap(bitmap);
				} else {
					MelraRiaLog.i("mylog", "保存失败-bitmap is null");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
        }
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs Photo; it takes the background GET result, stores it in sign and starts the
	 * transfer.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = bundle.getString("result");
			// 签名属于凭证，不输出其内容
			MelraRiaLog.i("mylog", "请求结果为-->" + (result == null ? "null" : "***"));
			sign = result;
			// type 1 comes from saveBitmap and leads to an upload, type 2 comes from downPhoto and
			// leads to a download; a missing type reads as 0 and does nothing further.
			int type = bundle.getInt("type", 0);
			if (type == 1) {
				uploadImage(imageName);
			} else if (type == 2) {
				downloadImage(imageName);
			}
		};
	};

}
