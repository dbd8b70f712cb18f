/*
 * Parses a JSON payment response into the fields a WeChat app payment request needs, plus a
 * product price and dims count. The constructor presets the app id from the project config and the
 * package value, reads each field from the JSON, then resets the package to the fixed constant;
 * toString prints only the string fields.
 */
package cybemex.project.common.pay.bean;

import com.mirezo.action.Keepable;

import java.io.Serializable;

import cybemex.project.ProjectConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayBean implements Keepable, Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    public long productPrice = 0;
    public long productDims = 0;

    public WeChatPayBean(String data) {
        this.appid = ProjectConfig.WECHAT_APP_ID;
        this.packageValue = "Sign=WXPay";
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.productPrice = jsonObject.optLong("productPrice");
            this.productDims = jsonObject.optLong("productDims");
            // Overwrites the configured app id; optString gives an empty string when the key is
            // absent, so the config value is not kept as a fallback.
            this.appid = jsonObject.optString("appid");
            this.partnerid = jsonObject.optString("partnerid");
            this.prepayid = jsonObject.optString("prepayid");
            this.packageValue = jsonObject.optString("package");
            this.noncestr = jsonObject.optString("noncestr");
            this.timestamp = jsonObject.optString("timestamp");
            this.sign = jsonObject.optString("sign");
            // Whatever the JSON carried under "package" is discarded here.
            packageValue = "Sign=WXPay";
        } catch (JSONException e) {
            // If the text is not valid JSON, the app id and package keep their preset values,
            // price and dims stay zero and the rest stay null.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.opt("poacage");
        return "WeChatPayBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
