package cybemex.werewolf.model;

/**
 * One seat offered for a wolf kill: the seat, its player's name, head and role, and its marks.
 */
public class WereWolfKillItem {
    public boolean isSelect;
    public Object extra;
    public int position;
    public String name;
    public String head;
    public String role;
    public boolean isLover;
    public boolean isSheriff;
}
