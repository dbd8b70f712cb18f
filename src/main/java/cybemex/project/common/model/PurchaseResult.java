/*
 * Holds a list of purchase result items plus an AdjustPurchaseReport. Each item keeps an op_result
 * code, an order id and a product id behind getters and setters. PurchaseReportItem is a separate
 * value holder built from an amount, a product id and a currency.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.voice.model.AdjustPurchaseReport;

public class PurchaseResult implements Keepable {

    public List<PurchaseResultItem> purchase;
    public AdjustPurchaseReport adjust_report;

    @Override
    public String toString() {
        // Prints only the purchase list, each element through PurchaseResultItem.toString;
        // adjust_report is not part of the text.
        return "PurchaseResult{" +
                "purchase=" + purchase +
                '}';
    }

    public static class PurchaseResultItem implements Keepable {
        private int op_result;
        private String orderId;
        private String productId;

        public int getOp_result() {
            return op_result;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductId() {
            return productId;
        }

        public void setOp_result(int op_result) {
            this.op_result = op_result;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        @Override
        public String toString() {
            // productId is not part of this text, only op_result and orderId.
            return "PurchaseResultItem{" +
                    "op_result=" + op_result +
                    ", orderId='" + orderId + '\'' +
                    '}';
        }
    }

    public static class PurchaseReportItem implements Keepable {

        public float value;
        public String currency;
        public String productId;

        /**
         * Argument order is value, productId, currency_unit, which differs from the field order;
         * currency_unit is stored as currency.
         */
        public PurchaseReportItem(float value, String productId,String currency_unit) {
            this.value = value;
            this.productId = productId;
            currency = currency_unit;
        }
    }

}
