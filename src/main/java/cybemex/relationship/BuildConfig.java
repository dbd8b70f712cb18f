package cybemex.relationship;

public final class BuildConfig {
}
