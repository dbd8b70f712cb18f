/*
 * Bundles exhibition items, a has-new flag and a category number into one result.
 */
package cybemex.project.common.effect.gifts;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.exhibition.IExhibition;

public class EffectsGiftManifestHelper
{
    public static class ResultHolder
    {
        /**
         * Starts as an empty list.
         */
        public List<IExhibition> data = new ArrayList<>();
        public boolean hasNew = false;
        public int catType;
    }
}
