/*
 * Builds the daemon, toolbar, installation node and program node services when the bundle starts,
 * and registers each with the OSGi context under its URCap service interface. The toolbar and
 * daemon instances are passed to the installation node service, so those three share objects.
 * stop() only asks the installation node service to stop.
 */
package SyneMex.URI.impl;

import SyneMex.URI.daemon.URIDaemonService;
import SyneMex.URI.installation.URIInstallationNodeService;
import SyneMex.URI.program.URIProgramNodeService;
import SyneMex.URI.toolbar.URIToolbarService;

import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * This class represents the OSGi activator
 * responsible for activation of the URI URCap bundle
 *
 */
public class Activator implements BundleActivator {
	private URIDaemonService daemonService;
	private URIInstallationNodeService installationNodeService;
	
	// method for activating URI URCap
	@Override
	public void start(BundleContext context) throws Exception {
		daemonService = new URIDaemonService();
		URIToolbarService toolbarServiceURI= new URIToolbarService();
		// Built after the toolbar and daemon services because it takes both of them.
		this.installationNodeService = new URIInstallationNodeService(toolbarServiceURI, daemonService);		
		
		context.registerService(DaemonService.class, daemonService, null);
	    context.registerService(SwingToolbarService.class, toolbarServiceURI, null);
	    context.registerService(SwingInstallationNodeService.class, installationNodeService, null);
	    context.registerService(SwingProgramNodeService.class, new URIProgramNodeService(), null);
	    
	}

	// method for deactivating URI URCap
	@Override
	public void stop(BundleContext context) {
		// The field is set only in start(), so stop() relies on start() having run.
		installationNodeService.stop();
	}

}
