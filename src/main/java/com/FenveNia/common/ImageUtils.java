/*
 * Moves bitmaps between the app and storage or the network. One method writes a bitmap as a JPEG
 * into an examimages folder on external storage, asks the media scanner to index it and returns
 * the file's absolute path, or an empty string on failure. The other downloads an image over HTTP
 * and decodes it, returning null on a URL or I/O error.
 */
package com.FenveNia.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {

	public static String saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File dir = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/examimages");
		if (!dir.exists()) {
			boolean isCreate = dir.mkdirs();
			Log.i("ImageUtils", "创建" + Boolean.valueOf(isCreate).toString());
		} else {
			Log.i("ImageUtils", "已有文件夹");
		}
		String appDir = Environment.getExternalStorageDirectory()// 不随应用关闭而消失
		.getAbsolutePath();
		// The millisecond timestamp keeps names distinct between saves made at different times.
		String fileName = "images" + System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality. The compress result is kept, so a failed
			// encode returns an empty string even though the file exists and the scan was
			// requested.
			boolean res = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

			// 然后通知系统相册刷新
			Uri uri = Uri.fromFile(file);
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			if (res) {
				return appDir + "/examimages/" + fileName;
			} else {
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 封装一个返回网络Bitmap的方法：
	 * 
	 * @param url 图片地址
	 * @return 网络url的Bitmap
	 */
	public final static Bitmap returnBitMap(String url) {
		// Blocks on network I/O, so it has to run off the UI thread; Android rejects network calls
		// on the main thread with an unchecked exception.
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream yields null when the downloaded bytes are not a decodable image.
			return BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
