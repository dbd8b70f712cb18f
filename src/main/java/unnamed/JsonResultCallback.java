/*
 * Turns a JSON array result into a single string for a state-change listener.
 */
package unnamed;

import d.Suddo_2;

import n0.Sudif_2;

import org.json.JSONArray;

import tech.sud.gip.core.ISudListenerNotifyStateChange;

public final class JsonResultCallback implements Sudif_2.Sudlong_2 {
    public final ISudListenerNotifyStateChange listener;

    public JsonResultCallback(ISudListenerNotifyStateChange iSudListenerNotifyStateChange) {
        this.listener = iSudListenerNotifyStateChange;
    }

    @Override
    public final void a(JSONArray jSONArray) {
        String str = Suddo_2.k;
        // With no listener, the result is dropped silently.
        if (this.listener != null) {
            // Only the first element is reported, and an empty array reports the empty JSON object
            // "{}" as a success.
            if (jSONArray.length() > 0) {
                // If reading the first element or onSuccess itself throws, the exception text goes
                // to onFailure with code -1.
                try {
                    this.listener.onSuccess(jSONArray.getString(0));
                } catch (Exception e) {
                    this.listener.onFailure(-1, e.toString());
                }
            } else {
                this.listener.onSuccess("{}");
            }
        }
    }
}
