/*
 * Handles two buttons of the rewedding booking screen: kind 0 closes the activity, and any other
 * kind opens the golden wedding date picker for the chosen package. The picker needs the
 * appointment, the combo at the selected index and the config's client resources, all read from
 * the activity when the click happens.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean;
import cybemex.project.voice.wedding.ReweddingConfig;
import cybemex.project.voice.wedding.activity.ReweddingBookActivity;
import cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog;

public final class ReweddingBookClickListener implements View.OnClickListener {

    public final ReweddingBookActivity activity;
    public final int kind;

    public ReweddingBookClickListener(ReweddingBookActivity reweddingBookActivity, int i) {
        kind = i;
        activity = reweddingBookActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        ReweddingBookActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                return;
            default:
                ReweddingAppointmentRoomBean reweddingAppointmentRoomBean = activity.appointment;
                // Any missing piece ends the click silently. Because an empty combo list returns
                // here, get is never called on an empty list, but selectedIndex must still be
                // below the list size.
                if (reweddingAppointmentRoomBean == null || activity.combos == null || activity.combos.isEmpty()) {
                    return;
                }
                ReweddingConfig.ReweddingConfigCombo reweddingConfigCombo = (ReweddingConfig.ReweddingConfigCombo) activity.combos.get(activity.selectedIndex);
                if (reweddingConfigCombo == null) {
                    return;
                }
                ReweddingConfig reweddingConfig = activity.config;
                if (reweddingConfig == null || reweddingConfig.config == null || reweddingConfig.config.client_resource == null) {
                    return;
                }
                new GoldenWeddingDateSelectionDialog(activity, reweddingAppointmentRoomBean, reweddingConfigCombo, activity.config.config.client_resource).show();
                return;
        }
    }
}
