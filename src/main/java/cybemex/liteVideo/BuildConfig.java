package cybemex.liteVideo;

public final class BuildConfig {
}
