package com.quavonor.gdxkit.gdx.event;

/**
 * Posted through RxToolKit once a pet's role has left the stage.
 */
public class PetLeaveEvent {

    public String petId = "";
}
