/*
 * Metal text field delegate whose defaults are read under URTextField; the text UI base appends
 * dotted suffixes such as .font.
 */
package UR.Swing.ComponentUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class URTextFieldUI extends MetalTextFieldUI {
	
	@Override
	public String getPropertyPrefix() {
		return "URTextField";
	}
	
	
	public static ComponentUI createUI( JComponent component ){
		return new URTextFieldUI();
	}
}
