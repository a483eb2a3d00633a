/*
 * Downloads a URL with an HTTP GET into the file at the given path and returns that file, or null
 * when the server answers anything but 200. While it copies, it moves the given ProgressDialog:
 * the maximum is the length the server declares and the progress is the running count of bytes
 * written.
 */
package com.brilenia.Teacher.update;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileTask {

	/**
	 * pd must be non-null. Connection and file errors are not caught here, so they reach the
	 * caller.
	 */
	public static File getFile(String url,String path,ProgressDialog pd) throws Exception{
		// 根据URL地址创建URL对象  
        URL fileUrl = new URL(url);
        // 根据URL对象打开链接  
        HttpURLConnection urlConn = (HttpURLConnection)fileUrl.openConnection();
        // 设置请求的方式
        urlConn.setRequestMethod("GET");  
        // 设置请求的超时时间
        urlConn.setConnectTimeout(5000);  
              
        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
            // Progress is counted in raw bytes, so for a 2048-byte file the bar reaches its
            // maximum after two full 1024-byte reads.
            pd.setMax(urlConn.getContentLength()); // 设置进度条的最大刻度为文件的长度  

            // 获取响应的输入流对象  
            InputStream is = urlConn.getInputStream();
             
            // 创建一个Fileoutputstream对象  
            FileOutputStream fos = null;
      
            // 创建一个文件对象用来保存apk下载后的文件  
            File file = new File(path);
            if (!file.exists())// 判断文件或目录是否存在    
            {  
                  // A path with no directory part, such as "a.apk", has no parent, so folders are
                  // created only when there is one.
                  File dir = file.getParentFile();
                  if (dir != null)
                        dir.mkdirs();// 创建文件夹    
                  file.createNewFile();// 创建文件    
            }  
            // Opening the stream this way truncates any existing file, so an earlier download at
            // the same path is overwritten.
            fos = new FileOutputStream(file); // 创建写入文件内存的对象  
            int len = 0;  
            int process = 0;  
                  
            byte[] buffer = new byte[1024];  
            // read returns -1 only at end of stream; a short read gives len below 1024, so only
            // len bytes are written.
            while((len = (is.read(buffer))) != -1) {  
                  
                fos.write(buffer, 0, len);  
                process += len;  
                  
                pd.setProgress(process);  
            }  
                  
            fos.flush();
            fos.close();// 关闭流  
                  
            is.close();  
            return file;
        }  
        else{
        	// The body is not read for a non-200 status, and callers must handle the null.
        	return null;
        }
	}
	
}
