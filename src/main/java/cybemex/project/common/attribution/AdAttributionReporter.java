package cybemex.project.common.attribution;

import org.json.JSONObject;

/**
 * Holds the install attribution that the attribution SDK reported last (null until one arrives).
 */
public class AdAttributionReporter {

    public static JSONObject attribution;
}
