/*
 * Wraps another look and feel and reuses its defaults table, adding copies of the toggle button
 * and tabbed pane entries under "ISeeUi" prefixes so the two custom UI delegates can read their
 * own values. getDefaults runs copyAndRenameUIDefaults once per component family, copying within
 * the same table. It then overwrites a few of the copied keys and registers each delegate's class
 * name. The overrides must follow the copy, since copying renames entries such as
 * "ToggleButton.border" onto the same keys and would overwrite them.
 */
package SyneMex.URI.UR.Swing;

import UR.Swing.Style.URColorPalette;

import java.awt.Color;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ISeeUiLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = -7006373062191624268L;
	
	/**
	 * Supplies the defaults table on every getDefaults call, so all additions land in the table
	 * this object returns.
	 */
	private LookAndFeel polyScopeLookAndFeel;
	
	public ISeeUiLookAndFeel(LookAndFeel polyScopeLookAndFeel) {
		this.polyScopeLookAndFeel = polyScopeLookAndFeel;
	}

    @Override
    public UIDefaults getDefaults() {
    	
		UIDefaults uiDefaults = polyScopeLookAndFeel.getDefaults();
		
		copyAndRenameUIDefaults(uiDefaults, 
				uiDefaults, 
				new String[] { "ToggleButton.", "ToggleButtonUI." }, 
				new String[] { "ISeeUiToggleButton.", "ISeeUiToggleButtonUI." });
		{
			// Toggle buttons take their border and background from the plain button entries rather
			// than the toggle button ones.
			uiDefaults.put("ISeeUiToggleButton.border", uiDefaults.getBorder("Button.border"));
			uiDefaults.put("ISeeUiToggleButton.background", uiDefaults.getColor("Button.background"));
			
			uiDefaults.put("ISeeUiToggleButton.select", URColorPalette.GRAY_5);
			// Reads back the select colour stored just above, so focus and select share one
			// colour; swapping these two lines would read a stale or missing value.
			uiDefaults.put("ISeeUiToggleButton.focus", uiDefaults.getColor("ISeeUiToggleButton.select"));
			
			// Maps the UI class ID "ISeeUiToggleButtonUI" to the delegate class, which UIManager
			// instantiates through its static createUI.
			uiDefaults.put("ISeeUiToggleButtonUI", ISeeUiToggleButtonUI.class.getName());
		}
		
		
		copyAndRenameUIDefaults(uiDefaults, 
				uiDefaults, 
				new String[] { "TabbedPane.", "TabbedPaneUI." }, 
				new String[] { "ISeeUiTabbedPane.", "ISeeUiTabbedPaneUI." });
		{
			// The single bottom pixel is the strip ISeeUiTabbedPaneUI fills with the separator
			// colour when tabs sit on top.
			uiDefaults.put("ISeeUiTabbedPane.tabAreaInsets", new Insets(0, 0, 1, 0));
			
			uiDefaults.put("ISeeUiTabbedPane.background", URColorPalette.WHITE);
			
			// UIDefaults.put with a null value removes the key, so later lookups of the tab area
			// background return null.
			uiDefaults.put("ISeeUiTabbedPane.tabAreaBackground", null);
			
			// Wrapped as a ColorUIResource so it is handled as a look-and-feel value rather than
			// an application-set colour.
			uiDefaults.put("ISeeUiTabbedPane.seperator", new ColorUIResource(new Color(77, 77, 77)));
			
			uiDefaults.put("ISeeUiTabbedPaneUI", ISeeUiTabbedPaneUI.class.getName());
		}
    	
        return uiDefaults;
    }

    /**
     * _from is the Look And Feel Defaults which contains the Defaults which _to works with.
     * Every key starting with keysToCopy[i] is copied into _to with that prefix replaced by newKeyNames[i].
     * @return the new key names
     */
    private ArrayList<String> copyAndRenameUIDefaults(UIDefaults _to, UIDefaults _from, String[] keysToCopy, String[] newKeyNames) {
    	Enumeration<Object> keys = _from.keys();
	    String key_i = null;
	    String newKeyName = null;
	    ArrayList<String> keyNames = new ArrayList<String>();
	    while (keys.hasMoreElements()) {
	    	Object keyObject = keys.nextElement();
	    	// Only String and StringBuffer keys can be renamed; keys of any other type are
	    	// skipped.
	    	if (keyObject instanceof String)
	    		key_i = (String) keyObject;
	    	else if (keyObject instanceof StringBuffer)
	    		key_i = ((StringBuffer)keyObject).toString();
	    	else
	    		continue;
	        for (int index = 0;
	        	index < keysToCopy.length;
	        	index++) {
	        	
	        	// The first matching prefix wins because of the break; for example
	        	// "TabbedPane.font" becomes "ISeeUiTabbedPane.font" and keeps its value.
	        	if (key_i.startsWith(keysToCopy[index])) {
	        		newKeyName = key_i.replace(keysToCopy[index], newKeyNames[index]);
	        		_to.put(newKeyName, _from.get(key_i));
	        		keyNames.add(newKeyName);
	        		
	        		break;
	        	}
	        }
	    }
		// Holds the new names in enumeration order.
		return keyNames;
	}
}
