package cybemex.project.lottery;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LotteryConfigTest {

    private static LotteryConfig.Config config(boolean open) {
        LotteryConfig.Config config = new LotteryConfig.Config();
        config.open = open;
        return config;
    }

    @Test
    public void firstOpenEntryWinsElseTheDefault() {
        LotteryConfig lottery = new LotteryConfig();
        assertNull(lottery.getConfig());

        lottery.defaulted = config(false);
        LotteryConfig.Config first = config(true);
        lottery.list = new ArrayList<>(List.of(config(false), first, config(true)));
        assertSame(first, lottery.getConfig());

        first.open = false;
        lottery.list.get(2).open = false;
        assertSame(lottery.defaulted, lottery.getConfig());
        lottery.list.clear();
        assertSame(lottery.defaulted, lottery.getConfig());
    }
}
