/*
 * Defines the payloads that the achievement list screen's render method tells apart with
 * instanceof checks: a title with a filter flag, a background bitmap, the list of achievement
 * items, and the filter popup's current choice and full set of choices. The base class carries no
 * data of its own. Each subclass takes its data through its constructor, and only the list variant
 * exposes a public, reassignable field.
 */
package cybemex.werewolf.achievement.render;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;
import cybemex.werewolf.achievement.model.AchievementListItem;

public class AchievementListViewRenderData implements RenderData {

    public static class AchievementListViewRenderTitle extends AchievementListViewRenderData {

        private String title;
        /**
         * Decides whether the list view shows the filter button or removes it from the layout.
         */
        private boolean needFilter;

        public AchievementListViewRenderTitle(String title, boolean needFilter) {
            this.title = title;
            this.needFilter = needFilter;
        }

        public final String getTitle() {
            return title;
        }

        public final boolean getNeedFilter() {
            return needFilter;
        }
    }

    public static class AchievementListViewRenderBackGround extends AchievementListViewRenderData {

        private Bitmap bitmap;

        public AchievementListViewRenderBackGround(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public final Bitmap getBitmap() {
            return bitmap;
        }

    }

    public static class AchievementListViewRenderListData extends AchievementListViewRenderData {
        public List<AchievementListItem> list;

        /**
         * Takes a raw ArrayList, so element types are not checked here; the list view treats a
         * null or empty list as a request to clear its grid.
         */
        public AchievementListViewRenderListData(ArrayList list) {
            this.list = list;
        }
    }

    public static class AchievementListViewRenderFilterPopWindow extends AchievementListViewRenderData {
        private AchievementFilterListItem curItem;
        private List<AchievementFilterListItem> allItems;

        /**
         * curItem may be null; the list view then leaves each choice's selected flag as it was and
         * only marks choices when a current one is given.
         */
        public AchievementListViewRenderFilterPopWindow(AchievementFilterListItem curItem, ArrayList allItems) {
            this.curItem = curItem;
            this.allItems = allItems;
        }

        public final List getAllItems() {
            return allItems;
        }

        public final AchievementFilterListItem getCurItem() {
            return curItem;
        }
    }
}
