/*
 * Contract for a provider that answers name, availability and count queries about a card named by
 * a string key.
 */
package cybemex.project.common.service;

import com.norvenex.router.IProvider;

public interface IWereWolfCardService extends IProvider {

    public String getCardName(String key);

    public boolean isCardAvailable(String key);

    public int getCardCount(String key);
}
