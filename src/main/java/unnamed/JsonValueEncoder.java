/*
 * Adapts two Firebase JSON value encoders to one ValueEncoder class: kind 0 encodes a String
 * through JsonDataEncoderBuilder.c, and any other kind encodes a Boolean through
 * JsonDataEncoderBuilder.a.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class JsonValueEncoder implements ValueEncoder {
    public final int kind;

    public JsonValueEncoder(int encoderKind) {
        this.kind = encoderKind;
    }

    @Override
    public final void encode(Object p0, Object p1) throws IOException {
        switch (this.kind) {
            // The value cast must match the kind, or a ClassCastException is thrown.
            case 0:
                JsonDataEncoderBuilder.c((String) p0, (ValueEncoderContext) p1);
                return;
            default:
                JsonDataEncoderBuilder.a((Boolean) p0, (ValueEncoderContext) p1);
                return;
        }
    }
}
