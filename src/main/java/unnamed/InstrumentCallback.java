/*
 * Handles the Graph API response to an upload of instrument reports: when the response reports
 * success, each report sent is handed to InstrumentUtility.a. Type 0 holds an ArrayList of
 * ErrorReportData, and any other type holds a single InstrumentData.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstrumentCallback implements GraphRequest.Callback {
    // 0: a list of error reports, otherwise a single instrument data
    public final int type;
    public final Object reports;

    public InstrumentCallback(Object reports, int type) {
        this.type = type;
        this.reports = reports;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (type) {
            case 0:
                {
                    ArrayList reports = (ArrayList) this.reports;
                    try {
                        // Nothing is passed on unless field c of the response is null and its JSON
                        // body d exists with success set to true.
                        if (response.c == null) {
                            JSONObject json = response.d;
                            if (json != null && json.getBoolean("success")) {
                                // The size is read once before the loop; for a list of 3, the a
                                // field of items 0, 1 and 2 is passed in that order.
                                int size = reports.size();
                                int i = 0;
                                while (i < size) {
                                    Object o = reports.get(i);
                                    i++;
                                    InstrumentUtility.a(((ErrorReportData) o).a);
                                }
                            }
                        }
                    } catch (JSONException e) {}
                    return;
                }
            default:
                {
                    InstrumentData data = (InstrumentData) this.reports;
                    try {
                        if (response.c == null) {
                            JSONObject json = response.d;
                            if (json != null && json.getBoolean("success")) {
                                InstrumentUtility.a(data.a);
                            }
                        }
                    } catch (JSONException e) {}
                    return;
                }
        }
    }
}
