// Stand-in of PolyScope's data model of a node (the host's implementation of the API's DataModel): values by key, in memory.
package polyscope.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ur.urcap.api.domain.data.DataModel;

/**
 * Values live only in this in-memory map and are never saved to program or installation files,
 * unlike PolyScope's.
 */
public class HostDataModel implements DataModel {
	private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

	@Override
	public boolean get(String key, boolean defaultValue) {
		Object value = values.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	@Override
	public int get(String key, int defaultValue) {
		Object value = values.get(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	@Override
	public String get(String key, String defaultValue) {
		Object value = values.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	@Override
	public void set(String key, boolean value) {
		values.put(key, value);
	}

	@Override
	public void set(String key, int value) {
		values.put(key, value);
	}

	@Override
	public void set(String key, String value) {
		values.put(key, value);
	}
}
