/*
 * Defines the event objects for a pet call request flow. The outer class carries the requested
 * pet's id and type. The nested classes mark updates, results, give-ups, cancellations, restores,
 * permission updates and a countdown end. The fields have no setters, so each event keeps the
 * values given at construction. Several nested events carry no data at all, so only their type
 * tells them apart.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class PetCallApplyEvent implements Keepable {

    private String petId;
    private String petType;

    /**
     * The only constructor, so petId and petType are fixed when the event is created.
     */
    public PetCallApplyEvent(String petId, String petType) {
        this.petId = petId;
        this.petType = petType;
    }

    public String getPetId() {
        return petId;
    }

    public String getPetType() {
        return petType;
    }

    /**
     * Holds no fields. Receivers tell it apart by type alone.
     */
    public static class PetCallApplyUpdateEvent implements Keepable {

    }

    /**
     * Carries only whether the request was accepted.
     */
    public static class PetCallApplyResultEvent implements Keepable {

        private boolean accept;

        public PetCallApplyResultEvent(boolean accept) {
            this.accept = accept;
        }

        public boolean isAccept() {
            return accept;
        }
    }

    /**
     * Carries the id and type of the pet being given up, in the same shape as the outer request
     * event.
     */
    public static class PetGiveUpEvent implements Keepable {

        private String petId;
        private String petType;

        public PetGiveUpEvent(String petId, String petType) {
            this.petId = petId;
            this.petType = petType;
        }

        public String getPetId() {
            return petId;
        }

        public String getPetType() {
            return petType;
        }


    }

    /**
     * Holds no fields. Receivers tell it apart by type alone.
     */
    public static class SendPetCallApplyCancelEvent implements Keepable {

    }

    /**
     * Carries a message string with the cancellation result.
     */
    public static class PetCallApplyCancelResultEvent implements Keepable {

        private String message;

        public PetCallApplyCancelResultEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Holds no fields. Like the other empty events, only its type tells it apart.
     */
    public static class PetCallApplyRestoreEvent implements Keepable {


    }

    public static class PetCallAuthUpdateEvent implements Keepable {

    }

    public static class PetCallApplyCountDownEndEvent implements Keepable {

    }


}
