/*
 * Builds RoomMemberData records, the Serializable member entry nested in an otherwise empty
 * RoomMember, from three sources: an entered-room user item, a guest pet user item, or a
 * PetInfoEntity. The two create overloads copy the user item field by field and differ only in
 * where userName comes from. Both createPet overloads stamp a fixed position and leave unset
 * fields at Java defaults. When a PetInfoEntity has no image, findPetHead looks the picture up in
 * the pet manifest held by GdxMainFestManager.aManager.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garteria.PLog;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;

import cybemex.project.gdx.manifest.pet.PetManifest;
import cybemex.project.gdx.manifest.pet.PetManifestBean;
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager;
import cybemex.project.gdx.model.PetInfoEntity;

public class RoomMember implements Serializable , Keepable {

    public static class RoomMemberData implements Serializable , Keepable {
        public int uid;
        public int position;
        public String userId;
        public String userName;
        public String userImage;
        public String userLevel;
        public int userSex;
        public String send_effect;
        public EnterRoomResult.SpecialId special_id_info;
        public boolean is_wolf_king;

        /**
         * Copies the user item one to one except level, which becomes its decimal string, so level
         * 12 gives "12"; user must be non-null.
         */
        public static RoomMemberData create(@NonNull EnterRoomResult.EnterRoomUserItem user) {
            RoomMemberData roomMember = new RoomMemberData();
            roomMember.uid = user.uid;
            roomMember.position = user.position;
            roomMember.userId = user.id;
            roomMember.userName = user.name;
            roomMember.userImage = user.avatar;
            roomMember.userLevel = Integer.toString(user.level);
            roomMember.userSex = user.sex;
            roomMember.send_effect = user.send_effect;
            roomMember.special_id_info = user.special_id_info;
            roomMember.is_wolf_king = user.is_wolf_king;
            return roomMember;
        }

        /**
         * Logs and returns null for a null user. Otherwise position is fixed at 10001, and uid,
         * userLevel, special_id_info and is_wolf_king stay at 0, null, null and false.
         */
        public static RoomMemberData createPet(EnterRoomResult.EnterRoomUserItem user) {
            if (user == null) {
                PLog.debug("RoomMember", "createPet: when guest pet is null---------------------");
                return null;
            }
            RoomMemberData roomMember = new RoomMemberData();
            roomMember.position = 10001;
            roomMember.userId = user.id;
            roomMember.userName = user.name;
            roomMember.userImage = user.avatar;
            roomMember.userSex = user.sex;
            roomMember.send_effect = user.send_effect;
            return roomMember;
        }

        /**
         * Unlike the user-item overload, a null pet or a pet without a profile yields a non-null
         * empty RoomMemberData rather than null: uid 0, position 0 and all strings null.
         */
        public static RoomMemberData createPet(PetInfoEntity pet) {
            RoomMemberData roomMember = new RoomMemberData();
            if (pet == null || pet.getProfile() == null) {
                PLog.debug("RoomMember", "createPet: when  pet is null---------------------");
                return roomMember;
            }
            // Integer.parseInt throws NumberFormatException if pid is null or not a decimal int;
            // "42" becomes 42.
            roomMember.uid = Integer.parseInt(pet.getPid());
            roomMember.position = 10000;
            roomMember.userId = pet.get_id();
            roomMember.userName = pet.getProfile().getName();
            roomMember.userImage = pet.getImage();
            // Falls back to the manifest only when the pet's own image is null or empty, and the
            // fallback can itself return "".
            if (TextUtils.isEmpty(roomMember.userImage)) {
                roomMember.userImage = findPetHead(pet);
            }
            // userLevel stays null when the pet has no level object; otherwise the number becomes
            // a string, so level 3 gives "3".
            if (pet.getLevel() != null) {
                roomMember.userLevel = "" + pet.getLevel().getLevel();
            }
            roomMember.userSex = pet.getProfile().getGender();
            return roomMember;
        }

        /**
         * Returns "" when the manifest is missing, when both pet lists are empty, or when no entry
         * in the chosen list matches the pet's type. is_new() picks the list: pets_v2 for true,
         * pets for false. The other list is never searched, so a new pet whose type appears only
         * in pets gets "".
         */
        private static String findPetHead(PetInfoEntity pet) {
            PetManifest manifest = GdxMainFestManager.aManager.getPetManifest();
            if (manifest == null) {
                return "";
            }
            ArrayList<PetManifestBean> datas = manifest.getPets();
            ArrayList<PetManifestBean> datas_v2 = manifest.getPets_v2();
            if (datas.isEmpty() && datas_v2.isEmpty()) {
                return "";
            } else {
                if (pet.is_new()) {
                    for (PetManifestBean bean : datas_v2) {
                        // The first bean whose pet_type equals the pet's type wins, and
                        // TextUtils.equals also treats two null types as equal; adult pets get
                        // image_adult, others get image.
                        if (TextUtils.equals(bean.getPet_type(), pet.getType())) {
                            if (pet.getLevel().isAdult()) {
                                return bean.getImage_adult();
                            } else {
                                return bean.getImage();
                            }
                        }
                    }
                } else {
                    for (PetManifestBean bean : datas) {
                        if (TextUtils.equals(bean.getPet_type(), pet.getType())) {
                            if (pet.getLevel().isAdult()) {
                                return bean.getImage_adult();
                            } else {
                                return bean.getImage();
                            }
                        }
                    }
                }
            }
            return "";
        }

        /**
         * Same as create(user), except userName comes from the argument instead of user.name.
         */
        public static RoomMemberData create(@NonNull EnterRoomResult.EnterRoomUserItem user, String userName) {
            RoomMemberData roomMember = new RoomMemberData();
            roomMember.uid = user.uid;
            roomMember.position = user.position;
            roomMember.userId = user.id;
            roomMember.userName = userName;
            roomMember.userImage = user.avatar;
            roomMember.userLevel = Integer.toString(user.level);
            roomMember.userSex = user.sex;
            roomMember.send_effect = user.send_effect;
            roomMember.special_id_info = user.special_id_info;
            roomMember.is_wolf_king = user.is_wolf_king;
            return roomMember;
        }
    }
}
