/*
 * Reads the Content-Length header from an OkHttp response and reports the size to callback as a
 * megabyte string with one decimal, such as "5.0 MB". Every failure path reports an empty string
 * with a null error, so callers detect failure only by the empty value.
 */
package cybemex.project.common.manager;

import com.mirezo.action.ApiResult;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;


class HeadRequestSizeCallback implements Callback {
	final ApiResult callback;
	
	public HeadRequestSizeCallback(ApiResult paramRoomResourceDownloadCallback) {
		callback = paramRoomResourceDownloadCallback;
	}
	
	@Override
	public final void onFailure(Call paramCall, IOException paramIOException) {
		// There is no response on this path, so there is nothing to close.
		callback.onResult(null, "");
	}
	
	@Override
	public final void onResponse(Call paramCall, Response paramResponse) {
		if (!paramResponse.isSuccessful()) {
			callback.onResult(null, "");
			paramResponse.close();
			return;
		}
		String str = paramResponse.headers().get("Content-Length");
		if (str != null) {
			try {
				// bytes to megabytes
				double d = Long.parseLong(str) / 1048576.0D;
				// For example, 5242880 bytes gives 5.0 and becomes "5.0 MB", and 1572864 gives 1.5
				// and becomes "1.5 MB".
				DecimalFormat localDecimalFormat = new DecimalFormat("0.0");
				callback.onResult(null, localDecimalFormat.format(d) + " MB");
			} catch (NumberFormatException localNumberFormatException) {
				// A header that is not a whole number, such as a negative sign with text, takes
				// this branch and still reports "".
				callback.onResult(null, "");
			}
		} else {
			callback.onResult(null, "");
		}
		// Closing here releases the response on both header branches; the error branch closes it
		// before returning.
		paramResponse.close();
	}
}
