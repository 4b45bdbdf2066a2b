package config;

/**
 * The configuration of the run a page parser belongs to, handed to the parser when it is made and
 * kept by it as given.
 */
public class ConfigData {
}
