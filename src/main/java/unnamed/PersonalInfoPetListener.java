/*
 * Connects pet events to PersonalInfoActivity's static handlers, passing the activity and the pet
 * info given at construction. Touch events go to onPetTouch whatever the type; pet clicks are
 * routed by type, and the payload's expected class depends on it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quavonor.gdxkit.gdx.GdxViewController;
import com.quavonor.gdxkit.util.OnPetClickListener;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.gdx.model.PetOperation;

public final class PersonalInfoPetListener implements OnPetClickListener, GdxViewController.GDXOnTouchListener {
    // selects which pet click handler this listener forwards to
    public final int type;
    public final PersonalInfoActivity activity;
    public final PetInfoEntity petInfo;

    public PersonalInfoPetListener(PersonalInfoActivity activity, PetInfoEntity petInfo, int type) {
        this.type = type;
        this.activity = activity;
        this.petInfo = petInfo;
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // Type is not checked here, so every instance forwards touches in the same way.
        PersonalInfoActivity.onPetTouch(activity, petInfo, view, event);
    }

    @Override
    public void onPetClick(Object o) {
        // Type 0 expects a PetInfoEntity for onPetSelected, type 1 a String for onPetAction, and
        // any other value a PetOperation for onPetWebOperation; a payload of the wrong class
        // throws ClassCastException.
        switch (type) {
            case 0:
                {
                    PetInfoEntity petInfo = this.petInfo;
                    PetInfoEntity entity = (PetInfoEntity) o;
                    PersonalInfoActivity.onPetSelected(activity, petInfo, entity);
                    return;
                }
            case 1:
                {
                    PetInfoEntity petInfo = this.petInfo;
                    String action = (String) o;
                    PersonalInfoActivity.onPetAction(activity, petInfo, action);
                    return;
                }
            default:
                {
                    PetInfoEntity petInfo = this.petInfo;
                    PetOperation operation = (PetOperation) o;
                    PersonalInfoActivity.onPetWebOperation(activity, petInfo, operation);
                    return;
                }
        }
    }
}
