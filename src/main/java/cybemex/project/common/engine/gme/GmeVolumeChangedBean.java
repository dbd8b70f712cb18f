/*
 * Carries a volume-change notification's data as a single public Intent.
 */
package cybemex.project.common.engine.gme;

import android.content.Intent;

public class GmeVolumeChangedBean {

    public Intent intent;

}
