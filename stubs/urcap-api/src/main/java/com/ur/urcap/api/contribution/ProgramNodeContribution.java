// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.contribution;

import com.ur.urcap.api.domain.script.ScriptWriter;

public interface ProgramNodeContribution {
	void openView();

	void closeView();

	String getTitle();

	boolean isDefined();

	void generateScript(ScriptWriter writer);
}
