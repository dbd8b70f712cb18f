package cybemex.project.common.compression;

public final class BuildConfig {
}
