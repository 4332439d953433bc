/*
 * Metal toggle button delegate that reads its defaults under the URToggleButton. prefix; each
 * createUI call returns a new instance.
 */
package UR.Swing.ComponentUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class URToggleButtonUI extends MetalToggleButtonUI {

    public URToggleButtonUI() {
        super();
    }
    
    @Override
	public String getPropertyPrefix() {
		return "URToggleButton.";
	}

    public static ComponentUI createUI( JComponent b ) {
        return new URToggleButtonUI();
    }
	
}
