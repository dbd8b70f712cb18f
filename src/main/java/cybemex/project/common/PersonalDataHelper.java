package cybemex.project.common;

import cybemex.project.common.model.PersonalData;

@Deprecated
public class PersonalDataHelper {

    public static PersonalData personalData;

    public static synchronized PersonalData getPersonalData() {
        return personalData;
    }

    public static synchronized void setPersonalData(PersonalData data) {
        personalData = data;
    }

}
