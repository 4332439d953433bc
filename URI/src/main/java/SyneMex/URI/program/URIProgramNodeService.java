/*
 * Registers the iSee Ui program node with the URCap framework by giving its id and title, building
 * a view styled for the robot's software version, and creating a contribution bound to that view
 * and to the node's data model.
 */
package SyneMex.URI.program;

import SyneMex.URI.style.Style;
import SyneMex.URI.style.V3Style;
import SyneMex.URI.style.V5Style;

import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class URIProgramNodeService implements SwingProgramNodeService<URIProgramNodeContribution, URIProgramNodeView> {

	@Override
	public String getId() {
		return "IC_URINode";
	}

	/**
	 * Leaves the configuration at the framework's defaults.
	 */
	@Override
	public void configureContribution(ContributionConfiguration configuration) {
		
	}
	
	@Override
	public String getTitle(Locale locale) {
	    return "iSee Ui";
	}

	@Override
	public URIProgramNodeView createView(ViewAPIProvider apiProvider) {
	    // A major version of 5 or higher, such as 5, picks V5Style with larger fields and fonts,
	    // while 3 or 4 picks V3Style.
	    Style style = apiProvider.getSystemAPI().getSoftwareVersion().getMajorVersion() >= 5 ? new V5Style() : new V3Style(); 
		return new URIProgramNodeView(style);
	}
	
	@Override
	public URIProgramNodeContribution createNode(ProgramAPIProvider apiProvider, URIProgramNodeView view, DataModel model, CreationContext context) {
		return new URIProgramNodeContribution(apiProvider, view, model);
	}
}
