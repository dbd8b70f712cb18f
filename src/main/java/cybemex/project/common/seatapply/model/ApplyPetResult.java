/*
 * Plain data holder for an accept result: a user id string, an accept flag, and a nested ApplyInfo
 * that carries a pet id. Every field is private and is read or written only through its own getter
 * and setter, named after the field as it stands.
 */
package cybemex.project.common.seatapply.model;

import com.mirezo.action.Keepable;

public class ApplyPetResult implements Keepable {
    private String user_id;
    private boolean accept;

    public ApplyInfo getApply_info() {
        return apply_info;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setApply_info(ApplyInfo apply_info) {
        this.apply_info = apply_info;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private ApplyInfo apply_info;

    public static class ApplyInfo implements Keepable {
        private String pet_id;

        public String getPet_id() {
            return pet_id;
        }

        public void setPet_id(String pet_id) {
            this.pet_id = pet_id;
        }
    }
}
