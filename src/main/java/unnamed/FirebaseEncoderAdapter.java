/*
 * ObjectEncoder that forwards each encode call to one of two static entry points, chosen by kind:
 * 0 goes to JsonDataEncoderBuilder.b and any other value goes to ProtobufEncoder.Builder.a.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class FirebaseEncoderAdapter implements ObjectEncoder {

    // selects the JSON (0) or protobuf fallback encoder
    public final int kind;

    public FirebaseEncoderAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        int i = this.kind;
        // The second argument must be an ObjectEncoderContext; any other type fails this cast
        // before either branch runs.
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        switch (i) {
            case 0:
                JsonDataEncoderBuilder.b(obj, objectEncoderContext);
                return;
            default:
                ProtobufEncoder.Builder.a(obj, objectEncoderContext);
                return;
        }
    }
}
