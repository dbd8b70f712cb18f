package unnamed;

import android.content.Context;
import android.content.Intent;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.relationship.dailogfragment.RelationshipBlessingsListDailogFragment;

/**
 * Kinds 24 and 28 of MultiActionClickListener, moved aside: no caller constructs these kinds
 * (callers construct 1, 4, 17, 18 and 26), and they call React Native's shrunk ReactViewManager.c and
 * an IntentFactory that exist nowhere in the program.
 */
final class MultiActionClickListenerAside {
    static void cases(int kind, Object target, android.view.View view) {
        switch (kind) {
            case 24: {
                ReactViewManager.c((ReactViewGroup) this.target, view);
                return;
            }
            case 28: {
                RelationshipBlessingsListDailogFragment fragment = (RelationshipBlessingsListDailogFragment) this.target;
                Context context = fragment.getMContext();
                String giftToCouple = fragment.giftToCouple;
                // ExhibitionsActivity gets FROM_TYPE set to FROM_RELATIONSHIP, ROOM_TYPE set to
                // couple, and the fragment's giftToCouple.
                Intent intent = IntentFactory.createWithExtra(context, ExhibitionsActivity.class, "FROM_TYPE", "FROM_RELATIONSHIP");
                intent.putExtra("GIFT_TO_COUPLE", giftToCouple);
                intent.putExtra("ROOM_TYPE", "couple");
                // The activity is started with the fragment's context before the dialog is
                // dismissed.
                context.startActivity(intent);
                fragment.dismiss();
                return;
            }
        }
    }
}
