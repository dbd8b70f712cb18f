/*
 * Handles the three buttons of the app rating prompt. Each choice reports a numeric result through
 * ApiManager.reportReviewResult. Then, depending on the action value given at construction, it
 * closes the activity, opens a feedback chat, or sends the user to the store listing. The listener
 * holds no state beyond the activity and the action code.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavonor.AppEvaluateActivity;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.manager.ApiManager;

public final class AppEvaluateClickListener implements View.OnClickListener{

    public final int action;
    public final AppEvaluateActivity activity;

    public AppEvaluateClickListener(AppEvaluateActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppEvaluateActivity appEvaluateActivity = this.activity;
        switch (this.action) {
            // Action 0 reports result 3 and closes the prompt without opening anything else.
            case 0:
                appEvaluateActivity.getClass();
                ApiManager.reportReviewResult(3);
                appEvaluateActivity.finish();
                return;
            // Action 1 opens the feedback chat tagged "rank", then reports 2 and finishes.
            case 1:
                appEvaluateActivity.getClass();
                GlobalConversationHelper.openFeedbackChat(appEvaluateActivity, "rank");
                ApiManager.reportReviewResult(2);
                appEvaluateActivity.finish();
                return;
            // Every other action value reports 1 first, so the result is recorded even if no store
            // page can be opened.
            default:
                appEvaluateActivity.getClass();
                ApiManager.reportReviewResult(1);
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + appEvaluateActivity.getPackageName()));
                    // Pinning the package makes the market URI open only in the Play Store app; if
                    // that app is not installed, resolveActivity returns null and the web listing
                    // is tried instead.
                    intent.setPackage("com.android.vending");
                    if (intent.resolveActivity(appEvaluateActivity.getPackageManager()) != null) {
                        appEvaluateActivity.startActivity(intent);
                        appEvaluateActivity.finish();
                    } else {
                        Intent intent3 = new Intent("android.intent.action.VIEW");
                        intent3.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appEvaluateActivity.getPackageName()));
                        // The activity is finished only after an intent actually starts; if
                        // neither intent resolves, or an exception is caught, the prompt stays
                        // open.
                        if (intent3.resolveActivity(appEvaluateActivity.getPackageManager()) != null) {
                            appEvaluateActivity.startActivity(intent3);
                            appEvaluateActivity.finish();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }
}
