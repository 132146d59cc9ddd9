/*
 * Fetches data over HTTP with HttpURLConnection. downLoad reads a whole response as text,
 * getInputStream hands back the raw response stream, and downFile uses that stream to save a file
 * through DownLoadFileUtils unless the file already exists, returning a status code. Each fetch
 * overwrites the shared url field, so concurrent calls on one instance share that field.
 */
package nei.neiquan.hippo.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import nei.neiquan.hippo.utils.DownLoadFileUtils;

public class HttpDownLoadHelper {
	                          
    //定义一个URL对象
    private URL url = null;
    
	public HttpDownLoadHelper() {
        
    }

    //下载模块
    public String downLoad(String downloadUrl) {
        // Failures are only printed, so the caller gets whatever text was read before the error,
        // possibly an empty string.
        StringBuffer sb = new StringBuffer();
        String line;
        BufferedReader buffer = null;
        try {
            //创建一个url对象
            url = new URL(downloadUrl);
            //创建一个Http连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //使用IO流获取数据
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            // readLine strips line endings, so lines are joined with no separator: "a\nb" comes
            // back as "ab".
            while ((line = buffer.readLine()) != null) {
                sb.append(line);
            }
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader on both success and failure.
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

	//返回 1 文件已存在，-1 下载失败，0 下载成功
	public int downFile(String downloadUrl, String dir, String fileName) {
		int resultCode = 0;
		DownLoadFileUtils fileUtils = new DownLoadFileUtils();
		// The path is plain concatenation, so dir must end with a separator to point inside that
		// directory; an existing file returns 1 without any network request.
		if (fileUtils.isFileExist(dir + fileName)){
			return 1;
		}else{
			//保存文件
			InputStream in = getInputStream(downloadUrl); 
			File resultFile = fileUtils.saveFile(dir, fileName, in);
			// The stream is closed in either case; a null file means the save failed.
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (resultFile == null){
				return -1;
			}
		}
		return resultCode;
	}


	/**
	 * Returns null when the URL is malformed or the connection fails; a stream that is returned
	 * belongs to the caller, who must close it.
	 */
	public InputStream getInputStream(String downloadUrl) {
			HttpURLConnection urlConn = null;
			InputStream inStream = null;
			try {
				//创建一个url对象
				url = new URL(downloadUrl);
				//创建一个Http连接
				urlConn = (HttpURLConnection) url.openConnection();
				//使用IO流获取数据
				inStream = urlConn.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return inStream;
	}
}
