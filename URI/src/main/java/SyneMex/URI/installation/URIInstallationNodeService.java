/*
 * Supplies the platform with this plugin's installation node. It builds the view with a style
 * chosen from the running software's major version. It creates the contribution wired to the
 * toolbar and daemon services given to the constructor. The most recent contribution is kept in a
 * field, so it can be closed when a new one replaces it or when stop is called.
 */
package SyneMex.URI.installation;

import SyneMex.URI.daemon.URIDaemonService;
import SyneMex.URI.style.Style;
import SyneMex.URI.style.V3Style;
import SyneMex.URI.style.V5Style;
import SyneMex.URI.toolbar.URIToolbarService;

import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class URIInstallationNodeService implements SwingInstallationNodeService<URIInstallationNodeContribution, URIInstallationNodeView> {
	private URIToolbarService toolbarServiceURI;
	private URIDaemonService daemonService;
	/**
	 * Most recently created contribution; null until createInstallationNode first runs, and closed
	 * before any replacement or on stop.
	 */
	private URIInstallationNodeContribution contribution = null;

	public URIInstallationNodeService(URIToolbarService toolbarServiceURI, URIDaemonService daemonService) {
		this.toolbarServiceURI = toolbarServiceURI;
		this.daemonService = daemonService;
	}
	
	@Override
	public void configureContribution(final ContributionConfiguration configuration) {
	}

	@Override
	public String getTitle(Locale locale) {
		return "iSee Ui";
	}

	@Override
	public URIInstallationNodeView createView(ViewAPIProvider apiProvider) {
		Style style;
		// PolyScope 5 and later use the V5 look
		if (apiProvider.getSystemAPI().getSoftwareVersion().getMajorVersion() >= 5) {
			style = new V5Style();
		} else {
			style = new V3Style();
		}
		return new URIInstallationNodeView(style);
	}

	@Override
	public URIInstallationNodeContribution createInstallationNode(InstallationAPIProvider apiProvider,
			URIInstallationNodeView view, DataModel model, CreationContext context) {
		// A node may be created more than once over the service's life; the earlier contribution
		// is told to close before the new one takes its place in the field.
		if (contribution != null) {
			contribution.closeInstallation();
		}
        contribution = new URIInstallationNodeContribution(apiProvider, model, view, context, toolbarServiceURI, daemonService);
        return contribution;
	}
	
	/**
	 * Closes the current contribution if one was ever created; does nothing while the field is
	 * still null.
	 */
	public void stop() {
		if (contribution != null) {
			contribution.closeInstallation();
		}
	}
}
