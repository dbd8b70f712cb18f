/*
 * Click handler for the photo-editing screen. Mode 0 acts as a back button, and any other mode
 * saves the activity's photo list. Saving first scans photoBeans for an item whose status is
 * "loading". If it finds one, it only shows an uploading toast. Otherwise it shows loading,
 * collects every photo url in list order and sends the list to the family or cp endpoint,
 * depending on pageType, with an EditPhotosResultCallback to receive the answer.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.photo.EditPhotosActivity;
import cybemex.project.photo.EditPhotosBean;

public final class EditPhotosClickListener implements View.OnClickListener {
    public final int mode;
    public final EditPhotosActivity activity;

    public EditPhotosClickListener(EditPhotosActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        EditPhotosActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    activity.onBackPressed();
                    return;
                }
            default:
                {
                    ArrayList photos = activity.photoBeans;
                    boolean equals = TextUtils.equals(activity.pageType, "edit_photos_family");
                    // i is shared by both url-collecting loops below. It is still 0 when either
                    // starts, because at most one of them runs per click.
                    int i = 0;
                    if (equals) {
                        int size = photos.size();
                        int index = 0;
                        Object item;
                        // Saving waits until no photo is still uploading.
                        do {
                            // Reached only after every photo has been checked and none is loading.
                            // An empty list gets here at once and sends an empty url list.
                            if (index >= size) {
                                activity.showLoading();
                                ArrayList list = new ArrayList<>();
                                int count = photos.size();
                                while (i < count) {
                                    Object photo = photos.get(i);
                                    i++;
                                    list.add(((EditPhotosBean) photo).url);
                                }
                                // Mode 2 of EditPhotosResultCallback handles the family answer,
                                // and mode 3 the cp answer. Both requests use activity.familyId as
                                // the id.
                                FamilyApiManager.updateFamilyPhotos(activity.familyId, list, new EditPhotosResultCallback(activity, 2));
                                return;
                            }
                            item = photos.get(index);
                            index++;
                        } while (!TextUtils.equals(((EditPhotosBean) item).status, "loading"));
                        // Shown as soon as the first loading photo is found. Nothing is sent, so
                        // the user must click again once uploads finish.
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_uploading));
                        return;
                    }
                    // Same scan and send as the family branch, but through
                    // ApiManager.updateCpPhotos. Any other pageType skips both branches, and the
                    // click does nothing.
                    if (TextUtils.equals(activity.pageType, "edit_photos_cp")) {
                        int size = photos.size();
                        int index = 0;
                        Object item;
                        do {
                            if (index >= size) {
                                activity.showLoading();
                                ArrayList list = new ArrayList<>();
                                int count = photos.size();
                                while (i < count) {
                                    Object photo = photos.get(i);
                                    i++;
                                    list.add(((EditPhotosBean) photo).url);
                                }
                                ApiManager.updateCpPhotos(activity.familyId, list, new EditPhotosResultCallback(activity, 3));
                                return;
                            }
                            item = photos.get(index);
                            index++;
                        } while (!TextUtils.equals(((EditPhotosBean) item).status, "loading"));
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_uploading));
                    }
                    return;
                }
        }
    }
}
