// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): reads one of the app's string resources by its name; a name that no resource holds
// is given back as it is.
package com.sobot.chat.utils;

import android.content.Context;

public class ResourceUtils {
    public static String getResString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
