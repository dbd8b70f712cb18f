package cybemex.project.common;

import cybemex.project.common.model.PersonalData;

/**
 * The local user's state in the room the app is in: set when a room screen opens and cleared when
 * it closes.
 */
public class CurrentRoomHolder {

    private static PersonalData personalData;

    /**
     * The state of the current room, or null outside a room.
     */
    public static synchronized PersonalData getPersonalData() {
        return personalData;
    }

    public static synchronized void setPersonalData(PersonalData data) {
        personalData = data;
    }

    /**
     * The state of the current room; a fresh one is started when none is held yet.
     */
    public static synchronized PersonalData getInstance() {
        if (personalData == null) {
            personalData = new PersonalData();
        }
        return personalData;
    }
}
