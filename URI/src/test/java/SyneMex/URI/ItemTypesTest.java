/*
 * Builds interface files that hold each item type, activates them and opens the custom UI. It then
 * checks that items sit in their parents and render, and that using them writes their bound
 * variable or digital output. Items are found by their ID, the type followed by the position. open
 * waits until a component is showing before it is pressed or read. Values are read back from the
 * installation's variable list or the host's IO model. Each test opens the UI after activation,
 * then closes it, deactivates and deletes its file, in that order.
 */
package SyneMex.URI;

import static SyneMex.URI.PlugIn.answerDialog;
import static SyneMex.URI.PlugIn.item;
import static SyneMex.URI.PlugIn.press;
import static SyneMex.URI.PlugIn.variable;
import static SyneMex.URI.PlugIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IO;

import SOLNENEX.URIHTML;
import SyneMex.URI.UR.URI_Variable;
import polyscope.host.HostKeyboards;

/** Every item type renders from an interface file and writes its variable or IO when used. */
public class ItemTypesTest {
	/**
	 * Text content shared by most items, showing the word Item.
	 */
	private static final String TEXT = String.format(PlugIn.TEXT, "Item");

	/**
	 * Like item, but puts a Parent element naming the parent's ID before the content, so the built
	 * component is placed inside that item. For example, child("CheckBox", 0, "Panel0", t) gives
	 * ID CheckBox0 inside Panel0.
	 */
	private static String child(String type, int position, String parent, String content) {
		return item(type, position, "<Parent>" + parent + "</Parent>" + content);
	}

	/**
	 * Finds the item by ID, then polls every 100 ms for up to 60 s until it is showing. This way a
	 * press or read acts on the component as it is displayed.
	 */
	private static Component open(final String id) throws Exception {
		final Component component = PlugIn.item(id);
		waitFor(id + " on the screen", new Callable<Boolean>() {
			public Boolean call() {
				return component.isShowing();
			}
		});
		return component;
	}

	/**
	 * Searches the active interface's variable list by name. A missing variable throws
	 * AssertionError with its name instead of returning null, so the test fails where the name is
	 * known.
	 */
	private static Object variableValue(PlugIn plugIn, String name) {
		for (URI_Variable variable : plugIn.installation.getURI().getVariablesList()) {
			if (variable.getName().equals(name)) {
				return variable.getValue();
			}
		}
		throw new AssertionError("no variable " + name);
	}

	@Test
	public void containersButtonsFieldsAndImagesWork() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		String name = "testContainers.isui";
		// The count and secret variables are written by the OnOK actions of the text and password
		// fields. The checkbox and radio button are bound to digital outputs 0 and 1.
		plugIn.load(PlugIn.writeInterface(name, variable("count", "Integer", "1") + variable("secret", "String", "x"),
				"<Panels>" + item("Panel", 0, TEXT) + "</Panels>",
				"<LayeredPanes>" + item("LayeredPane", 1, TEXT) + "</LayeredPanes>",
				"<TabbedPanes>" + item("TabbedPane", 2, TEXT) + "</TabbedPanes>",
				"<RadioButtons>" + child("RadioButton", 0, "TabbedPane2", TEXT + "<Value>URI_EXPR/IO/Set/digital_out[1]</Value>") + "</RadioButtons>",
				"<CheckBoxes>" + child("CheckBox", 0, "Panel0", TEXT + "<Value>URI_EXPR/IO/Set/digital_out[0]</Value>") + "</CheckBoxes>",
				"<TextFields>" + item("TextField", 3, TEXT
						+ "<Actions><OnMousePressed><OnOK>URI_EXPR/Variables/Set/count</OnOK></OnMousePressed></Actions>") + "</TextFields>",
				"<PasswordFields>" + child("PasswordField", 0, "LayeredPane1", TEXT
						+ "<Actions><OnMousePressed><OnOK>URI_EXPR/Variables/Set/secret</OnOK></OnMousePressed></Actions>") + "</PasswordFields>",
				"<Labels>" + item("Label", 4, TEXT) + "</Labels>"));
		plugIn.activate(name);
		plugIn.installation.getURI().openURI();

		assertEquals(PlugIn.item("Panel0"), PlugIn.item("CheckBox0").getParent());
		assertEquals(PlugIn.item("LayeredPane1"), PlugIn.item("PasswordField0").getParent());
		// TabbedPane2 is the parent named by the RadioButton item and must show exactly one tab.
		assertEquals(1, ((JTabbedPane) PlugIn.item("TabbedPane2")).getTabCount());
		Icon image = ((JLabel) open("Label4")).getIcon();
		// 200 is the Size Width that the item helper writes for every item.
		assertEquals(200, image.getIconWidth());

		// Pressing the checkbox bound to digital_out[0] must switch that output on.
		press(open("CheckBox0"));
		assertTrue(((DigitalIO) io(plugIn, "digital_out[0]")).getValue());
		// The text is queued on the host keyboard before the press. The press is what makes the
		// field take it and run its OnOK action.
		HostKeyboards.type("42");
		press(open("TextField3"));
		assertEquals("42", ((JTextField) PlugIn.item("TextField3")).getText());
		// The value comes back as the Integer 42 because count is declared Integer.
		assertEquals(42, variableValue(plugIn, "count"));
		HostKeyboards.type("open sesame");
		press(PlugIn.item("PasswordField0"));
		assertEquals("open sesame", variableValue(plugIn, "secret"));

		plugIn.installation.getURI().closeURI();
		plugIn.deactivate(name);
		plugIn.delete(name);
	}

	@Test
	public void oddPositionsTypesAndBindingsStillBuildTheInterface() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		final String name = "testOdd.isui";
		// Two panels; a CheckBox at position 5 under Panel0; a TextArea and a Label both at
		// position 0 under Panel1; a TextArea that gets an IO name the host lacks; and a TextArea
		// with no Text element. There is also one Float variable.
		plugIn.load(PlugIn.writeInterface(name, variable("odd", "Float", "1"),
				"<Panels>" + item("Panel", 0, TEXT) + item("Panel", 1, TEXT) + "</Panels>",
				"<CheckBoxes>" + child("CheckBox", 5, "Panel0", TEXT) + "</CheckBoxes>",
				"<TextAreas>" + child("TextArea", 0, "Panel1", TEXT) + item("TextArea", 2, String.format(PlugIn.TEXT, "URI_EXPR/IO/Get/no_such_io"))
						+ item("TextArea", 3, "") + "</TextAreas>",
				"<Labels>" + child("Label", 0, "Panel1", TEXT) + "</Labels>"));
		// Activation is done by hand instead of through activate, because two dialogs must be
		// answered before the name shows as loaded.
		plugIn.select(name);
		press(plugIn.button("Activate selected interface"));
		// the unknown variable type, then the two children that ask for the same place
		answerDialog(null);
		answerDialog(null);
		waitFor(name + " active", new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(plugIn.view.getNameLoadedURI());
			}
		});
		plugIn.waitIdle();
		plugIn.installation.getURI().openURI();

		assertEquals(PlugIn.item("Panel0"), open("CheckBox5").getParent());
		// The expression for an unknown IO renders as empty text, not as the expression itself.
		assertEquals("", URIHTML.getTextInTextFormat(((JLabel) open("TextArea2")).getText()));
		// The TextArea with no Text element is still built, so only its appearance on screen is
		// checked.
		open("TextArea3");

		plugIn.installation.getURI().closeURI();
		plugIn.deactivate(name);
		plugIn.delete(name);
	}

	/**
	 * Looks up an IO by its default name in the host's IO model. It throws AssertionError with the
	 * name if there is none.
	 */
	private static IO io(PlugIn plugIn, String name) {
		for (IO io : plugIn.host.api.getIOModel().getIOs()) {
			if (io.getDefaultName().equals(name)) {
				return io;
			}
		}
		throw new AssertionError("no IO " + name);
	}

	@Test
	public void listsComboBoxesAndSlidersWriteTheirVariables() throws Exception {
		final PlugIn plugIn = PlugIn.get();
		String name = "testContent.isui";
		// The first list element is red HTML text and the second is plain Green. Selecting index 0
		// must store the plain text Red in colour.
		String content = "<Content><Element><![CDATA[<html><span style=\"color:#ff0000\">Red</span></html>]]></Element>"
				+ "<Element>Green</Element></Content>";
		// Slider labels that are words, low at 0 and high at 100, with interpolation off. Moving a
		// slider that uses them to 100 yields a label that is not a number.
		String words = "<Range><Min>0</Min><Max>100</Max></Range><Labels><Paint>true</Paint><Interpolate>false</Interpolate><Dictionary>"
				+ "<Label><Key>0</Key><Value>low</Value></Label><Label><Key>100</Key><Value>high</Value></Label></Dictionary></Labels>";
		plugIn.load(PlugIn.writeInterface(name, variable("colour", "String", "Green") + variable("shape", "String", "")
				+ variable("speed", "Integer", "10") + variable("level", "Integer", "5") + variable("ratio", "Decimal", "0.5"),
				"<Lists>" + item("List", 0, TEXT + content + "<SelectedItem>URI_EXPR/Variables/Set/colour</SelectedItem>") + "</Lists>",
				"<Comboboxes>" + item("Combobox", 1, TEXT + "<Content><Element>Round</Element><Element>Square</Element></Content>"
						+ "<SelectedItem>URI_EXPR/Variables/Set/shape</SelectedItem>") + "</Comboboxes>",
				"<Sliders>" + item("Slider", 2, TEXT + "<Range><Min>0</Min><Max>100</Max></Range>"
						+ "<Labels><Paint>true</Paint><Interpolate>true</Interpolate><Dictionary><Label><Key>0</Key><Value>0</Value></Label>"
						+ "<Label><Key>100</Key><Value>100</Value></Label></Dictionary></Labels>"
						+ "<Value>URI_EXPR/Variables/Set/speed</Value>") + item("Slider", 3, TEXT + words + "<Value>URI_EXPR/Variables/Set/level</Value>")
						+ item("Slider", 4, TEXT + words + "<Value>URI_EXPR/Variables/Set/ratio</Value>") + "</Sliders>"));
		plugIn.activate(name);
		plugIn.installation.getURI().openURI();

		final JList<?> list = (JList<?>) open("List0");
		// onEDT waits for the selection listener to run, so the variable already holds the new
		// value when it is read.
		PlugIn.onEDT(new Runnable() {
			public void run() {
				list.setSelectedIndex(0);
			}
		});
		assertEquals("Red", variableValue(plugIn, "colour"));
		final JComboBox<?> combo = (JComboBox<?>) open("Combobox1");
		PlugIn.onEDT(new Runnable() {
			public void run() {
				combo.setSelectedItem("Square");
			}
		});
		assertEquals("Square", variableValue(plugIn, "shape"));
		final JSlider slider = (JSlider) open("Slider2");
		// The slider starts at 10, the initial value of its speed variable.
		assertEquals(10, slider.getValue());
		PlugIn.onEDT(new Runnable() {
			public void run() {
				slider.setValue(70);
			}
		});
		// 70 is stored as an Integer because speed is declared Integer.
		assertEquals(70, variableValue(plugIn, "speed"));
		// a label that is no number is reported, and the variable keeps its value
		for (String id : new String[] { "Slider3", "Slider4" }) {
			final JSlider wordSlider = (JSlider) open(id);
			// invokeLater is used instead of onEDT because setting 100 opens a modal dialog, which
			// would hold up invokeAndWait. answerDialog closes that dialog, and the empty onEDT
			// that follows waits until the event has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					wordSlider.setValue(100);
				}
			});
			answerDialog(null);
			PlugIn.onEDT(new Runnable() {
				public void run() {
				}
			});
		}
		// Both variables keep their initial values, 5 and 0.5, after the refused word labels.
		assertEquals(5, variableValue(plugIn, "level"));
		assertEquals(0.5, variableValue(plugIn, "ratio"));

		plugIn.installation.getURI().closeURI();
		plugIn.deactivate(name);
		plugIn.delete(name);
	}
}
