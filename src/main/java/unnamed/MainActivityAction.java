/*
 * Runs posted work for MainActivity. Each instance holds the activity and an index, and run calls
 * the matching static runPostedAction method with that activity.
 */
package unnamed;

import com.quavonor.MainActivity;

public final class MainActivityAction implements Runnable {

    public final int actionIndex;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Indices 0 to 9 map to the method with the same number; 10 and every other value, for
        // example 11 or -1, run runPostedAction10.
        switch (actionIndex) {
            case 0:
                MainActivity.runPostedAction0(mainActivity);
                break;
            case 1:
                MainActivity.runPostedAction1(mainActivity);
                break;
            case 2:
                MainActivity.runPostedAction2(mainActivity);
                break;
            case 3:
                MainActivity.runPostedAction3(mainActivity);
                break;
            case 4:
                MainActivity.runPostedAction4(mainActivity);
                break;
            case 5:
                MainActivity.runPostedAction5(mainActivity);
                break;
            case 6:
                MainActivity.runPostedAction6(mainActivity);
                break;
            case 7:
                MainActivity.runPostedAction7(mainActivity);
                break;
            case 8:
                MainActivity.runPostedAction8(mainActivity);
                break;
            case 9:
                MainActivity.runPostedAction9(mainActivity);
                break;
            default:
                MainActivity.runPostedAction10(mainActivity);
                break;
        }
    }
}
