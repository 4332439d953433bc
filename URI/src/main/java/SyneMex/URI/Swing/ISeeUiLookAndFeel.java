/*
 * Builds Swing UI defaults by taking the wrapped look and feel's table as a base and adding the UR
 * look and feel's toggle button, scroll bar and tabbed pane entries under keys renamed with a "UR"
 * prefix, plus a UI delegate class name for each of those three. getDefaults fetches both tables
 * and runs three per-component steps, each calling copyAndRenameUIDefaults with paired old and new
 * prefixes.
 */
package SyneMex.URI.Swing;

import UR.Swing.ComponentUI.URScrollBarUI;
import UR.Swing.ComponentUI.URTabbedPaneUI;
import UR.Swing.ComponentUI.URToggleButtonUI;
import UR.Swing.LookAndFeel.P5LookAndFeel;
import UR.Swing.Style.URFontFactory;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Class usage example:
 * 
 * UIManager.setLookAndFeel(new ISeeUiLookAndFeel(UIManager.getLookAndFeel()));
 */
public class ISeeUiLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = -7006373062191624268L;

	private LookAndFeel polyScopeLookAndFeel;
	private LookAndFeel urLookAndFeel;
	
	/**
	 * Creates the UR look and feel once, so every getDefaults call reuses both instances.
	 */
	public ISeeUiLookAndFeel(LookAndFeel polyScopeLookAndFeel) {
		this.polyScopeLookAndFeel = polyScopeLookAndFeel;
		urLookAndFeel = new P5LookAndFeel(new URFontFactory());
	}
	
	@Override
	public UIDefaults getDefaults() {
		//start from the PolyScope defaults and add renamed copies of the UR component defaults
		UIDefaults uiDefaults = polyScopeLookAndFeel.getDefaults();
		// Copied entries overwrite any base entry already stored under the same renamed key.
		UIDefaults iSeeUiItemDefaults = urLookAndFeel.getDefaults();
		setURLookAndFeel(uiDefaults, iSeeUiItemDefaults);
		return uiDefaults;
	}
	
	private void setURLookAndFeel(UIDefaults uiDefaults, UIDefaults iSeeUiItemDefaults) {
		setURToggleButtonLookAndFeel(uiDefaults, iSeeUiItemDefaults);
		setURScrollBarLookAndFeel(uiDefaults, iSeeUiItemDefaults);
		setURTabbedPaneLookAndFeel(uiDefaults, iSeeUiItemDefaults);
	}
	
	private void setURToggleButtonLookAndFeel(UIDefaults uiDefaults, UIDefaults iSeeUiItemDefaults) {
		// Prefixes pair by position, so "ToggleButton.font" becomes "URToggleButton.font"; the
		// bare "URToggleButtonUI" key has no dot and matches neither prefix, so its delegate class
		// is put in separately.
		ArrayList<String> urToggleButtonKeyNames = copyAndRenameUIDefaults(uiDefaults,
						iSeeUiItemDefaults,
						new String[] { "ToggleButton.", "ToggleButtonUI." },
						new String[] { "URToggleButton.", "URToggleButtonUI." } );

		//set our own UI
		uiDefaults.put("URToggleButtonUI", URToggleButtonUI.class.getName());
		urToggleButtonKeyNames.add("URToggleButtonUI");
	}
	
	private void setURScrollBarLookAndFeel(UIDefaults uiDefaults, UIDefaults iSeeUiItemDefaults) {
		ArrayList<String> urToggleButtonKeyNames = copyAndRenameUIDefaults(uiDefaults,
						iSeeUiItemDefaults,
						new String[] { "ScrollBar.", "ScrollBarUI." },
						new String[] { "URScrollBar.", "URScrollBarUI." } );

		//set our own UI
		uiDefaults.put("URScrollBarUI", URScrollBarUI.class.getName());
		urToggleButtonKeyNames.add("URScrollBarUI");
	}
	
	private void setURTabbedPaneLookAndFeel(UIDefaults uiDefaults, UIDefaults iSeeUiItemDefaults) {
		ArrayList<String> urToggleButtonKeyNames = copyAndRenameUIDefaults(uiDefaults,
					iSeeUiItemDefaults,
					new String[] { "TabbedPane.", "TabbedPaneUI." },
					new String[] { "URTabbedPane.", "URTabbedPaneUI." } );

		//set our own UI
		uiDefaults.put("URTabbedPaneUI", URTabbedPaneUI.class.getName());
		urToggleButtonKeyNames.add("URTabbedPaneUI");
	}
	
	/**
	 * Copies each String or StringBuffer key of copyFrom that starts with a prefix in keysToCopy,
	 * renaming that prefix to the newKeyNames entry at the same position; the two arrays must be
	 * equally long, and the new key names are returned.
	 */
	private ArrayList<String> copyAndRenameUIDefaults(UIDefaults copyTo, UIDefaults copyFrom, String []keysToCopy, String []newKeyNames) {
		Enumeration<Object> keys = copyFrom.keys();
		ArrayList<String> keyNames = new ArrayList<String>();
		while (keys.hasMoreElements()) {
			Object keyObject = keys.nextElement();
			String key_i = null;
			if (keyObject instanceof String) {
				key_i = (String)keyObject;
			}
			else if (keyObject instanceof StringBuffer) {
				key_i = ((StringBuffer)keyObject).toString();
			}
			else {
				continue;
			}
			int index = -1;
			// Stops at the first matching prefix; with no match, index ends at keysToCopy.length
			// and the check below skips the key, e.g. "Button.font".
			for (index = 0; index < keysToCopy.length; ++index) {
				if (key_i.startsWith(keysToCopy[index])) {
					//we found the matching one
					break;
				}
			}
			if ((index >= 0) && (index < keysToCopy.length)) {
				String newKeyName = key_i.replace(keysToCopy[index], newKeyNames[index]);
				copyTo.put(newKeyName, copyFrom.get(key_i));
				keyNames.add(newKeyName);
			}
		}
		
		return keyNames;
	}
}
