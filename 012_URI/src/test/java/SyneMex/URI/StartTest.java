package SyneMex.URI;

import static org.junit.Assert.assertNotNull;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import polyscope.host.Host;
import SyneMex.URI.installation.URIInstallationNodeContribution;

public class StartTest {
	@Test
	public void start() throws Exception {
		final Host host = new Host("SyneMex.URI.impl.Activator");
		final JPanel panel = new JPanel();
		panel.setSize(new Dimension(1280, 700));
		final Object[] c = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c[0] = host.createInstallation(panel);
				((URIInstallationNodeContribution) c[0]).openView();
			}
		});
		assertNotNull(c[0]);
		Thread.sleep(2000);
		host.stop();
	}
}
