/*
 * Compares two objects by a rule picked with mode, where target holds the rule. Most modes call a
 * two-argument function in target and take the int value of its Number result. Mode 9 orders
 * GiftManifestItems by a key into their sort_sub maps. Mode 10 compares the heads of two
 * PeekingIterators using a Comparator held in target. Any mode not listed, including the default,
 * treats target as a Function2Dispatcher.
 */
package unnamed;

import com.google.common.collect.PeekingIterator;

import java.util.Comparator;

import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.voice.friends.FriendsActivity;

public final class MultiCaseComparator implements Comparator {
    public final int mode;
    public final Object target;

    public MultiCaseComparator(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        switch (this.mode) {
            case 6: {
                // The invoke result is cast to Number, so target's function must return one.
                return ((Number) ((Function2Dispatcher) this.target).invoke(p0, p1)).intValue();
            }
            case 7: {
                return ((Number) ((FriendsActivityHandler) this.target).invoke(p0, p1)).intValue();
            }
            case 8: {
                return ((Number) ((FriendsActivityHandler) this.target).invoke(p0, p1)).intValue();
            }
            case 9: {
                final GiftManifestItem giftManifestItem = (GiftManifestItem) p0;
                final GiftManifestItem giftManifestItem2 = (GiftManifestItem) p1;
                final Float value = 0.0f;
                // In mode 9, target is the key looked up in each item's sort_sub map.
                final String s = (String) this.target;
                Float value2;
                try {
                    // A missing key, or any exception while reading such as a null sort_sub,
                    // counts as 0.
                    value2 = giftManifestItem.sort_sub.get(s);
                    if (value2 == null) {
                        value2 = value;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    value2 = value;
                }
                Float value3;
                try {
                    value3 = giftManifestItem2.sort_sub.get(s);
                    if (value3 == null) {
                        value3 = value;
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    value3 = value;
                }
                // Comparing p1's value with p0's gives descending order: with p0 at 5.0 and p1 at
                // 2.0, 2.0.compareTo(5.0) is negative, so p0 sorts first.
                return value3.compareTo(value2);
            }
            case 10: {
                // peek does not advance either iterator, so each keeps its head element after the
                // comparison.
                return ((Comparator)this.target).compare((Object)((PeekingIterator)p0).peek(), (Object)((PeekingIterator)p1).peek());
            }
            case 12: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            case 14: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            case 15: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            case 16: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            case 17: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            case 18: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            case 19: {
                return ((Number)((GroupMemberCheckCallback)this.target).invoke(p0, p1)).intValue();
            }
            case 20: {
                return ((Number)((GroupMemberCheckCallback)this.target).invoke(p0, p1)).intValue();
            }
            case 21: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
            default: {
                return ((Number)((Function2Dispatcher)this.target).invoke(p0, p1)).intValue();
            }
        }
    }
}
