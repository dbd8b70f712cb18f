package cybemex.minigame;

public final class R {
    private R() {
    }
}
