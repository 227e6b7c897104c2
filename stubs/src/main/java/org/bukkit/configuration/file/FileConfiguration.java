// Stand-in for the server API: a plugin's config.yml, read and written with SnakeYAML. It keeps
// its one option, copyDefaults, itself.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, URL defaults) {
		this.file = file;
		try {
			this.values = load(file.exists() ? new FileInputStream(file) : null);
			this.defaults = load(defaults == null ? null : defaults.openStream());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static Map<String, Object> load(InputStream in) throws IOException {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (in != null) {
			try (InputStream stream = in) {
				Map<String, Object> loaded = new Yaml().load(stream);
				if (loaded != null) {
					map.putAll(loaded);
				}
			}
		}
		return map;
	}

	public FileConfiguration options() {
		return this;
	}

	/**
	 * With true, copies each default key that is missing into the values.
	 */
	public FileConfiguration copyDefaults(boolean copy) {
		if (copy) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				if (!values.containsKey(entry.getKey())) {
					values.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return this;
	}

	/**
	 * Stores the path as one flat key; the API splits dotted paths into sections.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	/**
	 * The value, else the default, else 0.
	 */
	public int getInt(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/**
	 * The API's save takes a file and throws IOException; this one rewrites its own file.
	 */
	public void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
