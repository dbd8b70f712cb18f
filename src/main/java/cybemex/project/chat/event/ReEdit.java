/*
 * Event payload holding a single text value in a public field.
 */
package cybemex.project.chat.event;

public class ReEdit {
    public String text;
}
