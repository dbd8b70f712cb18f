/*
 * Nests two long balances, dim and gold, under data.money; neither level is initialized, so either
 * one may be null.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionMoneyInfo implements Keepable {


    public Data data;

    public static class Data implements Keepable {
        public Money money;

    }

    public static class Money implements Keepable {

        public long dim;
        public long gold;
    }
}
