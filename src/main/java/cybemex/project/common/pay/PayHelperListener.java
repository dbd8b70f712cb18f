/*
 * Callbacks for a payment flow's start, order creation, success, failures and source-specific
 * errors. The three default methods route alternate names onto the abstract ones: both
 * int-and-message forms go to onFailureCode, and onError goes to onFailure(String).
 */
package cybemex.project.common.pay;

public interface PayHelperListener {

    void onSuccess();

    void onOrderCreated(String OrderNo);

    void onFailure(String message);

    void onFailureCode(int resultCode, String message);

    void onStart();

    void onDestroy();

    void onErrorFromServer(int state, String reason);

    void onErrorFromGoogle(String reason);

    void onErrorFromHuaWei(String reason);

    /** The Google helpers' names for a server failure and a store failure. */
    default void onFailed(int code, String message) {
        onFailureCode(code, message);
    }

    default void onFailure(int code, String message) {
        onFailureCode(code, message);
    }

    default void onError(String message) {
        onFailure(message);
    }
}
