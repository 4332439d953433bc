/*
 * Builds the Swing screen of an installation node and keeps it in step with its contribution,
 * which receives every user action and pushes state back through this class's setters. buildUI
 * creates four tabs (General, Settings, License, About) once, sizing most General-tab parts as
 * fixed fractions of the host panel, and only then calls contribution.finalizeInitialisation.
 * Setters that check their field for null do nothing before buildUI, while others use their fields
 * directly and so need buildUI to have run. Log text sent before the build is buffered in
 * initialLogText and shown once the log area exists. A drag gesture plus clicks on the second
 * About logo opens an extra question tab that closes again whenever another tab is selected.
 */
package SyneMex.URI.installation;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import FenriRix.IC_CircularProgressBar;
import FenriRix.IC_ToggleSwitch;

import SyneMex.URI.style.Style;

import UR.Swing.Style.URColorPalette;

import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents the graphical user interface of the URI URCap. It is used to display and handle all information / user interface elements.
 */
public class URIInstallationNodeView implements SwingInstallationNodeView<URIInstallationNodeContribution> {
  /**
   * Supplies the fonts, input field sizes and spacing amounts used by every build method and
   * spacing helper; fixed at construction.
   */
  private final Style style;
  private JPanel mainPanel;
  private JTabbedPane mainTabbedPane;
  private JPanel generalPanel;
  private JPanel generalProgressPanel;
  private JPanel licensePanel;
  private JPanel licenseProgressPanel;
  private JPanel settingPanel;
  private JPanel aboutPanel;
  /**
   * Stays null until buildURIPanel runs, which is why setNameLoadedURI and getNameLoadedURI check
   * it first.
   */
  private JTextArea textNameOfLoadedURI;
  private JList<String> listURIFileNames;
  private JButton buttonLoadNewURI;
  private JButton buttonActivateURI;
  private JButton buttonRemoveURI;
  private JButton buttonStartDaemon;
  private JButton buttonStopDaemon;
  private JButton buttonSupportFile;
  private JTextArea generalProgressText;
  private JTextArea textDaemonStatus;
  private JTextArea textLogInfo;
  private JTextArea licenseInfo;
  private JTextArea licenseProgressText;
  /**
   * Created eagerly so setSpecifiedInstallationFileName can write to it at any time, even before
   * buildUI.
   */
  private JTextField installationFileValue = new JTextField();
  private JTextField updateFreqValue;
  private IC_ToggleSwitch prioritySelectionSwitch;
  private IC_CircularProgressBar generalProgressBar;
  private JProgressBar licenseProgressBar;
  /**
   * Backing model of listURIFileNames; addURIToList and removeURIFromList keep the NOINTERFACES
   * placeholder in it only while no real entry exists.
   */
  private DefaultListModel<String> listOfImportedURI;
  /**
   * Set by the logo's motion listener once the four-leg drag is finished and read by the logo's
   * mouse listener, which counts releases only while it is true; tab changes and leaving the logo
   * reset it.
   */
  private boolean bDragCompleted;
  /**
   * Anchor point of the current drag leg; null means no gesture is in progress, and the next drag
   * event then starts a new one and clears all four leg flags.
   */
  private Point initMouse;
  
  /**
   * Placeholder list entry shown while no interface is imported; the contribution can read it
   * through getListElementNoInterfacesName to recognise it when it comes back as the selected
   * value.
   */
  private static final String NOINTERFACES = "no interfaces";
  /**
   * The activate button's current text is handed to the contribution on press, so these two
   * strings tell it whether the press means activate or deactivate.
   */
  private static final String TEXT_BUTTON_ACTIVATE = "Activate selected interface";
  private static final String TEXT_BUTTON_DEACTIVATE = "Deactivate selected interface";
  /**
   * List area size, computed in buildUI as half the usable width and 60 percent of the usable
   * height; the right-hand column and the log panel are sized from what it leaves over.
   */
  private Dimension panelListURIFileNamesSize;
  /**
   * Host panel size minus margins, taken once in buildUI; later size calculations all use this
   * snapshot, so resizing the host afterwards does not resize the General tab.
   */
  private Dimension jPanelSize;
  /**
   * Holds log entries added while textLogInfo is still null; buildURIPanel copies it into the log
   * area.
   */
  private String initialLogText = "";

  /**
   * licenseInfo is created here so setLicenseInfo has a target even before buildUI;
   * buildLicensePanel later replaces it with the area that is actually shown.
   */
  public URIInstallationNodeView(Style style) {
    this.style = style;
    licenseInfo = new JTextArea();
  }

  @Override
  public void buildUI(JPanel jPanel, final URIInstallationNodeContribution contribution) {
    mainPanel = jPanel;
    jPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));

    JPanel tabbedPanel = new JPanel();
    tabbedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    tabbedPanel.setLayout(new BoxLayout(tabbedPanel, BoxLayout.PAGE_AXIS));
    
    // calculated sizes for some components, based on the size of the mainPanel minus room for the tab titles, scrollbar and spacing
    jPanelSize = jPanel.getSize();
    // 20 pixels of width are kept back for the scrollbar and spacing, and 80 of height for the tab
    // titles; a 1000 x 600 host gives 980 x 520.
    jPanelSize.width -= 20;
    jPanelSize.height -= 40 + 40;
    // Integer arithmetic, so fractions are dropped: 980 x 520 gives a list area of 490 x 312.
    panelListURIFileNamesSize = new Dimension((jPanelSize.width*50)/100, (jPanelSize.height*60)/100);
    
    mainTabbedPane = new JTabbedPane();
    {
      // The four tab panels are created before any build method runs, because those methods add
      // into them and read generalPanel's background colour for their text areas.
      generalPanel = new JPanel();
      generalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      generalPanel.setLayout(new BoxLayout(generalPanel, BoxLayout.PAGE_AXIS));

      settingPanel = new JPanel();
      settingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      settingPanel.setLayout(new BoxLayout(settingPanel, BoxLayout.PAGE_AXIS));

      licensePanel = new JPanel();
      licensePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.PAGE_AXIS));

      aboutPanel = new JPanel();
      aboutPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.PAGE_AXIS));

      // Build the different tabs of the URCap
      buildURIPanel(contribution);
      buildSettingsPanel(contribution);
      buildLicensePanel(contribution);
      // Only the About tab loads resources that can throw; the error is reported through the
      // contribution and the remaining tabs are still added, with the About tab holding whatever
      // was added before the failure.
      try {
        buildAboutPanel(contribution);
      } catch (IOException e) {
        // Something wrong with the supplied resources, throw an error to inform the user
        contribution.throwError(e);
      }

      // The tab titles double as lookup keys: the change listener, the Close button and the cancel
      // path of the question find tabs with indexOfTab("About") and indexOfTab("Created by").
      mainTabbedPane.addTab("General", generalPanel);
      mainTabbedPane.addTab("Settings", settingPanel);
      mainTabbedPane.addTab("License", licensePanel);
      mainTabbedPane.addTab("About", aboutPanel);

      // Runs on every selection change. It resets the logo gesture so a drag begun on one visit to
      // About cannot finish on another, and it removes the temporary "Created by" tab as soon as
      // any other tab is selected, so that tab exists only while shown.
      mainTabbedPane.addChangeListener(new ChangeListener() {
        //implement the stateChanged function
        public void stateChanged(ChangeEvent e) {
          // reset drag logic always when we click another tab
          bDragCompleted = false;
          initMouse = null;
          
          // indexOfTab returns -1 when no tab has that title, so the removal only happens while
          // the extra tab exists.
          int indexExtraTab = mainTabbedPane.indexOfTab("Created by");
          if (indexExtraTab > -1) {
            if (mainTabbedPane.getSelectedIndex() != indexExtraTab) {
              // click away from the extra tab so remove it
              mainTabbedPane.removeTabAt(mainTabbedPane.indexOfTab("Created by"));
            }
          }
        }
      });
      
      // Wraps tab titles onto extra rows instead of scrolling them when they do not fit.
      mainTabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
      tabbedPanel.add(mainTabbedPane);
    }
    
    // The tabbed content is attached before finalizeInitialisation so the contribution finds every
    // component and field of this view in place when it starts pushing state into it.
    jPanel.add(tabbedPanel);
    
    // finish the initialisation of the contribution now that the UI has been built
    contribution.finalizeInitialisation();
  }

  /**
   * Build the first tab.
   */
  private void buildURIPanel(final URIInstallationNodeContribution contribution) {
    // The General tab is a vertical stack of three rows: the loaded-interface name, then the list
    // of imported interfaces beside a column of controls, then the log panel that takes the
    // remaining height.
    JPanel panelLoadedURI = new JPanel();
    panelLoadedURI.setAlignmentX(Component.LEFT_ALIGNMENT);
    panelLoadedURI.setLayout(new BoxLayout(panelLoadedURI, BoxLayout.LINE_AXIS));
    
    JPanel panelOverallConfigURI = new JPanel();
    panelOverallConfigURI.setAlignmentX(Component.LEFT_ALIGNMENT);
    panelOverallConfigURI.setLayout(new BoxLayout(panelOverallConfigURI, BoxLayout.LINE_AXIS));

    JPanel subPanelListOfLoadedURI = new JPanel();
    subPanelListOfLoadedURI.setAlignmentY(Component.TOP_ALIGNMENT);
    subPanelListOfLoadedURI.setLayout(new BoxLayout(subPanelListOfLoadedURI, BoxLayout.PAGE_AXIS));
    subPanelListOfLoadedURI.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Imported iSee Ui interfaces:"));
    
    JPanel subPanelOverallConfigURI = new JPanel();
    subPanelOverallConfigURI.setAlignmentY(Component.TOP_ALIGNMENT);
    subPanelOverallConfigURI.setLayout(new BoxLayout(subPanelOverallConfigURI, BoxLayout.PAGE_AXIS));

    JPanel subPanelOverallURIActions = new JPanel();
    subPanelOverallURIActions.setAlignmentX(Component.LEFT_ALIGNMENT);
    subPanelOverallURIActions.setLayout(new BoxLayout(subPanelOverallURIActions, BoxLayout.LINE_AXIS));
    
    generalProgressPanel = new JPanel();
    generalProgressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    generalProgressPanel.setLayout(new BoxLayout(generalProgressPanel, BoxLayout.LINE_AXIS));
    // Hidden at start; the contribution shows it through setGeneralProgressPanelVisible while a
    // long operation runs.
    generalProgressPanel.setVisible(false);
    
    JPanel subPanelSelectedListURIActions = new JPanel();
    subPanelSelectedListURIActions.setAlignmentY(Component.TOP_ALIGNMENT);
    subPanelSelectedListURIActions.setLayout(new BoxLayout(subPanelSelectedListURIActions, BoxLayout.PAGE_AXIS));

    JPanel subPanelDaemonSetting = new JPanel();
    subPanelDaemonSetting.setAlignmentX(Component.LEFT_ALIGNMENT);
    subPanelDaemonSetting.setLayout(new BoxLayout(subPanelDaemonSetting, BoxLayout.LINE_AXIS));
    
    JPanel subPanelBottomButtons = new JPanel();
    subPanelBottomButtons.setAlignmentX(Component.LEFT_ALIGNMENT);
    subPanelBottomButtons.setLayout(new BoxLayout(subPanelBottomButtons, BoxLayout.LINE_AXIS));
    
    JPanel panelLogInfo = new JPanel();
    panelLogInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
    panelLogInfo.setLayout(new BoxLayout(panelLogInfo, BoxLayout.PAGE_AXIS));
    panelLogInfo.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), "Log info" ));
    
    JTextArea textLoadedURI = new JTextArea();
    textLoadedURI.setAlignmentY(Component.CENTER_ALIGNMENT);
    textLoadedURI.setText("Loaded iSee Ui interface: ");
    textLoadedURI.setBorder(BorderFactory.createEmptyBorder());
    textLoadedURI.setFont(style.getTextFont());
    textLoadedURI.setEditable(false);
    textLoadedURI.setFocusable(false);
    // Text areas set to the panel background, with no border and not focusable, serve as read-only
    // labels throughout this class.
    textLoadedURI.setSize(textLoadedURI.getPreferredSize());
    textLoadedURI.setBackground(generalPanel.getBackground());

    textNameOfLoadedURI = new JTextArea();
    textNameOfLoadedURI.setAlignmentY(Component.CENTER_ALIGNMENT);
    textNameOfLoadedURI.setText(contribution.getNoURILoadedName());
    textNameOfLoadedURI.setBorder(BorderFactory.createEmptyBorder());
    textNameOfLoadedURI.setBackground(generalPanel.getBackground());
    textNameOfLoadedURI.setFont(style.getTextFont());
    textNameOfLoadedURI.setEditable(false);
    textNameOfLoadedURI.setFocusable(false);
    // The name area gets all width left of the label so the row spans the panel; with 980 usable
    // pixels and a 180-pixel label it is 800 wide.
    textNameOfLoadedURI.setPreferredSize(new Dimension(jPanelSize.width - textLoadedURI.getPreferredSize().width, textNameOfLoadedURI.getPreferredSize().height));
    textNameOfLoadedURI.setMinimumSize(new Dimension(jPanelSize.width - textLoadedURI.getPreferredSize().width, textNameOfLoadedURI.getPreferredSize().height));

    // Starting with the placeholder also guarantees elementAt(0) in addURIToList always has an
    // element to read.
    listOfImportedURI = new DefaultListModel<>();
    // undecorated name for no interfaces loaded is "no interfaces"
    listOfImportedURI.addElement(NOINTERFACES);
    listURIFileNames = new JList<>(listOfImportedURI);
    listURIFileNames.setAlignmentY(Component.TOP_ALIGNMENT);
    listURIFileNames.setAlignmentX(Component.LEFT_ALIGNMENT);
    listURIFileNames.setEnabled(true);
    listURIFileNames.setBorder(BorderFactory.createEmptyBorder());
    listURIFileNames.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Every press on an enabled list forwards the selected value; that value can be the
    // NOINTERFACES placeholder, and the contribution decides what to enable from it.
    listURIFileNames.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // the component needs to be active
        if (listURIFileNames.isEnabled()) {
          // The event source is this list itself, so the cast always holds.
          String selectedItem = ((JList<String>) e.getComponent()).getSelectedValue();
          contribution.listURIFileNamesElementPressed(selectedItem);
        }
      }
    });

    JScrollPane scrollPanelListURIFileNames = new JScrollPane(listURIFileNames);
    scrollPanelListURIFileNames.setAlignmentX(Component.LEFT_ALIGNMENT);
    scrollPanelListURIFileNames.setBorder(BorderFactory.createEmptyBorder());
    scrollPanelListURIFileNames.setBackground(generalPanel.getBackground());
    // The scrollbar is always shown so the list's width does not change when entries start to
    // overflow.
    scrollPanelListURIFileNames.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    buttonLoadNewURI = new JButton();
    buttonLoadNewURI.setAlignmentY(Component.TOP_ALIGNMENT  );
    buttonLoadNewURI.setText("Load new interface");
    buttonLoadNewURI.setEnabled(true);
    buttonLoadNewURI.setMinimumSize(buttonLoadNewURI.getPreferredSize());
    // Buttons react to mousePressed rather than through an ActionListener, so the explicit
    // isEnabled check is what keeps a disabled button from triggering its action; the same pattern
    // is repeated for the other buttons.
    buttonLoadNewURI.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // only call the load function if the button is enabled
        if (buttonLoadNewURI.isEnabled()) {
          contribution.loadNewURI();
        }
      }
    });

    buttonActivateURI = new JButton();
    buttonActivateURI.setAlignmentX(Component.LEFT_ALIGNMENT);
    buttonActivateURI.setText("Activate selected interface");
    // Activate and delete start disabled; they are enabled by the contribution once a list element
    // is chosen and disabled again by unselectListURIFileNames or deselectListElement.
    buttonActivateURI.setEnabled(false);
    buttonActivateURI.setMinimumSize(buttonActivateURI.getPreferredSize());
    buttonActivateURI.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // only call the function if the button is enabled
        if (buttonActivateURI.isEnabled()) {
          // The text is either TEXT_BUTTON_ACTIVATE or TEXT_BUTTON_DEACTIVATE, as set through
          // setButtonActivateURIText, and tells the contribution which action the press means.
          contribution.buttonActivateURIPressed(buttonActivateURI.getText());
        }
      }
    });

    buttonRemoveURI = new JButton();
    buttonRemoveURI.setAlignmentX(Component.LEFT_ALIGNMENT);
    buttonRemoveURI.setText("Delete selected interface");
    buttonRemoveURI.setEnabled(false);
    buttonRemoveURI.setMinimumSize(buttonRemoveURI.getPreferredSize());
    buttonRemoveURI.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // only call the function if the button is enabled
        if (buttonRemoveURI.isEnabled()) {
          contribution.removeSelectedURI();
        }
      }
    });

    buttonStartDaemon = new JButton();
    buttonStartDaemon.setAlignmentY(Component.TOP_ALIGNMENT);
    buttonStartDaemon.setText("Start Daemon");
    buttonStartDaemon.setEnabled(true);
    // Capping the maximum size at the preferred size stops BoxLayout from stretching the button
    // across the row.
    buttonStartDaemon.setMaximumSize(buttonStartDaemon.getPreferredSize());
    buttonStartDaemon.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // only call the function if the button is enabled
        if (buttonStartDaemon.isEnabled()) {
          contribution.startDaemonPressed();
        }
      }
    });

    buttonStopDaemon = new JButton();
    buttonStopDaemon.setAlignmentY(Component.TOP_ALIGNMENT);
    buttonStopDaemon.setText("Stop Daemon");
    buttonStopDaemon.setEnabled(true);
    buttonStopDaemon.setMaximumSize(buttonStopDaemon.getPreferredSize());
    buttonStopDaemon.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // only call the function if the button is enabled
        if (buttonStopDaemon.isEnabled()) {
          contribution.stopDaemonPressed();
        }
      }
    });

    textDaemonStatus = new JTextArea();
    textDaemonStatus.setAlignmentX(Component.LEFT_ALIGNMENT);
    textDaemonStatus.setText("Daemon status");
    textDaemonStatus.setBorder(BorderFactory.createEmptyBorder());
    textDaemonStatus.setFont(style.getTextFont());
    textDaemonStatus.setEditable(false);
    textDaemonStatus.setFocusable(false);
    textDaemonStatus.setBackground(generalPanel.getBackground());

    ImageIcon downloadIcon = null;
    // A missing or unreadable icon is ignored: downloadIcon stays null and the button shows only
    // its text.
    try{
      downloadIcon = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIInstallationNodeView.class.getClassLoader(), "Images/Download.png"));
    } catch (IOException ex) { }
    
    buttonSupportFile = new JButton();
    buttonSupportFile.setAlignmentY(Component.CENTER_ALIGNMENT);
    buttonSupportFile.setText("Support file");
    buttonSupportFile.setIcon(downloadIcon);
    buttonSupportFile.setEnabled(true);
    buttonSupportFile.setBackground(URColorPalette.UR_BLUE);
    buttonSupportFile.setMinimumSize(buttonSupportFile.getPreferredSize());
    buttonSupportFile.setMaximumSize(buttonSupportFile.getPreferredSize());
    buttonSupportFile.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // only call the function if the button is enabled
        if (buttonSupportFile.isEnabled()) {
          // call the support file function
          contribution.generateISeeUiSupportFile();
        }
      }
    });
    downloadIcon = null;

    JButton buttonClearLog = new JButton();
    buttonClearLog.setAlignmentY(Component.CENTER_ALIGNMENT);
    buttonClearLog.setText("Clear");
    buttonClearLog.setEnabled(true);
    buttonClearLog.setMinimumSize(buttonClearLog.getPreferredSize());
    buttonClearLog.setMaximumSize(buttonClearLog.getPreferredSize());
    // Clearing empties only the visible log area; initialLogText is left as it was.
    buttonClearLog.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
          // clear the log text
          clearLog();
      }
    });
    
    
    // The log area starts with whatever addTextToLog buffered before this point, so messages sent
    // during start-up are not lost.
    textLogInfo = new JTextArea();
    textLogInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
    // add the log text that was stored before the UI was built
    textLogInfo.setText(initialLogText);
    textLogInfo.setBorder(BorderFactory.createEmptyBorder());
    textLogInfo.setFont(style.getTextFont());
    textLogInfo.setEditable(false);
    textLogInfo.setFocusable(false);
    textLogInfo.setBackground(generalPanel.getBackground());
    
    JScrollPane scrollPanelLog = new JScrollPane(textLogInfo);
    scrollPanelLog.setAlignmentX(Component.LEFT_ALIGNMENT);
    scrollPanelLog.setBorder(BorderFactory.createEmptyBorder());
    scrollPanelLog.setBackground(generalPanel.getBackground());
    scrollPanelLog.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);


    // progress bar with rotating circle on the right side of the screen
    generalProgressBar = new IC_CircularProgressBar();
    generalProgressBar.setAlignmentY(Component.CENTER_ALIGNMENT);
    // Bar width and rotation step are fixed styling values of the circular bar.
    generalProgressBar.setBarWidth(5);
    generalProgressBar.setBarColor(URColorPalette.UR_BLUE);
    generalProgressBar.setRotationStep(5);
    // set it to null so it is not displayed by default
    generalProgressBar.setDisplayText(null);
    // Fixed 55 x 55 square; minimum and maximum are pinned to it so BoxLayout never resizes it.
    generalProgressBar.setPreferredSize(new Dimension(55, 55));
    generalProgressBar.setMinimumSize(generalProgressBar.getPreferredSize());
    generalProgressBar.setMaximumSize(generalProgressBar.getPreferredSize());

    generalProgressText = new JTextArea();
    generalProgressText.setAlignmentY(Component.CENTER_ALIGNMENT);
    generalProgressText.setText("");
    generalProgressText.setFocusable(false);
    
    // add all the defined components to the panel
    panelLoadedURI.add(textLoadedURI);
    panelLoadedURI.add(createHorizontalSpacing());
    panelLoadedURI.add(textNameOfLoadedURI);
    // The size is frozen only after both children are added, so it matches their combined
    // preferred width; setting it earlier would freeze an empty row.
    panelLoadedURI.setMaximumSize(panelLoadedURI.getPreferredSize());
    panelLoadedURI.setMinimumSize(panelLoadedURI.getPreferredSize());
    panelLoadedURI.setPreferredSize(panelLoadedURI.getPreferredSize());


    subPanelSelectedListURIActions.add(buttonActivateURI);
    subPanelSelectedListURIActions.add(createVerticalSpacing());
    subPanelSelectedListURIActions.add(buttonRemoveURI);
    subPanelSelectedListURIActions.setMinimumSize(subPanelSelectedListURIActions.getPreferredSize());
    
    subPanelDaemonSetting.add(buttonStartDaemon);
    subPanelDaemonSetting.add(createHorizontalSpacing());
    subPanelDaemonSetting.add(buttonStopDaemon);
    // The right-hand column gets the width the list leaves over: 980 - 490 = 490 pixels in the
    // 1000 x 600 example.
    subPanelDaemonSetting.setMinimumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, subPanelDaemonSetting.getPreferredSize().height));

    textDaemonStatus.setMinimumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, textDaemonStatus.getPreferredSize().height));
    textDaemonStatus.setMaximumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, textDaemonStatus.getPreferredSize().height));
    textDaemonStatus.setPreferredSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, textDaemonStatus.getPreferredSize().height));
    
    subPanelOverallURIActions.add(buttonLoadNewURI);
    subPanelOverallURIActions.add(createHorizontalSpacing());
    subPanelOverallURIActions.add(subPanelSelectedListURIActions);
    subPanelOverallURIActions.setMinimumSize(subPanelOverallURIActions.getPreferredSize());

    generalProgressPanel.add(generalProgressBar);
    generalProgressPanel.add(createHorizontalSpacing());
    generalProgressPanel.add(generalProgressText);
    generalProgressPanel.setMinimumSize(generalProgressPanel.getPreferredSize());
    generalProgressPanel.setMaximumSize(generalProgressPanel.getPreferredSize());    

    // Horizontal glue in front pushes the Clear and Support file buttons to the right edge of the
    // column.
    subPanelBottomButtons.add(createHorizontalSpaceFiller());
    subPanelBottomButtons.add(buttonClearLog);
    subPanelBottomButtons.add(createHorizontalSpacing());
    subPanelBottomButtons.add(buttonSupportFile);
    subPanelBottomButtons.setMaximumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, subPanelBottomButtons.getPreferredSize().height));
    subPanelBottomButtons.setMinimumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, subPanelBottomButtons.getPreferredSize().height));
    subPanelBottomButtons.setPreferredSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, subPanelBottomButtons.getPreferredSize().height));
    
    
    subPanelOverallConfigURI.add(subPanelOverallURIActions);
    subPanelOverallConfigURI.add(createVerticalSpacing());
    subPanelOverallConfigURI.add(generalProgressPanel);
    // The vertical glue added further down absorbs spare height, which keeps the bottom buttons at
    // the bottom of the column.
    subPanelOverallConfigURI.add(createExtraLargeVerticalSpacing());
    subPanelOverallConfigURI.add(subPanelDaemonSetting);
    subPanelOverallConfigURI.add(createVerticalSpacing());
    subPanelOverallConfigURI.add(textDaemonStatus);
    subPanelOverallConfigURI.add(createVerticalSpaceFiller());
    subPanelOverallConfigURI.add(subPanelBottomButtons);
    // The column is as tall as the list area so both halves of the row line up top and bottom.
    subPanelOverallConfigURI.setMaximumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, panelListURIFileNamesSize.height));
    subPanelOverallConfigURI.setMinimumSize(new Dimension(jPanelSize.width - panelListURIFileNamesSize.width, panelListURIFileNamesSize.height));
    
    listURIFileNames.setMinimumSize(panelListURIFileNamesSize);
    listURIFileNames.setMaximumSize(panelListURIFileNamesSize);

    scrollPanelListURIFileNames.setMinimumSize(panelListURIFileNamesSize);
    scrollPanelListURIFileNames.setMaximumSize(panelListURIFileNamesSize);
    
    subPanelListOfLoadedURI.add(scrollPanelListURIFileNames);
    subPanelListOfLoadedURI.setMinimumSize(panelListURIFileNamesSize);
    subPanelListOfLoadedURI.setMaximumSize(panelListURIFileNamesSize);
    
    panelOverallConfigURI.add(subPanelListOfLoadedURI);
    panelOverallConfigURI.add(createHorizontalSpacing());
    panelOverallConfigURI.add(subPanelOverallConfigURI);
    // The whole middle row is pinned to full usable width and list height, 980 x 312 in the
    // example.
    panelOverallConfigURI.setMinimumSize(new Dimension(jPanelSize.width, panelListURIFileNamesSize.height));
    panelOverallConfigURI.setMaximumSize(new Dimension(jPanelSize.width, panelListURIFileNamesSize.height));
    panelOverallConfigURI.setPreferredSize(new Dimension(jPanelSize.width, panelListURIFileNamesSize.height));
    
    panelLogInfo.add(scrollPanelLog);
    // The log panel takes the height left after the name row and the list row; with 520 usable
    // pixels, a 20-pixel name row and a 312-pixel list it gets 188, and the spacers between rows
    // are not subtracted.
    panelLogInfo.setMaximumSize(new Dimension(jPanelSize.width, jPanelSize.height - panelLoadedURI.getPreferredSize().height - panelListURIFileNamesSize.height));
    panelLogInfo.setMinimumSize(new Dimension(jPanelSize.width, jPanelSize.height - panelLoadedURI.getPreferredSize().height - panelListURIFileNamesSize.height));
    panelLogInfo.setPreferredSize(new Dimension(jPanelSize.width, jPanelSize.height - panelLoadedURI.getPreferredSize().height - panelListURIFileNamesSize.height));
    
    // Children are added in top-to-bottom order, since BoxLayout on the page axis places them in
    // insertion order.
    generalPanel.add(panelLoadedURI);
    generalPanel.add(createVerticalSpacing());
    generalPanel.add(panelOverallConfigURI);
    generalPanel.add(createVerticalSpacing());
    generalPanel.add(panelLogInfo);
  }

  /**
   * Build the second tab.
   */
  private void buildSettingsPanel(final URIInstallationNodeContribution contribution) {    
    // Top of the panel with extra spacing below
    settingPanel.add(createVerticalSpacing());
    
    // Choose the rate at which we request values from the daemon
    JPanel updateFreqPanel = new JPanel();
    // Row with the update-rate label and its numeric field; the rate itself is kept by the
    // contribution.
    updateFreqPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    updateFreqPanel.setLayout(new BoxLayout(updateFreqPanel, BoxLayout.LINE_AXIS));
    
    JTextArea updateFreqText = new JTextArea();
    updateFreqText.setAlignmentY(Component.CENTER_ALIGNMENT);
    updateFreqText.setText("Update rate (ms):");
    updateFreqText.setEditable(false);
    updateFreqText.setFocusable(false);
    updateFreqText.setBorder(BorderFactory.createEmptyBorder());
    updateFreqText.setFont(style.getTextFont());
    updateFreqText.setMinimumSize(updateFreqText.getPreferredSize());
    updateFreqText.setMaximumSize(updateFreqText.getPreferredSize());
    
    updateFreqValue = new JTextField();
    updateFreqValue.setAlignmentY(Component.CENTER_ALIGNMENT);
    updateFreqValue.setPreferredSize(style.getNumberInputFieldSize());
    updateFreqValue.setMinimumSize(updateFreqValue.getPreferredSize());
    updateFreqValue.setMaximumSize(updateFreqValue.getPreferredSize());
    
    // The field is never typed into directly: a press opens the robot's integer keyboard, and the
    // contribution's callback validates and stores the value and writes it back through
    // setUpdateFrequencyValue.
    updateFreqValue.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // load the integer keyboard
        KeyboardNumberInput<Integer> integerInput = contribution.getIntegerKeyboardInput();
        integerInput.show(updateFreqValue, contribution.getCallbackForUpdateFreq()); 
      }
    });

    updateFreqPanel.add(updateFreqText);
    updateFreqPanel.add(createHorizontalSpacing());
    updateFreqPanel.add(updateFreqValue);
    
    // The priority block follows with an extra large gap, as added at the end of this method.
    settingPanel.add(updateFreqPanel);

    // Choose if UR program or iSeeUi action has priority
    JPanel priorityWritePanel = new JPanel();
    priorityWritePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    priorityWritePanel.setLayout(new BoxLayout(priorityWritePanel, BoxLayout.PAGE_AXIS));
    
    JTextArea priorityWriteTitle = new JTextArea();
    priorityWriteTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
    priorityWriteTitle.setText("Priority on variable value change:");
    priorityWriteTitle.setEditable(false);
    priorityWriteTitle.setFocusable(false);
    priorityWriteTitle.setBorder(BorderFactory.createEmptyBorder());
    priorityWriteTitle.setFont(style.getTextFont());
    priorityWriteTitle.setMinimumSize(priorityWriteTitle.getPreferredSize());
    priorityWriteTitle.setMaximumSize(priorityWriteTitle.getPreferredSize());
    
    
    JTextArea priorityWriteExplanation = new JTextArea();
    priorityWriteExplanation.setAlignmentX(Component.LEFT_ALIGNMENT);
    priorityWriteExplanation.setText("Select if the operator action, through iSee Ui, or the UR program should have priority" +
            "\nwhen both change the value at the same time.");
    priorityWriteExplanation.setEditable(false);
    priorityWriteExplanation.setFocusable(false);
    priorityWriteExplanation.setBorder(BorderFactory.createEmptyBorder());
    priorityWriteExplanation.setFont(style.getTextFont());
    priorityWriteExplanation.setMinimumSize(priorityWriteExplanation.getPreferredSize());
    priorityWriteExplanation.setMaximumSize(priorityWriteExplanation.getPreferredSize());
    

    JPanel priorityWriteSelectionPanel = new JPanel();
    priorityWriteSelectionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    priorityWriteSelectionPanel.setLayout(new BoxLayout(priorityWriteSelectionPanel, BoxLayout.LINE_AXIS));
    
    JTextArea priorityURProgramText = new JTextArea();
    priorityURProgramText.setAlignmentY(Component.CENTER_ALIGNMENT);
    priorityURProgramText.setText("UR program");
    priorityURProgramText.setEditable(false);
    priorityURProgramText.setFocusable(false);
    priorityURProgramText.setBorder(BorderFactory.createEmptyBorder());
    priorityURProgramText.setFont(style.getTextFont());
    priorityURProgramText.setMinimumSize(priorityURProgramText.getPreferredSize());
    priorityURProgramText.setMaximumSize(priorityURProgramText.getPreferredSize());
    

    // The switch sits between the "UR program" label on its left and the "iSee Ui (operator)"
    // label on its right.
    prioritySelectionSwitch = new IC_ToggleSwitch();
    prioritySelectionSwitch.setAlignmentY(Component.CENTER_ALIGNMENT);
    prioritySelectionSwitch.setOrientation(0);
    prioritySelectionSwitch.setInverted(false);
    prioritySelectionSwitch.setSwitchedOnColor(URColorPalette.UR_BLUE);
    prioritySelectionSwitch.setSwitchedOffColor(URColorPalette.GRAY_3);
    prioritySelectionSwitch.setMinimumSize(prioritySelectionSwitch.getPreferredSize());
    prioritySelectionSwitch.setMaximumSize(prioritySelectionSwitch.getPreferredSize());
    // A selected switch is passed as true, which the contribution receives as iSee Ui having write
    // priority; setISeeUiHasPriorityToWrite sets the switch back from stored state.
    prioritySelectionSwitch.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected() {
      @Override
      public void onSelected(boolean bSelected) {
        contribution.setPriorityWriteToISeeUi(bSelected);
      }
    });
    
    JTextArea priorityISeeUiText = new JTextArea();
    priorityISeeUiText.setAlignmentY(Component.CENTER_ALIGNMENT);
    priorityISeeUiText.setText("iSee Ui (operator)");
    priorityISeeUiText.setEditable(false);
    priorityISeeUiText.setFocusable(false);
    priorityISeeUiText.setBorder(BorderFactory.createEmptyBorder());
    priorityISeeUiText.setFont(style.getTextFont());
    priorityISeeUiText.setMinimumSize(priorityISeeUiText.getPreferredSize());
    priorityISeeUiText.setMaximumSize(priorityISeeUiText.getPreferredSize());
    
    priorityWriteSelectionPanel.add(priorityURProgramText);
    priorityWriteSelectionPanel.add(createHorizontalSpacing());
    priorityWriteSelectionPanel.add(prioritySelectionSwitch);
    priorityWriteSelectionPanel.add(createHorizontalSpacing());
    priorityWriteSelectionPanel.add(priorityISeeUiText);

    // The panel with priority write options
    priorityWritePanel.add(priorityWriteTitle);
    priorityWritePanel.add(createVerticalSpacing());
    priorityWritePanel.add(priorityWriteExplanation);
    priorityWritePanel.add(createVerticalSpacing());
    priorityWritePanel.add(priorityWriteSelectionPanel);
    
    settingPanel.add(createExtraLargeVerticalSpacing());
    settingPanel.add(priorityWritePanel);
  }

  /**
   * Build the third tab.
   */
  private void buildLicensePanel(final URIInstallationNodeContribution contribution) {
    
    // The License tab stacks the two buttons, the hidden progress block and the license text, with
    // the block frozen at its preferred size.
    JPanel licenseMainPanel = new JPanel();
    licenseMainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    licenseMainPanel.setLayout(new BoxLayout(licenseMainPanel, BoxLayout.PAGE_AXIS));
    
    JPanel licenseButtonPanel = new JPanel();
    licenseButtonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    licenseButtonPanel.setLayout(new BoxLayout(licenseButtonPanel, BoxLayout.LINE_AXIS));


    licenseProgressPanel = new JPanel();
    licenseProgressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    licenseProgressPanel.setLayout(new BoxLayout(licenseProgressPanel, BoxLayout.PAGE_AXIS));

    
    JButton buttonGenLicReq = new JButton();
    buttonGenLicReq.setAlignmentY(Component.TOP_ALIGNMENT);
    buttonGenLicReq.setText("Request license");
    buttonGenLicReq.setMinimumSize(buttonGenLicReq.getPreferredSize());
    // These two buttons have no enabled check; each press always calls through to the
    // contribution.
    buttonGenLicReq.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // generate the license request file
        contribution.generateLicenseRequestFile();
      }
    });

    JButton buttonLoadLicense = new JButton();
    buttonLoadLicense.setAlignmentY(Component.TOP_ALIGNMENT);
    buttonLoadLicense.setText("Load license");
    buttonLoadLicense.setMinimumSize(buttonGenLicReq.getPreferredSize());
    buttonLoadLicense.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // load the license file
        contribution.loadLicenseFile();
      }
    });

    // The bar's range is 0 to 100, matching the percent values the contribution passes to
    // setLicenseProgressBarValue.
    licenseProgressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
    licenseProgressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
    licenseProgressBar.setMinimumSize(licenseProgressBar.getPreferredSize());
    licenseProgressBar.setMaximumSize(licenseProgressBar.getPreferredSize());
    
    licenseProgressText = new JTextArea();
    licenseProgressText.setAlignmentX(Component.LEFT_ALIGNMENT);
    licenseProgressText.setText("");
    licenseProgressText.setFocusable(false);
    
    // add all the defined components to the panel
    licenseProgressPanel.add(licenseProgressText);
    licenseProgressPanel.add(createVerticalSpacing());
    licenseProgressPanel.add(licenseProgressBar);
    // Hidden until the contribution calls setLicenseProgressPanelVisible during a license
    // operation.
    licenseProgressPanel.setVisible(false);

    // Replaces the area created in the constructor, so text set through setLicenseInfo before this
    // point is overwritten by contribution.getLicenseInfo().
    licenseInfo = new JTextArea();
    licenseInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
    licenseInfo.setAlignmentY(Component.CENTER_ALIGNMENT);
    licenseInfo.setText(contribution.getLicenseInfo());
    licenseInfo.setEditable(false);
    licenseInfo.setFocusable(false);
    // Pinned to its preferred size; setLicenseInfo pins it again whenever the text changes.
    licenseInfo.setMinimumSize(licenseInfo.getPreferredSize());
    licenseInfo.setMaximumSize(licenseInfo.getPreferredSize());
    
    licenseButtonPanel.add(buttonGenLicReq);
    licenseButtonPanel.add(createHorizontalSpacing());
    licenseButtonPanel.add(buttonLoadLicense);
    
    
    licenseMainPanel.add(createVerticalSpacing());
    licenseMainPanel.add(licenseButtonPanel);
    licenseMainPanel.add(createVerticalSpacing());
    licenseMainPanel.add(createVerticalSpacing());
    licenseMainPanel.add(licenseProgressPanel);
    licenseMainPanel.add(createVerticalSpacing());
    licenseMainPanel.add(createVerticalSpacing());
    licenseMainPanel.add(createVerticalSpacing());
    licenseMainPanel.add(licenseInfo);

    licenseMainPanel.setMinimumSize(licenseMainPanel.getPreferredSize());
    
    licensePanel.add(licenseMainPanel);
  }

  /**
   * Build the fourth tab.
   */
  private void buildAboutPanel(final URIInstallationNodeContribution contribution) throws IOException {
    // Both logos are scaled to this height with their width following the aspect ratio.
    int iconHeight = 80;
    // The width is width * 80 / height in integer arithmetic, so an image 600 wide and 240 high
    // becomes 200 x 80. A failed load throws IOException to buildUI, which leaves the rest of this
    // tab unbuilt.
    ImageIcon iSeeUiIcon = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIInstallationNodeView.class.getClassLoader(), "Images/IC_iSee_Ui_logo_600x240px.png"));
    // use the width and height to calculate the new value
    JLabel iSeeUiLogo = new JLabel(ImageIconTools.getScaledImageIcon(iSeeUiIcon, true, new Dimension((iSeeUiIcon.getIconWidth()*iconHeight)/iSeeUiIcon.getIconHeight(), iconHeight )));
    iSeeUiIcon = null;
    iSeeUiLogo.setAlignmentX(Component.LEFT_ALIGNMENT);
    iSeeUiLogo.setMinimumSize(iSeeUiLogo.getPreferredSize());
    
    aboutPanel.add(createSmallVerticalSpacing());
    aboutPanel.add(iSeeUiLogo);
    aboutPanel.add(createVerticalSpacing());
    aboutPanel.add(createVerticalSpacing());    
    
    JTextArea info = new JTextArea();
    info.setAlignmentX(Component.LEFT_ALIGNMENT);
    info.setText("This URCap will allow you to load a custom dashboard, visualise it and interact with it.");
    info.setAlignmentY(Component.CENTER_ALIGNMENT);
    info.setMinimumSize(info.getPreferredSize());
    info.setMaximumSize(info.getPreferredSize());
    info.setEditable(false);
    info.setFocusable(false);
    
    aboutPanel.add(info);
    aboutPanel.add(createVerticalSpacing());
    aboutPanel.add(createVerticalSpacing());    

    JTextArea versionInfo = new JTextArea();
    versionInfo.setAlignmentX(Component.LEFT_ALIGNMENT);
    // The version line reads the "version" entry from the project properties supplied by the
    // contribution class.
    versionInfo.setText("Version: " + URIInstallationNodeContribution.getProjectProperties().getProperty("version"));
    versionInfo.setAlignmentY(Component.CENTER_ALIGNMENT);
    versionInfo.setMinimumSize(versionInfo.getPreferredSize());
    versionInfo.setMaximumSize(versionInfo.getPreferredSize());
    versionInfo.setEditable(false);
    versionInfo.setFocusable(false);
    
    
    aboutPanel.add(versionInfo);

    aboutPanel.add(createVerticalSpacing());
    aboutPanel.add(createVerticalSpacing());
    aboutPanel.add(createVerticalSpacing());

    // Scaled the same way: an image 914 x 240 becomes 914 * 80 / 240 = 304 pixels wide after
    // truncation.
    ImageIcon myIcon = ImageIconTools.getIcon(IC_File_2.getResourceInputStream(URIInstallationNodeView.class.getClassLoader(), "Images/Industrial Cobotics logo 914x240px.png"));
    // use the width and height to calculate the new value
    JLabel myLogo = new JLabel(ImageIconTools.getScaledImageIcon(myIcon, true, new Dimension((myIcon.getIconWidth()*iconHeight)/myIcon.getIconHeight(), iconHeight )));
    myIcon = null;
    myLogo.setAlignmentX(Component.LEFT_ALIGNMENT);
    myLogo.setMinimumSize(myLogo.getPreferredSize());
    
    // Starts the hidden gesture from a known state each time this tab is built.
    bDragCompleted = false;
    // Counts mouse releases on the logo after the drag gesture has completed; the release that
    // ends the drag counts as the first, so two further clicks reach three and open the question
    // tab. Any release while no gesture is complete starts the count over.
    myLogo.addMouseListener(new MouseAdapter() {
      int iClicked = 0;
      public void mouseReleased(MouseEvent e) {
        if (bDragCompleted) {
          iClicked++;
          // On the third release all gesture state is cleared first, so the tab cannot be opened
          // twice from one gesture.
          if (iClicked >= 3) {
            bDragCompleted = false;
            iClicked = 0;
            initMouse = null;
            
            JPanel questionPanel = new JPanel();
            questionPanel.setLayout(new BoxLayout(questionPanel, BoxLayout.PAGE_AXIS));
            
            JTextArea questionText = new JTextArea();
            questionText.setAlignmentX(Component.LEFT_ALIGNMENT);
            questionText.setText("What was the initial name of the software?");
            questionText.setMinimumSize(questionText.getPreferredSize());
            questionText.setMaximumSize(questionText.getPreferredSize());
            questionText.setEditable(false);
            questionText.setFocusable(false);
            
            JTextField questionAnswer = new JTextField();
            questionAnswer.setAlignmentX(Component.LEFT_ALIGNMENT);
            questionAnswer.setPreferredSize(style.getInputFieldSize());
            questionAnswer.setMinimumSize(questionAnswer.getPreferredSize());
            questionAnswer.setMaximumSize(questionAnswer.getPreferredSize());
            // The answer field opens the robot's text keyboard on press instead of taking typed
            // input.
            questionAnswer.addMouseListener(new MouseAdapter() {
              public void mousePressed(MouseEvent e) {
                KeyboardTextInput textInput = contribution.getStringKeyboardInput();
                        
                textInput.show(questionAnswer, new KeyboardInputCallback<String>() {
                  @Override
                  public void onOk(String value) {
                    String answer = value;

                    // The answer is compared case-insensitively with a fixed word; on a match the
                    // question text is replaced by a credits message and the field is hidden, and
                    // a wrong answer changes nothing so the user can try again.
                    if (answer != null && answer.equalsIgnoreCase("URI")) {
                      String text = "Thank you for using our software." +
                                    "\nThe entire iSee Ui software package (includes URCap, Builder and license server)" +
                                    "\nwas created by Alex Example.\n" +
                                    "\nI also want to thank my colleagues Sam and Robin for trying to break the software" +
                                    "\nsuch that we publish the best possible version with the best user experience.";
                      
                      questionText.setText(text);
                      // The size is pinned again because the new text is longer than the question
                      // and the old maximum would clip it.
                      questionText.setMinimumSize(questionText.getPreferredSize());
                      questionText.setMaximumSize(questionText.getPreferredSize());
                      
                      questionAnswer.setVisible(false);
                    }
                  }

                  @Override
                  public void onCancel() {
                    // Cancelling switches to About, and that selection change makes the tab
                    // listener remove the "Created by" tab.
                    mainTabbedPane.setSelectedIndex(mainTabbedPane.indexOfTab("About"));
                  }
                });
              }
            });
            
            JButton closeButton = new JButton();
            closeButton.setAlignmentY(Component.CENTER_ALIGNMENT);
            closeButton.setText("Close");
            closeButton.setMinimumSize(closeButton.getPreferredSize());
            closeButton.setMaximumSize(closeButton.getPreferredSize());
            closeButton.addMouseListener(new MouseAdapter() {
              public void mouseReleased(MouseEvent e) {
                // Closing works the same way as cancelling: selecting About makes the change
                // listener remove the extra tab.
                mainTabbedPane.setSelectedIndex(mainTabbedPane.indexOfTab("About"));
              }
            });
            
            questionPanel.add(questionText);
            questionPanel.add(createVerticalSpacing());
            questionPanel.add(questionAnswer);
            questionPanel.add(createVerticalSpacing());
            questionPanel.add(closeButton);

            
            // The tab is added and then selected; the change listener sees the selected index
            // equals the extra tab's index and keeps it.
            mainTabbedPane.addTab("Created by", questionPanel);
            mainTabbedPane.setSelectedIndex(mainTabbedPane.indexOfTab("Created by"));
          }
        } else {
          // A release without a completed gesture resets both the count and the drag anchor, so a
          // plain click on the logo never counts.
          iClicked = 0;
          initMouse = null;
        }
      }

      // Moving the pointer off the logo cancels the completed gesture, the click count and the
      // gesture start point. The drag therefore has to stay over the logo.
      public void mouseExited(MouseEvent e) {
        bDragCompleted = false;
        iClicked = 0;
        initMouse = null;
      }
    });
    
    // Tracks a four-leg drag over the logo: more than 150 pixels right, then more than 20 down,
    // then more than 150 left, then more than 20 up, each leg measured from where the previous one
    // ended. The leg flags belong to this listener and are cleared whenever a new gesture starts.
    myLogo.addMouseMotionListener(new MouseMotionAdapter() {
      boolean bDraggedRight = false;
      boolean bDraggedDown = false;
      boolean bDraggedLeft = false;
      boolean bDraggedUp = false;

    @Override
      public void mouseDragged(MouseEvent e) {
        // The first drag event of a gesture becomes the anchor, since initMouse is null after
        // every reset.
        if (initMouse == null) {
          initMouse = new Point(e.getPoint());
          bDraggedRight = false;
          bDraggedDown = false;
          bDraggedLeft = false;
          bDraggedUp = false;
        }

        // Moving the anchor to the current point makes the next leg measure from here; starting at
        // x = 10, the right leg completes once x passes 160.
        if (e.getX() - initMouse.x > 150) {
          bDraggedRight = true;
          initMouse = e.getPoint();
        }
        
        // Each leg only counts once the one before it is done, and because the anchor was just
        // moved, a later leg cannot also complete within the same event.
        if (e.getY() - initMouse.y > 20 && bDraggedRight) {
          bDraggedDown = true;
          initMouse = e.getPoint();
        }
        
        // The left leg needs more than 150 pixels back from where the down leg finished, so the
        // pointer must stay over the logo for the whole width.
        if (initMouse.x - e.getX() > 150 && bDraggedDown) {
          bDraggedLeft = true;
          initMouse = e.getPoint();
        }

        // The last leg is a rise of more than 20 pixels after the left leg.
        if (initMouse.y - e.getY() > 20 && bDraggedLeft) {
          bDraggedUp = true;
          initMouse = e.getPoint();
        }
        
        // Once all four legs are set the flag stays true for the rest of the drag, so the release
        // that ends it already counts as the first click.
        if (bDraggedRight && bDraggedDown && bDraggedLeft && bDraggedUp) {
          bDragCompleted = true;
        }
      }
   });
    
    // This logo is the one carrying the gesture listeners; the first logo has none.
    aboutPanel.add(myLogo);

    aboutPanel.add(createVerticalSpacing());

    JTextArea copyRight = new JTextArea();
    copyRight.setAlignmentX(Component.LEFT_ALIGNMENT);
    copyRight.setText("Copyright \u00a9 2022, Example Automation Co. All rights reserved");
    copyRight.setAlignmentY(Component.CENTER_ALIGNMENT);
    copyRight.setMinimumSize(copyRight.getPreferredSize());
    copyRight.setMaximumSize(copyRight.getPreferredSize());
    copyRight.setEditable(false);
    copyRight.setFocusable(false);
    
    aboutPanel.add(copyRight);

  }

  /**
   * Shows the message with no title.
   */
  public void showMessage(String message) {
    showMessage(message, null);
  }

  public void showMessage(String message, String title) {
    // Modal information dialog centred on the main panel; before buildUI mainPanel is null and
    // JOptionPane then falls back to its default frame.
    javax.swing.JOptionPane.showMessageDialog(mainPanel, message, title, javax.swing.JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Shows a modal question dialog with 2 or 3 custom buttons and returns the label of the one
   * chosen. Any other count prints a notice and returns "" without showing anything. Closing the
   * dialog also returns "", so callers must treat "" as no choice.
   */
  public String showOptionMessage(String message, String title, int numOptions, String[] options, String initialValue) {
    // only 2 or three buttons
    if (numOptions != 2 && numOptions !=3) {
      System.out.println("the numOptions need to be either 2 or 3!");
      return "";
    }
    // conditional assignment (if (condition) ? then : else) -> returns the option based on the return value of the showOptionDialog
    int res = JOptionPane.showOptionDialog(mainPanel, message, title, 
                    ((numOptions==2) ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION),
                    JOptionPane.QUESTION_MESSAGE,
                    null, options, initialValue);
    // With a custom options array, showOptionDialog returns the index of the pressed button or -1
    // when closed; for options {"Yes", "No"} pressing No gives 1 and returns "No".
    if (res >= 0) {
      return options[res];
    }
    
    return "";
  }

  /**
   * The following functions define spacing which can be used to provide some extra spacing to improve readability of the text.
   * They will be called with vertical or horizontal set depending on the UI element stacking.
   * They will use a spacing defined in the style of this view.
   */
  public Component createSmallVerticalSpacing() {
    // Rigid areas have a fixed size in one direction and zero in the other, so they add a gap
    // without stretching, unlike the glue helpers below.
    return Box.createRigidArea(new Dimension(0, style.getSmallVerticalSpacing()));
  }

  public Component createHorizontalSpacing() {
    return Box.createRigidArea(new Dimension(style.getHorizontalSpacing(), 0));
  }
  public Component createVerticalSpacing() {
    return Box.createRigidArea(new Dimension(0, style.getVerticalSpacing()));
  }
  public Component createLargeVerticalSpacing() {
    return Box.createRigidArea(new Dimension(0, style.getLargeVerticalSpacing()));
  }
  public Component createExtraLargeVerticalSpacing() {
    return Box.createRigidArea(new Dimension(0, style.getExtraLargeVerticalSpacing()));
  }
  
  
  /**
   * The following functions define SpaceFillers which can be used to fill up the empty space between components. 
   * They will be called with vertical or horizontal set depending on the UI element stacking.
   */
  public Component createHorizontalSpaceFiller() {
    // Glue takes up whatever space the layout has spare, pushing later components to the far end.
    return Box.createHorizontalGlue();
  }
  public Component createVerticalSpaceFiller() {
    return Box.createVerticalGlue();
  }


  public JPanel getMainPanel() {
    return mainPanel;
  }

  public Style getStyle() {
    return style;
  }

  /**
   * Lets the contribution recognise the placeholder when it comes back as the selected list value.
   */
  public String getListElementNoInterfacesName() {
    return NOINTERFACES;
  }

  /**
   * The update is queued on the Swing event thread with invokeLater, so a getNameLoadedURI call
   * straight after can still return the previous name.
   */
  public void setNameLoadedURI(final String newLoadedURIFileName) {
    if (textNameOfLoadedURI != null) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          textNameOfLoadedURI.setText(newLoadedURIFileName);
        }
      });
    }
  }

  /**
   * Returns null before buildUI has created the text area.
   */
  public String getNameLoadedURI() {
    if (textNameOfLoadedURI != null) {
      return textNameOfLoadedURI.getText();
    }
    return null;
  }

  public String getTextButtonActivate() {
    return TEXT_BUTTON_ACTIVATE;
  }

  public String getTextButtonDeactivate() {
    return TEXT_BUTTON_DEACTIVATE;
  }

  public void setButtonLoadNewURIEnabledState(boolean bEnabledState) {
    if (buttonLoadNewURI != null) {
      buttonLoadNewURI.setEnabled(bEnabledState);
    }
  }

  public void setButtonActivateURIEnabledState(boolean bEnabledState) {
    if (buttonActivateURI != null) {
      buttonActivateURI.setEnabled(bEnabledState);
    }
  }

  public void setButtonActivateURIText(String text) {
    if (buttonActivateURI != null) {
      buttonActivateURI.setText(text);
    }
  }


  public void setButtonRemoveURIEnabledState(boolean bEnabledState) {
    if (buttonRemoveURI != null) {
      buttonRemoveURI.setEnabled(bEnabledState);
    }
  }

  public void setButtonStartDaemonEnabledState(boolean bEnabledState) {
    if (buttonStartDaemon != null) {
      buttonStartDaemon.setEnabled(bEnabledState);
    }
  }

  public void setButtonStopDaemonEnabledState(boolean bEnabledState) {
    if (buttonStopDaemon != null) {
      buttonStopDaemon.setEnabled(bEnabledState);
    }
  }

  public void setTextDaemonStatus(String newText) {
    if (textDaemonStatus != null) {
      textDaemonStatus.setText(newText);
    }
  }

  /**
   * Disabling the list also clears its selection and disables the activate and delete buttons, so
   * no action can target an entry the user cannot see as selected.
   */
  public void setListURIFileNamesEnabledState(boolean bEnabledState) {
    if (listURIFileNames != null) {
      listURIFileNames.setEnabled(bEnabledState);
      if (!listURIFileNames.isEnabled()) {
        unselectListURIFileNames();
      }
    }
    
  }

  /**
   * Besides clearing the selection this resets the activate button to its activate text;
   * deselectListElement does the same except for the text.
   */
  public void unselectListURIFileNames() {
    if (listURIFileNames != null) {
      listURIFileNames.clearSelection();
    }

    setButtonActivateURIEnabledState(false);
    setButtonRemoveURIEnabledState(false);
    setButtonActivateURIText(getTextButtonActivate());
  }
  
  public void deselectListElement() {
    setButtonActivateURIEnabledState(false);
    setButtonRemoveURIEnabledState(false);
    
    if (listURIFileNames != null) {
      listURIFileNames.clearSelection();
    }
  }

  /**
   * When the placeholder is still present it is removed and the index forced to 0, so the first
   * real file always lands at the top. The index must lie between 0 and the current size,
   * otherwise DefaultListModel.add throws. No duplicate check is made here;
   * isFileAlreadyAddedToList is there for that.
   */
  public void addURIToList(String URIFileName, int index) {
    if (listOfImportedURI.elementAt(0).equals(NOINTERFACES)) {
      // no interface was already imported so we remove the default NOINTERFACES from the list
      listOfImportedURI.remove(0);
      index = 0;
    }

    listOfImportedURI.add(index, URIFileName);
  }

  public boolean removeURIFromList(String URIFileName) {
    // removeElement removes only the first equal entry and returns false when there is none;
    // removing the only real entry empties the list, and the placeholder is put back.
    boolean bSuccesRemove = listOfImportedURI.removeElement(URIFileName);
    // check if we are removing the last element from the list
    if (listOfImportedURI.isEmpty()) {
      // add the NOINTERFACES back to the list so the user is aware that no interfaces are imported
      listOfImportedURI.addElement(NOINTERFACES);
    }
    // return the boolean so we know if we succesfully removed the element
    return bSuccesRemove;
  }

  public boolean isFileAlreadyAddedToList(String fileName) {
    // Matching uses equals on the file names, so the comparison is exact and case-sensitive.
    return (listOfImportedURI.contains(fileName));
  }

  public Object[] getURIListElements() {
    // The returned array is a copy of the current entries and contains the placeholder when
    // nothing is imported.
    return listOfImportedURI.toArray();
  }

  public String getNameSelectedListElement() {
    // Returns null when nothing is selected.
    return listURIFileNames.getSelectedValue();
  }

  public void setNameSelectedListElement(String fileNameToSelect) {
    // Selects the entry equal to the given name and scrolls the list so it is visible.
    listURIFileNames.setSelectedValue(fileNameToSelect, true);
  }

  public void setGeneralProgressPanelVisible(boolean bVisible) {
    generalProgressPanel.setVisible(bVisible);
  }
  public void setGeneralProgressBarIntervalValues(int minValue, int maxValue) {
    generalProgressBar.setIntervalValues(minValue, maxValue);
  }

  public void setGeneralProgressBarProgress(int percentage) {
    // Values above 100 are capped before reaching the bar, so 130 becomes 100.
    percentage = Math.min(percentage, 100);
    generalProgressBar.setProgress(percentage);
  }

  public int getGeneralProgressBarProgress() {
    return generalProgressBar.getProgress();
  }

  public void setGeneralProgressBarValue(int value) {
    generalProgressBar.setValue(value);
  }

  public void incrementGeneralProgressBarValue() {
    generalProgressBar.incrementValue();
  }

  public void setGeneralProgressBarText(String text) {
    generalProgressBar.setDisplayText(text);
  }

  /**
   * Sets the text and then resizes the panel so a longer message is not clipped by the old fixed
   * size.
   */
  public void setGeneralProgressText(String progressText) {
    generalProgressText.setText(progressText);
    generalProgressText.repaint();
    
    // resize so it will have the right size when adding the text
    resizeGeneralProgressBar();
  }

  /**
   * Pins the text to its new preferred size, revalidates, then pins the whole panel to its
   * recomputed preferred size, which is what lets BoxLayout give the panel more or less room.
   */
  private void resizeGeneralProgressBar() {
    generalProgressText.setMinimumSize(generalProgressText.getPreferredSize());
    generalProgressText.setMaximumSize(generalProgressText.getPreferredSize());
    generalProgressPanel.revalidate();
    generalProgressPanel.repaint();
    generalProgressPanel.setMinimumSize(generalProgressPanel.getPreferredSize());
    generalProgressPanel.setMaximumSize(generalProgressPanel.getPreferredSize());   
  }
  
  public void setGeneralProgressBarAutoStop(boolean bAutoStop) {
    generalProgressBar.setAutoStop(bAutoStop);
  }

  public void startGeneralProgressBarProgressIncrease(int increaseUntil, int timeOut, int valueStep) {
    generalProgressBar.startProgressIncrease(increaseUntil, timeOut, valueStep);
  }

  public void startGeneralProgressBar() {
    generalProgressBar.startProgress();
  }

  public void stopGeneralProgressBar() {
    generalProgressBar.stopProgress();
  }

  /**
   * Appends one entry per line, with an optional extra blank line before it; the first entry never
   * gets a leading blank line. Before the UI exists entries go to initialLogText, afterwards
   * straight to the log area. For example "A" followed by "B" with the blank line option gives
   * "A\n\nB".
   */
  public void addTextToLog(String newLogEntry, boolean bAdditionalWhiteLine) {
    if (textLogInfo == null) {
      // this was called before the UI was build so we store the text so we can still add it later on
      if (initialLogText.isEmpty()) {
        initialLogText = newLogEntry;
      }
      // we already have initial text so we add a newline at the end
      else {
        initialLogText = initialLogText + "\n";
        
        // optional possibility to add an additional white line
        if (bAdditionalWhiteLine) {
          initialLogText = initialLogText + "\n";
        }
        initialLogText = initialLogText + newLogEntry;
      }
    } else {
      // the UI has been built so we add the text directly to the log
      if (textLogInfo.getText().isEmpty()) {
        textLogInfo.setText(newLogEntry);
      } else {
        // text already contains data so we add it to the next line
        String newText = textLogInfo.getText() + "\n";

        // optional possibility to add an additional white line
        if (bAdditionalWhiteLine) {
          newText = newText + "\n";
        }

        newText = newText + newLogEntry;
        textLogInfo.setText(newText);
      }
    }
  }
  
  /**
   * Needs buildUI to have run, since it is only reachable through the log's Clear button.
   */
  private void clearLog() {
    textLogInfo.setText("");
  }
  
  /**
   * The background colour follows the enabled state, blue when enabled and grey when disabled,
   * giving the button a visible disabled look.
   */
  public void setSupportFileButtonEnabled(boolean bEnabled) {
    buttonSupportFile.setEnabled(bEnabled);
    if (bEnabled) {
      buttonSupportFile.setBackground(URColorPalette.UR_BLUE);
    } else {
      buttonSupportFile.setBackground(URColorPalette.GRAY_5);
    }
  }

  public void setSpecifiedInstallationFileName(String fileName) {
    // A null name is shown as "Not specified".
    installationFileValue.setText((fileName != null) ? fileName : "Not specified");
  }

  public void setUpdateFrequencyValue(String value) {
    // Only the displayed text changes; the keyboard callback that stores a new rate is not
    // invoked.
    updateFreqValue.setText(value);
  }

  public void setISeeUiHasPriorityToWrite(boolean bISeeUiHasPriorityToWrite) {
    prioritySelectionSwitch.setSelected(bISeeUiHasPriorityToWrite, false);
  }

  /**
   * The new text can change the area's preferred size, so the minimum and maximum are pinned again
   * for BoxLayout to use it.
   */
  public void setLicenseInfo(String licenseInfo) {
    this.licenseInfo.setText(licenseInfo);
    this.licenseInfo.revalidate();
    this.licenseInfo.repaint();
    this.licenseInfo.setMinimumSize(this.licenseInfo.getPreferredSize());
    this.licenseInfo.setMaximumSize(this.licenseInfo.getPreferredSize());  
  }

  public void setLicenseProgressPanelVisible(boolean bVisible) {
    licenseProgressPanel.setVisible(bVisible);
  }

  /**
   * Resizes the text first and then its panel, so the panel's recomputed preferred size includes
   * the new text.
   */
  public void setLicenseProgressText(String text) {
    licenseProgressText.setText(text);
    licenseProgressText.revalidate();
    licenseProgressText.repaint();
    licenseProgressText.setMinimumSize(licenseProgressText.getPreferredSize());
    licenseProgressText.setMaximumSize(licenseProgressText.getPreferredSize());
    
    licenseProgressPanel.revalidate();
    licenseProgressPanel.repaint();
    licenseProgressPanel.setMinimumSize(licenseProgressPanel.getPreferredSize());
    licenseProgressPanel.setMaximumSize(licenseProgressPanel.getPreferredSize());
  }

  public void setLicenseProgressBarValue(int value) {
    // The bar's model clamps the value into its 0 to 100 range, so out-of-range values show as
    // empty or full.
    licenseProgressBar.setValue(value);
  }

  public int getLicenseProgressBarValue() {
    return licenseProgressBar.getValue();
  }

  public void printDebug() {
  }
}
