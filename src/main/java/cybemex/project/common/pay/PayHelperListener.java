package cybemex.project.common.pay;

/**
 * Callbacks a PayHelper uses to report the progress and outcome of a payment.
 */
public interface PayHelperListener {

    void onSuccess();

    void onOrderCreated(String OrderNo);

    void onFailure(String message);

    void onFailureCode(int resultCode, String message);

    void onStart();

    void onDestroy();
}
