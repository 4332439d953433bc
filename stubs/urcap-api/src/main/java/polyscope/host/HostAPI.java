// Stand-in of the API providers PolyScope hands to a plug-in: the robot (serial number, software version, IOs,
// installation variables), the keyboards, undo/redo and the live installation node. Host settings are system
// properties: polyscope.serial, polyscope.version, polyscope.ios, polyscope.variables.
package polyscope.host;

import java.util.ArrayList;
import java.util.Collection;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.toolbar.ToolbarAPIProvider;
import com.ur.urcap.api.contribution.toolbar.ToolbarContext;
import com.ur.urcap.api.domain.ApplicationAPI;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SoftwareVersion;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableModel;

public class HostAPI implements ViewAPIProvider, InstallationAPIProvider, ProgramAPIProvider, ToolbarContext,
		ToolbarAPIProvider, SystemAPI, SoftwareVersion, RobotModel, InstallationAPI, ApplicationAPI, ProgramAPI,
		UndoRedoManager, VariableModel {
	private final String serialNumber = System.getProperty("polyscope.serial", "20185599999");
	private final String[] version = System.getProperty("polyscope.version", "5.11.0.108").split("\\.");
	private final IOModel ioModel = new HostIOModel(System.getProperty("polyscope.ios",
			"digital_in[0],digital_in[1],digital_out[0],digital_out[1],tool_out[0],analog_in[0],analog_out[0],"
					+ "input_bool_register_0,input_int_register_0,input_float_register_0,modbus_out_0"));
	private final Collection<Variable> variables = new ArrayList<Variable>();
	private final UserInterfaceAPI userInterface = new HostKeyboards();
	private volatile InstallationNodeContribution installationNode;

	public HostAPI() {
		for (final String name : System.getProperty("polyscope.variables", "counter,lamp,speed").split(",")) {
			variables.add(new Variable() {
				public String getDisplayName() {
					return name.trim();
				}
			});
		}
	}

	public void setInstallationNode(InstallationNodeContribution installationNode) {
		this.installationNode = installationNode;
	}

	@Override
	public <T extends InstallationNodeContribution> T getInstallationNode(Class<T> installationType) {
		return installationType.cast(installationNode);
	}

	@Override
	public SystemAPI getSystemAPI() {
		return this;
	}

	@Override
	public InstallationAPI getInstallationAPI() {
		return this;
	}

	@Override
	public UserInterfaceAPI getUserInterfaceAPI() {
		return userInterface;
	}

	@Override
	public ProgramAPI getProgramAPI() {
		return this;
	}

	@Override
	public ToolbarAPIProvider getAPIProvider() {
		return this;
	}

	@Override
	public ApplicationAPI getApplicationAPI() {
		return this;
	}

	@Override
	public SoftwareVersion getSoftwareVersion() {
		return this;
	}

	@Override
	public RobotModel getRobotModel() {
		return this;
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public int getMajorVersion() {
		return Integer.parseInt(version[0]);
	}

	@Override
	public int getMinorVersion() {
		return version.length > 1 ? Integer.parseInt(version[1]) : 0;
	}

	@Override
	public int getBugfixVersion() {
		return version.length > 2 ? Integer.parseInt(version[2]) : 0;
	}

	@Override
	public int getBuildNumber() {
		return version.length > 3 ? Integer.parseInt(version[3]) : 0;
	}

	@Override
	public IOModel getIOModel() {
		return ioModel;
	}

	@Override
	public VariableModel getVariableModel() {
		return this;
	}

	@Override
	public Collection<Variable> getAll() {
		return variables;
	}

	@Override
	public UndoRedoManager getUndoRedoManager() {
		return this;
	}

	/**
	 * Unlike PolyScope, where recorded changes become one step that undo can reverse, this stub
	 * runs the changes at once and keeps no undo history.
	 */
	@Override
	public void recordChanges(UndoableChanges changes) {
		changes.executeChanges();
	}
}
