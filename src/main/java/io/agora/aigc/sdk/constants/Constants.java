/*
 * Shared constants for gender labels, round-id prefixes used in translation rounds, and integer
 * codes that pick a service.
 */
package io.agora.aigc.sdk.constants;

public class Constants {
    public static final String GENDER_FEMALE = "female";
    public static final String GENDER_MALE = "male";
    public static final String INIT_CHAT_ROUND_ID_PREFIX = "00000000000000000000000000000000";

    /**
     * The three service codes are distinct powers of two, so any mix stays distinguishable when
     * combined bitwise, for example 1 | 4 = 5 for STT plus TTS.
     */
    public static final int SERVICE_STT = 1;
    public static final int SERVICE_LLM = 2;
    public static final int SERVICE_TTS = 4;

    public static final String TRANSLATION_ROUND_ID_PREFIX = "Translation-";
    public static final String TRANSLATION_LLM_ROUND_ID_PREFIX = "Translation-Llm-";

}
