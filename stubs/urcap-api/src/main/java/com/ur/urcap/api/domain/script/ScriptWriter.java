// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.domain.script;

public interface ScriptWriter {
	void appendLine(String line);

	void assign(String variable, String expression);

	void defineThread(String name);

	void whileCondition(String condition);

	void ifCondition(String condition);

	void elseIfCondition(String condition);

	void elseCondition();

	void end();

	void runThread(String handleName, String threadCall);
}
