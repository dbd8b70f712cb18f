/*
 * Wraps one of three static messaging methods as a Runnable so the call can be handed to an
 * executor. The flag picks the method, and each method receives the messaging instance and the
 * completion source.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Flag :
 *
 * 2 : FirebaseMessaging
 * 1 : FirebaseMessaging
 * 0 : FirebaseMessaging
 */
public final class FirebaseTokenRunnable implements Runnable {

    public FirebaseTokenRunnable(FirebaseMessaging messaging, TaskCompletionSource taskCompletionSource, int flag){
        this.flag = flag;
        this.messaging = messaging;
        this.taskCompletionSource = taskCompletionSource;

    }

    public final int flag;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource taskCompletionSource;


    @Override
    public void run() {
        if (flag == 0){
            FirebaseMessaging.a(this.messaging, this.taskCompletionSource);
        }else if (flag == 1){
            FirebaseMessaging.c(this.messaging, this.taskCompletionSource);
        }else{
            FirebaseMessaging.d(this.messaging, this.taskCompletionSource);
        }
    }
}
