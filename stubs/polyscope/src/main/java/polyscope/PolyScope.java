// Stand-in of the PolyScope host program: loads the plug-in named by a jar's Bundle-Activator header (or the
// class named as the first argument), starts the dashboard-server stand-in and shows one window playing
// PolyScope: the toolbar icon, an Installation tab and a Program tab. The robot controller that would run
// the URScript is not rebuilt: "Show script" shows the script as text.
package polyscope;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.toolbar.ToolbarConfiguration;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarContribution;
import com.ur.urcap.api.contribution.toolbar.swing.SwingToolbarService;

import polyscope.host.Host;
import polyscope.host.HostDashboardServer;
import polyscope.host.HostScriptWriter;

public class PolyScope {
	private final Host host;
	private final JFrame frame = new JFrame("PolyScope");
	private final DefaultListModel<ProgramNodeContribution> nodes = new DefaultListModel<ProgramNodeContribution>();
	private final JList<ProgramNodeContribution> nodeList = new JList<ProgramNodeContribution>(nodes);
	private final JPanel toolbarPanel = new JPanel(new BorderLayout());
	private InstallationNodeContribution installation;
	private ProgramNodeContribution openNode;
	private int toolbarHeight = 110;

	public static void main(String[] args) throws Exception {
		new HostDashboardServer().start();
		final Host host = new Host(args.length > 0 ? args[0] : bundleActivator());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new PolyScope(host).show();
			}
		});
	}

	private static String bundleActivator() throws Exception {
		Enumeration<URL> manifests = PolyScope.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
		while (manifests.hasMoreElements()) {
			String activator = new Manifest(manifests.nextElement().openStream()).getMainAttributes().getValue("Bundle-Activator");
			if (activator != null) {
				return activator;
			}
		}
		throw new IllegalStateException("No plug-in with a Bundle-Activator on the class path");
	}

	private PolyScope(Host host) {
		this.host = host;
	}

	private void show() {
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				try {
					host.stop();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				System.exit(0);
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(createTopBar(), BorderLayout.NORTH);
		top.add(toolbarPanel, BorderLayout.CENTER);
		toolbarPanel.setVisible(false);

		final JTabbedPane tabs = new JTabbedPane();
		JPanel installationPanel = new JPanel();
		installationPanel.setSize(1260, 640);
		installation = host.createInstallation(installationPanel);
		tabs.addTab("Installation", installationPanel);
		tabs.addTab("Program", createProgramTab());
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (tabs.getSelectedIndex() == 0) {
					showNode(null);
					installation.openView();
				} else {
					installation.closeView();
					showNode(nodeList.getSelectedValue());
				}
			}
		});
		installation.openView();

		frame.getContentPane().add(top, BorderLayout.NORTH);
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.setSize(1280, 800);
		frame.setVisible(true);
	}

	private JPanel createTopBar() {
		SwingToolbarService toolbarService = host.service(SwingToolbarService.class);
		toolbarService.configureContribution(new ToolbarConfiguration() {
			public void setToolbarHeight(int height) {
				toolbarHeight = height;
			}
		});
		final SwingToolbarContribution toolbar = toolbarService.createToolbar(host.api);
		JPanel toolbarContent = new JPanel();
		toolbar.buildUI(toolbarContent);
		toolbarPanel.add(toolbarContent, BorderLayout.CENTER);
		toolbarPanel.setPreferredSize(new Dimension(1280, toolbarHeight));

		JButton icon = new JButton(toolbarService.getIcon());
		icon.setToolTipText("iSee Ui toolbar");
		icon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean show = !toolbarPanel.isVisible();
				if (show) {
					toolbar.openView();
				} else {
					toolbar.closeView();
				}
				toolbarPanel.setVisible(show);
				frame.revalidate();
			}
		});
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bar.add(icon);
		return bar;
	}

	private JPanel createProgramTab() {
		final JPanel nodePanel = new JPanel();
		host.buildProgramNodeView(nodePanel, new ContributionProvider<ProgramNodeContribution>() {
			public ProgramNodeContribution get() {
				return openNode;
			}
		});
		final JScrollPane nodeView = new JScrollPane(nodePanel);
		nodeView.setVisible(false);

		nodeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					showNode(nodeList.getSelectedValue());
					nodeView.setVisible(openNode != null);
					nodeView.getParent().revalidate();
				}
			}
		});
		nodeList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				ProgramNodeContribution node = (ProgramNodeContribution) value;
				String title = node.getTitle() + (node.isDefined() ? "" : "  (undefined)");
				return super.getListCellRendererComponent(list, title, index, selected, focus);
			}
		});

		JButton add = new JButton("Add iSee Ui node");
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nodes.addElement(host.createProgramNode());
				nodeList.setSelectedIndex(nodes.size() - 1);
			}
		});
		JButton script = new JButton("Show script");
		script.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HostScriptWriter writer = new HostScriptWriter();
				installation.generateScript(writer);
				for (int i = 0; i < nodes.size(); i++) {
					nodes.get(i).generateScript(writer);
				}
				JTextArea text = new JTextArea(writer.toString(), 30, 80);
				text.setEditable(false);
				JOptionPane.showMessageDialog(frame, new JScrollPane(text), "URScript", JOptionPane.PLAIN_MESSAGE);
			}
		});
		JPanel left = new JPanel();
		left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
		left.add(add);
		left.add(script);
		left.add(new JScrollPane(nodeList));
		left.setPreferredSize(new Dimension(260, 600));

		JPanel program = new JPanel(new BorderLayout());
		program.add(left, BorderLayout.WEST);
		program.add(nodeView, BorderLayout.CENTER);
		return program;
	}

	private void showNode(ProgramNodeContribution node) {
		if (openNode != null) {
			openNode.closeView();
		}
		openNode = node;
		if (node != null) {
			node.openView();
		}
		nodeList.repaint();
	}
}
