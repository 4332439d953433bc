/*
 * Metal toggle button delegate that reads its defaults from "ISeeUiToggleButton." keys, which
 * ISeeUiLookAndFeel fills from the stock toggle button and button entries.
 */
package SyneMex.URI.UR.Swing;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class ISeeUiToggleButtonUI extends MetalToggleButtonUI {
	
	@Override
	public String getPropertyPrefix()  {
		return "ISeeUiToggleButton.";
	}
	
	public static ComponentUI createUI(JComponent button) {
        return new ISeeUiToggleButtonUI();
    }

	
}
