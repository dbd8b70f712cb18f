/*
 * Holds a list of x/y point items, null until assigned; both types implement Keepable.
 */
package cybemex.project.dialog.graffiti;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class GraffitiBean implements Keepable {

    public ArrayList<Item> mArrayLists = null;

    public static class Item implements Keepable {
        public float x;
        public float y;
    }
}
