/*
 * Restarts the friends activity's data load when invoked as a no-argument Kotlin function. It
 * cancels any job the activity still holds, then stores the newly launched job, so only the latest
 * load stays tracked.
 */
package cybemex.project.voice.friends;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

public final class SetFriendsDataTask implements Function0 {
   public final FriendsActivity activity;

   public SetFriendsDataTask(FriendsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      FriendsActivity activity = this.activity;
      // Cancel the previous load before starting a new one
      Job job = activity.getLoadJob();
      if (job != null) {
         ((JobSupport) job).cancel(null);
      }
      // Replaces the stored reference, so the next invoke cancels this job in turn.
      activity.setLoadJob(activity.launchFriendsData());
      return Unit.INSTANCE;
   }
}
