/*
 * Shows the player's assigned role as an image, a skill description and a target text, with one
 * button that closes the dialog. The role key is first looked up in EffectManager's manifest. If
 * an entry is found, its loader sets the image and its description and target fill the texts.
 * Otherwise a local drawable is used if one resolves, and a fixed chain of role keys picks the
 * string resources.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppResources;

import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.effect.EffectManager;
import cybemex.project.game.utils.GameResourceHelper;

public class WereWolfIdentityDialog extends WereWolfBaseDialog {

    /**
     * Shared target texts: seer, people, witch, hunter, guard and magician use the first one,
     * while werewolf, werewolf_king and demon use the second.
     */
    private static final int good_people_point = AppResources.string.goodman_point;
    private static final int bad_people_point = AppResources.string.badman_point;

    private ImageView roleImageView;
    private TextView skill_message;
    private TextView point_message;

    public WereWolfIdentityDialog(@NonNull Context context, String role) {
        super(context);

        setTitle(GameResourceHelper.getRoleIdentityTitle());
        View view = View.inflate(context, AppResources.layout.layout_werewolf_role_identity, null);
        roleImageView = view.findViewById(AppResources.id.id_werewolf_role_imageview);
        skill_message = view.findViewById(AppResources.id.id_werewolf_role_skill);
        point_message = view.findViewById(AppResources.id.id_werewolf_role_target);
        setDialogContentView(view);

        initRoleMessage(role);

        setButtonType(0);
        getOneButton().setOnClickListener((v) -> {
            dismiss();
        });

    }

    private void initRoleMessage(String role) {
        // A null or empty role returns early, leaving the image and texts as the layout defines
        // them.
        if (TextUtils.isEmpty(role)) return;
        WereWolfManifest.WereWolfManifestItemDisplayItem item = EffectManager.INSTANCE.getRoleDisplayItem(role);
        // A manifest entry takes priority, so none of the built-in keys below are used for a role
        // it covers.
        if (item != null) {
            EffectManager.INSTANCE.loadRoleImage(roleImageView, role);
            skill_message.setText(item.description);
            point_message.setText(item.target);
        } else {
            // Only a positive resource id is applied; otherwise the image background is left
            // unchanged.
            if (GameResourceHelper.getRoleImageResource(role) > 0) {
                roleImageView.setBackgroundResource(GameResourceHelper.getRoleImageResource(role));
            }

            // Keys are compared exactly and are case-sensitive, so "Seer" or an unknown key
            // matches no branch and both texts keep their layout defaults.
            if (role.equals("seer")) {
                skill_message.setText(AppResources.string.skill_seek);
                point_message.setText(good_people_point);
            } else if (role.equals("people")) {
                skill_message.setText(AppResources.string.skill_people);
                point_message.setText(good_people_point);
            } else if (role.equals("witch")) {
                skill_message.setText(AppResources.string.skill_witch);
                point_message.setText(good_people_point);
            } else if (role.equals("hunter")) {
                skill_message.setText(AppResources.string.skill_hunter);
                point_message.setText(good_people_point);
            } else if (role.equals("werewolf")) {
                skill_message.setText(AppResources.string.skill_wolf);
                point_message.setText(bad_people_point);
            } else if (role.equals("cupid")) {
                // Cupid, knight and black_werewolf_king each have their own target string instead
                // of one of the two shared ones.
                skill_message.setText(AppResources.string.skill_cupid);
                point_message.setText(AppResources.string.point_cupid);
            } else if (role.equals("guard")) {
                skill_message.setText(GameResourceHelper.getString(AppResources.string.role_guard_skill));
                point_message.setText(good_people_point);
            } else if (role.equals("werewolf_king")) {
                skill_message.setText(GameResourceHelper.getString(AppResources.string.role_werewolf_king_skill));
                point_message.setText(bad_people_point);
            } else if (role.equals("demon")) {
                skill_message.setText(GameResourceHelper.getString(AppResources.string.werewolf_role_demon_skill));
                point_message.setText(bad_people_point);
            } else if (role.equals("magician")) {
                skill_message.setText(GameResourceHelper.getString(AppResources.string.werewolf_role_magician_skill));
                point_message.setText(good_people_point);
            } else if (role.equals("knight")) {
                skill_message.setText(GameResourceHelper.getString(AppResources.string.werewolf_role_knight_skill));
                point_message.setText(AppResources.string.werewolf_role_knight_point);
            } else if (role.equals("black_werewolf_king")) {
                skill_message.setText(GameResourceHelper.getString(AppResources.string.werewolf_role_dark_wolf_king_skill));
                point_message.setText(AppResources.string.werewolf_role_dark_wolf_king_point);
            }
        }
    }
}
