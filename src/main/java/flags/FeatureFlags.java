package flags;

/**
 * Boolean switches, each queried on its own.
 */
public interface FeatureFlags {
    boolean isEnabledA();
    boolean isEnabledB();
    boolean isEnabledC();
}
