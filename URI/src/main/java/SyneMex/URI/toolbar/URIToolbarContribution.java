/*
 * Builds a toolbar panel that either offers a button to open the activated interface, together
 * with a daemon status row, or shows a notice that no interface is active. The installation node
 * contribution is looked up on each button press and by each view call, and it supplies the
 * activated interface name, the daemon state and the interface object. openView closes the
 * interface, picks the initial panel and starts a thread that polls every second. closeView clears
 * the run flag so that thread ends, and it closes the interface again.
 */
package SyneMex.URI.toolbar;

import SyneMex.URI.daemon.URIDaemonService;
import SyneMex.URI.installation.URIInstallationNodeContribution;

import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class URIToolbarContribution implements SwingToolbarContribution {
	private static final String OPEN_URI = "Open iSee Ui";
	
	private ToolbarContext context;
	/**
	 * This panel is shown only while the activated interface name is non-empty, and
	 * deactiveURIPanel is shown in the opposite case.
	 */
	private JPanel activeURIPanel;
	private JPanel deactiveURIPanel;
	/**
	 * This button is visible only when the daemon is enabled but is neither running nor starting,
	 * as set by the polling loop.
	 */
	private JButton buttonRestartDaemon;
	private JTextArea daemonStatusText;
	/**
	 * closeView clears this flag, and each polling loop checks it before every pass.
	 */
	private volatile boolean bRunThread = false;
	/** The polling thread of the latest openView; an older one stops at its next check. */
	private volatile Thread pollingThread;
	
	public URIToolbarContribution(ToolbarContext context) {
		this.context = context;
	}

	@Override
	public void buildUI(JPanel jPanel) {
		jPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        
        activeURIPanel = new JPanel();
        activeURIPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        activeURIPanel.setLayout(new BoxLayout(activeURIPanel, BoxLayout.Y_AXIS));
        final JButton buttonOpenCloseURI = new JButton();
        buttonOpenCloseURI.setAlignmentX(Component.CENTER_ALIGNMENT);
        buttonOpenCloseURI.setText(OPEN_URI);
        buttonOpenCloseURI.setEnabled(true);
        buttonOpenCloseURI.setMinimumSize(buttonOpenCloseURI.getPreferredSize());
        buttonOpenCloseURI.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The node is looked up on every press, so the press always acts on the current
				// installation node.
				URIInstallationNodeContribution installationNodeContribution = context.getAPIProvider().getApplicationAPI().getInstallationNode(URIInstallationNodeContribution.class);
				installationNodeContribution.getURI().openURI();
			}
		});
        activeURIPanel.add(buttonOpenCloseURI);
        
        JPanel daemonStatusPanel = new JPanel();
        daemonStatusPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        daemonStatusPanel.setLayout(new BoxLayout(daemonStatusPanel, BoxLayout.X_AXIS));
        daemonStatusText = new JTextArea();
        daemonStatusText.setAlignmentY(Component.CENTER_ALIGNMENT);
        daemonStatusText.setEditable(false);
        daemonStatusText.setFocusable(false);
        daemonStatusText.setText("Daemon status: ");
        // Pinning the minimum and maximum to the preferred size stops BoxLayout from stretching
        // the text area, and the polling loop re-pins it after each text change.
        daemonStatusText.setMinimumSize(daemonStatusText.getPreferredSize());
        daemonStatusText.setMaximumSize(daemonStatusText.getPreferredSize());
        buttonRestartDaemon = new JButton();
        buttonRestartDaemon.setAlignmentY(Component.CENTER_ALIGNMENT);
        buttonRestartDaemon.setText("Restart daemon");
        buttonRestartDaemon.setVisible(true);
        buttonRestartDaemon.setMinimumSize(buttonRestartDaemon.getPreferredSize());
        buttonRestartDaemon.setMaximumSize(buttonRestartDaemon.getPreferredSize());
        buttonRestartDaemon.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				URIInstallationNodeContribution installationNodeContribution = context.getAPIProvider().getApplicationAPI().getInstallationNode(URIInstallationNodeContribution.class);
				// The restart goes through the installation node, and the button is shown only in
				// states where the daemon is enabled but not running or starting.
				installationNodeContribution.startDaemon();
			}
		});
        daemonStatusPanel.add(daemonStatusText);
        daemonStatusPanel.add(createHorizontalSpacing());
        daemonStatusPanel.add(buttonRestartDaemon);
        // A maximum width with the preferred height lets the status row span the panel
        // horizontally while it stays one row tall in the vertical BoxLayout.
        daemonStatusPanel.setSize(new Dimension(Integer.MAX_VALUE, daemonStatusPanel.getPreferredSize().height));
        daemonStatusPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, daemonStatusPanel.getPreferredSize().height));
        daemonStatusPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, daemonStatusPanel.getPreferredSize().height));
        activeURIPanel.add(createLargeVerticalSpacing());
        activeURIPanel.add(daemonStatusPanel);
        
        deactiveURIPanel = new JPanel();
        deactiveURIPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        deactiveURIPanel.setLayout(new BoxLayout(deactiveURIPanel, BoxLayout.X_AXIS));
        JTextArea noURIActiveText = new JTextArea();
        noURIActiveText.setAlignmentY(Component.CENTER_ALIGNMENT);
        noURIActiveText.setAlignmentX(Component.CENTER_ALIGNMENT);
        noURIActiveText.setEditable(false);
        noURIActiveText.setFocusable(false);
        noURIActiveText.setText("No interface is activated");
        noURIActiveText.setMinimumSize(noURIActiveText.getPreferredSize());
        noURIActiveText.setMaximumSize(noURIActiveText.getPreferredSize());
        // Glue on both sides centres the notice horizontally.
        deactiveURIPanel.add(createHorizontalSpaceFiller());
        deactiveURIPanel.add(noURIActiveText);
        deactiveURIPanel.add(createHorizontalSpaceFiller());
        
        // The panel starts in the no-interface state, and openView and its polling thread switch
        // the panels and the restart button from here.
        buttonRestartDaemon.setVisible(false);
        activeURIPanel.setVisible(false);
        deactiveURIPanel.setVisible(true);
        
        // Glue above and below centres the visible panel vertically in the toolbar.
        jPanel.add(createVerticalSpaceFiller());
        jPanel.add(activeURIPanel);
        jPanel.add(deactiveURIPanel);
        jPanel.add(createVerticalSpaceFiller());
	}
	
	/**
	 * This must run after buildUI, because it uses the panels and controls that buildUI creates.
	 */
	public void openView() {
		final URIInstallationNodeContribution installationNodeContribution = context.getAPIProvider().getApplicationAPI().getInstallationNode(URIInstallationNodeContribution.class);
		
		installationNodeContribution.getURI().closeURI(); // Start with the interface closed
		String activatedURIName = installationNodeContribution.getActivatedURIName();
		// The right panel is set at once so the view is correct before the first poll.
		if (!activatedURIName.isEmpty()) {
			activeURIPanel.setVisible(true);
			deactiveURIPanel.setVisible(false);
		} else {
			activeURIPanel.setVisible(false);
			deactiveURIPanel.setVisible(true);
		}
		
		// Every call starts a new polling thread. Each one stops when it finds the flag false, or
		// a newer polling thread, at the top of its loop.
		bRunThread = true;
		pollingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (bRunThread && pollingThread == Thread.currentThread()) {
					String activatedURIName = installationNodeContribution.getActivatedURIName();
					// The panels are toggled only when the visible panel disagrees with the name,
					// so a poll with no change leaves visibility alone.
					if (!activatedURIName.isEmpty() && !activeURIPanel.isVisible()) {
						activeURIPanel.setVisible(true);
						deactiveURIPanel.setVisible(false);
					} else if (activatedURIName.isEmpty() && activeURIPanel.isVisible()) {
						activeURIPanel.setVisible(false);
						deactiveURIPanel.setVisible(true);
					}
					
					// For example, an enabled daemon in the STOPPED state shows the button, while
					// an enabled daemon in the STARTING state, or a disabled daemon, hides it.
					buttonRestartDaemon.setVisible(installationNodeContribution.isDaemonEnabled()
							&& installationNodeContribution.getDaemonState() != URIDaemonService.URIDaemonState.RUNNING 
							&& installationNodeContribution.getDaemonState() != URIDaemonService.URIDaemonState.STARTING);
					// The text width changes with the state name, so the size bounds are reset to
					// the new preferred size.
					daemonStatusText.setText("Daemon status: " + installationNodeContribution.getDaemonState().name());
					daemonStatusText.setMinimumSize(daemonStatusText.getPreferredSize());
					daemonStatusText.setMaximumSize(daemonStatusText.getPreferredSize());
					
					// Poll once per second
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {}
				}
			}
		});
		pollingThread.start();
	}
	
	/**
	 * The polling thread ends at its next loop check, up to about one second after this call.
	 */
	public void closeView() {
		// Used to stop the thread
		bRunThread = false;
		
		final URIInstallationNodeContribution installationNodeContribution = context.getAPIProvider().getApplicationAPI().getInstallationNode(URIInstallationNodeContribution.class);
		installationNodeContribution.getURI().closeURI(); // Close the interface when the toolbar closes
	}
	
	/**
	 * This is a fixed 10-pixel gap that does not depend on any Style metrics.
	 */
	public Component createHorizontalSpacing() {
		return Box.createRigidArea(new Dimension(10, 0));
	}
	
	public Component createVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, 10));
	}
	
	public Component createHorizontalSpaceFiller() {
		return Box.createHorizontalGlue();
	}
	
	public Component createVerticalSpaceFiller() {
		return Box.createVerticalGlue();
	}
	
	/**
	 * This is a fixed 25-pixel gap between the open button and the daemon status row.
	 */
	public Component createLargeVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, 25));
	}
}
