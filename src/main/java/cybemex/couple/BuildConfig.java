package cybemex.couple;

public final class BuildConfig {
}
