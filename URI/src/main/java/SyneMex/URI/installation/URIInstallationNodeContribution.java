/*
 * Runs the installation screen of a URCap that manages encrypted .isui interface files, their
 * license and a helper daemon with an XML-RPC server. View actions such as load, activate, remove,
 * start or stop daemon, and license or support-file requests mostly hand work to threads that
 * drive progress bars and update the persisted data model. Timers refresh the daemon status every
 * second and recheck the license daily. Activation reads a stored file's decrypted XML into the
 * shared uri object, and script generation turns its variables into a URScript sync thread.
 * finalizeInitialisation must follow the constructor to list files and restore stored state.
 */
package SyneMex.URI.installation;

import LorbeTo.ExceptionMessage;
import LorbeTo.GenerateErrorFile;
import LorbeTo.ThrowErrorMessage;

import IC_File.IC_ZipFile;

import MellaTec.LinuxShellCommands;

import IxvaRel.Util_EncryptDecrypt;

import SyneMex.URI.Logger.URILogger;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.clientInterfaces.Dashboard;
import SyneMex.URI.daemon.URIDaemonService;
import SyneMex.URI.impl.Activator;
import SyneMex.URI.impl.DirectoryRestrictedFileSystemView;
import SyneMex.URI.impl.URI;
import SyneMex.URI.impl.URI_License;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.toolbar.URIToolbarService;
import SyneMex.URI.xmlrpc.XmlRpcURIInterface;

import Swing.Style.URIFont;

import URI_File.URIFile;

import MelreDex.MelreDexData;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;
import com.ur.urcap.api.domain.variable.Variable;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.PublicKey;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Its state is read and written from the Swing event thread, from timer threads and from the
 * worker threads it starts; the boolean fields act as shared signals between them.
 */
public class URIInstallationNodeContribution implements InstallationNodeContribution {

	private final InstallationAPIProvider apiProvider;
	private final DataModel dataModel;
	private final URIInstallationNodeView view;
	private final CreationContext context;
	private URIToolbarService toolbarService;
	/**
	 * Holds both the daemon contribution, which is started and stopped directly, and a separate
	 * URIDaemonState that this class sets and that getState combines with the result of the
	 * XML-RPC probe.
	 */
	private URIDaemonService daemonService;
	/**
	 * Client for the daemon's XML-RPC server on 127.0.0.1. Every probe calls isReachable before
	 * getServerRunning, so an unreachable server counts as not running.
	 */
	private XmlRpcURIInterface xmlRpcInterface;

	/**
	 * Shared model of the activated interface. readFromXML fills it, deactivateURI closes and
	 * clears it, and script generation and the item accessors read it.
	 */
	private URI uri = null;

	/**
	 * Recreated on each openView and cancelled by closeView; it fires every second to refresh the
	 * daemon status.
	 */
	private Timer uiTimer;
	/**
	 * Daily license recheck started by checkLicense; it cancels itself once the license is no
	 * longer valid.
	 */
	private Timer licenseTimer;

	/**
	 * Loop flag of startXMLRPCServer. It is set true when the handshake begins and cleared on
	 * success or timeout, or by the stop paths, so a pending start ends early.
	 */
	private boolean bStartURI;
	/**
	 * Pause flag for the one-second refresh. bPauseTimerOld keeps its value from the previous
	 * tick, so a single refresh still runs right after pausing.
	 */
	private boolean bPauseTimer;
	private boolean bPauseTimerOld;
	/**
	 * Keeps the license progress animation thread looping. That thread sets it true, and it is
	 * cleared when the bar reaches 100 or by errorOccuredLicenseProgress.
	 */
	private boolean bLicenseTaskBusy;

	/**
	 * Script variable name for the XML-RPC proxy. getXMLRPCName exposes it so that other generated
	 * script can reach the same connection.
	 */
	private static final String XMLRPC_VARIABLE_NAME = "iSeeUiDaemon";
	private static final String XMLRPC_HOST = "127.0.0.1";
	/**
	 * One constant feeds both the Java client and the rpc_factory URL written into the script, so
	 * both reach the same server.
	 */
	private static final int XMLRPC_PORT = 38900;
	/**
	 * Script variable that holds the ID returned by open_connection; it is passed with each value
	 * exchange in the generated thread.
	 */
	private static final String uriScriptIDName = "iSeeUiScriptID";
	/**
	 * Function name of the generated script thread and the handle it is run under.
	 */
	private static final String THREAD_NAME = "iSeeUiXmlRpcThread";
	private static final String THREAD_HANDLE = "iSeeUiXmlRpcThreadHandle";

	/**
	 * Attribute names read from the root element of a decrypted interface file's XML.
	 */
	private static final String URI_FILE_VERSION = "Version";
	private static final String URI_URCAP_LOWVERSION = "URCap_lowest_version";
	private static final String URI_BUILDER_LOWVERSION = "Builder_lowest_version";
	private static final String URI_LICENSE_TYPE = "License_type";

	/**
	 * Keys under which the data model persists these settings with the installation.
	 */
	private static final String KEY_LOADED_URI_FILENAME = "LoadedURIConfigFileName";
	private static final String KEY_DAEMON_ENABLED = "DaemonEnabled";
	private static final String KEY_UPDATE_FREQUENCY = "URIUpdateFrequency";
	private static final String KEY_PRIORITY_WRITE = "URIPriorityWrite";

	private static final boolean DEFAULT_DAEMON_ENABLED = false;
	/**
	 * Also serves as a marker: a stored name equal to this text means no interface is active.
	 */
	private static final String DEFAULT_LOADED_URI_FILENAME = "No interface uploaded";
	/**
	 * Update cycle in milliseconds. The script sleeps this value divided by 1000, so 500 gives
	 * sleep(0.5).
	 */
	private static final Integer DEFAULT_UPDATE_FREQUENCY = 500;
	private static final boolean DEFAULT_PRIORITY_WRITE = true;



	/**
	 * Stops a daemon still running from before and waits for its thread, so the new XML-RPC client
	 * and uri start against a stopped daemon. Failures while reading the serial number, fonts,
	 * license or project properties are reported through throwError and not thrown, so
	 * construction still completes. The refresh starts paused, with no XML-RPC start pending.
	 */
	public URIInstallationNodeContribution(InstallationAPIProvider apiProvider, DataModel dataModel,
			URIInstallationNodeView view, CreationContext context, URIToolbarService toolbarService, URIDaemonService daemonService) {
		this.apiProvider = apiProvider;
		this.dataModel = dataModel;
		this.view = view;
		this.context = context;
		this.toolbarService = toolbarService;
		this.daemonService = daemonService;

		if (daemonService.getDaemon().getState() == DaemonContribution.State.RUNNING) {
			Thread stopDaemonThread = stopDaemon();
			try {
				// join blocks until the stop thread ends; an interrupt is ignored and construction
				// goes on.
				stopDaemonThread.join();
			} catch (InterruptedException e) {
			}
		}

		xmlRpcInterface = new XmlRpcURIInterface(XMLRPC_HOST, XMLRPC_PORT);

		// uri receives the stored update cycle and write priority, falling back to 500 ms and
		// true.
		boolean bISeeUiHasPriorityToWrite = dataModel.get(KEY_PRIORITY_WRITE, DEFAULT_PRIORITY_WRITE);
		uri = new URI(this.apiProvider, xmlRpcInterface, dataModel.get(KEY_UPDATE_FREQUENCY, DEFAULT_UPDATE_FREQUENCY),
				bISeeUiHasPriorityToWrite, view.getStyle(), this.daemonService);

		URI.correctLookAndFeel();

		try {

			String robotSN = apiProvider.getSystemAPI().getRobotModel().getSerialNumber();

			URIFont.init();
			// The robot serial number is handed to the license setup before verifyLicense runs;
			// the later isValid checks read that verification result.
			URI_License.initMelreDex(robotSN);

			URI_License.verifyLicense();

			SoftwareVersion softwareVersion = apiProvider.getSystemAPI().getSoftwareVersion();
			// Joins the four version parts with dots in the order major.minor.bugfix.build.
			String polyScopeVersion = softwareVersion.getMajorVersion() + "." + softwareVersion.getMinorVersion() + "."
					+ softwareVersion.getBugfixVersion() + "." + softwareVersion.getBuildNumber();
			// The logger gets the project version from URI.properties, the PolyScope version and
			// the serial number. The instance is not kept; elsewhere logging goes through static
			// URILogger calls.
			new URILogger(getProjectProperties().getProperty("version"), polyScopeVersion, robotSN);

		} catch (Exception e) {
			throwError(e);
			e.printStackTrace();
		}

		bStartURI = false;
		bPauseTimer = true;
		bPauseTimerOld = bPauseTimer;

	}

	/**
	 * Order matters. Stored files are listed first. Then the interface named in the data model is
	 * reactivated or deactivated according to the license. Then the daemon flag is applied, which
	 * only starts the daemon when an interface is initialised. The daily license timer starts
	 * last.
	 */
	public void finalizeInitialisation() {

		getStoredURIFiles();

		applyLicenseValidityOnURI();
		applyDesiredDaemonStatus();
		checkLicense();

	}

	/**
	 * Records every error in the last-error file and the log. It shows a dialog when the main
	 * panel exists. Before the view has a panel, the exception goes instead to a timestamped
	 * .error file in the programs folder, named from the timestamp and the serial number.
	 */
	public void throwError(Exception e) {
		writeToLastErrorFile(e);
		URILogger.addToLogNL("Error:\n" + ExceptionMessage.toString(e), true);
		File programsDirectory = getProgramsFolder();
		if (view.getMainPanel() != null) {
			ThrowErrorMessage.showMessage(view.getMainPanel(), e, null,
					apiProvider.getSystemAPI().getRobotModel().getSerialNumber() + "-", "iSeeUi",
					programsDirectory.toPath(), new Dimension(900, 500));
		} else {
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			File errorFile = programsDirectory.toPath().resolve(timestamp + "-"
					+ apiProvider.getSystemAPI().getRobotModel().getSerialNumber() + "-iSeeUi.error").toFile();
			GenerateErrorFile.writeExceptionToFile(e, errorFile, "*****\t" + timestamp + "\t*****", false);
		}
	}

	/**
	 * Static, so worker threads can record errors without the view. Each call writes the exception
	 * under a header line that carries the current timestamp.
	 */
	public static void writeToLastErrorFile(Exception e) {
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		File lastErrorFile = getLastErrorFile();
		GenerateErrorFile.writeExceptionToFile(e, lastErrorFile, "*****\t" + timestamp + "\t*****", false);
	}

	private static File getLastErrorFile() {
		return Paths.get(getISeeUiFolderPath()).resolve("iSeeUi.lasterror").toFile();
	}

	/**
	 * Reads URI.properties from the class path. The catch only rethrows, so an IOException reaches
	 * the caller unchanged.
	 */
	public static Properties getProjectProperties() throws IOException {
		Properties properties = new Properties();
		try {
			properties.load(URIInstallationNodeContribution.class.getClassLoader().getResourceAsStream("URI.properties"));
		} catch (IOException e) {
			throw e;
		}
		return properties;
	}

	/**
	 * Uses the forced stop with a 1 s wait, which does not ask the XML-RPC server to stop first,
	 * then closes the interface.
	 */
	public void closeInstallation() {
		forceDaemonStop(false);
		if (uri != null) {
			uri.closeURI();
		}
	}

	@Override
	public void openView() {
		// If no interface ended up initialised, the stored name is reset so the label shows the
		// placeholder and not a file that failed to load.
		if (!uri.isInitialised()) {
			dataModel.set(KEY_LOADED_URI_FILENAME, DEFAULT_LOADED_URI_FILENAME);
		}
		String sNameURIActivated = dataModel.get(KEY_LOADED_URI_FILENAME, DEFAULT_LOADED_URI_FILENAME);
		view.setNameLoadedURI(sNameURIActivated);

		applyLicenseValidity();
		view.setUpdateFrequencyValue(Integer.toString(dataModel.get(KEY_UPDATE_FREQUENCY, DEFAULT_UPDATE_FREQUENCY)));
		boolean bISeeUiHasPriority = dataModel.get(KEY_PRIORITY_WRITE, DEFAULT_PRIORITY_WRITE);
		view.setISeeUiHasPriorityToWrite(bISeeUiHasPriority);

		// One refresh runs immediately; after that the timer repeats it every 1000 ms on the event
		// thread.
		updateInstallationTab();
		// A daemon timer, so it never keeps the JVM alive; each openView creates a new one.
		uiTimer = new Timer(true);
		uiTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Skips the refresh only when the timer is paused on this tick and was
						// paused on the last. When bPauseTimer turns true, bPauseTimerOld is still
						// false, so one more refresh shows the final state before updates stop.
						if (!(bPauseTimer && bPauseTimerOld)) {
							updateInstallationTab();
						}
						bPauseTimerOld = bPauseTimer;
					}
				});
			}
		}, 0, 1000);

	}

	@Override
	public void closeView() {

		// Cancelling stops further ticks; a tick already queued on the event thread still runs.
		if (uiTimer != null) {
			uiTimer.cancel();
		}
	}

	@Override
	public void generateScript(ScriptWriter writer) {
		writeScriptURIVariables(writer);
	}

	/**
	 * Runs on the event thread from the timer, and is also called directly from worker threads.
	 * Without a valid or free-valid license, both daemon buttons are disabled and the refresh is
	 * paused. Otherwise the daemon state is derived from the XML-RPC probe and mapped to status
	 * text and button states.
	 */
	private void updateInstallationTab() {

		if (!URI_License.isValid() && !URI_License.isValidForFree()) {
			URILogger.addToLogNL("Daemon stopped due to invalid license. This case should not occur!", true);
			view.setTextDaemonStatus("Daemon stopped due to invalid license");
			view.setButtonStartDaemonEnabledState(false);
			view.setButtonStopDaemonEnabledState(false);
			bStartURI = false;
			bPauseTimer = true;
		} else {

			boolean bXMLRPCServerRunning = false;
			try {
				// Any probe failure counts as a server that is not running.
				bXMLRPCServerRunning = xmlRpcInterface.isReachable();
				if (bXMLRPCServerRunning) {
					bXMLRPCServerRunning = xmlRpcInterface.getServerRunning();
				}

			} catch (Exception e) {
				bXMLRPCServerRunning = false;
			}
			URIDaemonService.URIDaemonState state = daemonService.getState(bXMLRPCServerRunning);
			String text = "";
			boolean bStartDaemon = false;
			boolean bStopDaemon = false;
			// Start is offered after ERROR and STOPPED, and stop only while RUNNING; the
			// transitional states and FAILED disable both.
			switch (state) {
			case ERROR:
				bStartDaemon = true;
				bStopDaemon = false;
				text = "iSee Ui Daemon error occured";
				break;
			case FAILED:
				bStartDaemon = false;
				bStopDaemon = false;
				text = "iSee Ui Daemon failed";
				break;
			case STARTING:
				bStartDaemon = false;
				bStopDaemon = false;
				text = "iSee Ui Daemon starting...";
				break;
			case RUNNING:
				bStartDaemon = false;
				bStopDaemon = true;
				text = "iSee Ui daemon runs";
				break;
			case STOPPING:
				bStartDaemon = false;
				bStopDaemon = false;
				text = "iSee Ui daemon stopping...";
				break;
			case STOPPED:
				bStartDaemon = true;
				bStopDaemon = false;
				text = "iSee Ui daemon stopped";
				break;
			default:
				break;
			}
			view.setTextDaemonStatus(text);
			// Without an initialised interface, both buttons stay disabled whatever the daemon
			// state; this matches applyDesiredDaemonStatus, which does not start the daemon in
			// that case.
			if (uri != null && uri.isInitialised()) {
				view.setButtonStartDaemonEnabledState(bStartDaemon);
				view.setButtonStopDaemonEnabledState(bStopDaemon);
			} else {
				view.setButtonStartDaemonEnabledState(false);
				view.setButtonStopDaemonEnabledState(false);
			}
		}
	}

	/**
	 * Builds the multi-line license text for the view. A Valid license gives Status, License id,
	 * licensed serial number and License type lines, and a Trial type adds its expiry date. An
	 * Invalid status names the id and this robot's serial number. Any status other than Valid
	 * appends the free-version item limit.
	 */
	public String getLicenseInfo() {
		String licenseInfo = "Status: " + URI_License.getLicenseStatus().name() + "\n";
		if (URI_License.getLicenseStatus() == MelreDexData.LicenseStatus.None) {
			licenseInfo += "No license file was found.";
		} else if (URI_License.getLicenseStatus() == MelreDexData.LicenseStatus.Valid
				|| URI_License.getLicenseStatus() == MelreDexData.LicenseStatus.Expired) {
			licenseInfo += "License id: " + URI_License.getLicenseId() + "\n";
			licenseInfo += "License for UR SN " + URI_License.getSerialNo() + "\n";
			licenseInfo += "License type: " + URI_License.getLicenseType().name();
			if (URI_License.getLicenseType() == MelreDexData.LicenseTypes.Trial) {
				licenseInfo += ", exp. date: " + URI_License.getValidDateAsString();
			}
		} else if (URI_License.getLicenseStatus() == MelreDexData.LicenseStatus.Invalid) {
			licenseInfo += "Found license with id " + URI_License.getLicenseId() + "\n";
			licenseInfo += "is not valid for UR robot with serial number "
					+ apiProvider.getSystemAPI().getRobotModel().getSerialNumber();
		}
		if (URI_License.getLicenseStatus() != MelreDexData.LicenseStatus.Valid) {
			licenseInfo += "\nYou are using a free version of the URCap. For this version, iSee Ui files can be used that consist of max "
					+ URI_License.getMaxItems() + " items.";
		}
		return licenseInfo;
	}

	public CreationContext getCreationContext() {
		return context;
	}

	/**
	 * Lets the user pick a zip target inside the programs folder tree. The default name is built
	 * from the serial number and a yyyyMMdd-HHmmss timestamp. The zip is then built on a worker
	 * thread while the progress bar runs.
	 */
	public void generateISeeUiSupportFile() {

		File programsFolder = getProgramsFolder();
		FileSystemView fileSystemView = new DirectoryRestrictedFileSystemView(programsFolder);
		JFileChooser fileExplorer = new JFileChooser(fileSystemView);
		fileExplorer.setApproveButtonText("Save");
		fileExplorer.setCurrentDirectory(programsFolder);
		FileNameExtensionFilter filter = new FileNameExtensionFilter(".zip", "zip");
		fileExplorer.setFileFilter(filter);
		Date now = new Date();
		DateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String timeStamp = df.format(now);
		fileExplorer.setSelectedFile(
				new File("iSeeUi_" + apiProvider.getSystemAPI().getRobotModel().getSerialNumber() + "_" + timeStamp + ".zip"));

		// An open dialog is used, with its approve button relabelled Save.
		int returnVal = fileExplorer.showOpenDialog(view.getMainPanel());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedSupportFile = fileExplorer.getSelectedFile();
			if (selectedSupportFile == null) {
				return;
			}
			// check if the support file is saved on a USB
			File parent = selectedSupportFile.getParentFile();
			while (parent != null) {
				try {
					if (LinuxShellCommands.isUSBMountPoint(parent.getAbsolutePath())) {
						break;
					}
				} catch (Exception e) {
					parent = null;
					break;
				}
				parent = parent.getParentFile();
			}

			boolean bSaveOnUSB = false;
			if (parent != null) {
				String message = "The support file is going to be saved on a USB! This process might take up to 10 min.\n"
						+ "A faster method would be to generate the support file in the \"/programs/\" folder,\n"
						+ "and then manually retrieve it or copy it to the USB.\n\n"
						+ "Press \"Continue\" to create the support file on the USB.\n";
				String answer = view.showOptionMessage(message, "Remark for creation of support file",
						JOptionPane.OK_CANCEL_OPTION, new String[] { "Continue", "Cancel" },
						"Continue");
				// Only the Cancel answer aborts; any other answer continues to the USB write.
				if (answer.equals("Cancel")) {
					return;
				}
				bSaveOnUSB = true;
			}

			// Copied into a final local so the anonymous Runnable can read it.
			final boolean bSaveOnUSBFINAL = bSaveOnUSB;

			// The button stays disabled until the worker's finally block re-enables it, so this
			// button builds one support file at a time.
			view.setSupportFileButtonEnabled(false);
			
			view.setGeneralProgressBarAutoStop(true);
			view.setGeneralProgressBarText(null);
			view.setGeneralProgressText("Generating iSee Ui support file");
			view.setGeneralProgressPanelVisible(true);
			view.startGeneralProgressBar();

			Thread generateSupportFileThread = new Thread(new Runnable() {
                @Override
                public void run() {
					boolean bReal = false;
                    // A storage path containing /home/ is taken to be a simulator. Otherwise bReal
                    // marks a controller whose programs folder is /programs/.
                    if (!getISeeUiFolderPath().contains("/home/")) {
						bReal = true;
					}

					IC_ZipFile zipFile = null;
					File supportFile = null;
                    try {
                        File iSeeUiLogFile = URILogger.getLogFile();
                        File iSeeUiBackupLogFile = URILogger.getBackupLogFile();
                        File lastErrorFile = getLastErrorFile();
                        File daemonLogFile = Paths.get(getISeeUiFolderPath()).resolve("iSeeUiDaemonLog.txt").toFile();
                        File daemonBackupLogFile = Paths.get(getISeeUiFolderPath()).resolve("iSeeUiDaemonLog_backup.txt").toFile();
						// USB targets use a lower mid value and longer cycles with single steps
						// for the progress animation, in place of the faster defaults.
						int midProgressValue = 50;
						int midProgressCycle = 500;
						int midProgressStep = 2;
						int endProgressCycle = 500;
						int endProgressStep = 2;

						 if (bSaveOnUSBFINAL) {
							midProgressValue = 4;
							midProgressCycle = 2500;
							midProgressStep = 1;
							endProgressCycle = 3000;
							endProgressStep = 1;
						}

						view.startGeneralProgressBarProgressIncrease(midProgressValue, midProgressCycle, midProgressStep);

						// The returned location is treated as relative to the programs folder and
						// joined to it below.
						String supportFileLocation = Dashboard.generateSupportFile("");

						String programsFolderPath = "/programs/";
						// In the simulator, the programs folder is found by climbing from the
						// loaded program's path to the nearest directory named programs. With no
						// loaded program, the /programs/ default stays.
						if (!bReal) {
							String loadedProgramPath = Dashboard.getLoadedProgram();
							if (loadedProgramPath != null && !loadedProgramPath.isEmpty())
							{
								File ursimProgramsFolder = new File(loadedProgramPath);
									while (!ursimProgramsFolder.getName().equals("programs"))
										ursimProgramsFolder = ursimProgramsFolder.getParentFile();
								programsFolderPath = ursimProgramsFolder.getAbsolutePath() + "/";
							}
						}
						
						supportFile = new File(programsFolderPath + supportFileLocation);

						Dashboard.close();

						view.setGeneralProgressBarProgress(midProgressValue);
						view.startGeneralProgressBarProgressIncrease(95, endProgressCycle, endProgressStep);

						// For a USB target the zip is first written in the programs folder and
						// copied afterwards; otherwise it is written straight to the chosen file.
						File supportFilePrograms = selectedSupportFile;
						if (bSaveOnUSBFINAL) {
							supportFilePrograms = new File(programsFolderPath + selectedSupportFile.getName());
                        }

						zipFile = new IC_ZipFile(supportFilePrograms);

						// Six candidate files. Null entries and files that do not exist are
						// skipped, and each file is stored under its plain name.
						File[] filesToStore = { iSeeUiLogFile, iSeeUiBackupLogFile, daemonLogFile, daemonBackupLogFile,
								lastErrorFile, supportFile };

						try {
							zipFile.startWriting();
                            for (int i = 0; i < filesToStore.length; i++) {
                                File f = filesToStore[i];
								if (f != null) {
                                    if (f.exists()) {
                                        zipFile.zipFile(f.getName(), f);
                                    }
                                }
                            }
                            zipFile.stopWriting();
							zipFile = null; // zip file is closed properly before it is copied to the USB
                            if (bSaveOnUSBFINAL) {
                                // Copies into the folder of the chosen file. On failure the zip
                                // stays in the programs folder, as the message tells the user.
                                boolean bSuccess = LinuxShellCommands.copyFile(supportFilePrograms.getAbsolutePath(), selectedSupportFile.getParent());
                                if (!bSuccess) {
									view.showMessage("The support file could not be generated on the USB.\nThe support file will instead be placed in the \"/programs/\" folder");
                                } else {
									try {
										// A disk sync follows the copy. A sync error is shown and
										// recorded, but the zip is left in place.
										LinuxShellCommands.syncDisk();
									} catch (Exception e) {
										view.showMessage("Error occured during syncing USB after writing zip on USB.\nCheck if the file has been added to the USB, and if the file is not corrupt.");
										writeToLastErrorFile(e);
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // A failed zip removes the partial file from wherever it was being
                            // written.
                            if (supportFilePrograms.exists()) {
                                supportFilePrograms.delete();
                            }
							view.showMessage("Error occured in creating the support zip file.");
							writeToLastErrorFile(e);
                        }

					} catch (Exception e) {
						// Errors outside the zip block, such as from generating or locating the
						// controller support file, go to throwError.
						throwError(e);
					} finally {
						if (zipFile != null) {
							try {
								zipFile.stopWriting(); // if exception occurred before finishing
							} catch (IOException e) {
								view.showMessage("Error occured stopping writing to zip file. The zip file can be corrupt.");
								writeToLastErrorFile(e);
							}
                        }
                        // The controller's own support file was only an input to the zip and is
                        // deleted whatever the outcome.
                        if (supportFile != null) {
							if (supportFile.exists()) {
								supportFile.delete();
							}
                        }

						// Runs on success and on failure, so the progress panel is hidden and the
						// button re-enabled either way.
						view.setGeneralProgressBarProgress(100);
						view.stopGeneralProgressBar();

						view.setGeneralProgressPanelVisible(false);
						view.setSupportFileButtonEnabled(true);
					}
                }
            });

			generateSupportFileThread.start();

		}
	}

	/**
	 * The programs folder is the parent of the storage folder that the license class reports.
	 */
	private File getProgramsFolder() {

		return new File(getISeeUiFolderPath()).getParentFile();
	}

	private static String getISeeUiFolderPath() {
		return URI_License.getISeeUiFolderPath();
	}

	/**
	 * Runs at start-up and checks each regular file whose name contains .isui. Trial-built files
	 * under a Full license, and files with a non-zero compatibility result, are logged and
	 * deleted. The rest join the list in sorted position. A file that throws is reported and the
	 * scan moves on to the next one.
	 */
	private void getStoredURIFiles() {
		String pathStoredURIConfigs = getISeeUiFolderPath();
		File folderURIStoredConfigs = new File(pathStoredURIConfigs);
		File[] listOfURIConfigFiles = folderURIStoredConfigs.listFiles();
		boolean bNewLine = false;
		for (int i = 0; i < listOfURIConfigFiles.length; i++) {
			if (listOfURIConfigFiles[i].isFile() && listOfURIConfigFiles[i].getName().contains(".isui")) {

				try {
					String fileLicenseType = getURIFileLicenseTypeInfo(listOfURIConfigFiles[i]);
					if (URI_License.getLicenseType() == MelreDexData.LicenseTypes.Full
							&& fileLicenseType.equals(MelreDexData.LicenseTypes.Trial.name())) {
						bNewLine = true;
						view.addTextToLog("The file " + listOfURIConfigFiles[i].getName()
								+ " is made in a trial version of the Builder and is thus not compatible with the full URCap license version. The file will be removed from local storage.",
								false);
						listOfURIConfigFiles[i].delete();

					} else {
						Object[] fileCompatibilityResult = checkFileCompatibility(listOfURIConfigFiles[i]);

						int compVersion = (int) fileCompatibilityResult[0];

						if (compVersion == 0) {
							addURIToList(listOfURIConfigFiles[i].getName());
						} else {
							bNewLine = true;
							view.addTextToLog("The file " + listOfURIConfigFiles[i].getName()
									+ " is not compatible and will be removed from local storage.", false);
							listOfURIConfigFiles[i].delete();
						}
					}
				} catch (Exception e) {
					throwError(e);
				}

			}
		}
		// One blank log line follows the removal notices, added only if any notice was written.
		if (bNewLine) {
			view.addTextToLog("", false);
		}
	}

	/**
	 * Only a regular file in the storage folder is deleted; an unknown name does nothing.
	 */
	private void deleteURIFile(String fileNameToDelete) {
		File file = new File(getISeeUiFolderPath().concat("/" + fileNameToDelete));
		if (file.isFile()) {
			URILogger.addToLogNL("Deleting iSee Ui file " + file.getName(), true);
			file.delete();
		}
	}

	/**
	 * Inserts the name at the alphabetical position that findIndex computes over the current list
	 * entries.
	 */
	private void addURIToList(String newURIFileName) {
		Object[] arrURIListElements = view.getURIListElements();
		int indexToAddNewFile = findIndex(arrURIListElements, newURIFileName);
		view.addURIToList(newURIFileName, indexToAddNewFile);
	}

	/**
	 * Recursive binary search for the case-insensitive insertion position; arrList must hold at
	 * least one String. For [b, d, f] and e, middleIndex is ceil(1.5)-1 = 1 (d). e is greater, so
	 * [f] is searched and gives 0, and the result is 1+1+0 = 2, before f. An equal name returns
	 * the middle index.
	 */
	private int findIndex(Object[] arrList, String newFile) {
		// binary search for the alphabetical position of the new file
		int numberOfListElements = arrList.length;
		int index;
		// The left half includes the middle: length 4 gives middleIndex 1 and halves [0..1] and
		// [2..3]; length 3 gives halves [0..1] and [2].
		int middleIndex = (int) Math.ceil(numberOfListElements / 2.0) - 1;
		String middleElement = (String) arrList[middleIndex];

		if (newFile.compareToIgnoreCase(middleElement) < 0) {
			// newFile => from beginning to and including middleIndex
			if (numberOfListElements == 1) {
				// A single remaining element: insert before it (0) or after it (1).
				index = 0;
			} else {
				Object[] newSubArr = Arrays.copyOfRange(arrList, 0, middleIndex + 1);
				index = 0 + findIndex(newSubArr, newFile);
			}
		} else if (newFile.compareToIgnoreCase(middleElement) > 0) {
			// newFile => from middleIndex + 1 to end
			if (numberOfListElements == 1) {
				index = 1;
			} else {
				Object[] newSubArr = Arrays.copyOfRange(arrList, middleIndex + 1, numberOfListElements);
				// Results from the right half are shifted by middleIndex + 1 back into this
				// array's positions.
				index = middleIndex + 1 + findIndex(newSubArr, newFile);
			}
		} else {
			index = middleIndex;
		}
		return index;
	}

	public URI getURI() {
		return uri;
	}

	/**
	 * Copies a chosen .isui file into the storage folder on a worker thread, after license-type
	 * and version checks. The list and the load button are disabled first and re-enabled in the
	 * worker's finally block.
	 */
	public void loadNewURI() {

		File programsDirectory = getProgramsFolder();
		FileSystemView fileSystemView = new DirectoryRestrictedFileSystemView(programsDirectory);
		JFileChooser fileExplorer = new JFileChooser(fileSystemView);
		fileExplorer.setCurrentDirectory(programsDirectory);

		FileNameExtensionFilter filter = new FileNameExtensionFilter(".isui", "isui");
		fileExplorer.setFileFilter(filter);

		int returnVal = fileExplorer.showOpenDialog(view.getMainPanel()); // view to be able to position
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			view.setGeneralProgressBarAutoStop(true);
			view.setGeneralProgressBarText(null);
			view.setGeneralProgressBarIntervalValues(0, 40);
			view.setGeneralProgressText("Loading new interface");
			view.setGeneralProgressPanelVisible(true);
			view.startGeneralProgressBar();

			view.unselectListURIFileNames(); // because current selection is being changed
			view.setListURIFileNamesEnabledState(false);
			view.setButtonLoadNewURIEnabledState(false);
			final File selectedURIFile = fileExplorer.getSelectedFile();
			view.incrementGeneralProgressBarValue(); // 1

			// The stored copy keeps the chosen file's name, so loading a file with an existing
			// name replaces the stored one.
			final String newFileName = selectedURIFile.getName();
			Thread loadNewURIThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						boolean bCompatible = false;
						String incompatibleFileMessage = "";

						String fileLicenseType = getURIFileLicenseTypeInfo(selectedURIFile);
						// A file whose License_type attribute is Trial is refused under a Full
						// license. A missing attribute reads as an empty string and passes this
						// check.
						if (URI_License.getLicenseType() == MelreDexData.LicenseTypes.Full
								&& fileLicenseType.equals(MelreDexData.LicenseTypes.Trial.name())) {
							incompatibleFileMessage = "The file " + newFileName
									+ " is made in a trial version of the Builder and is thus not compatible with the full URCap license version.";

						} else {
							Object[] fileCompatibilityResult = checkFileCompatibility(selectedURIFile);

							int compVersion = (int) fileCompatibilityResult[0];

							if (compVersion == 0) {
								bCompatible = true;
								// Index 1 is negative when this URCap's version is lower than the
								// file's lowest URCap version. The file still loads, but the user
								// sees the warning from index 2.
								int compURIURCapVersion = (int) fileCompatibilityResult[1];
								if (compURIURCapVersion < 0) {
									String reducedVersionMessage = (String) fileCompatibilityResult[2];

									JOptionPane.showMessageDialog(view.getMainPanel(), reducedVersionMessage);
								}

								view.incrementGeneralProgressBarValue(); // 2

								view.startGeneralProgressBarProgressIncrease(80, 1000, 2);
								// REPLACE_EXISTING lets a newer version of a file overwrite the
								// stored one.
								Files.copy(Paths.get(selectedURIFile.getAbsolutePath()),
										Paths.get(getISeeUiFolderPath() + "/" + newFileName),
										StandardCopyOption.REPLACE_EXISTING);

								if (view.isFileAlreadyAddedToList(newFileName)) {

									// If the replaced file is the active one, the daemon is
									// stopped and the interface deactivated, so the old content
									// stops running until it is activated again.
									if (newFileName.equals(dataModel.get(KEY_LOADED_URI_FILENAME, DEFAULT_LOADED_URI_FILENAME))) {
										view.startGeneralProgressBarProgressIncrease(90, 1000, 2);
										stopDaemonPressed();
										view.incrementGeneralProgressBarValue(); // (after daemon stop)

										deactivateURI(newFileName);
										view.incrementGeneralProgressBarValue(); // (after file deactivated)

										view.unselectListURIFileNames();
									}

									view.addTextToLog("New version added of file: \"" + newFileName + "\".", false);
									URILogger.addToLogNL("New version added of file: \"" + newFileName + "\".", true);
								} else {
									view.incrementGeneralProgressBarValue(); // 3
									addURIToList(newFileName);
									view.incrementGeneralProgressBarValue(); // 4

									view.addTextToLog("Added iSee Ui interface: \"" + newFileName + "\".", false);
									URILogger.addToLogNL("Added iSee Ui interface: \"" + newFileName + "\".", true);
								}
							} else {
								incompatibleFileMessage = (String) fileCompatibilityResult[2];
							}
						}

						// Both the Trial refusal and a non-zero version result end here and show
						// their message in a dialog.
						if (!bCompatible) {
							view.setGeneralProgressBarProgress(90);
							JOptionPane.showMessageDialog(view.getMainPanel(), incompatibleFileMessage);
						}

					} catch (FileSystemException e) {
						// A full disk is reported in the log; other file-system errors are thrown
						// as errors. The finally block still resets the view.
						String sReason = e.getReason();
						if (!"No space left on device".equalsIgnoreCase(sReason)) {
							throwError(e);
						} else {
							String sFileName = new File(e.getFile()).getName();
							view.addTextToLog("Error occured during loading new file: " + sFileName + ".\n"
									+ "Disk storage is full. Please delete some of the interfaces from the list, or delete some file in /programs folder.", true);
							URILogger.addToLogNL("Error occured during loading new file: " + sFileName + ".\n"
							+ "Disk storage is full. Please delete some of the interfaces from the list, or delete some file in /programs folder.", true);
						}
						return;
					} catch (Exception e) {
						throwError(e);
					} finally {
						view.setGeneralProgressBarProgress(100);

						view.setListURIFileNamesEnabledState(true);
						view.setButtonLoadNewURIEnabledState(true);

						try {
							// The one-second sleep before hiding leaves the full bar on screen for
							// that time.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						view.setGeneralProgressPanelVisible(false);
					}
				}
			});

			loadNewURIThread.start();
		}
	}

	/**
	 * Returns {compVersion, compURIURCapVersion, message}. compVersion compares the supported file
	 * format 1.6 with the file's Version attribute: 0 means compatible, a negative value means the
	 * file needs a newer URCap, and a positive value means an older format. An unreadable file
	 * gives 1. compURIURCapVersion is computed only when compVersion is 0.
	 */
	private Object[] checkFileCompatibility(File uriFile) throws Exception {

		String[] versionInfo = getURIFileVersionCompatibilityInfo(uriFile);

		String uriVersion = "1.6";

		// check compatibility with URCap and Builder version
		int compVersion;
		// Null means decryption produced no stream, so the file is treated as incompatible.
		if (versionInfo == null) {
			compVersion = 1;
		} else {
			compVersion = compareVersion(uriVersion, versionInfo[0]);
		}
		int compURIURCapVersion = 0;
		String returnMessage = "";
		String urcapVersion = getProjectProperties().getProperty("version");
		if (compVersion == 0) {
			// A URCap version lower than the file's lowest URCap version gives -1, which produces
			// the warning text while the file stays loadable.
			compURIURCapVersion = compareVersion(urcapVersion, versionInfo[1]);
			if (compURIURCapVersion < 0) {
				returnMessage = "The file " + uriFile.getName() + " is compatible and can be readed.\n"
						+ "However, the file was created for a higher iSee Ui URCap version: " + versionInfo[1] + ".\n"
						+ "Loading this file in the current URCap version " + urcapVersion
						+ " could give a different or incomplete result.\n"
						+ "The file will be visualised correctly / completely in the URCap version " + versionInfo[1]
						+ " or higher.";
			}
		} else {

			returnMessage = "The file " + uriFile.getName()
					+ " is not compatible with the current iSee Ui URCap version: " + urcapVersion + ".\n";
			if (compVersion < 0) {
				returnMessage += "This file is compatible with a higher URCap version.\n\n"
						+ "Upgrade the URCap to version " + versionInfo[1] + " or higher.";
			} else if (compVersion > 0) {
				returnMessage += "This file is compatible with a lower URCap version.\n\n"
						+ "To upgrade the file to be compatible with the current URCap version, "
						+ "load the file in an iSee Ui Builder version 1.8.2.1 or higher.\n";

			}
		}
		return new Object[] { compVersion, compURIURCapVersion, returnMessage };
	}

	/**
	 * Reads root-element attributes from the decrypted XML and returns {file version, lowest URCap
	 * version, lowest Builder version}, with missing lowest versions defaulting to 1.0.0. Returns
	 * null when decryption yields no stream.
	 */
	private String[] getURIFileVersionCompatibilityInfo(File file) throws Exception {

		URIFile uriFile = new URIFile(file);

		InputStream xml_ins;
		try {
			xml_ins = uriFile.getURIXMLInputStream();

			// The RSA public key is loaded from a .der resource under the Activator's package
			// path, with dots turned into slashes.
			String resourcePath = Activator.class.getPackage().getName().replace('.', '/');
			PublicKey publicKey = Util_EncryptDecrypt.getPublicKey(Activator.class.getClassLoader(),
					resourcePath + "/iSeeUiPublicKey.der", "RSA");

			xml_ins = uriFile.decryptXMLInputStream(xml_ins, publicKey);

			if (xml_ins == null) {
				return null;
			}

		} catch (Exception e) {
			throw e;
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// External entities and external DTD loading are turned off, so parsing reads only the
		// file's own content.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db;
		Document doc;
		db = dbf.newDocumentBuilder();
		doc = db.parse(xml_ins);
		xml_ins.close();

		// getAttribute returns an empty string for a missing attribute. An empty Version later
		// parses to -1 in compareVersion, so 1 against -1 gives 1 and the file counts as
		// incompatible.
		String fileVersion = doc.getDocumentElement().getAttribute(URI_FILE_VERSION);
		String lowestCompatibleURCapVersion = doc.getDocumentElement().getAttribute(URI_URCAP_LOWVERSION);
		String lowestCompatibleBuilderVersion = doc.getDocumentElement().getAttribute(URI_BUILDER_LOWVERSION);
		if (lowestCompatibleURCapVersion.isEmpty()) {
			lowestCompatibleURCapVersion = "1.0.0";
		}
		if (lowestCompatibleBuilderVersion.isEmpty()) {
			lowestCompatibleBuilderVersion = "1.0.0";
		}

		return new String[] { fileVersion, lowestCompatibleURCapVersion, lowestCompatibleBuilderVersion };
	}

	/**
	 * Uses the same decryption and parsing as the version reader. Returns the License_type
	 * attribute, empty if absent, or null when decryption yields no stream.
	 */
	private String getURIFileLicenseTypeInfo(File file) throws Exception {

		URIFile uriFile = new URIFile(file);

		InputStream xml_ins;
		try {
			xml_ins = uriFile.getURIXMLInputStream();

			String resourcePath = Activator.class.getPackage().getName().replace('.', '/');
			PublicKey publicKey = Util_EncryptDecrypt.getPublicKey(Activator.class.getClassLoader(),
					resourcePath + "/iSeeUiPublicKey.der", "RSA");

			xml_ins = uriFile.decryptXMLInputStream(xml_ins, publicKey);

			if (xml_ins == null) {
				return null;
			}

		} catch (Exception e) {
			throw e;
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db;
		Document doc;

		db = dbf.newDocumentBuilder();
		doc = db.parse(xml_ins);

		String fileLicenseType = doc.getDocumentElement().getAttribute(URI_LICENSE_TYPE);
		return fileLicenseType;

	}

	private static int compareVersion(String version1, String version2) {
		int comp = 0;
		String[] version1Levels = getVersionAsArray(version1);
		String[] version2Levels = getVersionAsArray(version2);

		for (int i = 0; i < Math.max(version1Levels.length, version2Levels.length) && i < 3; i++) {
			int subVersion1;
			try {
				if (i < version1Levels.length) {
					subVersion1 = Integer.parseInt(version1Levels[i]);
				} else {
					subVersion1 = 0;
				}
			} catch (NumberFormatException e) {
				version1Levels[i] = "-1";
				subVersion1 = -1;
			}

			int subVersion2;
			try {
				if (i < version2Levels.length) {
					subVersion2 = Integer.parseInt(version2Levels[i]);
				} else {
					subVersion2 = 0;
				}
			} catch (NumberFormatException e) {
				version2Levels[i] = "-1";
				subVersion2 = -1;
			}

			if (subVersion1 < subVersion2) {
				comp = -1;
				break;
			}
			if (subVersion1 > subVersion2) {
				comp = 1;
				break;
			}
		}
		return comp;
	}

	/**
	 * Splits on '-' and '.', so 1.8-2 gives [1, 8, 2].
	 */
	private static String[] getVersionAsArray(String version) {
		return version.split("[\\-\\.]");
	}

	/**
	 * action can be
	 * .getTextButtonActivate()
	 * or
	 * .getTextButtonDeactivate()
	 * @param action text of the activate button that is pressed
	 */
	public void buttonActivateURIPressed(String action) {
		final String sNameURIToActivate = view.getNameSelectedListElement();
		// An empty selection means there is nothing to act on.
		if (sNameURIToActivate.isEmpty()) {
			return;
		}
		// The daemon flag is cleared first, because the worker stops the daemon before changing
		// the interface and leaves it stopped.
		dataModel.set(KEY_DAEMON_ENABLED, false);

		view.setListURIFileNamesEnabledState(false);
		view.setButtonLoadNewURIEnabledState(false);

		view.setGeneralProgressBarAutoStop(true);
		view.setGeneralProgressBarText(null);
		view.setGeneralProgressBarIntervalValues(0, 20);
		if (view.getTextButtonActivate().equals(action)) {
			view.setGeneralProgressText("Activating selected interface");
		} else if (view.getTextButtonDeactivate().equals(action)) {
			view.setGeneralProgressText("Deactivating selected interface");
		}
		view.setGeneralProgressPanelVisible(true);
		view.startGeneralProgressBar();

		Thread activationURIThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean bActivate = true;
				try {
					view.startGeneralProgressBarProgressIncrease(20, 1000, 2);
					// The worker stops the daemon and joins its thread before loading or unloading
					// the interface.
					Thread stopDaemonThread = stopDaemon();
					stopDaemonThread.join();
					view.incrementGeneralProgressBarValue(); // after stopping daemon

					// An action that matches neither button text only stops the daemon.
					bActivate = view.getTextButtonActivate().equals(action);
					if (view.getTextButtonActivate().equals(action)) {
						view.startGeneralProgressBarProgressIncrease(88, 1000, 2);
						activateURI(sNameURIToActivate);
						view.incrementGeneralProgressBarValue(); // after activating interface
					} else if (view.getTextButtonDeactivate().equals(action)) {

						view.startGeneralProgressBarProgressIncrease(88, 1000, 2);
						deactivateURI(sNameURIToActivate);
						view.incrementGeneralProgressBarValue(); // after deactivating interface

						view.setButtonActivateURIText(view.getTextButtonActivate());
					}
				} catch (OutOfMemoryError e) {
					// OutOfMemoryError is not an Exception, so it needs its own catch; readFromXML
					// passes it through so this memory hint can be shown.
					view.addTextToLog("Error occured activating file: \"" + sNameURIToActivate + "\". "
							+ "The file consumes too much memory. Please lower memory usage. \n"
							+ "If images are used, reduce the image file size.", true);
				} catch (Exception e) {
					view.addTextToLog("Error occured activating file: \"" + sNameURIToActivate + "\".", true);
					throwError(e);
				} finally {

					view.setGeneralProgressBarProgress(100);

					// The active file cannot be removed: Remove is disabled after activation and
					// enabled after deactivation. bActivate stays true if the worker failed before
					// deciding.
					if (bActivate) {
						view.setButtonRemoveURIEnabledState(false);
					} else {
						view.setButtonRemoveURIEnabledState(true);
					}
					view.setButtonActivateURIEnabledState(true);
					view.setButtonLoadNewURIEnabledState(true);
					view.setListURIFileNamesEnabledState(true);

					view.setNameSelectedListElement(sNameURIToActivate);
					updateInstallationTab();

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					view.setGeneralProgressPanelVisible(false);
				}
			}
		});
		activationURIThread.start();

	}

	/**
	 * Deactivates any initialised interface first, then reads the new file into uri. The license
	 * check runs after reading. If it fails, or nothing was initialised (missing or undecryptable
	 * file, parse error), uri is cleared and the placeholder name stored. Otherwise the name is
	 * stored and missing installation variables are logged.
	 */
	private void activateURI(String uriFileNameToActivate) throws Exception {
		String sActivatedURIName = uri.getURIName();
		if (!sActivatedURIName.isEmpty()) {
			if (uri.isInitialised()) {
				deactivateURI(sActivatedURIName);
				updateInstallationTab();
			}
		}

		readFromXML(uriFileNameToActivate);

		boolean bActivated = true;
		if (!URI_License.isValid() && !URI_License.isValidForFree()) {
			view.addTextToLog("There is no valid license and the selected iSee Ui file " + uriFileNameToActivate
					+ " contains more than " + URI_License.getMaxItems() + " items.\n"
					+ "This file cannot be used for this free version.", true);
			URILogger.addToLogNL("There is no valid license and the selected iSee Ui file " + uriFileNameToActivate
			+ " contains more than " + URI_License.getMaxItems() + " items.\n"
			+ "This file cannot be used for this free version.", true);

			bActivated = false;
		} else if (!uri.isInitialised()) {
			view.addTextToLog("iSee Ui file " + uriFileNameToActivate + " is not yet loaded.", false);
			URILogger.addToLogNL("iSee Ui file " + uriFileNameToActivate + " is not yet loaded.", true);

			bActivated = false;
		}
		if (!bActivated) {
			uri.clearURI();
			dataModel.set(KEY_LOADED_URI_FILENAME, DEFAULT_LOADED_URI_FILENAME);

			view.setNameLoadedURI(DEFAULT_LOADED_URI_FILENAME);
			view.setButtonActivateURIText(view.getTextButtonActivate());
		} else {
			view.setNameLoadedURI(uriFileNameToActivate);
			view.setButtonActivateURIText(view.getTextButtonDeactivate());
			dataModel.set(KEY_LOADED_URI_FILENAME, uriFileNameToActivate);

			view.addTextToLog("Activated file: \"" + uriFileNameToActivate + "\".", false);
			URILogger.addToLogNL("Activated file: \"" + uriFileNameToActivate + "\".", true);

			checkVariablesExistance();	
		}
	}

	private void deactivateURI(String uriFileNameToDeactivate) {

		// Closes before clearing, then resets the stored name to the placeholder, which openView
		// and applyLicenseValidityOnURI treat as nothing active.
		uri.closeURI();
		uri.clearURI();

		view.setNameLoadedURI(DEFAULT_LOADED_URI_FILENAME);
		dataModel.set(KEY_LOADED_URI_FILENAME, DEFAULT_LOADED_URI_FILENAME);

		view.addTextToLog("Deactivated file: \"" + uriFileNameToDeactivate + "\".", false);
		URILogger.addToLogNL("Deactivated file: \"" + uriFileNameToDeactivate + "\".", true);
	}

	/**
	 * Removes the file from both the list and the storage folder without checking activation;
	 * listURIFileNamesElementPressed disables Remove for the active file.
	 */
	public void removeSelectedURI() {
		String sNameURIToRemove = view.getNameSelectedListElement();
		if (sNameURIToRemove.isEmpty()) {
			return;
		}

		view.removeURIFromList(sNameURIToRemove);
		deleteURIFile(sNameURIToRemove);
		view.deselectListElement();
		view.addTextToLog("Removed file \"" + sNameURIToRemove + "\".", false);
	}

	public void listURIFileNamesElementPressed(String selectedItemName) {

		// The placeholder entry disables both buttons. The loaded file offers Deactivate but not
		// Remove. Any other file offers Activate and Remove.
		if (!view.getListElementNoInterfacesName().equals(selectedItemName)) {
			if (view.getNameLoadedURI().equals(selectedItemName)) {
				view.setButtonActivateURIEnabledState(true);
				view.setButtonRemoveURIEnabledState(false);
				view.setButtonActivateURIText(view.getTextButtonDeactivate());
			} else {
				view.setButtonActivateURIEnabledState(true);
				view.setButtonRemoveURIEnabledState(true);
				view.setButtonActivateURIText(view.getTextButtonActivate());
			}
		} else {
			view.setButtonActivateURIEnabledState(false);
			view.setButtonRemoveURIEnabledState(false);
			view.setButtonActivateURIText(view.getTextButtonActivate());
		}
	}

	/**
	 * Returns without loading if the file is missing or its content is not encrypted. Parser and
	 * I/O errors are reported here rather than thrown. OutOfMemoryError is passed on so the
	 * caller can show its memory hint.
	 */
	private void readFromXML(String URIFileName) throws Exception {
		// Files are looked up by name in the storage folder, where loadNewURI copied them.
		File uriZip = new File(getISeeUiFolderPath() + "/" + URIFileName);
		if (!uriZip.exists()) {
			return;
		}

		URIFile uriFile = new URIFile(uriZip);

		String resourcePath = Activator.class.getPackage().getName().replace('.', '/');
		PublicKey publicKey = Util_EncryptDecrypt.getPublicKey(Activator.class.getClassLoader(),
				resourcePath + "/iSeeUiPublicKey.der", "RSA");

		InputStream xml_ins = uriFile.decryptXMLInputStream(uriFile.getURIXMLInputStream(), publicKey);
		// A null stream returns without changing uri.
		if (xml_ins == null) {
			return;
		}

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document doc;
		Element uriXMLContent = null;

		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
			doc = db.parse(xml_ins);
			uriXMLContent = doc.getDocumentElement();

			// uri builds the interface from the root element together with the opened file.
			uri.newURI(uriXMLContent, uriFile);

		} catch (ParserConfigurationException pce) {
			throwError(pce);
		} catch (SAXException se) {
			throwError(se);
		} catch (IOException ioe) {
			throwError(ioe);
		} catch (OutOfMemoryError e) {
			throw e;
		} finally {
			// The stream is closed on every path, including when an OutOfMemoryError is rethrown.
			xml_ins.close();
		}
	}

	/**
	 * Animates the license progress bar while the request is generated and copied to USB; setting
	 * the bar to 100 lets the animation thread finish. Any exception, or a false copy result,
	 * shows the could-not-create message.
	 */
	public void generateLicenseRequestFile() {

		boolean bSuccess = false;
		try {
			startLicenseProgressTask();

			URI_License.generateRequest();
			 bSuccess = URI_License.copyLicenseRequestToUsb();

			view.setLicenseProgressBarValue(100);
		} catch (Exception e) {
			errorOccuredLicenseProgress();

			throwError(e);

			bSuccess = false;
		}

		if (!bSuccess) {
			view.showMessage("License request file could not be created!");
		}

	}

	/**
	 * Copies a license from USB, verifies it, and in finally refreshes the license text and the
	 * active interface whatever happens. A valid license starts the daily recheck. Otherwise the
	 * user is told and the license file is deleted, with a further message if deletion fails.
	 * Returning after a failed copy still runs finally but skips the rest.
	 */
	public void loadLicenseFile() {


		try {
			startLicenseProgressTask();
			boolean bSuccess = URI_License.copyLicenseFromUsb();

			if (bSuccess) {

				
				URI_License.verifyLicense();
				view.setLicenseProgressBarValue(100);
				updateInstallationTab();
				view.setLicenseInfo(getLicenseInfo());
			}
			else {
				errorOccuredLicenseProgress();
				view.showMessage("No license found on USB.\nLoading of license aborted!");
				return;
			}

		} catch (Exception e) {
			errorOccuredLicenseProgress();
			throwError(e);
		}
		finally {
			applyLicenseValidity();
			applyLicenseValidityOnURI();
		}
		if (URI_License.isValid()) {
			checkLicense();
		} else {
			errorOccuredLicenseProgress();

			if (URI_License.getLicenseStatus() == MelreDexData.LicenseStatus.None) {
				view.showMessage("No license found.\nLoading of license aborted! ");
			} else{
				view.showMessage("Found license is not valid.\nLoading of license aborted! ");
			}

			if (!URI_License.deleteLicense()) {

				view.showMessage("The software is unable to remove the invalid license.\n" +
						"Please delete the license manually or replace with valid license.");
				URILogger.addToLogNL("Unable to delete invalid license", true);
			}
		}
	}

	/**
	 * Every 100 ms the bar gains 5 until it reaches 95, so 0 to 95 takes 19 steps. It then holds
	 * until another thread sets 100 or clears bLicenseTaskBusy. The panel hides 2 s after the loop
	 * ends.
	 */
	private void startLicenseProgressTask() {
		view.setLicenseProgressBarValue(0);
		view.setLicenseProgressText("Task progress: 0%");
		view.setLicenseProgressPanelVisible(true);

		int progressStep = 5;
		Thread progressTaskThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					bLicenseTaskBusy = true;
					while (bLicenseTaskBusy) {
						// Progress is read back from the view each cycle, so a value set by the
						// task thread, such as 100, is seen here.
						int currentProgressValue = view.getLicenseProgressBarValue();
						int nextProgressValue = currentProgressValue;
						if (currentProgressValue < 95) {

							nextProgressValue = currentProgressValue + progressStep;
							view.setLicenseProgressBarValue(nextProgressValue);
							view.setLicenseProgressText("Task progress: " + nextProgressValue + "%");
						} else {
							if (currentProgressValue >= 100) {
								view.setLicenseProgressBarValue(nextProgressValue);
								view.setLicenseProgressText("Task completed!");
								bLicenseTaskBusy = false;
							}
						}
						Thread.sleep(100);
					}
					Thread.sleep(2000);
					view.setLicenseProgressPanelVisible(false);

				} catch (InterruptedException e) {
					throwError(e);
				}
			}
		});
		progressTaskThread.start();
	}

	private void errorOccuredLicenseProgress() {
		// Clearing the flag ends the animation loop, after which the panel hides about 2 s later.
		bLicenseTaskBusy = false;
		view.setLicenseProgressText("Task incomplete due to error!");
	}

	/**
	 * Starts a daemon timer that verifies the license at once and then every 86,400,000 ms (24 h)
	 * on the event thread. A change in validity is reapplied to the view and the active interface.
	 * The timer cancels itself once the license is not valid.
	 */
	private void checkLicense() {
		URILogger.addToLogNL("Starting license check timer", true);
		licenseTimer = new Timer(true);
		licenseTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							boolean bOldValidLicense = URI_License.isValid();
							URI_License.verifyLicense();
							if (bOldValidLicense != URI_License.isValid()) {
								applyLicenseValidity();
								applyLicenseValidityOnURI();
								updateInstallationTab();
							}						
						}
						catch (Exception e) {
							throwError(e);
						}
						finally {
							if (!URI_License.isValid()) {
								URILogger.addToLogNL("Canceling license check timer since iSee Ui License is not valid", true);
								licenseTimer.cancel();
							}
						}	
					}
				});
			}
		}, 0, 86_400_000); // repeat every day
	}

	private void applyLicenseValidity() {
		view.setLicenseInfo(getLicenseInfo());
		// Without a valid or free-valid license, the toolbar view and the interface are closed,
		// and the daemon flag is cleared and applied, which stops the daemon.
		if (!URI_License.isValid() && !URI_License.isValidForFree()) {
			// close view
			toolbarService.closeView();
			uri.closeURI();
			dataModel.set(KEY_DAEMON_ENABLED, false);
			applyDesiredDaemonStatus();
		}

	}

	/**
	 * Brings the active interface in line with the license. Nothing happens when the placeholder
	 * is stored. Otherwise the interface is deactivated without a usable license, or activated
	 * again, which reloads it from its stored file.
	 */
	private void applyLicenseValidityOnURI() {
		String sLoadedInterface = dataModel.get(KEY_LOADED_URI_FILENAME, DEFAULT_LOADED_URI_FILENAME);
		if (!DEFAULT_LOADED_URI_FILENAME.equals(sLoadedInterface)) {
			if (!URI_License.isValid() && !URI_License.isValidForFree()) {
				deactivateURI(sLoadedInterface);
			} else {
				try {
					activateURI(sLoadedInterface);
				} catch (Exception e) {
					throwError(e);
				}
			}
		}

	}

	/**
	 * Generates URScript for the active interface. The XML-RPC proxy and script ID are always
	 * assigned. With variables, a thread polls the server each update cycle, pushing changes made
	 * in the program and pulling changes made on the server. It halts the program with a popup
	 * once the server stops running. Each ifCondition, whileCondition and defineThread needs a
	 * matching end, so the blocks must stay balanced when edited.
	 */
	private void writeScriptURIVariables(ScriptWriter writer) {

		if (uri.isInitialised()) {
			writer.assign(XMLRPC_VARIABLE_NAME, "rpc_factory(\"xmlrpc\", \"http://" + XMLRPC_HOST + ":"
					+ Integer.toString(XMLRPC_PORT) + "/RPC2\")"); // start XML-RPC client

			final ArrayList<URI_Variable> uriVariables = uri.getVariablesList();

			final String uriNumVarRegisteredName = "iSUNumVarRegistered";
			final String bUriXMLServerInitialisedName = "biSUXMLServerInitialised";
			final String bUriVariableAddedToDictName = "biSUVariableAddedToDict";
			final String bUriXMLServerInitialisedSettedName = "biSUXMLServerInitialiseSet";
			final String bURIThreadInitialisedNamed = "biSUThreadInitialised";

			writer.assign(uriScriptIDName, XMLRPC_VARIABLE_NAME + ".open_connection(True)"); // open connection with XML-RPC server and get script ID

			if (!uriVariables.isEmpty()) {

				writer.assign(bURIThreadInitialisedNamed, "False");
				writer.defineThread(THREAD_NAME);
				writer.whileCondition(XMLRPC_VARIABLE_NAME + ".get_server_running()"); // loop while the server runs
				writer.ifCondition("not " + XMLRPC_VARIABLE_NAME + ".get_server_stopping()"); // daemon must not be stopping the server

				writer.ifCondition(bURIThreadInitialisedNamed + " == False"); // only when thread isn't already initialised

				// initialise old values with current values
				for (int i = 0; i < uriVariables.size(); i++) {
					final String variableName = uriVariables.get(i).getName();
					writer.assign(variableName + "_old", variableName);
				}

				writer.assign(bUriXMLServerInitialisedName, XMLRPC_VARIABLE_NAME + ".get_initialised()");
				// Registration repeats on each pass until the server reports it is initialised.
				// set_initialised is sent only when get_num_variables equals the list size, for
				// example 3 of 3.
				writer.whileCondition("not " + bUriXMLServerInitialisedName); // register variables until the server is initialised
				for (int i = 0; i < uriVariables.size(); i++) {
					final String variableName = uriVariables.get(i).getName();
					writer.assign(bUriVariableAddedToDictName, XMLRPC_VARIABLE_NAME + ".add_to_dict(\"" + variableName + "\"," + variableName + ")"); // add uri variables to dictionary in rpc server
				}

				writer.assign(uriNumVarRegisteredName, XMLRPC_VARIABLE_NAME + ".get_num_variables()");
				writer.ifCondition(uriNumVarRegisteredName + " == " + Integer.toString(uriVariables.size()) ); // if all variables registered
				writer.assign(bUriXMLServerInitialisedSettedName, XMLRPC_VARIABLE_NAME + ".set_initialised(True)"); // inform server all variables are registered
				writer.end(); // end if

				writer.assign(bUriXMLServerInitialisedName, XMLRPC_VARIABLE_NAME + ".get_initialised()");

				writer.end(); // end while not initialised loop
				writer.assign(bURIThreadInitialisedNamed, "True");
				writer.end(); // end if not initialised

				final String bNewValueSetInServerName = "biSUNewValueSetInServer";
				// Push step: a variable that differs from its _old copy is sent with this script's
				// ID. _old is updated only when the server accepts the value, so a rejected value
				// is sent again on the next cycle.
				for (int i = 0; i < uriVariables.size(); i++) {
					final String variableName = uriVariables.get(i).getName();
					writer.ifCondition(variableName + "!=" + variableName + "_old"); // value changed in program
					writer.assign(bNewValueSetInServerName, XMLRPC_VARIABLE_NAME + ".set_variable_value(\"" + variableName + "\"," + variableName + "," + uriScriptIDName + ")"); // set data

					writer.ifCondition(bNewValueSetInServerName);
					writer.assign(variableName + "_old", "" + variableName); // old value only updated once the server accepted the new value
					writer.end(); // end if value is set in server
					writer.end(); // end if variableName changed
				}

				final String bUriNewVarReceivedName = "biSUNewVarReceived";
				final String bUriNewValueAvailableName = "biSUNewValueAvailable";
				final String ISUNewValueAvailableName_name = "iSUNewVariableName";
				// Pull step: while the server reports a new value for this script, the variable's
				// name selects one if/elseif branch. If set_new_variable_received fails, the
				// variable is restored to its _old value.
				writer.assign(bUriNewValueAvailableName, XMLRPC_VARIABLE_NAME + ".is_new_value(" + uriScriptIDName + ")"); // check if a new value is available to be received
				writer.whileCondition(bUriNewValueAvailableName);
				writer.assign(ISUNewValueAvailableName_name, XMLRPC_VARIABLE_NAME + ".get_new_variable_name(" + uriScriptIDName + ")"); // get the name of the variable with a new available value

				for (int i = 0; i < uriVariables.size(); i++) {
					final String variableName = uriVariables.get(i).getName();
					if (i == 0) {
						writer.ifCondition("\"" + variableName + "\" == " + ISUNewValueAvailableName_name);
					} else {
						writer.elseIfCondition("\"" + variableName + "\" == " + ISUNewValueAvailableName_name);
					}

					writer.assign(variableName, XMLRPC_VARIABLE_NAME + ".get_variable_value(\"" + variableName + "\")");
					writer.assign(bUriNewVarReceivedName, XMLRPC_VARIABLE_NAME + ".set_new_variable_received(\"" + variableName + "\"," + variableName + "," + uriScriptIDName + ")");

					writer.ifCondition(bUriNewVarReceivedName);
					writer.assign(variableName + "_old", variableName); // assign old with new, so it won't be sent back to the server
					writer.elseCondition();
					writer.assign(variableName, variableName + "_old"); // new is set back on the old value
					writer.end();
				}
				writer.end(); // end if/elseif on received variable name

				writer.assign(bUriNewValueAvailableName, XMLRPC_VARIABLE_NAME + ".is_new_value(" + uriScriptIDName + ")"); // check again if there are new values
				writer.end(); // end while new value available

				writer.elseCondition();
				writer.appendLine(XMLRPC_VARIABLE_NAME + ".close_connection(" + uriScriptIDName + ")"); // close connection while server is stopping
				writer.end(); // end if server is not stopping

				// The 500 ms default writes sleep(0.5); the keypad minimum of 100 gives
				// sleep(0.1).
				writer.appendLine("sleep(" + Double.toString(dataModel.get(KEY_UPDATE_FREQUENCY, DEFAULT_UPDATE_FREQUENCY) / 1000.0) + ")"); // wait one update cycle

				writer.end(); // end while server is running

				// Reached only once get_server_running turns false, so the program shows the popup
				// and halts.
				writer.appendLine("popup(\"The daemon server stopped running!\",\"iSee Ui daemon error\","
						+ "False,True,False)");
				writer.appendLine("halt");


				writer.end(); // end thread definition


				writer.runThread(THREAD_HANDLE, THREAD_NAME + "()");

			} else { // if uri variables list is empty!
				writer.appendLine(XMLRPC_VARIABLE_NAME + ".set_initialised(True)"); // no variables must be initialised at startup => server will be initialised directly

			}

		}
	}

	/**
	 * Matches each interface variable to an installation variable by display name with a linear
	 * search. It only logs the names that are missing and creates nothing.
	 */
	private void checkVariablesExistance() {
		ArrayList<URI_Variable> uriVariablesList = uri.getVariablesList();
		if (uriVariablesList != null) {
			Object[] arrayOfVariables = apiProvider.getInstallationAPI().getVariableModel().getAll().toArray();
			for (int i = 0; i < uriVariablesList.size(); i++) {
				URI_Variable uriVariable_i = uriVariablesList.get(i);
				Variable desiredURVariable = null;
				for (int j = 0; j < arrayOfVariables.length; j++) {
					Variable var_j = (Variable) arrayOfVariables[j];
					if (var_j.getDisplayName().equals(uriVariable_i.getName())) {
						desiredURVariable = var_j;
						break;
					}
				}
				
				if (desiredURVariable == null) {
					view.addTextToLog("Variable " + uriVariable_i.getName() + " is not yet created in UR.", false);
				}
			}
		}
	}

	public void startDaemonPressed() {
		// Both buttons persist the desired state in the data model before applying it, so
		// finalizeInitialisation can restore it later.
		dataModel.set(KEY_DAEMON_ENABLED, true);
		applyDesiredDaemonStatus();
	}

	public void stopDaemonPressed() {
		dataModel.set(KEY_DAEMON_ENABLED, false);
		applyDesiredDaemonStatus();
	}

	private void applyDesiredDaemonStatus() {

		// When enabled, the URI thread is stopped and the refresh paused first. The daemon then
		// starts only if an interface is initialised; otherwise a notice is logged and the stored
		// flag stays set. When disabled, the stop thread starts without being awaited.
		if (isDaemonEnabled()) {

			uri.setRunURIThread(false);
			bPauseTimer = true;
			if (!uri.isInitialised()) {
				view.addTextToLog("No iSee Ui interface is activated, so there is no need for an active daemon thread. "
						+ "The daemon is therefore deactivated.\n"
						+ "First activate an iSee Ui interface and then start the daemon.", true);
				URILogger.addToLogNL("No iSee Ui interface is activated, so there is no need for an active daemon thread. "
					+ "The daemon is therefore deactivated", true);
			} else {
				startDaemon();
			}
		} else {
			stopDaemon();
		}
	}

	/**
	 * Runs on a new thread. It marks STARTING, starts the daemon and waits up to 50 s for RUNNING,
	 * then unpauses the refresh. It then runs the XML-RPC handshake for up to 30 s before marking
	 * RUNNING. Any exception marks ERROR. The thread is returned so callers can join it.
	 */
	public Thread startDaemon() {
		Thread startDaemonThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					bStartURI = false;
					URILogger.addToLogNL("Starting daemon", true);
					daemonService.setState(URIDaemonService.URIDaemonState.STARTING);
					updateInstallationTab();
					// awaitDaemonRunning returns at the timeout without an error;
					// startXMLRPCServer then keeps checking the daemon state until its own
					// timeout.
					awaitDaemonRunning(50000);
					bPauseTimer = false;
					startXMLRPCServer(30000);

					daemonService.setState(URIDaemonService.URIDaemonState.RUNNING);

					URILogger.addToLogNL("Daemon started", true);

				} catch (Exception e) {
					view.addTextToLog("Could not start daemon process, please press the start button again", true);

					daemonService.setState(URIDaemonService.URIDaemonState.ERROR);

					e.printStackTrace();
				} finally {
					updateInstallationTab();
				}
			}
		});
		startDaemonThread.start();
		return startDaemonThread;
	}

	/**
	 * Runs on a new thread. The same probe as updateInstallationTab decides whether there is
	 * anything to stop. If so, it marks STOPPING, asks the XML-RPC server to stop (up to 30 s),
	 * stops the daemon (up to 30 s) and marks STOPPED, or ERROR on an exception. It always pauses
	 * the refresh afterwards. Callers join the returned thread when they must wait.
	 */
	private Thread stopDaemon() {
		Thread stopDaemonThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean bXMLRPCServerRunning = false;
				try {
					bXMLRPCServerRunning = xmlRpcInterface.isReachable();
					if (bXMLRPCServerRunning) {
						bXMLRPCServerRunning = xmlRpcInterface.getServerRunning();
					}
				} catch (Exception e) {
					bXMLRPCServerRunning = false;
				}
				if (daemonService.getState(bXMLRPCServerRunning) != URIDaemonService.URIDaemonState.STOPPED) {
					try {
						URILogger.addToLogNL("Stopping daemon", true);

						daemonService.setState(URIDaemonService.URIDaemonState.STOPPING);
						updateInstallationTab();
						stopXMLRPCServer(30000);
						awaitDaemonStopped(30000);
						URILogger.addToLogNL("Daemon stopped", true);

						daemonService.setState(URIDaemonService.URIDaemonState.STOPPED);
					} catch (Exception e) {
						view.addTextToLog("Could not stop daemon process, please press again", true);
						URILogger.addToLogNL("Could not stop daemon process", true);

						daemonService.setState(URIDaemonService.URIDaemonState.ERROR);

						e.printStackTrace();
					} finally {
						bPauseTimer = true;
						updateInstallationTab();
					}
				}
			}
		});
		stopDaemonThread.start();
		return stopDaemonThread;

	}

	/**
	 * Runs on the caller's thread and checks only the daemon contribution's state, without the
	 * XML-RPC probe and without asking the server to stop. bWait picks a 30 s or 1 s wait for the
	 * daemon to stop. Clearing bStartURI ends any pending handshake loop.
	 */
	private void forceDaemonStop(boolean bWait) {

		if (daemonService.getDaemon().getState() != DaemonContribution.State.STOPPED) {
			try {
				URILogger.addToLogNL("Stopping daemon without listening to XMLRPC server", true);

				bStartURI = false;
				daemonService.setState(URIDaemonService.URIDaemonState.STOPPING);
				updateInstallationTab();
				long timeOut = bWait ? 30000 : 1000;
				awaitDaemonStopped(timeOut);
				URILogger.addToLogNL("Daemon stopped", true);

				daemonService.setState(URIDaemonService.URIDaemonState.STOPPED);
			} catch (Exception e) {
				URILogger.addToLogNL("Could not forcefully stop daemon process", true);

				daemonService.setState(URIDaemonService.URIDaemonState.ERROR);

				e.printStackTrace();
			} finally {
				bPauseTimer = true;
				updateInstallationTab();
			}
		}
	}

	/**
	 * Calls start, then polls every 100 ms until RUNNING or the timeout. Milliseconds become
	 * nanoseconds by multiplying by 1,000,000, so 50000 ms is 5e10 ns, well within the long range.
	 */
	private void awaitDaemonRunning(long timeOutMilliSeconds) throws InterruptedException {
		daemonService.getDaemon().start();
		long endTime = System.nanoTime() + timeOutMilliSeconds * 1000L * 1000L;
		while (System.nanoTime() < endTime
				&& daemonService.getDaemon().getState() != DaemonContribution.State.RUNNING) {
			Thread.sleep(100);
		}
	}

	/**
	 * Polls the same way as awaitDaemonRunning, but stops the daemon and waits for STOPPED; a
	 * timeout also returns without an error.
	 */
	private void awaitDaemonStopped(long timeOutMilliSeconds) throws Exception {
		daemonService.getDaemon().stop();
		long endTime = System.nanoTime() + timeOutMilliSeconds * 1000L * 1000L;
		while (System.nanoTime() < endTime
				&& daemonService.getDaemon().getState() != DaemonContribution.State.STOPPED) {
			Thread.sleep(100);
		}
	}

	public boolean isDaemonEnabled() {
		// Reads the persisted desired state, false by default, not the actual daemon state.
		return dataModel.get(KEY_DAEMON_ENABLED, DEFAULT_DAEMON_ENABLED);
	}

	/**
	 * Actual state from daemonService, combined with the XML-RPC probe; any probe failure counts
	 * as a server that is not running.
	 */
	public URIDaemonService.URIDaemonState getDaemonState() {
		boolean bXMLRPCServerRunning = false;
		try {
			bXMLRPCServerRunning = xmlRpcInterface.isReachable();
			if (bXMLRPCServerRunning) {
				bXMLRPCServerRunning = xmlRpcInterface.getServerRunning();
			}

		} catch (Exception e) {
			bXMLRPCServerRunning = false;
		}
		return daemonService.getState(bXMLRPCServerRunning);
	}

	/**
	 * Polls every 100 ms while bStartURI is set. Once the daemon is RUNNING and the server
	 * reachable, it marks the server running and starts the URI thread. Past the timeout, it logs,
	 * stops the URI thread and starts stopDaemon without waiting. Another thread clearing
	 * bStartURI also ends the loop.
	 */
	private void startXMLRPCServer(long timeOutMilliSeconds) {
		bStartURI = true;

		long endTime = System.nanoTime() + timeOutMilliSeconds * 1000L * 1000L;
		while (bStartURI) {
			boolean bDaemonRunning = daemonService.getDaemon().getState() == DaemonContribution.State.RUNNING;
			boolean bCheckTimeOut = false;
			if (bDaemonRunning) {
				try {
					if (xmlRpcInterface.isReachable()) {
						xmlRpcInterface.setServerRunning();
						uri.setRunURIThread(true);
						bStartURI = false;
					} else {
						bCheckTimeOut = true;
					}
				} catch (Exception e) {
					bCheckTimeOut = true;
				}
			} else {
				bCheckTimeOut = true;
			}
			if (bCheckTimeOut) {
				if (System.nanoTime() > endTime) {
					view.addTextToLog("XML-RPC could not be started.", false);
					URILogger.addToLogNL("XML-RPC could not be started", true);

					uri.setRunURIThread(false);
					bStartURI = false;
					stopDaemon();
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupted sleep is reported, but the loop continues.
				throwError(e);
			}
		}
	}

	/**
	 * Sets the server's stopping flag, then polls every 100 ms until the server no longer runs or
	 * the timeout passes. The URI thread is stopped and the Dashboard closed even on error, and
	 * the error is rethrown.
	 */
	private void stopXMLRPCServer(long timeOutMilliSeconds) throws InterruptedException, Exception {

		if (xmlRpcInterface == null) {
			return;
		}

		// Clearing bStartURI ends a handshake still in progress in startXMLRPCServer.
		bStartURI = false;
		try {

			xmlRpcInterface.setServerStopping();
			long endTime = System.nanoTime() + timeOutMilliSeconds * 1000L * 1000L;
			while (xmlRpcInterface.getServerRunning() && System.nanoTime() < endTime) {
				Thread.sleep(100);
			}
		}
		 catch (Exception e) {
			throw e;
		}
		finally {
			if (uri != null) {
				uri.setRunURIThread(false);
			}
			Dashboard.close();
		}
	}

	/**
	 * Returns the script-side names so other generated script can use the same proxy and
	 * connection ID.
	 */
	public String getXMLRPCName() {
		return XMLRPC_VARIABLE_NAME;
	}

	public String getScriptIDName() {
		return uriScriptIDName;
	}

	public KeyboardTextInput getStringKeyboardInput() {
		KeyboardTextInput keyboard = apiProvider.getUserInterfaceAPI().getUserInteraction()
				.getKeyboardInputFactory().createStringKeyboardInput();
		keyboard.setInitialValue("");
		return keyboard;
	}

	public KeyboardNumberInput<Integer> getIntegerKeyboardInput() {
		// Keypad values below 100 fail validation, so the update cycle is at least 100 ms; the
		// keypad starts at the stored value.
		InputValidator<Integer> validator = apiProvider.getUserInterfaceAPI().getUserInteraction()
				.getInputValidationFactory().createIntegerRangeValidator(100, Integer.MAX_VALUE);
		KeyboardNumberInput<Integer> keyboard = apiProvider.getUserInterfaceAPI().getUserInteraction()
				.getKeyboardInputFactory().createPositiveIntegerKeypadInput();
		keyboard.setErrorValidator(validator);
		keyboard.setInitialValue(dataModel.get(KEY_UPDATE_FREQUENCY, DEFAULT_UPDATE_FREQUENCY));
		return keyboard;
	}

	/**
	 * On OK, the value is shown, stored and passed to the running URI thread at once; the script's
	 * sleep uses it the next time the script is generated.
	 */
	public KeyboardInputCallback<Integer> getCallbackForUpdateFreq() {
		return new KeyboardInputCallback<Integer>() {
			@Override
			public void onOk(Integer value) {
				view.setUpdateFrequencyValue(Integer.toString(value));
				dataModel.set(KEY_UPDATE_FREQUENCY, value);
				if (uri != null ) {
					uri.setURIThreadTimeCycle(dataModel.get(KEY_UPDATE_FREQUENCY, DEFAULT_UPDATE_FREQUENCY));
				}
			}
		};
	}

	public void setPriorityWriteToISeeUi(boolean bISeeUiHasPriorityToWrite) {
		// Stores the choice and passes it to uri; if uri throws, the error is reported and the
		// stored value is kept.
		dataModel.set(KEY_PRIORITY_WRITE, bISeeUiHasPriorityToWrite);
		if (uri != null) {
			try {
				uri.setURIPriorityWrite(bISeeUiHasPriorityToWrite);
			} catch (Exception e) {
				throwError(e);
			}
		}
		
	}

	public String getActivatedURIName() {

		// Returns an empty string when uri is null, otherwise the name that uri reports.
		String loadedURIName = "";

		if (uri != null) {
			loadedURIName = uri.getURIName();
		}

		return loadedURIName;
	}

	public String getNoURILoadedName() {
		// The placeholder text, also used as the stored name that means nothing is active.
		return DEFAULT_LOADED_URI_FILENAME;
	}

	/**
	 * Returns the item with the given type and id.
	 * @param itemType ->type of item
	 * @param itemId ->id of item
	 * @return item
	 */
	public URI_Item getItemFromId(String itemType, String itemId) {
		// These accessors delegate directly to uri, so they reflect whatever the last readFromXML
		// or clearURI left in it.
		return uri.getURIItemFromID(itemType, itemId);
	}

	/**
	 * @return the types of the available items
	 */
	public  ArrayList<String> getAvailableItemTypes() {
		return uri.getAvailableItemTypes();
	}

	/**
	 * @param itemType ->type of item
	 * @return the ids of the available items of the given type
	 */
	public ArrayList<String> getAvailableItemsOfType(String itemType) {
		return uri.getAvailableItemsOfType(itemType);
	}

	/**
	 * @param itemType ->type of item
	 * @param itemId ->id of item
	 * @param properties -> String arraylist that will contain the available properties
	 */
	public void getAvailablePropertiesOfItem(String itemType, String itemId, ArrayList<String> properties) {
		uri.getAvailablePropertiesOfItem(itemType, itemId, properties);
	}

	/**
	 * Returns the initial property value as an object.
	 * @param itemType ->type of item
	 * @param itemId ->id of item
	 * @param property -> one of the available properties (retrieved by method getAvailablePropertiesOfItem)
	 * @return the value, as an object, of the given property of the given item
	 */
	public Object getPropertyInitialValueOfItem(String itemType, String itemId, String property) {
		return uri.getPropertyInitialValueOfItem(itemType, itemId, property);
	}

}
