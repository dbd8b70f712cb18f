package cybemex.project.common.db.entity;

/**
 * A Google Play subscription order id kept until its purchase is handled.
 */
public class GooglePaySubsOrderAssitEntity {

    private Long id;
    private String orderId;

    public GooglePaySubsOrderAssitEntity(Long id, String orderId) {
        this.id = id;
        this.orderId = orderId;
    }

    public GooglePaySubsOrderAssitEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
