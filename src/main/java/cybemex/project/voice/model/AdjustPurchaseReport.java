package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

/**
 * Purchase report for Adjust; the field names match the JSON keys in the sample below.
 */
public class AdjustPurchaseReport implements Keepable {
    /**
     * eventToken 可以在Adjust网站中取得。
     * amount 是数字类型（如，double、float或int）
     * currency 必须以ISO 4217格式提供（三字母代码）
     *
     * "eventToken" = "你的事件令牌";
     * "revenue": {
     * "currency": "USD",
     * "amount": 0.01
     * }
     */

    public String eventToken;
    public Revenue revenue;

    public static class Revenue implements Keepable {
        public String currency;
        /**
         * A Double, so a missing amount stays null instead of becoming 0.
         */
        public Double amount;
    }
}
