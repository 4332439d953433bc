/*
 * Shows a full-screen Swing operator interface built from an XML description and keeps it in step
 * with an XML-RPC variable server. The constructor creates two undecorated, hidden frames: the
 * content frame and a small cross-icon frame that closes it. newURI parses the XML into typed item
 * lists, resolves each item's expressions and places the components in their parent containers.
 * setRunURIThread(true) starts a background loop that connects to the XML-RPC interface, exchanges
 * variable values, runs incoming function expressions and, while the interface is open, refreshes
 * expression-bound items. The frames, the thread and its run flags are static, so all instances
 * share them, and the newest constructor replaces the frames.
 */
package SyneMex.URI.impl;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import LorbeTo.ExceptionMessage;
import LorbeTo.ThrowErrorMessage;

import SyneMex.URI.Logger.URILogger;
import SyneMex.URI.Swing.ISeeUiLookAndFeel;
import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.daemon.URIDaemonService;
import SyneMex.URI.installation.URIInstallationNodeContribution;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.itemTypes.URICheckBox;
import SyneMex.URI.itemTypes.URICombobox;
import SyneMex.URI.itemTypes.URILabel;
import SyneMex.URI.itemTypes.URILayeredPane;
import SyneMex.URI.itemTypes.URIList;
import SyneMex.URI.itemTypes.URIPanel;
import SyneMex.URI.itemTypes.URIPasswordField;
import SyneMex.URI.itemTypes.URIPushButton;
import SyneMex.URI.itemTypes.URIRadioButton;
import SyneMex.URI.itemTypes.URISlider;
import SyneMex.URI.itemTypes.URITabbedPane;
import SyneMex.URI.itemTypes.URITextArea;
import SyneMex.URI.itemTypes.URITextField;
import SyneMex.URI.itemTypes.URIToggleButton;
import SyneMex.URI.style.Style;
import SyneMex.URI.tools.URIDataStorage;
import SyneMex.URI.xmlrpc.XmlRpcURIInterface;

import UR.Swing.Components.URTabbedPane;
import UR.Swing.Components.URToggleButton;

import URI_File.URIFile;

import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.DefaultCaret;

import org.apache.xmlrpc.XmlRpcException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The frames, the serial number and the thread flags are static: error dialogs from the static
 * helpers use the frame created by the most recent constructor as parent, and bThreadRun or
 * bRunURI set through one instance are seen by every running loop.
 */
public class URI
{	
	private InstallationAPIProvider apiProvider;
	
	/**
	 * Wraps whatever look and feel is installed into ISeeUiLookAndFeel and installs the wrapper.
	 * If installation fails, the error is reported through errorHandling and the previous look and
	 * feel stays active.
	 */
	public static void correctLookAndFeel()
	{
		ISeeUiLookAndFeel iSeeUiLookAndFeel = new ISeeUiLookAndFeel(UIManager.getLookAndFeel());
		try {
			UIManager.setLookAndFeel(iSeeUiLookAndFeel); //get same L&F as will be displayed in simulator
		} catch (UnsupportedLookAndFeelException e) {
			URI.errorHandling(e);
		}
	}
	
	/**
	 * Static so the static errorHandling can prefix its report with it; it stays "unknown" until
	 * the first constructor reads the robot serial number.
	 */
	private static String serialNumber = "unknown";
	private Style style;
	private XmlRpcURIInterface xmlRpcInterface;
	private URIDaemonService daemonService;
	/**
	 * Empty means no open XML-RPC connection. The background loop reads it every cycle and opens a
	 * connection when it is empty, and setURIPriorityWrite reads it from another thread, hence
	 * volatile.
	 */
	private volatile String uriXMLClientID = "";
	
	private URIDataStorage uriDataStorage;
	
	/**
	 * True only after newURI parsed the file, passed the license check and built the interface;
	 * clearURI sets it back to false.
	 */
	private boolean bInitialised;
	
	/**
	 * Full file name, extension included, of the loaded interface, or empty when nothing is
	 * loaded; used only in log messages and by getURIName.
	 */
	private String uriName;
		
	/**
	 * Only the most recently started thread is kept here, and setRunURIThread(false) joins that
	 * one.
	 */
	private static Thread uriThread;
	/**
	 * Loop condition of the background thread; cleared by setRunURIThread(false) or by the thread
	 * itself when the server stops or an error cannot be handled.
	 */
	private static volatile boolean bThreadRun = false;
	/**
	 * Whether the loop also refreshes item expressions each cycle; openURI sets it and closeURI
	 * clears it, so a hidden interface still exchanges variables but does not update its items.
	 */
	private static volatile boolean bRunURI = false;
	
	/**
	 * Pause between loop cycles, in milliseconds as passed to Thread.sleep.
	 */
	private int uriThreadTimeCycle;
	
	//Interface
	//Static URI Frame displayed in Polyscope
	private static JFrame jFrameURI;
	//Info Panel where content is visualized in 
	private JLayeredPane jPanelURI;
	/**
	 * Separate 64 by 64 frame holding the cross icon; shown and hidden together with jFrameURI.
	 */
	private static JFrame jFrameButtonUR_plus;
	
	//XMLRPC client IDs list
	private static String[] xmlServerIDs = new String[]{"iSeeUi", "iSeeUiScript"};
	//Client ID which has priority to write to variables
	private String priorityWriteID;
	
	//URI_VERSION Number
	private static final String SIM_SERIAL_NUMBER_ENDING = "99999";
	public static final String URI_VERSION = "1.6";
	public static final String LOWEST_COMPATIBLE_BUILDER_VERSION = "1.8.2.1";
	//URI Item types
	private static final String URITYPE_VARIABLES = "Variables";
	private static final String URITYPE_VARIABLES_CHILD = "Variable";
	/**
	 * Parent value meaning the item goes straight onto the root layered pane; also the target name
	 * for functions aimed at the whole interface.
	 */
	private static final String URITYPE_URI = "iSee Ui";
	private static final String URITYPE_PANELS = "Panels";
	private static final String URITYPE_PANELS_CHILD = "Panel";
	private static final String URITYPE_LAYEREDPANES = "LayeredPanes";
	private static final String URITYPE_LAYEREDPANES_CHILD = "LayeredPane";
	private static final String URITYPE_PUSHBUTTONS = "PushButtons";
	private static final String URITYPE_PUSHBUTTONS_CHILD= "PushButton";
	private static final String URITYPE_TOGGLEBUTTONS = "ToggleButtons";
	private static final String URITYPE_TOGGLEBUTTONS_CHILD= "ToggleButton";
	private static final String URITYPE_RADIOBUTTONS = "RadioButtons";
	private static final String URITYPE_RADIOBUTTONS_CHILD= "RadioButton";
	private static final String URITYPE_CHECKBOXES = "CheckBoxes";
	private static final String URITYPE_CHECKBOXES_CHILD= "CheckBox";
	private static final String URITYPE_TEXTAREAS = "TextAreas";
	private static final String URITYPE_TEXTAREAS_CHILD = "TextArea";
	private static final String URITYPE_TEXTFIELDS = "TextFields";
	private static final String URITYPE_TEXTFIELDS_CHILD = "TextField";
	private static final String URITYPE_PASSWORDFIELDS = "PasswordFields";
	private static final String URITYPE_PASSWORDFIELDS_CHILD = "PasswordField";
	private static final String URITYPE_LABELS = "Labels";
	private static final String URITYPE_LABELS_CHILD = "Label";
	private static final String URITYPE_LISTS = "Lists";
	private static final String URITYPE_LISTS_CHILD = "List";
	private static final String URITYPE_COMBOBOXES = "Comboboxes";
	private static final String URITYPE_COMBOBOXES_CHILD = "Combobox";
	private static final String URITYPE_SLIDERS = "Sliders";
	private static final String URITYPE_SLIDERS_CHILD = "Slider";
	private static final String URITYPE_TABBEDPANES = "TabbedPanes";
	private static final String URITYPE_TABBEDPANES_CHILD = "TabbedPane";
	//URI Function types
	private static final String FUNCTION_RESET = "Reset";
	private static final String FUNCTION_OPEN = "Open";
	private static final String FUNCTION_CLOSE = "Close";
	//URI Items
	private ArrayList<URI_Variable> variableItems;   
	private ArrayList<URIPanel> jPanelItems;
	private ArrayList<URILayeredPane> jLayeredPaneItems;
	private ArrayList<URITextArea> jTextAreaItems;
	private ArrayList<URITextField> jTextFieldItems;
	private ArrayList<URIPasswordField> jPasswordFieldItems;
	private ArrayList<URIPushButton> jPushButtonItems;
	private ArrayList<URIToggleButton> jToggleButtonItems;
	private ArrayList<URIRadioButton> jRadioButtonItems;
	private ArrayList<URICheckBox> jCheckBoxItems;
	private ArrayList<URILabel> jLabelItems;
	private ArrayList<URIList> jListItems;
	private ArrayList<URICombobox> jComboboxItems;
	private ArrayList<URISlider> jSliderItems;
	private ArrayList<URITabbedPane> jTabbedPaneItems;

	/**
	 * Requires the robot serial number to have at least five characters; a shorter one makes the
	 * substring call throw StringIndexOutOfBoundsException before any frame exists.
	 */
	public URI(InstallationAPIProvider apiProvider, 
			   XmlRpcURIInterface xmlRpcInterface, 
			   int uriThreadTimeCycle, 
			   boolean bISeeUiHasPriorityWrite,
			   Style style,
			   URIDaemonService daemonService)	
	{
		this.uriThreadTimeCycle = uriThreadTimeCycle;
		this.apiProvider = apiProvider;
		this.xmlRpcInterface = xmlRpcInterface;
		this.style = style;
		this.daemonService = daemonService;
		
		uriXMLClientID = "";
		bInitialised = false;
		uriName = "";
		
		// Resets the shared flag so a newly created instance does not refresh items until openURI
		// is called.
		bRunURI = false;
		
		// Index 0 gives this interface write priority on variables, index 1 gives it to the script
		// client.
		priorityWriteID = (bISeeUiHasPriorityWrite) ? xmlServerIDs[0]:xmlServerIDs[1];
		
		serialNumber = apiProvider.getSystemAPI().getRobotModel().getSerialNumber();
		
		// The 64-pixel strip is left free above the frame, and on a real robot also below it.
		final int sideMenuSize = 64;
		int x0;
		int y0;
		int yEnd;
		int width;
		int height;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		String robotSerialNumber = this.apiProvider.getSystemAPI().getRobotModel().getSerialNumber();
		// A serial number ending in "99999" marks the simulator.
		boolean bURSim = SIM_SERIAL_NUMBER_ENDING.equals(robotSerialNumber.substring(robotSerialNumber.length() - SIM_SERIAL_NUMBER_ENDING.length()));
		if(bURSim){
			x0 = 0;
			y0 = sideMenuSize;
			yEnd = 0;
			//with a simulated robot, polyscope process has fixed size (1280x720)
			width = 1280;
			height = 672;
		}else{
			x0 = 0;
			y0 = sideMenuSize;
			yEnd = sideMenuSize;
			// Real robot example: a 1280 by 800 screen gives a frame at (0, 64) of 1280 by 800 -
			// 64 - 64 = 672, the same size as the simulator case.
			width = screenSize.width - x0;
			height = screenSize.height - y0 - yEnd;
		}
		
		// DO_NOTHING_ON_CLOSE and no decoration mean the frame can only be hidden through
		// closeURI.
		jFrameURI = new JFrame();
		jFrameURI.setLayout(null);
		jFrameURI.setLocation(x0, y0);
		jFrameURI.setSize(width, height);
		jFrameURI.setVisible(false);
		jFrameURI.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		jFrameURI.setUndecorated(true);
		// Root container for items whose parent is "iSee Ui"; addToURI places them by layer and
		// position and revalidateLayerPositionOfChildren reorders them.
		jPanelURI = new JLayeredPane();
		jPanelURI.setLayout(null);
		jPanelURI.setName("iSee_Ui");
		jPanelURI.setOpaque(true);
		jPanelURI.setBackground(Color.WHITE);
		jPanelURI.setBorder(BorderFactory.createEmptyBorder());
		jPanelURI.setSize(jFrameURI.getSize());
		// Closes the interface when a mouse release reported to the frame lies above the frame's
		// top edge on screen, for example a press on the frame dragged up into the free strip.
		jFrameURI.addMouseListener(new MouseAdapter(){
			public void mouseReleased(final MouseEvent e){
				if(e.getLocationOnScreen().y < jFrameURI.getLocationOnScreen().y){
					closeURI();
				}
			}
		});
		
		jFrameURI.add(jPanelURI);
		
		//close button is placed at a fixed screen position
		int xUR_plus = 1216;
		int yUR_Plus = 0;
		int widthUR_plus = sideMenuSize;
		int heightUR_plus = sideMenuSize;
		jFrameButtonUR_plus = new JFrame();
		jFrameButtonUR_plus.setLayout(null);
		jFrameButtonUR_plus.setLocation(xUR_plus, yUR_Plus);
		jFrameButtonUR_plus.setSize(widthUR_plus, heightUR_plus);
		jFrameButtonUR_plus.setVisible(false);
		jFrameButtonUR_plus.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		jFrameButtonUR_plus.setUndecorated(true);
		JLabel labelURCrossButton = new JLabel();
		labelURCrossButton.setLocation(0, 0);
		labelURCrossButton.setSize(jFrameButtonUR_plus.getSize());
		// The icon is read from the class-path resource and scaled to the 64 by 64 frame; on
		// IOException the error is reported and the label stays without icon but still reacts to
		// presses.
		ImageIcon urCrossIcon = null;
		try{
			urCrossIcon = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URI.class.getClassLoader(), "Images/URCrossButtonIcon.png")), true, jFrameButtonUR_plus.getSize());
			labelURCrossButton.setIcon(urCrossIcon);
		}catch(IOException e)
		{
			URI.errorHandling(e);
		}
		// Pressing, not releasing, the cross hides both frames at once.
		labelURCrossButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				closeURI();
			}
		});
		
		jFrameButtonUR_plus.add(labelURCrossButton);
	}
		
	/**
	 * Recreates all item lists and resets the license item counter to zero, because getURIItems
	 * increments it once per component item it creates.
	 */
	private void initializeArrays()
	{
		variableItems = new ArrayList<URI_Variable>();
		jPanelItems = new ArrayList<URIPanel>();
		jLayeredPaneItems = new ArrayList<URILayeredPane>();
		jTextAreaItems = new ArrayList<URITextArea>();
		jTextFieldItems = new ArrayList<URITextField>();
		jPasswordFieldItems = new ArrayList<URIPasswordField>();
		jPushButtonItems = new ArrayList<URIPushButton>();
		jToggleButtonItems = new ArrayList<URIToggleButton>();
		jRadioButtonItems = new ArrayList<URIRadioButton>();
		jCheckBoxItems = new ArrayList<URICheckBox>();
		jLabelItems = new ArrayList<URILabel>();
		jListItems = new ArrayList<URIList>();
		jComboboxItems = new ArrayList<URICombobox>();
		jSliderItems = new ArrayList<URISlider>();
		jTabbedPaneItems = new ArrayList<URITabbedPane>();
		URI_License.setNumItems(0);
	}
	
	/**
	 * Steps must stay in this order: clearing empties the old lists, resetting the client ID makes
	 * the loop open a fresh connection on its next cycle, and uriDataStorage must exist before
	 * getURIItems because lists and comboboxes receive it. For "demo.xml" the storage name is
	 * "demo"; a file name without a dot makes substring(0, -1) throw.
	 */
	public void newURI(Node uriXMLContent, URIFile uriFile) throws Exception
	{
		clearURI();//remove old URI content
		uriXMLClientID = "";
		String uriName = uriFile.getName().substring(0, uriFile.getName().lastIndexOf("."));
		uriDataStorage = new URIDataStorage(uriName);
		boolean bSuccess = getURIItems(uriXMLContent, uriFile);
		// When parsing fails or the license check fails, the items stay in the lists but nothing
		// is built, bInitialised stays false and uriName stays empty.
		if(bSuccess && (URI_License.isValid() || URI_License.isValidForFree()))
		{
			URILogger.addToLogNL("Activating iSee Ui file " + uriFile.getName(), true);	
			buildURI();
			bInitialised = true;
			this.uriName = uriFile.getName();
		}
	}
	
	/**
	 * Removes every component from the root pane and drops all item references; frame visibility
	 * and the background thread are left untouched.
	 */
	public void clearURI()
	{
		jPanelURI.removeAll();
		initializeArrays();
		bInitialised = false;
		uriName = "";
	}
	
	/**
	 * Logs only when the frame goes from hidden to visible, then shows both frames and lets the
	 * loop refresh items.
	 */
	public void openURI()
	{
		if(!jFrameURI.isVisible()){
			URILogger.addToLogNL("Opening iSee Ui " + uriName, true);
		}
		jFrameURI.setVisible(true);
		jFrameButtonUR_plus.setVisible(true);
		bRunURI = true;		
	}
	
	/**
	 * Counterpart of openURI; the loop keeps exchanging variables after this, only item refresh
	 * stops.
	 */
	public void closeURI()
	{
		if(jFrameURI.isVisible()){
			URILogger.addToLogNL("Closing iSee Ui " + uriName, true);
		}
		jFrameURI.setVisible(false);
		jFrameButtonUR_plus.setVisible(false);
		bRunURI = false;
	}
	
	/**
	 * Each call creates and starts a new thread and overwrites uriThread. Within a cycle the loop
	 * syncs with the XML-RPC server, then refreshes items if the interface is open, then sleeps;
	 * each part has its own try block so a failure in one still lets the others run.
	 */
	private void initURIThread()
	{
		uriThread = new Thread(new Runnable() 
		{
			public void run() 
			{
				uriXMLClientID = "";
				URILogger.addToLogNL("Starting new iSee Ui thread", true);
				// Calls init on the variables present when the thread starts; variables loaded
				// later by newURI are not initialised by this thread.
				initialize();
				
				while(bThreadRun)
				{
					try{
					
						if(xmlRpcInterface.getServerRunning()){
							if(!xmlRpcInterface.getServerStopping()){
								
								// The connection is opened lazily; after newURI, or after a close
								// caused by the server stopping, the empty ID makes the next cycle
								// reconnect and reapply the write priority.
								if(uriXMLClientID.isEmpty())
								{
									uriXMLClientID = xmlRpcInterface.openConnection();
									xmlRpcInterface.setPriorityOnVariableWrite(priorityWriteID);
								}
								
								updateURIBackProcess();
							}else{
								//XML RPC server is stopping, stop connection between server and client
								if(!uriXMLClientID.isEmpty())
								{
									URILogger.addToLogNL("XMLRPC server is stopping, closing connection between server and iSee Ui", true);
									xmlRpcInterface.closeConnection(uriXMLClientID);
									uriXMLClientID = "";
								}
							}
						}else{
							// Ending the loop here still lets the rest of this cycle run: the item
							// refresh and one more sleep happen before the thread exits.
							URILogger.addToLogNL("XMLRPC interface server is not running, stopping daemon from iSeeUi thread", true);
							bThreadRun = false;
							daemonService.getDaemon().stop();
						}
					}catch(XmlRpcException xmlRpcException)
					{
						try{
							URILogger.addToLogNL("Error:\n" + ExceptionMessage.toString(xmlRpcException), true);
							URILogger.addToLogNL("Error occured in iSee Ui thread, setting XMLRPC server to stopping", true);
							xmlRpcInterface.setServerStopping();
						}catch(Exception ex)
						{
							URILogger.addToLogNL("Error occured in iSee Ui thread setting XMLRPC server to stopping, forcing daemon to stop", true);
							bThreadRun = false;
							daemonService.getDaemon().stop();
						}

					}catch(Exception e)
					{
						try{
							URILogger.addToLogNL("Error occured in iSee Ui thread, setting XMLRPC server to stopping", true);
							xmlRpcInterface.setServerStopping();
						}catch(Exception ex)
						{
							URILogger.addToLogNL("Error occured in iSee Ui thread setting XMLRPC server to stopping, forcing daemon to stop", true);
							bThreadRun = false;
							daemonService.getDaemon().stop();
						}

						URI.errorHandling(e);
					}
										
					try{
						if(bRunURI)
							updateURI();
					}catch(Exception e)
					{
						URI.errorHandling(e);
					}
					try{
						// An interrupt is reported and the loop simply goes on while bThreadRun is
						// true.
						Thread.sleep(uriThreadTimeCycle);
					}catch (InterruptedException e)
					{
						URI.errorHandling(e);
						e.printStackTrace();
					}
				}
				
				URILogger.addToLogNL("Stopping iSee Ui thread", true);
				
			}
		}, "iSeeUiJavaThread");
		// Minimum priority keeps the polling loop from competing with the user interface threads.
		uriThread.setPriority(Thread.MIN_PRIORITY);
		uriThread.start();
		
	}
		
	/**
	 * Walks the root's child elements; group names select the item type and unknown groups or
	 * elements are skipped. Each component item is built from its element and style, initialised,
	 * stored and counted for the license, while variables are not counted. Returns false only on
	 * duplicate variable names, after a modal error dialog, and no later groups are parsed then.
	 */
	private boolean getURIItems(Node uriXMLContent, URIFile uriFile) throws Exception 
	{
		
		NodeList uriContentNodes = uriXMLContent.getChildNodes();		
		
		for(int i = 0; i < uriContentNodes.getLength(); i++)
		{
			Node uriItemTypes = uriContentNodes.item(i);
			
			if(URITYPE_VARIABLES.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriVariableNodes = uriItemTypes.getChildNodes();
				ArrayList<String> usedNames = new ArrayList<String>();
				ArrayList<String> listNotUniqueNames = new ArrayList<String>();
				for(int j = 0; j < uriVariableNodes.getLength(); j++)
				{
					Node variablesNode = uriVariableNodes.item(j);
					if(URITYPE_VARIABLES_CHILD.equals(variablesNode.getNodeName()))
					{
						URI_Variable variable_i = new URI_Variable(uriVariableNodes.item(j));
						
						// Example: names A, B, A give usedNames [A, B] and listNotUniqueNames [A];
						// a name used three times appears twice in the message. Duplicates are
						// still added to variableItems.
						boolean bDupplicateName = usedNames.contains(variable_i.getName());
						if(bDupplicateName)
						{
							listNotUniqueNames.add(variable_i.getName());
						}else
						{
							usedNames.add(variable_i.getName());
						}
						variableItems.add(variable_i);
					}
				}
				// check still needed after fix implemented in Builder that no 2 variables can have the same name??
				// But why remove? douyble check can never hurt, right?
				if(!listNotUniqueNames.isEmpty())
				{
					String message = "There exist more than 1 variable with the same name. Variables need to have a unique name!\n"
									 +"The following variables names are not unique:\n\n";
					for(String name_i:listNotUniqueNames)
					{
						message += "- " + name_i + "\n";		
					}
					showErrorMessage(message, "Error occured reading interface " + uriFile.getName());
					return false;
				}
			}else if(URITYPE_PANELS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriPanelNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriPanelNodes.getLength(); j++)
				{
					Node panelsNode = uriPanelNodes.item(j);
					if(URITYPE_PANELS_CHILD.equals(panelsNode.getNodeName()))
					{
						URIPanel panel_i = new URIPanel(uriPanelNodes.item(j), style);
						panel_i.initializeComponent();
						jPanelItems.add(panel_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_LAYEREDPANES.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriLayeredPaneNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriLayeredPaneNodes.getLength(); j++)
				{
					Node layeredPanesNode = uriLayeredPaneNodes.item(j);
					if(URITYPE_LAYEREDPANES_CHILD.equals(layeredPanesNode.getNodeName()))
					{
						URILayeredPane layeredPane_i = new URILayeredPane(uriLayeredPaneNodes.item(j), style);
						layeredPane_i.initializeComponent();
						jLayeredPaneItems.add(layeredPane_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_TABBEDPANES.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriTabbedPaneNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriTabbedPaneNodes.getLength(); j++)
				{
					Node TabbedPaneNode = uriTabbedPaneNodes.item(j);
					if(URITYPE_TABBEDPANES_CHILD.equals(TabbedPaneNode.getNodeName()))
					{
						URITabbedPane tabbedPane_i = new URITabbedPane(uriTabbedPaneNodes.item(j), style);
						tabbedPane_i.initializeComponent();
						jTabbedPaneItems.add(tabbedPane_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_PUSHBUTTONS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriPushButtonNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriPushButtonNodes.getLength(); j++)
				{
					Node pushButtonsNode = uriPushButtonNodes.item(j);
					if(URITYPE_PUSHBUTTONS_CHILD.equals(pushButtonsNode.getNodeName()))
					{
						URIPushButton pushButton_i = new URIPushButton(uriPushButtonNodes.item(j), style);
						pushButton_i.initializeComponent();
						jPushButtonItems.add(pushButton_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_TOGGLEBUTTONS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriToggleButtonNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriToggleButtonNodes.getLength(); j++)
				{
					Node toggleButtonsNode = uriToggleButtonNodes.item(j);
					if(URITYPE_TOGGLEBUTTONS_CHILD.equals(toggleButtonsNode.getNodeName()))
					{
						URIToggleButton toggleButton_i = new URIToggleButton(uriToggleButtonNodes.item(j), style);
						toggleButton_i.initializeComponent();
						jToggleButtonItems.add(toggleButton_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_RADIOBUTTONS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriRadioButtonNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriRadioButtonNodes.getLength(); j++)
				{
					Node radioButtonsNode = uriRadioButtonNodes.item(j);
					if(URITYPE_RADIOBUTTONS_CHILD.equals(radioButtonsNode.getNodeName()))
					{
						URIRadioButton radioButton_i = new URIRadioButton(uriRadioButtonNodes.item(j), style);
						radioButton_i.initializeComponent();
						jRadioButtonItems.add(radioButton_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_CHECKBOXES.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriCheckBoxNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriCheckBoxNodes.getLength(); j++)
				{
					Node checkBoxesNode = uriCheckBoxNodes.item(j);
					if(URITYPE_CHECKBOXES_CHILD.equals(checkBoxesNode.getNodeName()))
					{
						URICheckBox checkBox_i = new URICheckBox(uriCheckBoxNodes.item(j), style);
						checkBox_i.initializeComponent();
						jCheckBoxItems.add(checkBox_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_TEXTAREAS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriTextAreaNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriTextAreaNodes.getLength(); j++)
				{
					Node textAreasNode = uriTextAreaNodes.item(j);
					if(URITYPE_TEXTAREAS_CHILD.equals(textAreasNode.getNodeName()))
					{
						URITextArea textArea_i = new URITextArea(uriTextAreaNodes.item(j), style);
						textArea_i.initializeComponent();
						jTextAreaItems.add(textArea_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_TEXTFIELDS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriTextFieldNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriTextFieldNodes.getLength(); j++)
				{
					Node textFieldsNode = uriTextFieldNodes.item(j);
					if(URITYPE_TEXTFIELDS_CHILD.equals(textFieldsNode.getNodeName()))
					{
						// Text and password fields receive the API provider, labels the file and
						// lists and comboboxes the data storage; the other types get only the
						// style.
						URITextField textField_i = new URITextField(uriTextFieldNodes.item(j), style, apiProvider);
						textField_i.initializeComponent();
						jTextFieldItems.add(textField_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_PASSWORDFIELDS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriPasswordFieldNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriPasswordFieldNodes.getLength(); j++)
				{
					Node passwordFieldsNode = uriPasswordFieldNodes.item(j);
					if(URITYPE_PASSWORDFIELDS_CHILD.equals(passwordFieldsNode.getNodeName()))
					{
						URIPasswordField passwordField_i = new URIPasswordField(uriPasswordFieldNodes.item(j), style, apiProvider);
						passwordField_i.initializeComponent();
						jPasswordFieldItems.add(passwordField_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_LABELS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriLabelNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriLabelNodes.getLength(); j++)
				{
					Node labelsNode = uriLabelNodes.item(j);
					if(URITYPE_LABELS_CHILD.equals(labelsNode.getNodeName()))
					{
						URILabel label_i = new URILabel(uriLabelNodes.item(j), uriFile, style);
						label_i.initializeComponent();
						jLabelItems.add(label_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_LISTS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriListNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriListNodes.getLength(); j++)
				{
					Node listsNode = uriListNodes.item(j);
					if(URITYPE_LISTS_CHILD.equals(listsNode.getNodeName()))
					{
						URIList list_i = new URIList(uriListNodes.item(j), style, uriDataStorage);
						list_i.initializeComponent();
						jListItems.add(list_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_COMBOBOXES.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriComboboxNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriComboboxNodes.getLength(); j++)
				{
					Node comboboxesNode = uriComboboxNodes.item(j);
					if(URITYPE_COMBOBOXES_CHILD.equals(comboboxesNode.getNodeName()))
					{
						URICombobox combobox_i = new URICombobox(uriComboboxNodes.item(j), style, uriDataStorage);
						combobox_i.initializeComponent();
						jComboboxItems.add(combobox_i);
						URI_License.increaseNumItems();
					}
				}
			}else if(URITYPE_SLIDERS.equals(uriItemTypes.getNodeName()))
			{
				NodeList uriSliderNodes = uriItemTypes.getChildNodes();
				for(int j = 0; j < uriSliderNodes.getLength(); j++)
				{
					Node slidersNode = uriSliderNodes.item(j);
					if(URITYPE_SLIDERS_CHILD.equals(slidersNode.getNodeName()))
					{
						URISlider slider_i = new URISlider(uriSliderNodes.item(j), style);
						slider_i.initializeComponent();
						jSliderItems.add(slider_i);
						URI_License.increaseNumItems();
					}
				}
			}

		}
		return true;
	}
	
	/**
	 * Collects every component item with containers first, resolves the target object and optional
	 * value of each expression from its content levels, applies and evaluates the expressions
	 * once, then attaches the item to its parent. Parent lookup in addToURI uses the lists filled
	 * by getURIItems, so all containers are known whichever order items are attached in.
	 */
	private void buildURI()
	{
		ArrayList<URI_Item> allItems = new ArrayList<URI_Item>();
		allItems.addAll(jPanelItems);
		allItems.addAll(jLayeredPaneItems);
		allItems.addAll(jTabbedPaneItems);
		allItems.addAll(jPushButtonItems);
		allItems.addAll(jToggleButtonItems);
		allItems.addAll(jRadioButtonItems);
		allItems.addAll(jCheckBoxItems);
		allItems.addAll(jTextAreaItems);
		allItems.addAll(jTextFieldItems);
		allItems.addAll(jPasswordFieldItems);
		allItems.addAll(jLabelItems);
		allItems.addAll(jListItems);
		allItems.addAll(jComboboxItems);
		allItems.addAll(jSliderItems);
		
		for(URI_Item item_i:allItems)
		{
			if((item_i instanceof IURIExpressionItem) && ((IURIExpressionItem) item_i).hasExpression()){
				ArrayList<URIExpression> expressions = ((IURIExpressionItem) item_i).getExpressions();
				for(URIExpression expression_i:expressions)
				{
					// Level 0 selects IO, variable or item as target, level 3, when present, holds
					// the value.
					Object urObject = getURIExpressionObject(expression_i.getExpressionContentLevels());
					Object value = getURIExpressionValue(expression_i.getExpressionContentLevels());
					expression_i.setURObject(urObject);
					expression_i.setValue(value);
				}
				((IURIExpressionItem) item_i).applyExpression();
				((IURIExpressionItem) item_i).updateExpression();
			}
			addToURI(item_i);
		}
		
		//re-validate component positions of layered panes or objects set
		//to be added on level -1 and validate all children for layer positions
		//on correct layers
		revalidateLayerPositionOfChildren(jPanelURI);
		// After everything is attached, each container's children are reordered to their stored
		// positions, since the positions used during attachment were clamped to the children
		// present at that time.
		for(URIPanel panel_i:jPanelItems){
			revalidateLayerPositionOfChildren(panel_i.getComponent());
		}
		for(URILayeredPane layeredPane_i:jLayeredPaneItems)
		{
			revalidateLayerPositionOfChildren(layeredPane_i.getComponent());
		}
		for(URITabbedPane tabbedPane_i:jTabbedPaneItems)
		{
			// Reordering removes and reinserts tabs, so tab names are set only after it.
			revalidateLayerPositionOfChildren(tabbedPane_i.getComponent());
			//revalidates/sets tabNames
			tabbedPane_i.initializeTabNames();
		}
	}
	
	/**
	 * Re-runs initializeComponent on every component item to restore its start state; variables,
	 * parents and positions are left as they are. Triggered by the Reset function of the whole
	 * interface.
	 */
	private void resetURI(){
			for(URITextArea textArea_i:jTextAreaItems)
			{
				textArea_i.initializeComponent();
			}
			for(URITextField textField_i:jTextFieldItems)
			{
				textField_i.initializeComponent();
			}
			for(URIPasswordField passwordField_i:jPasswordFieldItems)
			{
				passwordField_i.initializeComponent();
			}
			for(URIPushButton pushButton_i:jPushButtonItems)
			{
				pushButton_i.initializeComponent();
			}
			for(URIToggleButton toggleButton_i:jToggleButtonItems)
			{
				toggleButton_i.initializeComponent();
			}
			for(URIRadioButton radioButton_i:jRadioButtonItems)
			{
				radioButton_i.initializeComponent();
			}
			for(URICheckBox checkBox_i:jCheckBoxItems)
			{
				checkBox_i.initializeComponent();
			}
			for(URILabel label_i:jLabelItems)
			{
				label_i.initializeComponent();
			}
			for(URIPanel panel_i:jPanelItems)
			{
				panel_i.initializeComponent();
			}
			for(URIList list_i:jListItems)
			{
				list_i.initializeComponent();
			}
			for(URILayeredPane layeredPane_i:jLayeredPaneItems)
			{
				layeredPane_i.initializeComponent();
			}
			for(URICombobox combobox_i:jComboboxItems)
			{
				combobox_i.initializeComponent();
			}
			for(URISlider slider_i:jSliderItems)
			{
				slider_i.initializeComponent();
			}
			for(URITabbedPane tabbedPane_i:jTabbedPaneItems)
			{
				tabbedPane_i.initializeComponent();
			}
	}
	
	/**
	 * Items whose parent is not "iSee Ui" go into the container whose identifier matches the
	 * parent value; the position is clamped so that add never receives an index past the end, with
	 * -1 meaning append. If no container matches, a message is printed and the item is not
	 * attached anywhere.
	 */
	private void addToURI(URI_Item uriItem)
	{
		//Parent addition in URI is always of type "URI" or Panel, LayeredPane or TabbedPane
		String sParent = uriItem.getParent();
		if(!URITYPE_URI.equals(sParent))
		{
			JComponent parentComp = null;
			ArrayList<URI_Item> containerItems = new ArrayList<URI_Item>();
			containerItems.addAll(jPanelItems);
			containerItems.addAll(jLayeredPaneItems);
			containerItems.addAll(jTabbedPaneItems);
			for(URI_Item containerItem_i : containerItems)
			{
				if(sParent.equals(containerItem_i.getIdentifier()))
				{
					parentComp = containerItem_i.getComponent();
					break;
				}
			}
			if(parentComp != null)
			{
				// For a layered pane the layer is set before adding and the position is clamped to
				// the number of components already in that layer, for example position 5 with 2 in
				// the layer becomes 2.
				int layerPosition = uriItem.getLayerPosition();
				if(parentComp instanceof JLayeredPane)
				{
					((JLayeredPane) parentComp).setLayer(uriItem.getComponent(), uriItem.getLayer());
					layerPosition = Math.min(layerPosition,((JLayeredPane) parentComp).getComponentCountInLayer(uriItem.getLayer())); 
				}
				
				// A tabbed pane counts tabs, not child components.
				int compCount = parentComp.getComponentCount();
				if(parentComp instanceof URTabbedPane)
				{
					compCount = ((URTabbedPane) parentComp).getTabCount();
				}
				// Example with 3 children: a new component at position 3 is inserted at index 3,
				// at position 4 it is appended with -1; a component already inside may use at most
				// position 2.
				if(parentComp.getComponentZOrder(uriItem.getComponent()) == -1 && layerPosition > compCount || parentComp.getComponentZOrder(uriItem.getComponent()) > -1 && layerPosition > compCount - 1)
				{
					layerPosition = -1;
				}
				parentComp.add(uriItem.getComponent(), layerPosition);
				if(parentComp instanceof JLayeredPane)
				{
					((JLayeredPane) parentComp).setPosition(uriItem.getComponent(), layerPosition);
				}
				parentComp.revalidate();
				parentComp.repaint();
			}else
				System.out.println("BUG! " + "In methode addObjectToURIPanel, Parent is not instance of JPanel, JLayeredPane or JTabbedPane, parent id/name is: " + sParent);
		}
		else
		{
			// Root case: after adding, the position is clamped to the last index in the layer, for
			// example 7 with 3 components in the layer becomes 2; -1 puts it at the bottom of its
			// layer.
			jPanelURI.setLayer(uriItem.getComponent(), uriItem.getLayer());
			jPanelURI.add(uriItem.getComponent()); 
			jPanelURI.setPosition(uriItem.getComponent(), Math.max(-1,Math.min(uriItem.getLayerPosition(), jPanelURI.getComponentCountInLayer(uriItem.getLayer()) - 1)));
		}
	}
	
	/**
	 * Puts each child that maps to an item at its stored layer position by swapping it with the
	 * component occupying that slot, then examines the same index again on the refreshed child
	 * array until it matches. Positions are counted per layer for layered panes, per tab for
	 * tabbed panes and by z-order otherwise.
	 */
	private void revalidateLayerPositionOfChildren(JComponent parent){
	
		if(!URI_Item.isContainer(parent)){
			return;
		}
		
		// Children with no matching item, such as internal tab containers, are skipped and keep
		// their place.
		Component[] children = parent.getComponents();
		int iter = 0;
		// Four passes per child bounds the swapping. Exceeding the bound is reported through
		// errorHandling and ends the reordering.
		final int maxIter = children.length * 4;
		for(int i = 0; i < children.length; i++)
		{
			if(iter > maxIter){
				URI.errorHandling(new Exception("Bug in revalidatingLayeredPositionOfChildren method. Max iteration exceeded."));
				break;
			}
			iter++;
			Component comp_i = children[i];
			URI_Item comp_i_item = getURIItemFromComponent(comp_i); 
			if(comp_i_item != null)
			{
				// In a plain container z-order index 0 is the topmost child.
				int compPosition = -1;
				if(parent instanceof JLayeredPane)
				{	
					compPosition = ((JLayeredPane) parent).getPosition(comp_i);
				}else if(parent instanceof JTabbedPane)
				{
					compPosition = ((JTabbedPane) parent).indexOfComponent(comp_i);
				}else{
					compPosition = parent.getComponentZOrder(comp_i);
				}
				int desPosition = comp_i_item.getLayerPosition();
				// A desired position of -1, or one past the last slot, means the last slot: the
				// last in its layer, the last tab, or the last child.
				int lastPosition = parent.getComponentCount() - 1;
				// Example for a layered pane with 3 components in the item's layer: a stored
				// position of -1 or 5 becomes 2.
				if(parent instanceof JLayeredPane)
				{
					lastPosition = ((JLayeredPane) parent).getComponentCountInLayer(comp_i_item.getLayer()) - 1;
				}else if(parent instanceof JTabbedPane)
				{
					lastPosition = ((JTabbedPane) parent).getTabCount() - 1;
				}
				if(desPosition == -1 || desPosition > lastPosition)
				{
					desPosition = lastPosition;
				}
				if(compPosition != desPosition)
				{
					Component comp_switched = null;
					if(parent instanceof JLayeredPane)
					{
						// The swap partner is looked up inside the same layer, because
						// layered-pane positions are relative to that layer.
						comp_switched = ((JLayeredPane) parent).getComponentsInLayer(comp_i_item.getLayer())[desPosition];
						((JLayeredPane) parent).setPosition(comp_switched, compPosition);
						((JLayeredPane) parent).setPosition(comp_i, desPosition);
					}else{
						if(parent instanceof JTabbedPane)
						{
							// Titles are read before removal. The higher index is removed first so
							// the lower index stays valid, and the lower one is inserted first;
							// for example moving tab 0 to 2 removes 2, then 0, inserts the former
							// tab 2 at 0 and this tab at 2. Icons become null and tooltips empty.
							comp_switched = ((JTabbedPane) parent).getComponentAt(desPosition);
							String tabTitle = ((JTabbedPane) parent).getTitleAt(compPosition);
							String tabTitle_switched = ((JTabbedPane) parent).getTitleAt(desPosition);
							
							if(desPosition > compPosition){
								((JTabbedPane) parent).remove(desPosition);
								((JTabbedPane) parent).remove(compPosition);
								
								((JTabbedPane) parent).insertTab(tabTitle_switched, null, comp_switched, "", compPosition);
								((JTabbedPane) parent).insertTab(tabTitle, null, comp_i, "", desPosition);
							}else{
								((JTabbedPane) parent).remove(compPosition);
								((JTabbedPane) parent).remove(desPosition);
								
								((JTabbedPane) parent).insertTab(tabTitle, null, comp_i, "", desPosition);
								((JTabbedPane) parent).insertTab(tabTitle_switched, null, comp_switched, "", compPosition);
							}
						}else{
							comp_switched = parent.getComponent(desPosition);
						}
						
						// Z-order is applied after the tab swap as well, so tab panes and plain
						// containers end with the same child order.
						parent.setComponentZOrder(comp_switched, compPosition);
						parent.setComponentZOrder(comp_i, desPosition);
					}
					//loop again
					i--;
					// Positions have changed, so the child array is refreshed before the same
					// index is examined again.
					children = parent.getComponents();
				}
			}
		}
	}
	
	/**
	 * Nothing is exchanged until the server reports it is initialised and this client holds a
	 * connection; variables are synchronised before functions in each cycle.
	 */
	private void updateURIBackProcess() throws Exception
	{
		//Check if server has been initialised
		boolean bXMLInitialised = xmlRpcInterface.getInitialised();
		if(bXMLInitialised && !uriXMLClientID.isEmpty())
		{			
			//Update variables
			updateVariables();
			
			//Check if new functions are available
			updateFunctions();
		}
	}
		
	/**
	 * Re-evaluates the expressions of every item that has one, in the same order as buildURI;
	 * items without expressions are not touched.
	 */
	private void updateURI()
	{
		ArrayList<URI_Item> allItems = new ArrayList<URI_Item>();
		allItems.addAll(jPanelItems);
		allItems.addAll(jLayeredPaneItems);
		allItems.addAll(jTabbedPaneItems);
		allItems.addAll(jPushButtonItems);
		allItems.addAll(jToggleButtonItems);
		allItems.addAll(jRadioButtonItems);
		allItems.addAll(jCheckBoxItems);
		allItems.addAll(jTextAreaItems);
		allItems.addAll(jTextFieldItems);
		allItems.addAll(jPasswordFieldItems);
		allItems.addAll(jLabelItems);
		allItems.addAll(jListItems);
		allItems.addAll(jComboboxItems);
		allItems.addAll(jSliderItems);
		for(URI_Item item_i:allItems)
		{
			if((item_i instanceof IURIExpressionItem) && ((IURIExpressionItem) item_i).hasExpression()){
				((IURIExpressionItem) item_i).updateExpression();
			}
		}
	}
	
	/**
	 * Writes the exception to the last-error file and the log, then shows a report dialog parented
	 * to the current interface frame, with the serial number as prefix and the folder above the
	 * iSee Ui folder as location, limited to 900 by 500.
	 */
	public static void errorHandling(Exception e)
	{
		URIInstallationNodeContribution.writeToLastErrorFile(e);
		URILogger.addToLogNL("Error:\n" + ExceptionMessage.toString(e), true);
		
		File programsDirectory = new File(URI_License.getISeeUiFolderPath()).getParentFile();
		//Show error message dialog
		ThrowErrorMessage.showMessage(jFrameURI,
									  e,
									  null,
									  serialNumber + "-",
									  "iSeeUi",
									  programsDirectory.toPath(),
									  new Dimension(900, 500));
	}
	
	/**
	 * Shows a message in a scrollable text area inside a JOptionPane dialog. createDialog builds a
	 * modal dialog, so the call blocks until the user closes it.
	 */
	public static void showMessage(String message, String title, int messageType){
		Dimension maxSize = new Dimension(900, 500);
		
		//Create error message scroll pane.
		JTextArea text = new JTextArea();
		DefaultCaret caret = (DefaultCaret)text.getCaret();
		// NEVER_UPDATE keeps setText from moving the caret, so the view stays at the start of the
		// message.
		caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		text.setText(message);
		
		JScrollPane scrollPane = new JScrollPane(text, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Preferred size plus scrollbar and insets, capped at 900 by 500; a message 2000 pixels
		// wide is shown 900 wide with a horizontal scrollbar, a short one gets a dialog just large
		// enough.
		maxSize = new Dimension(Math.min(maxSize.width, scrollPane.getPreferredSize().width + scrollPane.getVerticalScrollBar().getPreferredSize().width + scrollPane.getInsets().left + scrollPane.getInsets().right),
						   		Math.min(maxSize.height, scrollPane.getPreferredSize().height + scrollPane.getHorizontalScrollBar().getPreferredSize().height + scrollPane.getInsets().top + scrollPane.getInsets().bottom));
		
		scrollPane.setPreferredSize(maxSize);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		JOptionPane pane = new JOptionPane(scrollPane, messageType);
		
		JDialog dialog = pane.createDialog(jFrameURI, title);

		//Set to similar/same background color as panel
		scrollPane.getViewport().setBackground(pane.getComponent(0).getBackground());
		text.setBackground(scrollPane.getViewport().getBackground());
		
		dialog.setVisible(true);
	}
	
	/**
	 * Uses the error icon and style of JOptionPane.
	 */
	public static void showErrorMessage(String errorMessage, String title){
		showMessage(errorMessage,
					title,
					JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Lists the count and each item's own text per type; it needs the lists created by clearURI or
	 * newURI, before that they are null.
	 */
	public String toString()
	{
		String returnString = "";
		
		
		returnString += "Number of variables: " + Integer.toString(variableItems.size())+"\n";
		for(int i = 0; i < variableItems.size(); i++)
		{
			returnString += "variable item " + i + ": " + "\n";
			returnString += variableItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of panels: " + Integer.toString(jPanelItems.size())+"\n";
		for(int i = 0; i < jPanelItems.size(); i++)
		{
			returnString += "panel item " + i + ": " + "\n";
			returnString += jPanelItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of layeredPanes: " + Integer.toString(jLayeredPaneItems.size())+"\n";
		for(int i = 0; i < jLayeredPaneItems.size(); i++)
		{
			returnString += "layeredPane item " + i + ": " + "\n";
			returnString += jLayeredPaneItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of TextAreas: " + Integer.toString(jTextAreaItems.size())+"\n";
		for(int i = 0; i < jTextAreaItems.size(); i++)
		{
			returnString += "textArea item " + i + ": " + "\n";
			returnString += jTextAreaItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of TextFields: " + Integer.toString(jTextFieldItems.size())+"\n";
		for(int i = 0; i < jTextFieldItems.size(); i++)
		{
			returnString += "textField item " + i + ": " + "\n";
			returnString += jTextFieldItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of PasswordFields: " + Integer.toString(jPasswordFieldItems.size())+"\n";
		for(int i = 0; i < jPasswordFieldItems.size(); i++)
		{
			returnString += "passwordField item " + i + ": " + "\n";
			returnString += jPasswordFieldItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of PushButtons: " + Integer.toString(jPushButtonItems.size())+"\n";
		for(int i = 0; i < jPushButtonItems.size(); i++)
		{
			returnString += "PushButton item " + i + ": " + "\n";
			returnString += jPushButtonItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of ToggleButtons: " + Integer.toString(jToggleButtonItems.size())+"\n";
		for(int i = 0; i < jToggleButtonItems.size(); i++)
		{
			returnString += "ToggleButton item " + i + ": " + "\n";
			returnString += jToggleButtonItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of RadioButtons: " + Integer.toString(jRadioButtonItems.size())+"\n";
		for(int i = 0; i < jRadioButtonItems.size(); i++)
		{
			returnString += "RadioButton item " + i + ": " + "\n";
			returnString += jRadioButtonItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of CheckBoxes: " + Integer.toString(jCheckBoxItems.size())+"\n";
		for(int i = 0; i < jCheckBoxItems.size(); i++)
		{
			returnString += "CheckBox item " + i + ": " + "\n";
			returnString += jCheckBoxItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of Labels: " + Integer.toString(jLabelItems.size())+"\n";
		for(int i = 0; i < jLabelItems.size(); i++)
		{
			returnString += "label item " + i + ": " + "\n";
			returnString += jLabelItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of Lists: " + Integer.toString(jListItems.size())+"\n";
		for(int i = 0; i < jListItems.size(); i++)
		{
			returnString += "list item " + i + ": " + "\n";
			returnString += jListItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of Comboboxes: " + Integer.toString(jComboboxItems.size())+"\n";
		for(int i = 0; i < jComboboxItems.size(); i++)
		{
			returnString += "combobox item " + i + ": " + "\n";
			returnString += jComboboxItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of Sliders: " + Integer.toString(jSliderItems.size())+"\n";
		for(int i = 0; i < jSliderItems.size(); i++)
		{
			returnString += "slider item " + i + ": "+ "\n";
			returnString += jSliderItems.get(i).toString();
			returnString += "";
		}
		returnString += "\n";
		
		returnString += "Number of TabbedPanes: " + Integer.toString(jTabbedPaneItems.size())+"\n";
		for(int i = 0; i < jTabbedPaneItems.size(); i++)
		{
			returnString += "tabbed pane item " + i + ": "+ "\n";
			returnString += jTabbedPaneItems.get(i).toString();
			returnString += "";
		}
		
		return returnString;
	}
	
	/**
	 * Called once at the start of each background thread.
	 */
	private void initialize()
	{
		for(URI_Variable variable_i:variableItems)
		{
			variable_i.init();
		}
	}
	
	/**
	 * Outgoing first: each flagged variable is sent with this client's ID and its flag is cleared
	 * only when the server accepts it, so a rejected value is sent again next cycle. Incoming
	 * next: pending changes are drained one by one, each is acknowledged and applied to the
	 * matching variable only when the acknowledgement succeeds; names with no matching variable
	 * are acknowledged but ignored.
	 */
	private void updateVariables() throws Exception
	{
		for(int i = 0; i < variableItems.size(); i++)
		{
			URI_Variable variable = variableItems.get(i);
			if(variable.getNewValueToSendFlag()){
				boolean result = xmlRpcInterface.setVariableValue(variable.getName(), variable.getValue(), uriXMLClientID);
					
				if(result){
					variable.setNewValueToSendFlag(false);	
				}else{
					URILogger.addToLogNL("The variable " + variable.getName() + " new value could not be send to server!!", true);
				}
			}
		}
		
		boolean bNewValueAvailable = xmlRpcInterface.isNewValueAvailable(uriXMLClientID);
		while(bNewValueAvailable)
		{
			String newVariableName = xmlRpcInterface.getNewVariableName(uriXMLClientID);
			Object newVariableValue = xmlRpcInterface.getVariableValue(newVariableName); 
			boolean bXMLServerReceived = xmlRpcInterface.setNewVariableReceived(newVariableName, newVariableValue, uriXMLClientID);
			if(bXMLServerReceived){
				for(int i = 0; i < variableItems.size(); i++)
				{
					if(newVariableName.equals(variableItems.get(i).getName()))
					{
						variableItems.get(i).setValue(newVariableValue);
						break;
					}
				}
			}
			bNewValueAvailable = xmlRpcInterface.isNewValueAvailable(uriXMLClientID);
		}
	}

	/**
	 * Drains pending function expressions. An expression the server does not acknowledge is
	 * blanked and skipped. Accepted ones are split into content levels; only those with "Function"
	 * at level 0 run, on the whole interface or on the item named at level 2, and anything else is
	 * dropped.
	 */
	private void updateFunctions() throws Exception
	{
		String newFunctionExpression = "";
		boolean bNewFunctionAvailable = xmlRpcInterface.isNewFunctionAvailable(uriXMLClientID);
		while(bNewFunctionAvailable)
		{
			newFunctionExpression = xmlRpcInterface.getNewFunctionExpression(uriXMLClientID);
			boolean bXMLServerReceived = xmlRpcInterface.setNewFunctionReceived(newFunctionExpression, uriXMLClientID);
			if(!bXMLServerReceived){
				newFunctionExpression = "";
			}
		
			if(newFunctionExpression != null && !newFunctionExpression.isEmpty())
			{
				ArrayList<String> functionContentLevels = URIExpression.getURIExprContentLevels(newFunctionExpression);
				// An empty expression never reaches here; any other first level, such as IO or
				// variables, is ignored for functions.
				if(!"Function".equals(functionContentLevels.get(0)))
				{
					//nothing
				}else{			
					Object obj = getURIExpressionObject(functionContentLevels);
					if(obj instanceof URI)								
					{
						this.applyFunctionExpression(functionContentLevels);
					}else if(obj instanceof URI_Item)
					{
						URI_Item uriItem = (URI_Item) obj;
						uriItem.applyFunctionExpression(functionContentLevels);
					}
				}
			}
			bNewFunctionAvailable = xmlRpcInterface.isNewFunctionAvailable(uriXMLClientID);
		}
		
	}
	
	/**
	 * Resolves level 0 as category and level 2 as name: "IO" looks up an IO in the installation IO
	 * model, "Variables" a loaded variable, "Function" this interface or an item. Returns null for
	 * null content, "Dashboard", unknown categories or names that match nothing.
	 */
	private Object getURIExpressionObject(ArrayList<String> content)
	{
		Object urObject = null;
		if(content != null)
		{
			if("IO".equals(content.get(0)))
			{
				urObject = URI_IO.getIOByName(apiProvider.getInstallationAPI().getIOModel(), content.get(2));
			}else if(URITYPE_VARIABLES.equals(content.get(0)))
			{
				String variableName = content.get(2);
				for(int i = 0; i < variableItems.size(); i++)
				{
					if(variableName.equals(variableItems.get(i).getName()))
					{
						urObject = variableItems.get(i);
						break;
					}
				}
			}else if("Function".equals(content.get(0)))
			{
				String uriItemName = content.get(2);
				ArrayList<?> itemList = null;
				int uriItemType_num = 0;
				// Both the current name "iSee Ui" and the alternative "URI" address the whole
				// interface.
				if(uriItemName.equals(URITYPE_URI) || uriItemName.equals("URI"))
				{
					urObject = this;
				}else
				{
					// A type name contained in the identifier picks the first list to search; for
					// example "PushButton3" searches the push buttons first. TextArea is tested
					// before TextField.
					if(uriItemName.contains(URITYPE_PANELS_CHILD))
					{
						itemList = jPanelItems;
					}else if(uriItemName.contains(URITYPE_LAYEREDPANES_CHILD))
					{
						itemList = jLayeredPaneItems;
					}else if(uriItemName.contains(URITYPE_TEXTAREAS_CHILD))
					{
						itemList = jTextAreaItems;
					}else if(uriItemName.contains(URITYPE_TEXTFIELDS_CHILD))
					{
						itemList = jTextFieldItems;
					}else if(uriItemName.contains(URITYPE_PASSWORDFIELDS_CHILD))
					{
						itemList = jPasswordFieldItems;
					}else if(uriItemName.contains(URITYPE_PUSHBUTTONS_CHILD))
					{
						itemList = jPushButtonItems;
					}else if(uriItemName.contains(URITYPE_TOGGLEBUTTONS_CHILD))
					{
						itemList = jToggleButtonItems;
					}else if(uriItemName.contains(URITYPE_RADIOBUTTONS_CHILD))
					{
						itemList = jRadioButtonItems;
					}else if(uriItemName.contains(URITYPE_CHECKBOXES_CHILD))
					{
						itemList = jCheckBoxItems;
					}else if(uriItemName.contains(URITYPE_LABELS_CHILD))
					{
						itemList = jLabelItems;
					}else if(uriItemName.contains(URITYPE_LISTS_CHILD))
					{
						itemList = jListItems;
					}else if(uriItemName.contains(URITYPE_COMBOBOXES_CHILD))
					{
						itemList = jComboboxItems;
					}else if(uriItemName.contains(URITYPE_SLIDERS_CHILD))
					{
						itemList = jSliderItems;
					}else if(uriItemName.contains(URITYPE_TABBEDPANES_CHILD)){
						itemList = jTabbedPaneItems;
					}
					// If the guessed list has no match, all 14 lists are searched in the order of
					// the switch, with the counter advancing after each; when all fail the default
					// case logs and returns null. An identifier with no type substring thus skips
					// the null first list and ends after the slider list.
					while(urObject == null){
						for(int i = 0; (itemList != null) && i < itemList.size(); i++)
						{
							if(uriItemName.equals(((URI_Item) itemList.get(i)).getIdentifier()))
							{
								urObject = itemList.get(i);
								break;
							}
						}
						//move to next ArrayList and check if item in this list
						if(urObject == null){
							switch(uriItemType_num)
							{
								case 0: itemList = jPanelItems; break;
								case 1: itemList = jLayeredPaneItems; break;
								case 2: itemList = jTabbedPaneItems; break;
								case 3: itemList = jTextAreaItems; break;
								case 4: itemList = jTextFieldItems; break;
								case 5: itemList = jPasswordFieldItems; break;
								case 6: itemList = jPushButtonItems; break;
								case 7: itemList = jToggleButtonItems; break;
								case 8: itemList = jRadioButtonItems; break;
								case 9: itemList = jCheckBoxItems; break;
								case 10: itemList = jLabelItems; break;
								case 11: itemList = jListItems; break;
								case 12: itemList = jComboboxItems; break;
								case 13: itemList = jSliderItems; break;
								default: URILogger.addToLogNL("object with ID: " + uriItemName + " not found.", true);
										 System.out.println("object with ID: " + uriItemName + " not found. Either missing iSee Ui Items need to be added to the getURIExpressionContent method, or bug!");
										 return urObject;
							}
							uriItemType_num++;
						}
					}
				}
			}else if("Dashboard".equals(content.get(0)))
			{
				return null; //No Dashboard object in iSee Ui yet.
			}
		}
		return urObject;
	}
	
	/**
	 * Example: levels of size 3 give null; with a fourth level its string is converted to an
	 * object.
	 */
	private Object getURIExpressionValue(ArrayList<String> content)
	{
		if(content.size() > 3)
		{
			return URIExpression.convertValueStringToObject(content.get(3));
		}
		return null;
	}
	
	/**
	 * Level 3 holds the function name; names other than the three accepted pairs are ignored. The
	 * expression needs at least four levels.
	 */
	private void applyFunctionExpression(ArrayList<String> functionExpressionContentLevels)
	{
		if(FUNCTION_RESET.equals(functionExpressionContentLevels.get(3)) || ("ResetURI".equals(functionExpressionContentLevels.get(3))))
		{
			this.resetURI();	
		}else if(FUNCTION_OPEN.equals(functionExpressionContentLevels.get(3)) || ("OpenURI".equals(functionExpressionContentLevels.get(3))))
		{
			this.openURI();
		}else if(FUNCTION_CLOSE.equals(functionExpressionContentLevels.get(3)) || ("CloseURI".equals(functionExpressionContentLevels.get(3))))
		{
			this.closeURI();
		}
	}
		
	/**
	 * The running loop reads the field before each sleep, so the new cycle time applies from the
	 * next pause.
	 */
	public void setURIThreadTimeCycle(int timeCycle)
	{
		uriThreadTimeCycle = timeCycle;
	}
	
	/**
	 * With an open connection the new priority is sent at once and a failure is logged and
	 * rethrown; without one the loop sends it when it next opens a connection, because it reads
	 * priorityWriteID then.
	 */
	public void setURIPriorityWrite(boolean bISeeUiHasPriorityWrite) throws Exception
	{
		priorityWriteID = (bISeeUiHasPriorityWrite) ? xmlServerIDs[0]:xmlServerIDs[1];
		if(!uriXMLClientID.isEmpty())
		{
			try{
				xmlRpcInterface.setPriorityOnVariableWrite(priorityWriteID);
			}catch(Exception e)
			{
				URILogger.addToLogNL("Unable to set priority on variable write to " + priorityWriteID + ".", true);
				throw e;
			}
		}
	}
	
	public boolean isInitialised()
	{
		return bInitialised;
	}

	public String getURIName()
	{
		return uriName;
	}
	
	/**
	 * true starts a new loop thread; false clears the flag and waits for the last started thread
	 * to finish its current cycle, including its sleep and any server calls, so the call can block
	 * for about one cycle. An interrupt during the wait is only printed.
	 */
	public void setRunURIThread(boolean bRunThread)
	{
		bThreadRun = bRunThread;
		if(bRunThread)
		{
			initURIThread();
		}else{
			if(uriThread != null)
			{
				try {
					uriThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the list the class works on, not a copy, so changes by the caller are seen by the
	 * loop.
	 */
	public ArrayList<URI_Variable> getVariablesList()
	{
		return variableItems;
	}
	
	public static String getURIItemName()
	{
		return URITYPE_URI;
	}
	
 	/**
 	 * The whole interface offers only the three function names as properties.
 	 */
 	private void getURIProperties(ArrayList<String> properties)
	{
		properties.add(FUNCTION_RESET);
		properties.add(FUNCTION_OPEN);
		properties.add(FUNCTION_CLOSE);
	}
	
	/**
	 * Every known property of the whole interface, and any unknown one, starts as null.
	 */
	private Object getPropertyInitialValue(String property)
	{
		Object initialValue = null;
		switch(property)
		{
			case FUNCTION_RESET: initialValue = null; break;
			case FUNCTION_OPEN: initialValue = null; break;
			case FUNCTION_CLOSE: initialValue = null; break;
		}
		return initialValue;
	}
	
	/**
	 * "iSee Ui" is always first, followed by the singular type name of each non-empty list in a
	 * fixed order.
	 */
	public ArrayList<String> getAvailableItemTypes()
	{
		ArrayList<String> itemTypes = new ArrayList<String>();
		itemTypes.add(URITYPE_URI);
		
		if(!jPanelItems.isEmpty())
		{
			itemTypes.add(URITYPE_PANELS_CHILD);
		}
		if(!jLayeredPaneItems.isEmpty())
		{
			itemTypes.add(URITYPE_LAYEREDPANES_CHILD);
		}
		if(!jTextAreaItems.isEmpty())
		{
			itemTypes.add(URITYPE_TEXTAREAS_CHILD);
		}
		if(!jTextFieldItems.isEmpty())
		{
			itemTypes.add(URITYPE_TEXTFIELDS_CHILD);
		}
		if(!jPasswordFieldItems.isEmpty())
		{
			itemTypes.add(URITYPE_PASSWORDFIELDS_CHILD);
		}
		if(!jPushButtonItems.isEmpty())
		{
			itemTypes.add(URITYPE_PUSHBUTTONS_CHILD);
		}
		if(!jToggleButtonItems.isEmpty())
		{
			itemTypes.add(URITYPE_TOGGLEBUTTONS_CHILD);
		}
		if(!jRadioButtonItems.isEmpty())
		{
			itemTypes.add(URITYPE_RADIOBUTTONS_CHILD);
		}
		if(!jCheckBoxItems.isEmpty())
		{
			itemTypes.add(URITYPE_CHECKBOXES_CHILD);
		}
		if(!jLabelItems.isEmpty())
		{
			itemTypes.add(URITYPE_LABELS_CHILD);
		}
		if(!jListItems.isEmpty())
		{
			itemTypes.add(URITYPE_LISTS_CHILD);
		}
		if(!jComboboxItems.isEmpty())
		{
			itemTypes.add(URITYPE_COMBOBOXES_CHILD);
		}
		if(!jSliderItems.isEmpty())
		{
			itemTypes.add(URITYPE_SLIDERS_CHILD);
		}
		if(!jTabbedPaneItems.isEmpty())
		{
			itemTypes.add(URITYPE_TABBEDPANES_CHILD);
		}
		
		return itemTypes;
	}
	
	/**
	 * Returns the identifiers of the given type in load order; "iSee Ui" and "URI" both yield just
	 * "iSee Ui", and an unknown type gives an empty list.
	 */
	public ArrayList<String> getAvailableItemsOfType(String itemType)
	{
		ArrayList<String> items = new ArrayList<String>();
		switch(itemType)
		{
			case URITYPE_URI: case "URI": items.add(URITYPE_URI);break;
			case URITYPE_PANELS_CHILD: for(URIPanel panelItem:jPanelItems){items.add(panelItem.getIdentifier());} break;
			case URITYPE_LAYEREDPANES_CHILD: for(URILayeredPane layeredPaneItem:jLayeredPaneItems){items.add(layeredPaneItem.getIdentifier());} break;
			case URITYPE_TEXTAREAS_CHILD: for(URITextArea textAreaItem:jTextAreaItems){items.add(textAreaItem.getIdentifier());} break;
			case URITYPE_TEXTFIELDS_CHILD: for(URITextField textFieldItem:jTextFieldItems){items.add(textFieldItem.getIdentifier());} break;
			case URITYPE_PASSWORDFIELDS_CHILD: for(URIPasswordField passwordFieldItem:jPasswordFieldItems){items.add(passwordFieldItem.getIdentifier());} break;
			case URITYPE_PUSHBUTTONS_CHILD: for(URIPushButton pushButtonItem:jPushButtonItems){items.add(pushButtonItem.getIdentifier());} break;
			case URITYPE_TOGGLEBUTTONS_CHILD: for(URIToggleButton toggleButtonItem:jToggleButtonItems){items.add(toggleButtonItem.getIdentifier());} break;
			case URITYPE_RADIOBUTTONS_CHILD: for(URIRadioButton radioButtonItem:jRadioButtonItems){items.add(radioButtonItem.getIdentifier());} break;
			case URITYPE_CHECKBOXES_CHILD: for(URICheckBox checkBoxItem:jCheckBoxItems){items.add(checkBoxItem.getIdentifier());} break;
			case URITYPE_LABELS_CHILD: for(URILabel labelItem:jLabelItems){items.add(labelItem.getIdentifier());} break;
			case URITYPE_LISTS_CHILD: for(URIList listItem:jListItems){items.add(listItem.getIdentifier());} break;
			case URITYPE_COMBOBOXES_CHILD: for(URICombobox comboboxItem:jComboboxItems){items.add(comboboxItem.getIdentifier());} break;
			case URITYPE_SLIDERS_CHILD: for(URISlider sliderItem:jSliderItems){items.add(sliderItem.getIdentifier());} break;
			case URITYPE_TABBEDPANES_CHILD: for(URITabbedPane tabbedPaneItem:jTabbedPaneItems){items.add(tabbedPaneItem.getIdentifier());} break;

		}
		return items;
	}
	
	/**
	 * Maps a Swing component back to its item by component class, using the component name as
	 * identifier. Password fields are tested before text fields and text-area lookup is tried
	 * before label lookup for label components. Components matching no case yield null, which
	 * makes the reordering pass skip them.
	 */
	private URI_Item getURIItemFromComponent(Component comp)
	{
		// The tab container that BasicTabbedPaneUI adds internally is not a user panel and must
		// not be treated as one.
		if((comp instanceof URIPanel.ISeeUiPanel) && !comp.getClass().getName().equals("javax.swing.plaf.basic.BasicTabbedPaneUI$TabContainer")){
			return getURIItemFromID(URITYPE_PANELS_CHILD, comp.getName());
		}else if(comp instanceof URILayeredPane.ISeeUiLayeredPane){
			return getURIItemFromID(URITYPE_LAYEREDPANES_CHILD, comp.getName()); 
		}else if((comp instanceof URTabbedPane) || ((comp instanceof JPanel) && comp.getClass().getName().equals("javax.swing.plaf.basic.BasicTabbedPaneUI$TabContainer"))){
			// A tab container reaches this branch only to be rejected with null.
			if(!(comp instanceof URTabbedPane)){
				return null;
			}
			return getURIItemFromID(URITYPE_TABBEDPANES_CHILD, comp.getName());
		}else if(comp instanceof URITextArea.ISeeUiTextArea){
			return getURIItemFromID(URITYPE_TEXTAREAS_CHILD, comp.getName());
		}else if(comp instanceof URIPasswordField.ISeeUiPasswordField){
			return getURIItemFromID(URITYPE_PASSWORDFIELDS_CHILD, comp.getName());
		}else if(comp instanceof URITextField.ISeeUiTextField){
			return getURIItemFromID(URITYPE_TEXTFIELDS_CHILD, comp.getName());
		}else if(comp instanceof URIPushButton.ISeeUiPushButton){
			return getURIItemFromID(URITYPE_PUSHBUTTONS_CHILD, comp.getName());
		}else if(comp instanceof URToggleButton){
			return getURIItemFromID(URITYPE_TOGGLEBUTTONS_CHILD, comp.getName());
		}else if(comp instanceof URIRadioButton.ISeeUiRadioButton){
			return getURIItemFromID(URITYPE_RADIOBUTTONS_CHILD, comp.getName());
		}else if(comp instanceof URICheckBox.ISeeUiCheckBox){
			return getURIItemFromID(URITYPE_CHECKBOXES_CHILD, comp.getName());
		}else if(comp instanceof URILabel.ISeeUiLabel){
			//first try to find here parent as a textArea
			//if null, then it is a Label
			URI_Item item = getURIItemFromID(URITYPE_TEXTAREAS_CHILD,comp.getName());
			if(item == null){
				item = getURIItemFromID(URITYPE_LABELS_CHILD, comp.getName());
			}
			return item;
		}else if((comp instanceof URIList.ISeeUiList) || (comp instanceof JScrollPane)){
			// A scroll pane is matched through the first JList in its viewport, whose name is the
			// list identifier; a scroll pane without a JList gives null.
			if(comp instanceof JScrollPane){
				URI_Item uriItem = null;
				for(int j = 0; j < ((JScrollPane) comp).getViewport().getComponentCount(); j++)
				{
					Component comp_j = ((JScrollPane) comp).getViewport().getComponent(j);
					if(comp_j instanceof JList)
					{
						uriItem = getURIItemFromID(URITYPE_LISTS_CHILD, comp_j.getName());
						break;
					}
				}
				return uriItem;
			}
			return getURIItemFromID(URITYPE_LISTS_CHILD, comp.getName());
		}else if(comp instanceof URICombobox.ISeeUiComboBox){
			return getURIItemFromID(URITYPE_COMBOBOXES_CHILD, comp.getName());
		}else if(comp instanceof URISlider.ISeeUiSlider){
			return getURIItemFromID(URITYPE_SLIDERS_CHILD, comp.getName());
		}else{
			return null;
		}
	}
	
	/**
	 * Linear search that returns the first item of the given type whose identifier equals itemId,
	 * or null. The whole-interface names have no item and return null with a console message;
	 * unknown types fall out of the switch, are logged and also return null.
	 */
	public URI_Item getURIItemFromID(String itemType, String itemId)
	{
		URI_Item item = null;
		switch(itemType)
		{
			case URITYPE_URI: case "URI": System.out.println("itemType " + itemType + " does not have an item! Why has this method been called??"); return item;
			case URITYPE_PANELS_CHILD: for(URIPanel panelItem:jPanelItems){if(itemId.equals(panelItem.getIdentifier())){item = panelItem; break;}} return item;
			case URITYPE_LAYEREDPANES_CHILD: for(URILayeredPane layeredPaneItem:jLayeredPaneItems){if(itemId.equals(layeredPaneItem.getIdentifier())){item = layeredPaneItem; break;}} return item;
			case URITYPE_TEXTAREAS_CHILD: for(URITextArea textAreaItem:jTextAreaItems){if(itemId.equals(textAreaItem.getIdentifier())){item = textAreaItem; break;}} return item;
			case URITYPE_TEXTFIELDS_CHILD: for(URITextField textFieldItem:jTextFieldItems){if(itemId.equals(textFieldItem.getIdentifier())){item = textFieldItem; break;}} return item;
			case URITYPE_PASSWORDFIELDS_CHILD: for(URIPasswordField passwordFieldItem:jPasswordFieldItems){if(itemId.equals(passwordFieldItem.getIdentifier())){item = passwordFieldItem; break;}} return item;
			case URITYPE_PUSHBUTTONS_CHILD: for(URIPushButton pushButtonItem:jPushButtonItems){if(itemId.equals(pushButtonItem.getIdentifier())){item = pushButtonItem; break;}} return item;
			case URITYPE_TOGGLEBUTTONS_CHILD: for(URIToggleButton toggleButtonItem:jToggleButtonItems){if(itemId.equals(toggleButtonItem.getIdentifier())){item = toggleButtonItem; break;}} return item;
			case URITYPE_RADIOBUTTONS_CHILD: for(URIRadioButton radioButtonItem:jRadioButtonItems){if(itemId.equals(radioButtonItem.getIdentifier())){item = radioButtonItem; break;}} return item;
			case URITYPE_CHECKBOXES_CHILD: for(URICheckBox checkBoxItem:jCheckBoxItems){if(itemId.equals(checkBoxItem.getIdentifier())){item = checkBoxItem; break;}} return item;
			case URITYPE_LABELS_CHILD: for(URILabel labelItem:jLabelItems){if(itemId.equals(labelItem.getIdentifier())){item = labelItem; break;}} return item;
			case URITYPE_LISTS_CHILD: for(URIList listItem:jListItems){if(itemId.equals(listItem.getIdentifier())){item = listItem; break;}} return item;
			case URITYPE_COMBOBOXES_CHILD: for(URICombobox comboboxItem:jComboboxItems){if(itemId.equals(comboboxItem.getIdentifier())){item = comboboxItem; break;}} return item;
			case URITYPE_SLIDERS_CHILD: for(URISlider sliderItem:jSliderItems){if(itemId.equals(sliderItem.getIdentifier())){item = sliderItem; break;}} return item;
			case URITYPE_TABBEDPANES_CHILD: for(URITabbedPane tabbedPaneItem:jTabbedPaneItems){if(itemId.equals(tabbedPaneItem.getIdentifier())){item = tabbedPaneItem; break;}} return item;
		}
		System.out.println("BUG! " + "in default case, itemType: " + itemType + " is not known or not yet added to the switch cases in method getURIItemFromID");
		URILogger.addToLogNL("Unknown itemType " + itemType + " in method getURIItemFromID", true);
		return item;
	}
	
	//Adds all properties that can be used for an item of type "itemType" to properties
	public void getAvailablePropertiesOfItem(String itemType, String itemId, ArrayList<String> properties)
	{
		// The whole interface answers from its own function names; any other item is looked up by
		// type and identifier, and an unknown item leaves properties unchanged apart from a log
		// entry.
		if(URITYPE_URI.equals(itemType) || "URI".equals(itemType))
		{
			this.getURIProperties(properties);
		}else{
			URI_Item item = this.getURIItemFromID(itemType, itemId);
			if(item != null)
			{
				item.getItemProperties(properties);
			}else{
				System.out.println("Unknown item with itemType " + itemType + " and ID " + itemId + " in method getAvailablePropertiesOfItem");
				URILogger.addToLogNL("Unknown item with itemType " + itemType + " and ID " + itemId + " in method getAvailablePropertiesOfItem", true);
			}
		}
	}
	
	/**
	 * Same dispatch as getAvailablePropertiesOfItem; an unknown item gives null and a log entry.
	 */
	public Object getPropertyInitialValueOfItem(String itemType, String itemId, String property)
	{
		Object initialValue;
		if(URITYPE_URI.equals(itemType) || "URI".equals(itemType))
		{
			initialValue = this.getPropertyInitialValue(property);
		}else{
			URI_Item item = this.getURIItemFromID(itemType, itemId);
			if(item != null)
			{
				initialValue = item.getPropertyInitialValue(property);
			}else{
				initialValue = null;
				System.out.println("Unknown item with itemType " + itemType + " and ID " + itemId + " in method getPropertyInitialValueOfItem");
				URILogger.addToLogNL("Unknown item with itemType " + itemType + " and ID " + itemId + " in method getPropertyInitialValueOfItem", true);
			}
		}
		return initialValue;
	}
}
