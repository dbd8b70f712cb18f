/*
 * A Runnable that copies one PetInfoEntity into the view fields of a PetInfoDialog: the head image
 * and gender, name, signature, gift and popularity counts, ID, experience and HP bars, and the
 * owner head. It reads the dialog's views, context and room type directly and skips any view that
 * is null. Because it touches Android views, it must run on the main thread. All updates share one
 * try block, so an exception stops the remaining steps and is only printed.
 */
package cybemex.project.gdx.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;

import cybemex.project.common.view.PetHeadView;
import cybemex.project.gdx.model.PetActiveEntity;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.gdx.model.PetLevelEntity;
import cybemex.project.gdx.model.PetProfileEntity;

/**
 * Fills the pet info dialog's views from the given pet data.
 */
public final class PetInfoUpdateTask implements Runnable {
    /**
     * Source data; when null, run changes nothing.
     */
    public final PetInfoEntity petInfoEntity;
    /**
     * Target dialog whose view fields are written directly; any of them may be null and is then
     * skipped.
     */
    public final PetInfoDialog petInfoDialog;

    public PetInfoUpdateTask(PetInfoEntity petInfoEntity, PetInfoDialog petInfoDialog) {
        this.petInfoEntity = petInfoEntity;
        this.petInfoDialog = petInfoDialog;
    }

    @Override
    public final void run() {
        PetInfoEntity petInfoEntity = this.petInfoEntity;
        PetInfoDialog petInfoDialog = this.petInfoDialog;
        if (petInfoEntity != null) {
            // One try wraps every update: a thrown exception leaves the views already set as they
            // are, leaves the later ones untouched, and is only printed.
            try {
                PetHeadView petHeadView = petInfoDialog.petHeadView;
                if (petHeadView != null) {
                    petHeadView.setPetHeadView(petInfoEntity.getImage());
                }
                PetProfileEntity profile = petInfoEntity.getProfile();
                if (profile != null) {
                    TextView petNameView = petInfoDialog.petNameView;
                    if (petNameView != null) {
                        petNameView.setText(profile.getName());
                    }
                    PetHeadView petHeadView2 = petInfoDialog.petHeadView;
                    if (petHeadView2 != null) {
                        petHeadView2.setPetGender(profile.getGender());
                    }
                    TextView signatureView = petInfoDialog.signatureView;
                    if (signatureView != null) {
                        signatureView.setText(profile.getSignature());
                    }
                }
                PetInfoEntity.Gift gift = petInfoEntity.getGift();
                if (gift != null) {
                    // An empty count or popularity string is shown as 0.
                    String str = "0";
                    TextView giftAmountView = petInfoDialog.giftAmountView;
                    if (giftAmountView != null) {
                        giftAmountView.setText(gift.getCount().length() != 0 ? gift.getCount() : str);
                    }
                    TextView popularAmountView = petInfoDialog.popularAmountView;
                    if (popularAmountView != null) {
                        popularAmountView.setText(gift.getPopular().length() != 0 ? gift.getPopular() : str);
                    }
                }
                TextView petIdView = petInfoDialog.petIdView;
                if (petIdView != null) {
                    petIdView.setText("ID: " + petInfoEntity.getPid());
                }
                PetLevelEntity level = petInfoEntity.getLevel();
                if (level != null) {
                    // The bar range is the level's max minus its min, with 100 used when the two
                    // are equal so the division never divides by zero. Example: min 100, max 300
                    // and experience 150 give a span of 200, progress 25 and the text 50/200.
                    int max = level.getMax() - level.getMin();
                    int i = max == 0 ? 100 : max;
                    ProgressBar expProgressBar = petInfoDialog.expProgressBar;
                    if (expProgressBar != null) {
                        // The product is computed in long so that 100 times the experience gap
                        // cannot overflow int before the division.
                        expProgressBar.setProgress((int) (((long) 100 * (petInfoEntity.getExperience() - ((long) level.getMin()))) / ((long) i)));
                    }
                    TextView expProgressText = petInfoDialog.expProgressText;
                    if (expProgressText != null) {
                        expProgressText.setText((petInfoEntity.getExperience() - ((long) level.getMin())) + "/" + i);
                    }
                    TextView levelView = petInfoDialog.levelView;
                    if (levelView != null) {
                        levelView.setText("Lv " + level.getLevel());
                    }
                }
                PetActiveEntity active = petInfoEntity.getActive();
                // The HP maximum falls back to 100 when active data is missing or its max is 0.
                // Example: count 30 and max 60 give progress 50 and the text 30/60.
                int max2 = active != null ? active.getMax() : 0;
                if (max2 == 0) {
                    max2 = 100;
                }
                ProgressBar hpProgressBar = petInfoDialog.hpProgressBar;
                if (hpProgressBar != null) {
                    PetActiveEntity active2 = petInfoEntity.getActive();
                    hpProgressBar.setProgress(((active2 != null ? active2.getCount() : 0) * 100) / max2);
                }
                TextView hpProgressText = petInfoDialog.hpProgressText;
                if (hpProgressText != null) {
                    PetActiveEntity active3 = petInfoEntity.getActive();
                    hpProgressText.setText((active3 != null ? active3.getCount() : 0) + "/" + max2);
                }
                PetActiveEntity active4 = petInfoEntity.getActive();
                int count = active4 != null ? active4.getCount() : 0;
                PetInfoEntity.Wake wake = petInfoEntity.getWake();
                // The weak drawable is chosen when the raw HP count is below the wake max, or
                // below 20 when wake data is absent. Example: count 15 with no wake data uses the
                // weak bar.
                if (count < (wake != null ? wake.getMax() : 20)) {
                    ProgressBar hpProgressBar2 = petInfoDialog.hpProgressBar;
                    if (hpProgressBar2 != null) {
                        Context mContext = petInfoDialog.getMContext();
                        Resources resources2;
                        // Without a context or its resources, the progress drawable is set to
                        // null.
                        hpProgressBar2.setProgressDrawable((mContext == null || (resources2 = mContext.getResources()) == null) ? null : resources2.getDrawable(R.drawable.drawable_pet_hp_layer_item_weak_progress));
                    }
                } else {
                    ProgressBar hpProgressBar3 = petInfoDialog.hpProgressBar;
                    if (hpProgressBar3 != null) {
                        Context mContext2 = petInfoDialog.getMContext();
                        Resources resources;
                        hpProgressBar3.setProgressDrawable((mContext2 == null || (resources = mContext2.getResources()) == null) ? null : resources.getDrawable(R.drawable.drawable_pet_hp_layer_item_progress));
                    }
                }
                PetActiveEntity active5 = petInfoEntity.getActive();
                if (active5 != null) {
                    active5.getCount();
                }
                PetInfoEntity.Wake wake2 = petInfoEntity.getWake();
                if (wake2 != null) {
                    wake2.getMax();
                }
                // A null or empty room type makes the dialog load the owner head from the pet data
                // and ends the task. Otherwise the room type string itself is handed to the head
                // view.
                if (TextUtils.isEmpty(petInfoDialog.roomType)) {
                    petInfoDialog.loadOwnerHead(petInfoEntity);
                    return;
                }
                PetHeadView petHeadView3 = petInfoDialog.petHeadView;
                if (petHeadView3 != null) {
                    petHeadView3.setOwnerHeadView(petInfoDialog.roomType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
