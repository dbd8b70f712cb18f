package cybemex.minigame;

public final class BuildConfig {
}
