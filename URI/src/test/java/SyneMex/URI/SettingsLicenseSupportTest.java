/*
 * Checks the settings, licence and support features of the installation screen through the shared
 * PlugIn. It covers the lower bound of the update rate, the licence request and the refusal of a
 * made-up licence, and the support zip. It also covers errors written to a chosen file and to the
 * last-error file, and the hidden tab opened by a gesture on the About logo. Since every test
 * shares the screen, tests put back what they change, such as the update rate and the selected
 * tab.
 */
package SyneMex.URI;

import static SyneMex.URI.PlugIn.answerDialog;
import static SyneMex.URI.PlugIn.find;
import static SyneMex.URI.PlugIn.item;
import static SyneMex.URI.PlugIn.press;
import static SyneMex.URI.PlugIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import polyscope.host.HostKeyboards;

/** Settings, licence, support file, errors and the About tab. */
public class SettingsLicenseSupportTest {
	/**
	 * The absolute folder where the licence request and any loaded licence are copied.
	 */
	private static final File LICENSE_FOLDER = new File("/home/ur/iSee Ui");

	@Test
	public void theUpdateRateTakesOnlyValuesFrom100() throws Exception {
		PlugIn plugIn = PlugIn.get();
		// The field is found by its text 500, so the rate must be 500 when the test starts. This
		// is why the test types it back at the end.
		final JTextField updateRate = find(plugIn.panel, JTextField.class, "500").get(0);
		HostKeyboards.type("50");
		press(updateRate);
		// 50 is below 100, so it is refused and the field keeps 500.
		assertEquals("500", updateRate.getText());
		HostKeyboards.type("250");
		press(updateRate);
		assertEquals("250", updateRate.getText());
		HostKeyboards.type("500");
		press(updateRate);
	}

	@Test
	public void theFreeVersionRequestsALicenceAndRefusesAMadeUpOne() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		String info = plugIn.installation.getLicenseInfo();
		assertTrue(info.startsWith("Status: None\nNo license file was found."));
		assertTrue(info.endsWith("iSee Ui files can be used that consist of max 8 items."));

		// Deleted first, so the wait sees a request made by this press.
		final File request = new File(PlugIn.programsFolder(), "UR.20185599999.license_request");
		request.delete();
		press(plugIn.button("Request license"));
		waitFor("the licence request", new Callable<Boolean>() {
			public Boolean call() {
				return request.isFile();
			}
		});
		// The copy in the licence folder is read. ISO-8859-1 maps each byte to one character, so
		// contains acts as a byte search for the number in plain text.
		byte[] encrypted = Files.readAllBytes(new File(LICENSE_FOLDER, request.getName()).toPath());
		assertEquals(0, encrypted.length % 512);
		assertFalse(new String(encrypted, "ISO-8859-1").contains("20185599999"));

		final File madeUp = new File(PlugIn.programsFolder(), "UR.20185599999.license");
		// A licence file written by the test, not one the plug-in issued.
		Files.write(madeUp.toPath(), new byte[512]);
		press(plugIn.button("Load license"));
		// Two dialogs follow in order: the error, answered with its Do nothing button, then the
		// abort message, which is closed.
		assertTrue(answerDialog("Do nothing").contains("An error has occured"));
		assertTrue(answerDialog(null).contains("Loading of license aborted"));
		// The refused licence must also be removed from the licence folder.
		waitFor("the refused licence to be deleted", new Callable<Boolean>() {
			public Boolean call() {
				return !new File(LICENSE_FOLDER, madeUp.getName()).exists();
			}
		});
		assertTrue(plugIn.installation.getLicenseInfo().startsWith("Status: None"));
		madeUp.delete();
	}

	@Test
	public void theSupportFileHoldsTheLogsAndTheRobotsSupportFile() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		final File zip = new File(PlugIn.programsFolder(), "testSupport.zip");
		// Deleted first so that isFile waits for the new zip. The re-enabled button shows the
		// writing has finished.
		zip.delete();
		press(plugIn.button("Support file"));
		PlugIn.chooseFile(zip);
		waitFor("the support file", new Callable<Boolean>() {
			public Boolean call() {
				return zip.isFile() && plugIn.button("Support file").isEnabled();
			}
		});
		List<String> entries = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(zip);
		for (ZipEntry entry : Collections.list(zipFile.entries())) {
			entries.add(entry.getName());
		}
		zipFile.close();
		// The list of entries is the failure message, so a failing run shows what the zip held.
		assertTrue(entries.toString(), entries.contains("iSeeUiLog_history.txt"));
		assertTrue(entries.toString(), entries.stream().anyMatch(name -> name.startsWith("support_file_")));
		zip.delete();
	}

	@Test
	public void anErrorIsShownAndWrittenToTheErrorFiles() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		// an Integer variable whose value is no number
		plugIn.load(PlugIn.writeInterface("testBroken.isui", PlugIn.variable("count", "Integer", "many"),
				"<TextAreas>" + item("TextArea", 0, String.format(PlugIn.TEXT, "Area")) + "</TextAreas>"));
		// Deleted first, so the content read later comes from this run.
		File errorFile = new File(PlugIn.programsFolder(), "testBroken.error");
		errorFile.delete();
		plugIn.select("testBroken.isui");
		press(plugIn.button("Activate selected interface"));
		// The error dialog's Generate error file button opens a file chooser for the file to
		// write.
		assertTrue(answerDialog("Generate error file").contains("An error has occured"));
		PlugIn.chooseFile(errorFile);
		plugIn.waitIdle();
		String written = new String(Files.readAllBytes(errorFile.toPath()), "UTF-8");
		assertTrue(written.contains("Incorrect type for variable count"));
		// The last-error file in the plug-in's folder holds the trace, including the method that
		// failed.
		String lastError = new String(Files.readAllBytes(new File(PlugIn.iSeeUiFolder(), "iSeeUi.lasterror").toPath()), "UTF-8");
		assertTrue(lastError.contains("URI_Variable.getValueInfo"));
		// The view already reports no interface loaded, so this wait ends at once and only resets
		// the selection.
		plugIn.deactivate("testBroken.isui");
		plugIn.delete("testBroken.isui");
		errorFile.delete();
	}

	@Test
	public void theAboutTabShowsTheVersionAndHidesTheCreatedByTab() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		// Checked on the General tab, before any tab is switched.
		assertTrue(plugIn.screenText().contains("Version: 1.2.0"));
		plugIn.showTab("About");
		JLabel logo = null;
		// The logo is the label with a mouse motion listener. If there are several, the last one
		// found is used.
		for (JLabel label : find(plugIn.panel, JLabel.class, null)) {
			if (label.getMouseMotionListeners().length > 0) {
				logo = label;
			}
		}
		// the gesture: right, down, left and up over the logo, then three clicks
		for (int[] point : new int[][] { { 0, 0 }, { 160, 0 }, { 160, 30 }, { 0, 30 }, { 0, 0 } }) {
			// The events are dispatched from the test thread straight to the label's listeners.
			logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_DRAGGED, 0, 0, point[0], point[1], 0, false));
		}
		for (int i = 0; i < 3; i++) {
			logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, 1, false));
		}
		assertTrue(plugIn.screenText().contains("What was the initial name of the software?"));
		HostKeyboards.type("URI");
		// The Created by tab exists only after the gesture, and the answer is typed.
		plugIn.showTab("Created by");
		// The only empty text field is the answer field. Pressing it submits the typed text.
		press(find(plugIn.panel, JTextField.class, "").get(0));
		assertTrue(plugIn.screenText().contains("Thank you for using our software."));
		// Returns to General so that later tests find the screen as they expect.
		plugIn.showTab("General");
	}
}
