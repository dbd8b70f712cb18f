/*
 * Builds the relative path for requesting an image token, adding a type and, if it is positive, a
 * size limit as query parameters.
 */
package unnamed;

import android.text.TextUtils;

import com.mirezo.action.Function;

public final class TokenUrlFunction implements Function {
    public final String type;
    public final long sizeLimit;

    public TokenUrlFunction(String type, long sizeLimit) {
        this.type = type;
        this.sizeLimit = sizeLimit;
    }

    @Override
    public final String getString() {
        String type = this.type;
        if (!TextUtils.isEmpty(type)) {
            String url = LogStringUtils.concat("/image/token?type=", type);
            long sizeLimit = this.sizeLimit;
            // For example, type "avatar" with 1024 gives /image/token?type=avatar&fsizeLimit=1024;
            // a limit of 0 or less drops that parameter, and an empty or null type drops both.
            return sizeLimit > 0L ? url + "&fsizeLimit=" + sizeLimit : url;
        }
        return "/image/token";
    }
}
