/*
 * Starts the Python XML-RPC daemon fresh for each test and talks to it from two sides:
 * XmlRpcURIInterface as the UI, and PlugIn.script as the robot program's script. The tests check
 * variable registration, which side wins when both write under a set priority, and the order in
 * which queued functions reach the UI. They also check when the server counts as running, and that
 * an empty variable queue raises an error. Each test gets a new process, so no daemon state
 * carries over between them.
 */
package SyneMex.URI.xmlrpc;

import static SyneMex.URI.PlugIn.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The daemon script's rules, through the plug-in's own client on one side and the robot program's calls on the other. */
public class DaemonRulesTest {
	private Process daemon;
	private XmlRpcURIInterface ui;

	@Before
	public void startTheDaemon() throws Exception {
		// The script is run from target/classes, so the build must have copied it there. python3
		// must be on the PATH, and inheritIO shows the daemon's output in the test log.
		daemon = new ProcessBuilder("python3", new File("target/classes/SyneMex/URI/daemon/uriXMLRPCServer.py").getPath()).inheritIO().start();
		ui = new XmlRpcURIInterface("127.0.0.1", 38900);
		// Polls every 100 ms for up to 20 s. Any exception while the daemon starts counts as not
		// yet reachable.
		long end = System.currentTimeMillis() + 20000;
		while (!reachable()) {
			assertTrue("the daemon answers", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	private boolean reachable() {
		try {
			return ui.isReachable();
		} catch (Exception e) {
			return false;
		}
	}

	@After
	public void stopTheDaemon() throws Exception {
		// Waits for the process to end so that port 38900 is free for the next test's daemon.
		daemon.destroy();
		daemon.waitFor();
	}

	@Test
	public void aChangeOfBothSidesGoesToTheSideWithPriority() throws Exception {
		// The UI's id, which later calls pass to name their side.
		String uiId = ui.openConnection();
		assertEquals("iSeeUi", uiId);
		script("add_to_dict", "x", 0);
		script("add_to_dict", "y", 0);
		script("set_initialised", true);
		assertEquals(2, ui.getNumberOfVariables());
		assertTrue(ui.getInitialised());
		for (String name : new String[] { "x", "y" }) {
			// Each added variable is queued for the UI in the order added. Acknowledging it with
			// its current value removes it from the queue.
			assertEquals(name, ui.getNewVariableName(uiId));
			assertTrue(ui.setNewVariableReceived(name, ui.getVariableValue(name), uiId));
		}

		ui.setPriorityOnVariableWrite("iSeeUiScript");
		assertEquals(true, script("set_variable_value", "x", 1, "iSeeUiScript"));
		// With script priority, the UI's write of 2 is refused and the script's 1 stays. The value
		// is still queued for the UI.
		assertFalse(ui.setVariableValue("x", 2, uiId));
		assertTrue(ui.isNewValueAvailable(uiId));
		assertEquals("x", ui.getNewVariableName(uiId));
		assertEquals(1, ui.getVariableValue("x"));
		// An acknowledgement counts only with the current value, 1, so 5 is refused.
		assertFalse(ui.setNewVariableReceived("x", 5, uiId));
		assertTrue(ui.setNewVariableReceived("x", 1, uiId));
		assertFalse(ui.isNewValueAvailable(uiId));

		ui.setPriorityOnVariableWrite(uiId);
		assertEquals(true, script("set_variable_value", "y", 1, "iSeeUiScript"));
		// With UI priority, the UI's 2.5 overrides the script's 1 and is queued for the script
		// side, not for the UI.
		assertTrue(ui.setVariableValue("y", 2.5, uiId));
		assertFalse(ui.isNewValueAvailable(uiId));
		assertEquals(true, script("is_new_value", "iSeeUiScript"));
		assertEquals("y", script("get_new_variable_name", "iSeeUiScript"));
		assertEquals(2.5, script("get_variable_value", "y"));
	}

	@Test
	public void functionsQueueForTheUiInOrder() throws Exception {
		String uiId = ui.openConnection();
		assertFalse(ui.isNewFunctionAvailable(uiId));
		script("set_new_function", "URI_EXPR/Function/Set/iSee Ui/Open", "iSeeUiScript");
		script("set_new_function", "URI_EXPR/Function/Set/iSee Ui/Close", "iSeeUiScript");
		// Functions set by the script are queued only for the UI, so the script side sees none.
		assertEquals(false, script("is_new_function", "iSeeUiScript"));
		assertTrue(ui.isNewFunctionAvailable(uiId));
		assertEquals("URI_EXPR/Function/Set/iSee Ui/Open", ui.getNewFunctionExpression(uiId));
		// Only the head of the queue can be acknowledged. After Open is acknowledged, Close
		// becomes the head.
		assertFalse(ui.setNewFunctionReceived("URI_EXPR/Function/Set/iSee Ui/Close", uiId));
		assertTrue(ui.setNewFunctionReceived("URI_EXPR/Function/Set/iSee Ui/Open", uiId));
		assertEquals("URI_EXPR/Function/Set/iSee Ui/Close", ui.getNewFunctionExpression(uiId));
	}

	@Test
	public void theServerStopsRunningOnceEveryClientHasClosed() throws Exception {
		assertFalse(ui.getServerRunning());
		String uiId = ui.openConnection();
		assertEquals("iSeeUiScript", script("open_connection", true));
		assertTrue(ui.setServerRunning());
		assertTrue(ui.getServerRunning());
		assertTrue(ui.setServerStopping());
		assertTrue(ui.getServerStopping());
		assertTrue(ui.closeConnection(uiId));
		// Closing the UI leaves the server running while the script connection is still open.
		assertTrue(ui.getServerRunning());
		script("close_connection", "iSeeUiScript");
		assertFalse(ui.getServerRunning());
	}

	/**
	 * A fresh daemon has no variables, so asking for a new one must fail.
	 */
	@Test(expected = Exception.class)
	public void askingForANewVariableWithoutOneIsAnError() throws Exception {
		ui.getNewVariableName(ui.openConnection());
	}
}
