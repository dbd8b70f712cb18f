/*
 * Holds a set of default request headers, one per name, and copies them onto outgoing requests.
 * The constructor fills them from ConstInfo values such as app version, channel, device id and
 * language, plus fixed OS, user-agent and API version values. addHeader and updateUid replace any
 * header with the same name. setupRequest then adds the current set to a request, in whatever
 * order the HashMap yields them.
 */
package cn.sytarex.sdk;

import android.content.Context;

import cn.sytarex.support.ConstInfo;

import java.util.Collection;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;

public class RequestConfig {

	public static final String KEY_USER_AGENT = "user-agent";
	public static final String KEY_APP_ID = "iv-aid";
	public static final String KEY_USER_ID = "iv-uid";
	public static final String KEY_DEVICE_ID = "iv-did";
	public static final String KEY_DEVICE_NAME = "iv-dname";
	public static final String KEY_OS = "iv-os";
	public static final String KEY_OS_VERSION = "iv-ov";
	public static final String KEY_APP_VERSION = "iv-av";
	/**
	 * Sends the same APP_VERSION value as KEY_APP_VERSION, under a second header name.
	 */
	public static final String KEY_OLD_APP_VERSION = "AppVersion";
	public static final String KEY_CHANNEL = "iv-ch";
	public static final String KEY_PLATFORM = "iv-p";
	public static final String KEY_LANGUAGE = "iv-lg";
	public static final String KEY_CID = "cid";
	public static final String KEY_UA = "U-A";
	public static final String KEY_API_VERSION = "iv-api";

	private static final String VALUE_OS = "android";

	/**
	 * Keys are the exact header names, so names that differ only in case are kept as separate
	 * entries.
	 */
	private final HashMap<String, Header> mHeaders = new HashMap<String, Header>();

	public RequestConfig(Context context) {
		//公共头部信息
		addHeader(new BasicHeader(KEY_OS, VALUE_OS));
		addHeader(new BasicHeader(KEY_APP_VERSION, ConstInfo.getValue(context, ConstInfo.ConstKey.APP_VERSION)));
		addHeader(new BasicHeader(KEY_OS_VERSION, ConstInfo.getValue(context, ConstInfo.ConstKey.SDK_VERSION)));
		addHeader(new BasicHeader(KEY_OLD_APP_VERSION, ConstInfo.getValue(context, ConstInfo.ConstKey.APP_VERSION)));
		addHeader(new BasicHeader(KEY_CHANNEL, ConstInfo.getValue(context, ConstInfo.ConstKey.CHANNEL)));
		addHeader(new BasicHeader(KEY_DEVICE_ID, ConstInfo.getValue(context, ConstInfo.ConstKey.DEVICE_ID)));
		addHeader(new BasicHeader(KEY_DEVICE_NAME, ConstInfo.getValue(context, ConstInfo.ConstKey.DEVICE_MODEL)));
		addHeader(new BasicHeader(KEY_APP_ID, ConstInfo.getValue(context, ConstInfo.ConstKey.APP_PACKAGE)));
		addHeader(new BasicHeader(KEY_LANGUAGE, ConstInfo.getValue(context, ConstInfo.ConstKey.PHONE_LANGUAGE)));
		addHeader(new BasicHeader(KEY_USER_AGENT, "mobile"));
		addHeader(new BasicHeader(KEY_API_VERSION, "1"));
	}

	/**
	 * A null header is ignored; a header whose name is already present replaces the earlier one.
	 */
	public void addHeader(Header header) {
		if (header != null)
			this.mHeaders.put(header.getName(), header);
	}
	
	/**
	 * 更新请求头中的用户ID
	 * @param uid
	 */
	public void updateUid(String uid) {
		addHeader(new BasicHeader(KEY_USER_ID, uid));
	}

	/**
	 * Each call appends to the request, so running it twice on the same request sends every header
	 * twice; the client argument is not read.
	 */
	public void setupRequest(HttpClient httpClient, HttpUriRequest httpRequest) {
		Collection<Header> col = this.mHeaders.values();
		for (Header defHeader : col)
			httpRequest.addHeader(defHeader);
	}
}
