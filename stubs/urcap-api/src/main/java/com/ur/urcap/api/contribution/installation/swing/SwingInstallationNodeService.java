// Stand-in of the PolyScope URCap API type of this name (the real API jar is not served by any registry):
// only the members this plug-in calls or overrides.
package com.ur.urcap.api.contribution.installation.swing;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import java.util.Locale;

public interface SwingInstallationNodeService<C extends InstallationNodeContribution, V extends SwingInstallationNodeView<C>> {
	void configureContribution(ContributionConfiguration configuration);

	String getTitle(Locale locale);

	V createView(ViewAPIProvider apiProvider);

	C createInstallationNode(InstallationAPIProvider apiProvider, V view, DataModel model, CreationContext context);
}
