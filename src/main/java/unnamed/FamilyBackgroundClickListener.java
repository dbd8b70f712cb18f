/*
 * Handles the two buttons of the family background screen. Flag 0 only closes the activity. Any
 * other flag first saves a changed background choice and then closes the activity. The save is
 * sent only when the fragment exists, is not enabled, has a pending item, and the path of the
 * selected image's URL differs from the path of the pending item's URL.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cybemex.family.FamilyBackgroundActivity;
import com.cybemex.family.FamilyBackgroundFragment;

import cybemex.project.common.family.model.FamilyBackgroundApiResult;
import cybemex.project.common.family.model.FamilyBackgroundItem;
import cybemex.project.common.manager.FamilyApiManager;

public final class FamilyBackgroundClickListener implements View.OnClickListener {


    public FamilyBackgroundClickListener( FamilyBackgroundActivity activity , int flag){
        this.activity = activity;
        this.flag = flag;
    }


    public final int flag;
    public final FamilyBackgroundActivity activity;

    @Override
    public void onClick(View v) {
        if (this.flag == 0){
            this.activity.finish();
        }else{
            FamilyBackgroundFragment backgroundFragment = this.activity.backgroundFragment;
            if (backgroundFragment != null && !backgroundFragment.enabled) {
                if (backgroundFragment.pendingItem != null) {
                    FamilyBackgroundApiResult.ImageItem selectedImage = backgroundFragment.selectedImage;
                    String
                            url =
                            selectedImage != null
                                    ? selectedImage.url
                                    : null;
                    if (url == null) {
                        // A missing selected image, or a null URL, becomes an empty string before
                        // parsing.
                        url = "";
                    }
                    String path = Uri.parse( url).getPath();
                    FamilyBackgroundItem pendingItem = backgroundFragment.pendingItem;
                    String url2 = pendingItem != null ? pendingItem.getUrl() : null;
                    if (!TextUtils.equals(path, Uri.parse(url2 != null ? url2 : "").getPath())) {
                        FamilyBackgroundItem item = this.activity.backgroundFragment.pendingItem;
                        // The request carries familyId and the pending item's id, and its result
                        // goes to a CallbackRouter built with 21; finish() follows at once without
                        // waiting for that result.
                        FamilyApiManager.selectBackground(this.activity.familyId, item.getId(), new CallbackRouter( 21));
                    }
                }
            }
            // The activity finishes whether or not a request was sent.
            this.activity.finish();
        }
    }
}
