/*
 * Static holder for one shared card service, null until assigned.
 */
package cybemex.project.common.effect;

import cybemex.project.common.service.IWereWolfCardService;

public class CardUtils {
    public static IWereWolfCardService cardService;
}
