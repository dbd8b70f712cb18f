/*
 * Plain content record with a title, summary, author, source, count and offset, plus a nested
 * Segment holding start, end, duration and a label.
 */
package content;

public class ContentItem {
  public String title;
  public String summary;
  public String author;
  public String source;
  public int count;
  public long offset;
  public Segment detail;

  public static class Segment {
    public long startTime;
    public long endTime;
    public long duration;
    public String label;
  }
}
