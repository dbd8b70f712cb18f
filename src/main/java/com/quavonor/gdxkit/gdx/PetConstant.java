/*
 * Plain event objects with public mutable fields for pet update, animation, gift-finish and
 * thank-word data; each only stores its constructor arguments.
 */
package com.quavonor.gdxkit.gdx;

public class PetConstant {

    public static class PetUpdateEvent {
        /**
         * The false default never survives construction, since the only constructor always assigns
         * it.
         */
        public boolean finish = false;

        public PetUpdateEvent(boolean finish) {
            this.finish = finish;
        }
    }

    public static class PetAnimEvent {
        public String animType;
        public String giftType;

        public PetAnimEvent(String animType, String giftType) {
            this.animType = animType;
            this.giftType = giftType;
        }
    }

    public static class PetGiftFinishEvent {
        public String giftType;

        public PetGiftFinishEvent(String giftType) {
            this.giftType = giftType;
        }
    }

    public static class PetThankWordEvent {
        public String thankWord;

        public PetThankWordEvent(String thankWord) {
            this.thankWord = thankWord;
        }
    }

}
