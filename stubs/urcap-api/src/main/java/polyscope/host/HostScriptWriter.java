// Stand-in of PolyScope's script writer: collects the URScript lines, indented by block.
package polyscope.host;

import com.ur.urcap.api.domain.script.ScriptWriter;

public class HostScriptWriter implements ScriptWriter {
	private final StringBuilder script = new StringBuilder();
	private int depth = 0;

	private void line(String line) {
		for (int i = 0; i < depth; i++) {
			script.append("  ");
		}
		script.append(line).append('\n');
	}

	private void open(String line) {
		line(line);
		depth++;
	}

	@Override
	public void appendLine(String line) {
		line(line);
	}

	@Override
	public void assign(String variable, String expression) {
		line(variable + " = " + expression);
	}

	@Override
	public void defineThread(String name) {
		open("thread " + name + "():");
	}

	@Override
	public void whileCondition(String condition) {
		open("while " + condition + ":");
	}

	@Override
	public void ifCondition(String condition) {
		open("if " + condition + ":");
	}

	@Override
	public void elseIfCondition(String condition) {
		depth--;
		open("elif " + condition + ":");
	}

	@Override
	public void elseCondition() {
		depth--;
		open("else:");
	}

	@Override
	public void end() {
		depth--;
		line("end");
	}

	@Override
	public void runThread(String handleName, String threadCall) {
		line(handleName + " = run " + threadCall);
	}

	@Override
	public String toString() {
		return script.toString();
	}
}
