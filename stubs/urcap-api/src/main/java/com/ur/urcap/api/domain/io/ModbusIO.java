// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.domain.io;

public interface ModbusIO extends IO {
	int getValue();

	boolean setValue(int value);
}
