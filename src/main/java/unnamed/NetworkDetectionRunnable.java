/*
 * Delivers a network detection's start notice and its completion result to the listener held by
 * the detector, so that both notices can run as tasks. Completion builds a success result,
 * notifies the listener, passes the result on and then clears two of the detector's fields.
 */
package unnamed;

import b.Sudint_2;

import tech.sud.gip.core.network.detection.INetworkDetectionListener;
import tech.sud.gip.core.network.detection.NetworkDetectionResult;

public final class NetworkDetectionRunnable implements Runnable
{

    public final Sudint_2 detector;

    public final int type;


    public NetworkDetectionRunnable(Sudint_2 networkDetector, int i)
    {
        this.type = i;
        this.detector = networkDetector;
    }

    public final void run()
    {
        switch (this.type)
        {
            case 0:
                // The field is read once into a local, so the null check and the call use the same
                // reference.
                INetworkDetectionListener startedListener = this.detector.b;
                if (startedListener != null) {
                    startedListener.onStarted();
                }
                return;
            default:
                NetworkDetectionResult result = new NetworkDetectionResult();
                // This branch always reports code 0 with msg "success"; it has no failure path.
                result.code = 0;
                result.msg = "success";
                Sudint_2 detector = this.detector;
                // The step list is taken from the detector when the task runs, not when it was
                // created.
                result.stepList = detector.b();
                INetworkDetectionListener completedListener = detector.b;
                if (completedListener != null) {
                    completedListener.onCompleted(result);
                }
                detector.a(result);
                // Both fields are nulled after delivery, so a repeated completion run finds no
                // listener and skips onCompleted.
                detector.a = null;
                detector.b = null;
        }
    }
}
