package cybemex.project.common.exception;

/**
 * The server answered a request with a failure: its code (0 when it gave none) and message.
 */
public class ApiFailedException extends Exception {

    public final int code;

    public ApiFailedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiFailedException(String message) {
        this(0, message);
    }

    public int getCode() {
        return code;
    }
}
