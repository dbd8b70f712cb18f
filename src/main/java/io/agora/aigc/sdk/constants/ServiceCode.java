package io.agora.aigc.sdk.constants;

public enum ServiceCode {
    /**
     * 业务处理失败
     */
    ERROR_GENERAL(-1, "通用错误"),

    /**
     * 业务处理成功
     */
    SUCCESS(0, "SUCCESS"),

    /**
     * service init fail
     */
    INITIALIZE_FAIL(1, "initialize fail"),

    /**
     * start fail
     */
    START_FAIL(2, "start init prompt timeout"),

    /**
     * llm post responded with unexpected result
     */
    ERROR_LLM_LENGTH_LIMIT(3, "llm response length limit"),

    /**
     * exceeds max length limit
     */
    ERROR_LLM_EXCEEDS_MAX_CAPACITY(4, "The input and output content exceeds the maximum capacity limit of the model"),

    /**
     * lincense is expire
     */
    ERROR_LICENSE_EXPIRE(5, "license expire"),

    /**
     * api key is invalid or expire
     */
    ERROR_INVALID_API_KEY(6, "api key is invalid"),

    /**
     * the parameter is invalid
     */
    ERROR_INVALID_PARAMETER(7, "invalid parameter"),

    /**
     * the service is invalid
     */
    ERROR_INVALID_STATE(8, "invalid state"),

    /**
     * service connect timeout
     */
    ERROR_TIMEOUT(9, "service connect timeout"),

    /**
     * the service triggers content management policy
     */
    ERROR_CONTENT_MANAGEMENT_POLICY(10, "The response was filtered due to the prompt triggering content management polic");

    /**
     * Code is boxed, but getErrorCode compares it against an int, which unboxes it for a value
     * comparison.
     */
    private final Integer code;

    private String message;

    ServiceCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Integer code unboxes here, so this compares by value. An unknown code maps to ERROR_GENERAL
     * (-1), never to null.
     */
    public static ServiceCode getErrorCode(int errorCode) {
        for (ServiceCode serviceCode : ServiceCode.values()) {
            if (serviceCode.code == errorCode) {
                return serviceCode;
            }
        }
        return ERROR_GENERAL;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Enum constants are shared across the whole process, so a new message shows up for every user
     * of this constant.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
