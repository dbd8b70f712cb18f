/*
 * Carries either a position with an icon or a text content; each constructor fills only its own
 * fields and leaves the rest null or 0.
 */
package cybemex.project.common.model;

public class SeatApplyEvent 
{
    public int position;
    public String icon;

    public String content;

    public SeatApplyEvent(int p,String icon)
    {
        this.position =  p;
        this.icon = icon;
    }

    public SeatApplyEvent(String content)
    {
        this.content = content;
    }
}
