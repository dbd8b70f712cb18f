package cybemex.project.common.exception;

/**
 * A request did not reach the server or got no answer; the cause, when known, is kept.
 */
public class NetWorkException extends Exception {

    public NetWorkException() {
        super("network error");
    }

    public NetWorkException(Throwable cause) {
        super("network error", cause);
    }
}
