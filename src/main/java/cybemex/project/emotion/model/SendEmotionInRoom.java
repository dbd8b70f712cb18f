/*
 * Pairs one package item with a type string that defaults to emotion_by_fight.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

/**
 * emotion表情包的拓展实体
 */

public class SendEmotionInRoom implements Keepable {

    public String type = "emotion_by_fight";
    public EmotionPackage.EmotionPackageItem emotionByFight;
}
