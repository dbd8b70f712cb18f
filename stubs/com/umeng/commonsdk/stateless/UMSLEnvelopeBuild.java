// Stand-in for the Umeng SDK (analytics and social sharing services, not served here and not
// rebuilt): the envelope builder, of which the code reads only the application context it holds.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;
}
