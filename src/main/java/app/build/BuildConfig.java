package app.build;

/** Build constants of the SDK. */
public final class BuildConfig {
    /** Scheduled tests run only from this Android API level on. */
    public static final int MIN_API_LEVEL_TO_RUN_SCHEDULED_TEST = 21;

    private BuildConfig() {
    }
}
