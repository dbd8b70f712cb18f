package cybemex.werewolf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.common.effect.EffectsManager;

@RunWith(RobolectricTestRunner.class)
public class WereWolfCardServiceImplTest {

    @Test
    public void builtInCardsAreNamedAndSupportedThroughTheRoutedServiceAndOthersAreNot() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.card_check), EffectsManager.GetCardNameByType("check"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.card_delay_time), EffectsManager.GetCardNameByType("append_time"));
        assertEquals("", EffectsManager.GetCardNameByType("dragon"));
        assertEquals("", EffectsManager.GetCardNameByType(""));
        assertTrue(EffectsManager.SupportThisCard("black_werewolf_king"));
        assertFalse(EffectsManager.SupportThisCard("dragon"));
        assertFalse(EffectsManager.SupportThisCard(null));
    }
}
