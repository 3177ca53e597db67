/*
 * Downloads a URL's body into a byte array: download opens an HTTP GET with a 5-second read
 * timeout and passes the stream to readAll, which copies it in PAGE_SIZE chunks until read returns
 * -1.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.c;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlDownloader{
	public static final int PAGE_SIZE = 1024;
	public byte[] readAll(InputStream is) throws IOException{
		byte[] buffer = new byte[PAGE_SIZE];
		ByteArrayOutputStream out = new ByteArrayOutputStream(); 
		
	 
	    while (true){
	        int readCount = is.read(buffer);
	        if (readCount==-1)
	        	break; 
	        out.write(buffer, 0, readCount); 
	    }

		out.close();
		return out.toByteArray();
	}
	
	public byte[] download(String path) throws IOException{	 
		URL url = new URL(path);
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setReadTimeout(5000);
			InputStream is = conn.getInputStream();
			// The stream and the connection are released in finally blocks, so an IOException
			// still reaches the caller after cleanup.
			try {
				return this.readAll(is);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
