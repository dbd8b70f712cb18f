/*
 * CharPayload subclass whose prepare null-checks the callback before delegating to CharPayload.
 */
package payload;

public final class CatchPayload extends CharPayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }
}
