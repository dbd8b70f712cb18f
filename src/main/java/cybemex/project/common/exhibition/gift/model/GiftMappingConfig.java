/*
 * A single string-to-string map, null until assigned.
 */
package cybemex.project.common.exhibition.gift.model;

import com.mirezo.action.Keepable;

import java.util.Map;

public class GiftMappingConfig implements Keepable {
    public Map<String, String> map;
}
