package unnamed;

/**
 * Work that LoadOnceTask runs at most once: ran is set before perform, so a repeated or re-entrant
 * run never performs twice.
 */
public abstract class OnceRunner {
    public boolean ran;

    public abstract void perform();
}
