/*
 * Holds one payment order record as a plain mutable bean: a user and order id, package and product
 * names, a purchase time, token, data payload, signature, two free-form extra strings and an
 * integer order state. Values go in either all at once through the twelve-argument constructor, or
 * one by one through the no-argument constructor and setters. They come out through the getters
 * and toString. The class has no validation, equality or persistence logic of its own.
 */
package cybemex.project.common.db.entity;

public class UserPayOrderEntity {

    /**
     * Boxed so it can stay null until a value is assigned; the no-argument constructor leaves it
     * null, while purchaseTime and orderState start at 0.
     */
    private Long id;
    private String userId;
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String purchaseToken;
    private String purchaseData;
    private String signature;
    private String otherData1;
    /**
     * Only this string field starts as empty rather than null, but the full constructor overwrites
     * it with whatever is passed, null included.
     */
    private String otherData2 = "";
    private int orderState;

    /**
     * Copies each argument straight into its field with no checks, so callers must pass arguments
     * in exactly this order; since nine of them are Strings, swapped arguments still compile.
     */
    public UserPayOrderEntity(Long id, String userId, String orderId, String packageName, String productId,
            long purchaseTime, String purchaseToken, String purchaseData, String signature, String otherData1,
            String otherData2, int orderState) {
        this.id = id;
        this.userId = userId;
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.otherData1 = otherData1;
        this.otherData2 = otherData2;
        this.orderState = orderState;
    }

    public UserPayOrderEntity() {
    }


    public Long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOtherData1() {
        return otherData1;
    }

    public String getOtherData2() {
        return otherData2;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOtherData1(String otherData1) {
        this.otherData1 = otherData1;
    }

    public void setOtherData2(String otherData2) {
        this.otherData2 = otherData2;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field and quotes string values, so a null string shows as 'null' inside
        // quotes, and a bean from the no-argument constructor prints purchaseTime=0 and
        // orderState=0.
        return "UserPayOrderEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", purchaseData='" + purchaseData + '\'' +
                ", signature='" + signature + '\'' +
                ", otherData1='" + otherData1 + '\'' +
                ", otherData2='" + otherData2 + '\'' +
                ", orderState=" + orderState +
                '}';
    }
}
