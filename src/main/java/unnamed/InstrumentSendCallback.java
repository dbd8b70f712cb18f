/*
 * Handles the Graph API reply to an upload of instrument reports. Work happens only when
 * response.c is null, response.d is present and its "success" flag is true. In that case the a
 * field of each InstrumentData in the stored list is passed to InstrumentUtility.a; otherwise
 * nothing happens. Kind 0 runs this inside the SDK crash shield for ANRHandler, and other kinds
 * run it without the shield.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentSendCallback implements GraphRequest.Callback {
    // Selects which variant this instance runs.
    public final int kind;
    public final List instruments;

    public InstrumentSendCallback(List list, int i) {
        this.kind = i;
        this.instruments = list;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        int i = this.kind;
        List list = this.instruments;
        switch (i) {
            case 0:
                // Kind 0 does nothing at all while CrashShieldHandler reports ANRHandler as
                // crashing.
                if (!CrashShieldHandler.isObjectCrashing(ANRHandler.class)) {
                    try {
                        if (response.c == null) {
                            JSONObject d = response.d;
                            if (d != null) {
                                // getBoolean throws JSONException when "success" is absent or not
                                // a boolean. That exception is caught below and ends the call
                                // before any entry is processed.
                                if (d.getBoolean("success")) {
                                    for (InstrumentData instrumentData : (List<InstrumentData>) list) {
                                        InstrumentUtility.a(instrumentData.a);
                                    }
                                }
                            }
                        }
                        return;
                    } catch (JSONException e) {
                        return;
                    } catch (Throwable th) {
                        // Any other throwable is handed to CrashShieldHandler for ANRHandler and
                        // is not rethrown, so this variant never propagates it to the SDK.
                        CrashShieldHandler.handleThrowable(th, ANRHandler.class);
                    }
                }
                return;
            default:
                // Without the shield only JSONException is caught, so any other exception from the
                // loop reaches the caller.
                try {
                    if (response.c == null) {
                        JSONObject d2 = response.d;
                        if (d2 != null) {
                            if (d2.getBoolean("success")) {
                                for (InstrumentData instrumentData2 : (List<InstrumentData>) list) {
                                    InstrumentUtility.a(instrumentData2.a);
                                }
                            }
                        }
                    }
                    return;
                } catch (JSONException e2) {
                    return;
                }
        }
    }
}
