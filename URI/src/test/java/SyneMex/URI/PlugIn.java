/*
 * Runs the plug-in in one shared Host with one installation node drawn on a fixed-size panel. It
 * gives tests the operator's actions: pressing components, choosing files, answering option panes
 * and selecting list entries. It also provides the load, activate, deactivate and delete steps,
 * each of which waits until the screen shows its outcome. Components are found by walking the
 * Swing tree and matching their type and shown text or name. Interface files are written as
 * encrypted archives from XML built by the string helpers. Every wait polls every 100 ms and fails
 * after 60 s, naming what it awaited.
 */
package SyneMex.URI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import IxvaRel.Util_EncryptDecrypt;
import SyneMex.URI.impl.URI_License;
import SyneMex.URI.installation.URIInstallationNodeContribution;
import SyneMex.URI.installation.URIInstallationNodeView;
import URI_File.URIFile;
import polyscope.host.Host;
import polyscope.host.HostDashboardServer;

/**
 * The plug-in as the PolyScope stand-in runs it (one host and one installation node for all tests), with the
 * operator's hands: pressing, choosing files, answering dialogs, and interface files made as the builder makes them.
 */
public class PlugIn {
	/**
	 * The one shared instance, made lazily by get. Later tests inherit whatever state earlier
	 * tests left behind.
	 */
	private static PlugIn plugIn;
	public final Host host;
	/**
	 * The installation screen is drawn into this panel, which has a fixed size and no window.
	 */
	public final JPanel panel = new JPanel();
	/**
	 * Set on the event dispatch thread in the constructor, which waits for that task, so it is set
	 * once get returns.
	 */
	public URIInstallationNodeContribution installation;
	public URIInstallationNodeView view;

	/**
	 * Synchronized so that concurrent first callers create only one instance. The dashboard server
	 * is started only on the first call.
	 */
	public static synchronized PlugIn get() throws Exception {
		if (plugIn == null) {
			new HostDashboardServer().start();
			plugIn = new PlugIn();
		}
		return plugIn;
	}

	private PlugIn() throws Exception {
		host = new Host("SyneMex.URI.impl.Activator");
		panel.setSize(1260, 640);
		// The installation and its view are created and opened on the event dispatch thread.
		// invokeAndWait makes the constructor return only after both fields are set.
		onEDT(new Runnable() {
			public void run() {
				installation = (URIInstallationNodeContribution) host.createInstallation(panel);
				view = (URIInstallationNodeView) host.installationView;
				installation.openView();
			}
		});
	}

	/**
	 * The parent of the plug-in's folder. Tests write their files here, and loading copies them
	 * into iSeeUiFolder.
	 */
	public static File programsFolder() {
		return new File(URI_License.getISeeUiFolderPath()).getParentFile();
	}

	public static File iSeeUiFolder() {
		return new File(URI_License.getISeeUiFolderPath());
	}

	/* the operator's hands */

	public static void onEDT(Runnable runnable) throws Exception {
		// Runs the task directly when already on the event dispatch thread, because invokeAndWait
		// called from that thread throws an Error.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeAndWait(runnable);
		}
	}

	/** Presses the component; a modal dialog it opens doesn't hold the caller up. */
	public static void press(final Component component) throws Exception {
		press(component, new Point(1, 1));
	}

	/** Presses the component at the point. */
	public static void press(final Component component, final Point at) throws Exception {
		// The click is posted with invokeLater, so a modal dialog it opens blocks only that event,
		// not the caller.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
					// Pressed, released and clicked in that order, with button 1 and a click count
					// of 1, at the given point relative to the component.
					component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, at.x, at.y, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		// This empty task is queued behind the click, so it returns only after the click's events
		// have been processed.
		onEDT(new Runnable() {
			public void run() {
			}
		});
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is 60 000 ms from now. The condition is checked before the clock, so a
		// condition that is already true returns at once.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** All components below root that are of the type and, if text is given, show that text. */
	public static <T extends Component> List<T> find(Container root, Class<T> type, String text) {
		// Depth-first, with each component before its descendants. Containers are searched inside
		// even when they match, and a null text matches any component.
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(text(c)))) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type, text));
			}
		}
		return found;
	}

	/**
	 * The shown text for buttons, labels and text components, and the component name for anything
	 * else. The name is how items are matched by their ID.
	 */
	private static String text(Component c) {
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		}
		if (c instanceof JLabel) {
			return ((JLabel) c).getText();
		}
		return c instanceof JTextComponent ? ((JTextComponent) c).getText() : c.getName();
	}

	/** Shows a tab of the installation screen, laid out as on the robot's screen. */
	public void showTab(final String title) throws Exception {
		onEDT(new Runnable() {
			public void run() {
				// Takes the first tabbed pane under the panel, which is the installation screen's
				// own.
				JTabbedPane tabs = find(panel, JTabbedPane.class, null).get(0);
				tabs.setSelectedIndex(tabs.indexOfTab(title));
				layOut(panel);
			}
		});
	}

	/** Lays the container out as a shown window would (a panel with no window is never validated). */
	private static void layOut(Container container) {
		// Lays out each container before its children, so children are sized by their parents
		// before they arrange their own contents.
		container.doLayout();
		for (Component c : container.getComponents()) {
			if (c instanceof Container) {
				layOut((Container) c);
			}
		}
	}

	public AbstractButton button(String text) {
		// The first button under the panel with exactly this text. get(0) throws
		// IndexOutOfBoundsException if there is none.
		return find(panel, AbstractButton.class, text).get(0);
	}

	/** The text the installation screen shows, all of it. */
	public String screenText() {
		StringBuilder all = new StringBuilder();
		// Joins the texts of labels and text components in find order, one per line. Callers
		// search the result with contains.
		for (JComponent c : find(panel, JComponent.class, null)) {
			if (c instanceof JTextComponent || c instanceof JLabel) {
				all.append(text(c)).append('\n');
			}
		}
		return all.toString();
	}

	/** A component of the open custom UI (or any window) by its item ID. */
	public static Component item(final String id) throws Exception {
		// A one-element array, so the anonymous Callable can hand the result out. Every window is
		// searched, shown or not, and if several components share the ID, the last one found is
		// returned.
		final Component[] found = new Component[1];
		waitFor("item " + id, new Callable<Boolean>() {
			public Boolean call() {
				for (Window window : Window.getWindows()) {
					for (Component c : find(window, Component.class, null)) {
						if (id.equals(c.getName())) {
							found[0] = c;
						}
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static <T extends Component> T inShowingWindow(final Class<T> type) throws Exception {
		// Only showing windows are searched, and the last match found is returned.
		final List<T> found = new ArrayList<T>();
		waitFor("a " + type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Window window : Window.getWindows()) {
					if (window.isShowing()) {
						found.addAll(find(window, type, null));
					}
				}
				return !found.isEmpty();
			}
		});
		return found.get(found.size() - 1);
	}

	/** Waits for a message dialog, returns its message and closes it with the given button (null: closes it). */
	public static String answerDialog(final String button) throws Exception {
		final JOptionPane pane = inShowingWindow(JOptionPane.class);
		// Adds the texts of any text components inside the pane, so a message given as a component
		// still appears in the result.
		String message = String.valueOf(pane.getMessage());
		for (JTextComponent text : find(pane, JTextComponent.class, null)) {
			message += text.getText();
		}
		final List<AbstractButton> buttons = find(pane, AbstractButton.class, button);
		onEDT(new Runnable() {
			public void run() {
				if (button == null) {
					// Setting the pane's value to CLOSED_OPTION closes the dialog, as closing its
					// window would.
					pane.setValue(JOptionPane.CLOSED_OPTION);
				} else {
					buttons.get(0).doClick();
				}
			}
		});
		return message;
	}

	public static void chooseFile(final File file) throws Exception {
		// Waits for a showing file chooser, then selects the file and approves it on the event
		// dispatch thread, as pressing its open button would.
		final JFileChooser chooser = inShowingWindow(JFileChooser.class);
		onEDT(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/* interface files, written as the builder writes them */

	public static final String TEXT = "<Text><![CDATA[<html><span style=\"font-family:DejaVu Sans;font-size:12pt;color:#000000\">%s</span></html>]]></Text>";

	/** One item of a type; its ID is the type with the position, e.g. TextArea3. */
	public static String item(String type, int position, String content) {
		// For example, item("TextArea", 3, c) gives ID TextArea3, layer position 3, location x 10,
		// y 120 and size 200 by 30. Each position sits 40 px below the one before.
		return "<" + type + "><ID>" + type + position + "</ID><LayerPosition>" + position + "</LayerPosition><Location><x>10</x><y>"
				+ (position * 40) + "</y></Location><Size><Width>200</Width><Height>30</Height></Size>" + content + "</" + type + ">";
	}

	public static String variable(String name, String type, String value) {
		return "<Variable><Name>" + name + "</Name><Type>" + type + "</Type><Value>" + value + "</Value></Variable>";
	}

	public static File writeInterface(String fileName, String variables, String... itemGroups) throws Exception {
		// The header attributes come first, then every variable inside Variables, then the item
		// groups joined in the order given.
		String xml = "<iSeeUi Version=\"1.6\" URCap_lowest_version=\"1.0.0\" Builder_lowest_version=\"1.0.0\" License_type=\"Full\">"
				+ "<Variables>" + variables + "</Variables>" + String.join("", Arrays.asList(itemGroups)) + "</iSeeUi>";
		File file = new File(programsFolder(), fileName);
		// The file is removed when the JVM exits, even if a test fails before deleting it.
		file.deleteOnExit();
		URIFile uriFile = new URIFile(file);
		// startWriting, writeXMLFile and stopWriting must run in this order. The content is signed
		// with the key read from a path relative to the working directory.
		uriFile.startWriting();
		uriFile.writeXMLFile(URIFile.getContentFileName(), new ByteArrayInputStream(xml.getBytes("UTF-8")),
				Util_EncryptDecrypt.getPrivateKeyFromBytes(Files.readAllBytes(Paths.get("../stubs/polyscope/iSeeUiBuilderPrivateKey.der")), "RSA"));
		uriFile.stopWriting();
		return file;
	}

	/* the installation screen's steps */

	@SuppressWarnings("unchecked")
	public void select(final String name) throws Exception {
		// Selects the entry without scrolling, then presses at the selected cell, so the view's
		// mouse listener reacts as it would to a tap.
		final JList<String> list = find(panel, JList.class, null).get(0);
		onEDT(new Runnable() {
			public void run() {
				list.setSelectedValue(name, false);
			}
		});
		press(list, list.indexToLocation(list.getSelectedIndex()));
	}

	public boolean isListed(String name) {
		return view.isFileAlreadyAddedToList(name);
	}

	/** Waits until the screen takes new presses again. */
	public void waitIdle() throws Exception {
		waitFor("the screen to be idle", new Callable<Boolean>() {
			public Boolean call() {
				// The screen counts as idle when both the Load button and the file list are
				// enabled again.
				return button("Load new interface").isEnabled() && find(panel, JList.class, null).get(0).isEnabled();
			}
		});
	}

	public void load(final File file) throws Exception {
		// Press, then choose the file, then wait for its name in the list and for the screen to
		// become idle.
		press(button("Load new interface"));
		chooseFile(file);
		waitFor(file.getName() + " in the list", new Callable<Boolean>() {
			public Boolean call() {
				return isListed(file.getName());
			}
		});
		waitIdle();
	}

	/** Selects the interface, presses the button (activate, deactivate or delete) and waits for the outcome. */
	public void press(String name, String button, Callable<Boolean> outcome) throws Exception {
		// Selecting first makes the button act on this entry. Waiting for idle at the end lets the
		// next step press again.
		select(name);
		press(button(button));
		waitFor("the outcome of " + button, outcome);
		waitIdle();
	}

	public void activate(final String name) throws Exception {
		press(name, "Activate selected interface", new Callable<Boolean>() {
			public Boolean call() {
				// Activation is complete once the view reports this name as the loaded one.
				return name.equals(view.getNameLoadedURI());
			}
		});
	}

	public void deactivate(String name) throws Exception {
		press(name, "Deactivate selected interface", new Callable<Boolean>() {
			public Boolean call() {
				// This text is what the view reports when no interface is loaded.
				return "No interface uploaded".equals(view.getNameLoadedURI());
			}
		});
	}

	public void delete(final String name) throws Exception {
		press(name, "Delete selected interface", new Callable<Boolean>() {
			public Boolean call() {
				return !isListed(name);
			}
		});
	}

	public void startDaemon() throws Exception {
		press(button("Start Daemon"));
		waitFor("the daemon to run", new Callable<Boolean>() {
			public Boolean call() {
				return screenText().contains("iSee Ui daemon runs");
			}
		});
	}

	public void stopDaemon() throws Exception {
		press(button("Stop Daemon"));
		waitFor("the daemon to stop", new Callable<Boolean>() {
			public Boolean call() {
				return screenText().contains("iSee Ui daemon stopped");
			}
		});
	}

	/** A client of the daemon as the robot program's script thread calls it. */
	public static Object script(String method, Object... args) throws Exception {
		// The same address and port the daemon listens on in DaemonRulesTest.
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:38900/RPC2"));
		// Turns on Apache XML-RPC extensions, which allow values, such as null, that plain XML-RPC
		// lacks.
		config.setEnabledForExtensions(true);
		XmlRpcClient client = new XmlRpcClient();
		client.setConfig(config);
		return client.execute(method, args);
	}
}
