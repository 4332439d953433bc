/*
 * Drives the plug-in end to end through the PlugIn helper. One class-wide setup writes, loads and
 * activates an interface with five items bound to three variables, then starts the daemon;
 * teardown stops, deactivates and deletes it. Tests act as the operator by pressing components
 * found in panels and windows, and as the robot program by calling daemon functions through
 * script. waitFor covers effects that arrive later. The shared plugIn and the running daemon carry
 * over between tests, so a test that stops the daemon or changes the tab restores it before it
 * returns.
 */
package SyneMex.URI;

import static SyneMex.URI.PlugIn.answerDialog;
import static SyneMex.URI.PlugIn.find;
import static SyneMex.URI.PlugIn.item;
import static SyneMex.URI.PlugIn.press;
import static SyneMex.URI.PlugIn.script;
import static SyneMex.URI.PlugIn.variable;
import static SyneMex.URI.PlugIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import FenriRix.IC_ToggleSwitch;
import polyscope.host.HostKeyboards;
import polyscope.host.HostScriptWriter;

/** The daemon, the toolbar, the custom UI at work, program nodes and the installation's script. */
public class CustomUiTest {
	private static final String NAME = "testCustomUi.isui";
	/**
	 * Set once in the class setup and used by every test.
	 */
	private static PlugIn plugIn;

	@BeforeClass
	public static void activateAndStartTheDaemon() throws Exception {
		plugIn = PlugIn.get();
		// Item ids are the item type plus its number, e.g. "PushButton" with 0 is looked up as
		// "PushButton0". The button sets counter to 10, TextArea1 shows counter, ToggleButton2
		// sets lamp, TextArea3 holds plain text, and List4 takes its entries from names.
		plugIn.load(PlugIn.writeInterface(NAME, variable("counter", "Integer", "0") + variable("lamp", "Boolean", "False")
				+ variable("names", "ArrayOfString", "Ann,Bob"),
				"<PushButtons>" + item("PushButton", 0, String.format(PlugIn.TEXT, "Ten")
						+ "<Actions><OnMousePressed>URI_EXPR/Variables/Set/counter/10</OnMousePressed></Actions>") + "</PushButtons>",
				"<TextAreas>" + item("TextArea", 1, String.format(PlugIn.TEXT, "URI_EXPR/Variables/Get/counter"))
						+ item("TextArea", 3, String.format(PlugIn.TEXT, "Plain")) + "</TextAreas>",
				"<ToggleButtons>" + item("ToggleButton", 2, String.format(PlugIn.TEXT, "Lamp") + "<Value>URI_EXPR/Variables/Set/lamp</Value>")
						+ "</ToggleButtons>",
				"<Lists>" + item("List", 4, String.format(PlugIn.TEXT, "Names") + "<Content>URI_EXPR/Variables/Get/names</Content>") + "</Lists>"));
		// The interface is activated before the daemon starts; teardown undoes these steps in
		// reverse.
		plugIn.activate(NAME);
		plugIn.startDaemon();
	}

	@AfterClass
	public static void stopAndDelete() throws Exception {
		plugIn.stopDaemon();
		plugIn.deactivate(NAME);
		plugIn.delete(NAME);
	}

	/** The robot program's thread leaves when its test ends, as it does when the daemon stops. */
	@After
	public void closeTheRobotProgramsConnection() throws Exception {
		script("close_connection", "iSeeUiScript");
	}

	/** Registers the variables and opens a connection as the installation's script thread does. */
	private static void registerAsTheRobotProgram() throws Exception {
		// Only counter and lamp are registered here, so the daemon reports two variables.
		script("add_to_dict", "counter", 0);
		script("add_to_dict", "lamp", false);
		assertEquals(2, script("get_num_variables"));
		script("set_initialised", true);
		// Opening the connection returns the client name the later calls pass as their last
		// argument.
		assertEquals("iSeeUiScript", script("open_connection", true));
	}

	/**
	 * Re-reads the item on each poll, so waitFor sees the custom UI opening.
	 */
	private static Callable<Boolean> showing(final String id) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return PlugIn.item(id).isShowing();
			}
		};
	}

	/**
	 * The inverse poll, for waiting until the custom UI has closed.
	 */
	private static Callable<Boolean> notShowing(final String id) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !PlugIn.item(id).isShowing();
			}
		};
	}

	@Test
	public void theDaemonStopsAndStartsFromTheInstallationScreen() throws Exception {
		// The Stop Daemon button's enablement follows the daemon state; the test ends with the
		// daemon running so the other tests still have it.
		plugIn.stopDaemon();
		assertFalse(plugIn.button("Stop Daemon").isEnabled());
		plugIn.startDaemon();
		assertTrue(plugIn.button("Stop Daemon").isEnabled());
		assertEquals(true, script("get_server_running"));
	}

	@Test
	public void theWritePriorityFollowsTheSwitch() throws Exception {
		plugIn.showTab("Settings");
		// Each press flips the write priority, and the daemon logs the new owner.
		IC_ToggleSwitch prioritySwitch = find(plugIn.panel, IC_ToggleSwitch.class, null).get(0);
		press(prioritySwitch);
		waitFor("the program's priority at the daemon", lastPriority("iSeeUiScript"));
		press(prioritySwitch);
		waitFor("the operator's priority at the daemon", lastPriority("iSeeUi"));
		// Returns to the General tab so later tests start from it.
		plugIn.showTab("General");
	}

	private static Callable<Boolean> lastPriority(final String client) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The log is re-read on every poll.
				String log = new String(Files.readAllBytes(new File(PlugIn.iSeeUiFolder(), "iSeeUiDaemonLog.txt").toPath()), "UTF-8");
				// Only the text after the last priority entry counts. The ": " before the name
				// keeps "iSeeUi" from matching a line that ends in ": iSeeUiScript".
				return log.substring(log.lastIndexOf("priority on variable write: ")).trim().endsWith(": " + client);
			}
		};
	}

	@Test
	public void theToolbarOpensTheCustomUiAndTheCrossClosesIt() throws Exception {
		final JPanel toolbarPanel = new JPanel();
		final SwingToolbarContribution toolbar = plugIn.host.service(SwingToolbarService.class).createToolbar(plugIn.host.api);
		// The toolbar is built and opened on the event dispatch thread.
		PlugIn.onEDT(new Runnable() {
			public void run() {
				toolbar.buildUI(toolbarPanel);
				toolbar.openView();
			}
		});
		// The daemon was started in the class setup, so the status should read RUNNING.
		waitFor("the daemon status in the toolbar", new Callable<Boolean>() {
			public Boolean call() {
				return !find(toolbarPanel, JTextComponent.class, "Daemon status: RUNNING").isEmpty();
			}
		});
		// Pressing this button opens the custom UI, whose TextArea1 then shows.
		press(find(toolbarPanel, AbstractButton.class, "Open iSee Ui").get(0));
		waitFor("the custom UI", showing("TextArea1"));

		for (Window window : Window.getWindows()) {
			// Only a showing window at that fixed position is treated as the custom UI's frame,
			// and its first label is pressed.
			if (window.isShowing() && window.getX() == 1216 && window.getY() == 0) {
				press(find(window, JLabel.class, null).get(0));
			}
		}
		waitFor("the custom UI to close", notShowing("TextArea1"));
		// Closes the toolbar view so it does not outlast the test.
		toolbar.closeView();
	}

	@Test
	public void valuesPassBetweenTheItemsAndTheRobotProgram() throws Exception {
		// The robot side must be registered and connected before values can pass.
		registerAsTheRobotProgram();
		plugIn.installation.getURI().openURI();
		press(PlugIn.item("PushButton0"));
		waitFor("the button's value at the robot program", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return (Boolean) script("is_new_value", "iSeeUiScript");
			}
		});
		// The button press sets counter to 10; the daemon flags it for the script client, which
		// reads the name and value and then acknowledges receipt.
		assertEquals("counter", script("get_new_variable_name", "iSeeUiScript"));
		assertEquals(10, script("get_variable_value", "counter"));
		assertEquals(true, script("set_new_variable_received", "counter", 10, "iSeeUiScript"));

		assertEquals(true, script("set_variable_value", "counter", 7, "iSeeUiScript"));
		assertEquals(true, script("set_variable_value", "lamp", true, "iSeeUiScript"));
		waitFor("the robot program's values in the items", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The label text is HTML, so the value is matched between tags.
				return ((JLabel) PlugIn.item("TextArea1")).getText().contains(">7<")
						&& ((AbstractButton) PlugIn.item("ToggleButton2")).isSelected();
			}
		});
		// a content variable that holds no array is reported, and the list shows no items
		assertEquals(true, script("set_variable_value", "names", new Object[] { "Ann", "Bob" }, "iSeeUiScript"));
		waitFor("the names in the list", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((JList<?>) PlugIn.item("List4")).getModel().getSize() == 2;
			}
		});
		// A plain string in names is a content variable that holds no array.
		assertEquals(true, script("set_variable_value", "names", "Ann", "iSeeUiScript"));
		// Answers the dialog that reports it, so the list can be emptied.
		answerDialog(null);
		waitFor("the list to empty", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((JList<?>) PlugIn.item("List4")).getModel().getSize() == 0;
			}
		});
		// Closes the custom UI opened above.
		plugIn.installation.getURI().closeURI();
	}

	@Test
	public void programNodesSendFunctionsToTheCustomUi() throws Exception {
		// A one-element array lets the anonymous classes share the node; the provider reads
		// node[0] when it is called, not when it is built.
		final ProgramNodeContribution[] node = new ProgramNodeContribution[1];
		final JPanel nodePanel = new JPanel();
		PlugIn.onEDT(new Runnable() {
			public void run() {
				plugIn.host.buildProgramNodeView(nodePanel, new ContributionProvider<ProgramNodeContribution>() {
					public ProgramNodeContribution get() {
						return node[0];
					}
				});
				node[0] = plugIn.host.createProgramNode();
				node[0].openView();
			}
		});
		// A new node has nothing chosen, so it is not defined.
		assertFalse(node[0].isDefined());
		registerAsTheRobotProgram();

		// Choices are made by position among the visible combo boxes, as each choice can show or
		// hide the boxes after it.
		choose(nodePanel, 0, "iSee Ui");
		choose(nodePanel, 1, "Open");
		assertTrue(node[0].isDefined());
		// The title spells out the chosen function.
		assertEquals("iSee Ui: set Open", node[0].getTitle());
		robotRuns(node[0]);
		waitFor("the custom UI to open", showing("TextArea1"));

		choose(nodePanel, 0, "TextArea");
		choose(nodePanel, 1, "TextArea3");
		choose(nodePanel, 2, "Text");
		type(nodePanel, "Hello");
		assertEquals("iSee Ui TextArea: TextArea3 set Text to Hello", node[0].getTitle());
		// The script line is replayed at the daemon as the robot would send it.
		robotRuns(node[0]);
		waitFor("the new text", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((JLabel) PlugIn.item("TextArea3")).getText().contains(">Hello<");
			}
		});
		// a to_str with no closing bracket is plain text
		type(nodePanel, "Hello to_str");
		robotRuns(node[0]);
		waitFor("the text with to_str", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((JLabel) PlugIn.item("TextArea3")).getText().contains(">Hello to_str<");
			}
		});

		// Closing the UI leaves the class state as the other tests expect.
		choose(nodePanel, 0, "iSee Ui");
		choose(nodePanel, 1, "Close");
		robotRuns(node[0]);
		waitFor("the custom UI to close", notShowing("TextArea1"));
	}

	/** Types the text into the node view's visible text field. */
	private static void type(JPanel nodePanel, String text) throws Exception {
		// The text goes to the host keyboard first, and then each visible text field is pressed.
		HostKeyboards.type(text);
		for (JTextField field : find(nodePanel, JTextField.class, null)) {
			if (shown(field, nodePanel)) {
				press(field);
			}
		}
	}

	/** Selects the entry in the node view's n-th visible combo box. */
	private static void choose(JPanel nodePanel, int n, final Object entry) throws Exception {
		int visible = 0;
		for (final JComboBox<?> combo : find(nodePanel, JComboBox.class, null)) {
			// The post-increment compares before counting, and && skips hidden boxes, so n = 0
			// picks the first visible box.
			if (shown(combo, nodePanel) && visible++ == n) {
				PlugIn.onEDT(new Runnable() {
					public void run() {
						combo.setSelectedItem(entry);
					}
				});
				// An entry the combo box does not hold leaves the selection unchanged, and this
				// check fails.
				assertEquals(entry, combo.getSelectedItem());
				return;
			}
		}
		throw new AssertionError("no combo box " + n);
	}

	private static boolean shown(Component component, JPanel nodePanel) {
		// A component counts as shown only when it and every ancestor below nodePanel are visible.
		for (Component c = component; c != nodePanel; c = c.getParent()) {
			if (!c.isVisible()) {
				return false;
			}
		}
		return true;
	}

	/** Runs the node's script line as the robot would: evaluates the string expression and calls the daemon. */
	private static void robotRuns(ProgramNodeContribution node) throws Exception {
		HostScriptWriter writer = new HostScriptWriter();
		node.generateScript(writer);
		String line = writer.toString().trim();
		// The node must emit one set_new_function call that ends with the script ID variable.
		assertTrue(line, line.startsWith("iSeeUiDaemon.set_new_function(") && line.endsWith(",iSeeUiScriptID)"));
		StringBuilder expression = new StringBuilder();
		// Joins every double-quoted literal in the line, e.g.
		// set_new_function("a"+"b",iSeeUiScriptID) gives "ab".
		for (Matcher literal = Pattern.compile("\"([^\"]*)\"").matcher(line); literal.find();) {
			expression.append(literal.group(1));
		}
		script("set_new_function", expression.toString(), "iSeeUiScript");
	}

	@Test
	public void theInstallationScriptSyncsTheInterfaceVariables() throws Exception {
		HostScriptWriter writer = new HostScriptWriter();
		plugIn.installation.generateScript(writer);
		String script = writer.toString();
		// The script starts by making an XML-RPC proxy to the local daemon and opening a
		// connection, as registerAsTheRobotProgram does.
		assertTrue(script, script.startsWith("iSeeUiDaemon = rpc_factory(\"xmlrpc\", \"http://127.0.0.1:38900/RPC2\")\n"
				+ "iSeeUiScriptID = iSeeUiDaemon.open_connection(True)\n"));
		// Each interface variable is added to the daemon's dictionary under its own name.
		assertTrue(script.contains("iSeeUiDaemon.add_to_dict(\"counter\",counter)"));
		// The script waits for all three interface variables to be registered.
		assertTrue(script.contains("if iSUNumVarRegistered == 3:"));
		assertTrue(script.contains("sleep(0.5)"));
		// The script ends by starting the thread that keeps syncing.
		assertTrue(script.endsWith("end\niSeeUiXmlRpcThreadHandle = run iSeeUiXmlRpcThread()\n"));
	}
}
