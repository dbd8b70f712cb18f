/*
 * Wraps a list of small games, each an Emotion from the emotion manifest with an added private
 * cost field.
 */
package cybemex.project.common.effect.smallgame;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.effect.emotion.EmotionManiFest;

public class SmallGameManiFest implements Keepable {

    public List<SmallGame> data;


    public static class SmallGame extends EmotionManiFest.Emotion implements Keepable {

        private int cost;
    }

}
