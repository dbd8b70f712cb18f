package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import com.quavonor.MainActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Kind 0 runs startup, and kind 1 moves the profile write onto a background thread. Any other kind
 * performs that write on the calling thread.
 */
public final class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.runStartup(this.context);
                return;
            // Zero core threads and zero keep-alive let the single worker exit once its task ends,
            // so this executor, which is never shut down, keeps no thread alive.
            case 1:
                // Runs the profile write (kind 2) on a single background thread
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new StartupTask(this.context, 2));
                return;
            default:
                Context context = this.context;
                // Writes the profile on this thread with no diagnostics and without forcing it.
                ProfileInstaller.writeProfile(context);
                return;
        }
    }
}
