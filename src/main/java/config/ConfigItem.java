package config;

/**
 * One entry of the screen configuration registry.
 */
public class ConfigItem {
}
