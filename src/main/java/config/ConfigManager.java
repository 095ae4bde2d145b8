package config;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry the screens add a configuration entry to when they are created.
 */
public class ConfigManager {
	private static final List<ConfigItem> ITEMS = new ArrayList<>();

	public static synchronized void register(ConfigItem item) {
		ITEMS.add(item);
	}
}
