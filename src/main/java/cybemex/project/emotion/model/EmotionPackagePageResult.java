/*
 * Holds one page of packages plus the page number, total, limit and page count.
 */
package cybemex.project.emotion.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class EmotionPackagePageResult implements Keepable {

    public List<EmotionPackage> docs;

    public int page;

    public long total;

    public long limit;

    public int pages;

}
