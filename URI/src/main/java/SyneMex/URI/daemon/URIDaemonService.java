/*
 * Hosts the URCap daemon: init installs the bundled daemon resource folder, and getExecutable
 * points at the Python XML-RPC server script inside it. It also tracks its own state, which
 * callers set through setState and which getState refines from the contribution's state and a
 * flag, passed in by the caller, that tells whether the XML-RPC server is running. Both
 * transitional states are held for 30 seconds after setState before what is observed may replace
 * them.
 */
package SyneMex.URI.daemon;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class represents the DaemonService that the URI URCap will host.
 * It installs the daemon resources and runs the XML-RPC server script.
 */
public class URIDaemonService implements DaemonService {
	public static enum URIDaemonState {ERROR, FAILED, STARTING, RUNNING, STOPPING, STOPPED}
	
	private DaemonContribution daemonContribution;
	
	private URIDaemonState daemonState = URIDaemonState.STOPPED; 
	/**
	 * Set by setState to the time STARTING or STOPPING was entered, and to -1 otherwise.
	 */
	private long startTime;
	
	@Override
	public void init(DaemonContribution daemonContribution) {
		this.daemonContribution = daemonContribution;
				
		try
		{
			this.daemonContribution.installResource(new URL("file:SyneMex/URI/daemon/"));
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}	
	}
	
	@Override
	public URL getExecutable() {
		try
		{
			return new URL("file:SyneMex/URI/daemon/uriXMLRPCServer.py");
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		}	
		
		// Null is returned only when the script URL cannot be built.
		return null;
	}
	
	@Override
	public DaemonContribution getDaemon() {
		return daemonContribution;
	}
	
	public URIDaemonState getState(boolean bXMLRPCServerRunning) {
		// a starting or stopping daemon keeps its state; after 30 seconds only a daemon error changes it
		if (daemonState != URIDaemonState.STARTING || System.currentTimeMillis() - startTime >= 30000L) {
			if (daemonState != URIDaemonState.STOPPING || System.currentTimeMillis() - startTime >= 30000L){
				if (daemonContribution.getState() == DaemonContribution.State.ERROR) {
					daemonState = URIDaemonState.ERROR;
				}
				else if (daemonState != URIDaemonState.STARTING && daemonState != URIDaemonState.STOPPING)
				{
				  // Contribution STOPPED with no server gives STOPPED, RUNNING with the server
				  // gives RUNNING, and RUNNING without it gives ERROR; any other mix keeps the
				  // previous state.
				  if ((daemonContribution.getState() == DaemonContribution.State.STOPPED) && (!bXMLRPCServerRunning)) {
					daemonState = URIDaemonState.STOPPED;
				  }
				  else if ( (daemonContribution.getState() == DaemonContribution.State.RUNNING) && (bXMLRPCServerRunning)){
						daemonState = URIDaemonState.RUNNING;
				  }
				  else if ( (daemonContribution.getState() == DaemonContribution.State.RUNNING) && (!bXMLRPCServerRunning)){
						daemonState = URIDaemonState.ERROR;
				  }
				}
			}
		}
		
		return daemonState;
	}
	
	public void setState(URIDaemonState newState)
	{
		daemonState = newState;
		
		// The timestamp starts the 30-second hold that getState checks.
		if (daemonState == URIDaemonState.STARTING || daemonState == URIDaemonState.STOPPING)
			startTime = System.currentTimeMillis();
		else
			startTime = -1;
	}
}
