// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.domain.data;

public interface DataModel {
	boolean get(String key, boolean defaultValue);

	int get(String key, int defaultValue);

	String get(String key, String defaultValue);

	void set(String key, boolean value);

	void set(String key, int value);

	void set(String key, String value);
}
