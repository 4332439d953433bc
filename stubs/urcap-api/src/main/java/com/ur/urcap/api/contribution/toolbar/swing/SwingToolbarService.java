// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.contribution.toolbar.swing;

import com.ur.urcap.api.contribution.toolbar.ToolbarConfiguration;
import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import javax.swing.Icon;

public interface SwingToolbarService {
	Icon getIcon();

	void configureContribution(ToolbarConfiguration configuration);

	SwingToolbarContribution createToolbar(ToolbarContext context);
}
