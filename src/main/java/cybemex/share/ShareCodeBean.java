/*
 * Holds a share code and its URL as public serializable fields; toString writes code into a
 * builder and hands url and the closing text to a helper.
 */
package cybemex.share;

import com.mirezo.action.Keepable;

import java.io.Serializable;

import unnamed.GeneralUtils;

public class ShareCodeBean implements Serializable, Keepable {


    public String code;
    public String url;

    @Override
    public String toString() {
        return GeneralUtils.appendTwoStrings(new StringBuilder("ShareCodeBean{code='").append(this.code).append("', url='"), this.url, "'}");
    }
}
