/*
 * Helpers that close a Closeable while ignoring IO failures, and that read an InputStream to its
 * end into a byte array, one returning null on failure and one throwing.
 */
package com.garteria;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamToolKit
{
	/**
	 * Null is skipped. Only IOException is caught, so runtime exceptions from close still
	 * propagate.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
	
	/**
	 * Reads in 128-byte chunks until read returns -1. A null stream or an IOException gives null.
	 * This method never closes ins; the caller owns it.
	 */
	public static byte[] readBytesQuietly(InputStream ins)
	{
		if (ins != null)
		{
			int num;  
			byte[] buf = new byte[128];
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			try
			{
				while ((num = ins.read(buf)) != -1)
				{  
					outputStream.write(buf, 0, num); 
				}  
				return outputStream.toByteArray();
			}catch (IOException e)
			{
				e.printStackTrace();
			}finally
			{
				try {
				outputStream.close();
				}catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * Reads in 1024-byte chunks. An IOException from read propagates. After a full read the stream
	 * is closed, and a failed close is only printed, so the bytes are still returned.
	 */
	public static byte[] readBytes(InputStream stream) throws IOException
	{
		byte[] buffer = new byte[1024]; 
		int len; 
		ByteArrayOutputStream bos = new ByteArrayOutputStream();    
		while ((len = stream.read(buffer)) != -1) { 
			bos.write(buffer, 0, len); 
		} 
		try{
			stream.close();
		}catch (IOException e)
		{
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

}
