/*
 * Runnable that runs one of ten static NativeJSModule tasks against a given module, letting a
 * single class be posted for any of them; the type set at construction picks the task.
 */
package unnamed;

import cybemex.project.common.bridge.channel.NativeJSModule;

public final class NativeJSModuleRunnable implements Runnable {
    public final int type;
    public final NativeJSModule module;

    public NativeJSModuleRunnable(NativeJSModule nativeJSModule, int i) {
        this.type = i;
        this.module = nativeJSModule;
    }

    @Override
    public final void run() {
        int i = this.type;
        NativeJSModule nativeJSModule = this.module;
        // Types 0 through 8 map to the first through ninth tasks in order; 9 and every other
        // value, negatives included, run the tenth, so an out-of-range type does not fail but runs
        // the tenth task.
        switch (i) {
            case 0:
                NativeJSModule.runFirstTask(nativeJSModule);
                return;
            case 1:
                NativeJSModule.runSecondTask(nativeJSModule);
                return;
            case 2:
                NativeJSModule.runThirdTask(nativeJSModule);
                return;
            case 3:
                NativeJSModule.runFourthTask(nativeJSModule);
                return;
            case 4:
                NativeJSModule.runFifthTask(nativeJSModule);
                return;
            case 5:
                NativeJSModule.runSixthTask(nativeJSModule);
                return;
            case 6:
                NativeJSModule.runSeventhTask(nativeJSModule);
                return;
            case 7:
                NativeJSModule.runEighthTask(nativeJSModule);
                return;
            case 8:
                NativeJSModule.runNinthTask(nativeJSModule);
                return;
            default:
                NativeJSModule.runTenthTask(nativeJSModule);
                return;
        }
    }
}
