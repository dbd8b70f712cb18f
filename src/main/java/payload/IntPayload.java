/*
 * Payload whose prepare null-checks the callback, then runs base preparation.
 */
package payload;

public final class IntPayload extends core.BasePayload {

    @Override
    public final void prepare() {
        callback.getClass();
        super.prepare();
    }
}
