/*
 * Base for request executors: each exec builds a new DefaultHttpClient carrying the cached short
 * user agent, wraps the request body so transfer progress reaches the request's listener, copies
 * the common headers from RequestConfig, executes, and stores the wrapped response back on the
 * request. One exec turns a 200 body into an object with Gson; the other streams a 200 body to a
 * file through save. Any other status throws HttpConnectionResultException with that code.
 * Subclasses can add a cid header with setCid and check a parsed result's code with assertResult.
 */
package cn.sytarex.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sytarex.http.multipart.ITransferListener;
import cn.sytarex.http.multipart.ProcessMonitorEntity;
import cn.sytarex.sdk.model.ResponseResult;
import cn.sytarex.support.ContextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public abstract class BaseRequestExector {
	
	private static final String TAG = "BaseRequestExector";

	/**
	 * Built once per executor, so headers added here, such as the cid, go out on every later
	 * request this executor sends.
	 */
	protected RequestConfig mConfig;
	private Context mContext = null;
	/**
	 * Shared by every executor in the process, so it is computed only once.
	 */
	private static String sShortUserAgent = null;
	
	protected Gson mGson = new Gson();

	public BaseRequestExector(Context context) {
		this.mContext = context;
		this.mConfig = new RequestConfig(context);
	}
	
	protected Context getContext() {
		return mContext;
	}
	
	protected void setCid(String cid){
		// A null or empty cid leaves any earlier cid header in place; a non-empty one replaces it,
		// because headers are keyed by name.
		if (!TextUtils.isEmpty(cid)) {
			this.mConfig.addHeader(new BasicHeader(RequestConfig.KEY_CID, cid));
		}
	}
	/**
	 * The package name and version come from the first context passed in. For example, package
	 * com.a.b at version 2.1 gives "Sytarex com.a.b/2.1".
	 */
	public static String getShortUserAgent(Context context) {
		if (sShortUserAgent == null)
			sShortUserAgent = String.format("Sytarex %s/%s", context.getPackageName(),
					ContextUtils.getAppVersion(context));
		return sShortUserAgent;
	}

	protected <T> T exec(SytarexHttpRequest requets, Class<T> resultClass) throws Exception {
		DefaultHttpClient httpClient = SytarexHttpClient.newInstance(getShortUserAgent(this.mContext));
		Log.e(TAG , "----------------------------------------------------------------------------");
		Log.e(TAG , "HttpUrl:" + requets.getUri());
		// The body is wrapped before execute so progress is reported while it is sent; adding
		// headers afterwards does not touch the entity.
		setMonitor(requets.getRequest(),requets.getTransListener());
		this.mConfig.setupRequest(httpClient, requets.getRequest());
		
		// Replaces the request's params on each call with those built from the short user agent.
		requets.getRequest().setParams(SytarexHttpClient.getHttpParams(getShortUserAgent(this.mContext)));
		HttpResponse response = httpClient.execute(requets.getRequest());
		SytarexHttpResponse httpResponse = new SytarexHttpResponse(response);
		requets.setResponse(httpResponse);
		int responseCode = httpResponse.getStatusCode();
		// The whole body is read as text before the status is checked, so it is consumed in both
		// outcomes; only a 200 body is parsed.
		String temp = httpResponse.getContentAsString();
		Log.e(TAG , "----------------------------------------------------------------------------");
		if (responseCode == HttpStatus.SC_OK) {
			return this.mGson.fromJson(temp, resultClass);
		}
		throw new HttpConnectionResultException(responseCode);
	}
	
	protected File exec(SytarexHttpRequest requets, String filePath) throws Exception {
		DefaultHttpClient httpClient = SytarexHttpClient.newInstance(getShortUserAgent(this.mContext));
		this.mConfig.setupRequest(httpClient, requets.getRequest());
		setMonitor(requets.getRequest(),requets.getTransListener());
		requets.getRequest().setParams(SytarexHttpClient.getHttpParams(getShortUserAgent(this.mContext)));
		HttpResponse response = httpClient.execute(requets.getRequest());
		SytarexHttpResponse httpResponse = new SytarexHttpResponse(response);
		requets.setResponse(httpResponse);
		int responseCode = httpResponse.getStatusCode();
		if (responseCode == HttpStatus.SC_OK) {
			// append is false, so a file already at filePath is deleted and rewritten.
			return save(requets.getTransListener(),httpResponse, filePath, false);
		}
		// The error body is read and discarded before throwing.
		httpResponse.getContentAsString();
		throw new HttpConnectionResultException(responseCode);
	}

	/**
	 * Copies the body in chunks of up to 8192 bytes, passing each chunk's length to the listener
	 * when one is given. An interrupt on the calling thread stops the copy with
	 * InterruptedIOException and leaves a partial file. With append true, new bytes go after the
	 * existing content.
	 */
	protected File save(ITransferListener listener, SytarexHttpResponse httpResponse, String fileName, boolean append) throws Exception {
		InputStream inputStream = httpResponse.getContent();
		if (inputStream == null)
			throw new SytarexException(IErrorCode.ERROR_NO_DATA, "Data is empty");
		File saveFile = new File(fileName);
		if (saveFile.exists() && !append)
			saveFile.delete();
		OutputStream outputStream = new FileOutputStream(saveFile, append);
		try {
		byte[] buffer = new byte[8192];
		int readLen;
		// read returns -1 at the end of the stream; a zero-length read passes the test and writes
		// nothing.
		while ((readLen = inputStream.read(buffer)) >= 0) {
			if (Thread.interrupted()) {
            	throw new InterruptedIOException();
            }
			if(listener!=null){
				listener.received(readLen);
			}
			outputStream.write(buffer, 0, readLen);
		}
		// The stream is closed here and again in the finally block, where any error from either
		// close is ignored.
		outputStream.close();
		} finally {
		try {
			inputStream.close();
		} catch (Throwable e) {
		}
		try {
			outputStream.close();
		} catch (Throwable e) {
		}
		}
		return saveFile;
	}
	/**
	 * Only entity-enclosing requests and responses with a non-null entity are wrapped; the third
	 * argument is true for the request branch and false for the response branch. Other messages
	 * are left unchanged, and the listener is passed on even when null.
	 */
	protected static void setMonitor(HttpMessage httpMsg, ITransferListener listener) {
		if (httpMsg instanceof HttpEntityEnclosingRequestBase) {
			HttpEntityEnclosingRequestBase entityReq = (HttpEntityEnclosingRequestBase) httpMsg;
			HttpEntity entity = entityReq.getEntity();
			if (entity != null) {
				entityReq.setEntity(new ProcessMonitorEntity(entity, listener,true));
			}
		}else if (httpMsg instanceof HttpResponse) {
			HttpResponse entityReq = (HttpResponse) httpMsg;
			HttpEntity entity = entityReq.getEntity();
			if (entity != null) {
				entityReq.setEntity(new ProcessMonitorEntity(entity, listener,false));
			}
		}
	}

	/**
	 * Code 0 counts as success; any other code is thrown along with the server's message. A null
	 * result fails with NullPointerException.
	 */
	protected void assertResult(ResponseResult result) throws SytarexException {
		if (result.getCode() != 0)
			throw new SytarexException(result.getCode(), result.getMessage());
	}

}
