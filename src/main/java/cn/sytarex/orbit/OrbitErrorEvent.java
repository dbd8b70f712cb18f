package cn.sytarex.orbit;

/**
 * Posted when the voice engine fails; -1 and -2 mean the microphone can't be used.
 */
public class OrbitErrorEvent {
    private final int errorCode;

    public OrbitErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
