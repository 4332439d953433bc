// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.contribution;

import java.net.URL;

public interface DaemonContribution {
	enum State { RUNNING, STOPPED, ERROR }

	void installResource(URL url);

	void start();

	void stop();

	State getState();
}
