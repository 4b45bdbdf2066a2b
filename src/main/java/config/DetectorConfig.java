package config;

/**
 * Settings handed to a traffic detector when it is built; the detectors in this build read none
 * of them, so callers may pass null.
 */
public class DetectorConfig {
}
