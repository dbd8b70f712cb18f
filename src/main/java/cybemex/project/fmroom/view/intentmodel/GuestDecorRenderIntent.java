/*
 * Two public mutable fields: an enabled flag and a decor name.
 */
package cybemex.project.fmroom.view.intentmodel;

public class GuestDecorRenderIntent {
    public boolean enabled;
    public String decorName;
}
