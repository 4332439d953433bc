/*
 * Drives the installation screen through the shared PlugIn helper to check the tab titles, how
 * loaded interface files are copied and listed, the refusal of an unencrypted archive, and the
 * activate, deactivate and delete steps with the checks that activation makes. All tests share one
 * installation node and its file list. Each test therefore loads its own uniquely named file and
 * deletes it before returning, so no test sees another's entries.
 */
package SyneMex.URI;

import static SyneMex.URI.PlugIn.answerDialog;
import static SyneMex.URI.PlugIn.find;
import static SyneMex.URI.PlugIn.item;
import static SyneMex.URI.PlugIn.variable;
import static SyneMex.URI.PlugIn.writeInterface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;

import org.junit.Test;

/** The installation screen, loading interface files, activating, deactivating and deleting them. */
public class InterfaceFilesTest {
	/**
	 * A single TextArea item at position 0 showing Hello, wrapped in its group tag. It is enough
	 * to make a loadable interface for the tests that only care about the file, not its items.
	 */
	private static final String ONE_AREA = "<TextAreas>" + item("TextArea", 0, String.format(PlugIn.TEXT, "Hello")) + "</TextAreas>";

	/**
	 * Reads the names in the first JList under the panel in model order, so callers can compare
	 * positions. String.valueOf turns a null element into the text null rather than failing.
	 */
	private static List<String> listed(PlugIn plugIn) {
		ListModel<?> model = find(plugIn.panel, JList.class, null).get(0).getModel();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < model.getSize(); i++) {
			names.add(String.valueOf(model.getElementAt(i)));
		}
		return names;
	}

	@Test
	public void theInstallationScreenOpensWithItsTabs() throws Exception {
		PlugIn plugIn = PlugIn.get();
		JTabbedPane tabs = find(plugIn.panel, JTabbedPane.class, null).get(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		// The order matters as well as the titles: four tabs exactly, General first.
		assertEquals(Arrays.asList("General", "Settings", "License", "About"), titles);
		assertTrue(plugIn.screenText().contains("iSee Ui daemon stopped"));
	}

	@Test
	public void loadedFilesAreStoredAndListedSortedAndOthersRefused() throws Exception {
		PlugIn plugIn = PlugIn.get();
		plugIn.load(writeInterface("testLoadB.isui", "", ONE_AREA));
		plugIn.load(writeInterface("testLoadA.isui", "", ONE_AREA));
		List<String> names = listed(plugIn);
		// B is loaded before A, so A ahead of B shows the list is sorted rather than kept in load
		// order. indexOf gives -1 for a missing name, which the first check rules out.
		assertTrue(names.indexOf("testLoadA.isui") >= 0 && names.indexOf("testLoadA.isui") < names.indexOf("testLoadB.isui"));
		assertTrue(new File(PlugIn.iSeeUiFolder(), "testLoadA.isui").isFile());

		// A plain zip with a content entry, not written through the encrypting URIFile writer, so
		// the plug-in must refuse it.
		File unencrypted = new File(PlugIn.programsFolder(), "testPlain.isui");
		unencrypted.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unencrypted));
		zip.putNextEntry(new ZipEntry("content.xml"));
		zip.write("<iSeeUi Version=\"1.6\"></iSeeUi>".getBytes("UTF-8"));
		zip.close();
		// The press and chooser are done by hand instead of load, because load waits for the name
		// to appear in the list, which never happens here.
		plugIn.press(plugIn.button("Load new interface"));
		PlugIn.chooseFile(unencrypted);
		assertTrue(answerDialog(null).contains("is not compatible"));
		assertFalse(new File(PlugIn.iSeeUiFolder(), "testPlain.isui").exists());

		// After the dialog closes, the screen may still be busy. Waiting until it is idle keeps
		// the list check from reading it mid-update.
		plugIn.waitIdle();
		assertFalse(plugIn.isListed("testPlain.isui"));
		plugIn.delete("testLoadA.isui");
		plugIn.delete("testLoadB.isui");
	}

	@Test
	public void anInterfaceIsActivatedDeactivatedAndDeleted() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		plugIn.load(writeInterface("testActivate.isui", variable("counter", "Integer", "3"), ONE_AREA));
		plugIn.activate("testActivate.isui");
		plugIn.select("testActivate.isui");
		// While an interface is active, the delete button stays disabled for it, even when it is
		// selected.
		assertFalse(plugIn.button("Delete selected interface").isEnabled());

		plugIn.deactivate("testActivate.isui");
		plugIn.select("testActivate.isui");
		assertTrue(plugIn.button("Delete selected interface").isEnabled());
		plugIn.delete("testActivate.isui");
		assertFalse(new File(PlugIn.iSeeUiFolder(), "testActivate.isui").exists());
	}

	@Test
	public void theFreeVersionRefusesMoreThanEightItems() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		StringBuilder areas = new StringBuilder("<TextAreas>");
		// Positions 0 to 8 give nine items, one more than the eight the free licence allows.
		for (int i = 0; i < 9; i++) {
			areas.append(item("TextArea", i, String.format(PlugIn.TEXT, "Area " + i)));
		}
		plugIn.load(writeInterface("testNineItems.isui", "", areas.append("</TextAreas>").toString()));
		plugIn.press("testNineItems.isui", "Activate selected interface", new Callable<Boolean>() {
			public Boolean call() {
				return plugIn.screenText().contains("contains more than 8 items");
			}
		});
		// A refused activation leaves no interface loaded.
		assertEquals("No interface uploaded", plugIn.view.getNameLoadedURI());
		plugIn.delete("testNineItems.isui");
	}

	@Test
	public void duplicateVariableNamesAreRefused() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		// The same name with two different types must be caught at activation, not at load.
		String twice = variable("speed", "Integer", "1") + variable("speed", "Decimal", "2.0");
		plugIn.load(writeInterface("testTwice.isui", twice, ONE_AREA));
		plugIn.press("testTwice.isui", "Activate selected interface", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return answerDialog(null).contains("more than 1 variable with the same name");
			}
		});
		assertEquals("No interface uploaded", plugIn.view.getNameLoadedURI());
		plugIn.delete("testTwice.isui");
	}
}
