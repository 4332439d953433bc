// Stand-in of PolyScope's part in a plug-in's life: starts the bundle's activator with a bundle context that
// keeps the registered services, hands the daemon service its contribution, and creates the installation
// node and program nodes in PolyScope's order.
package polyscope.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class Host {
	public final HostAPI api = new HostAPI();
	private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();
	private final BundleActivator activator;
	private final BundleContext context;
	private SwingProgramNodeView programNodeView;
	public SwingInstallationNodeView installationView;

	public Host(String activatorClassName) throws Exception {
		activator = (BundleActivator) Class.forName(activatorClassName).newInstance();
		context = (BundleContext) Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("registerService") && args[0] instanceof Class) {
							services.put((Class<?>) args[0], args[1]);
						}
						return null;
					}
				});
		activator.start(context);
		DaemonService daemonService = service(DaemonService.class);
		daemonService.init(new HostDaemonContribution(daemonService));
	}

	public <T> T service(Class<T> type) {
		return type.cast(services.get(type));
	}

	/**
	 * Creates the installation node and builds its view into the panel, which must already have its size.
	 */
	public InstallationNodeContribution createInstallation(JPanel panel) {
		SwingInstallationNodeService service = service(SwingInstallationNodeService.class);
		service.configureContribution(null);
		installationView = service.createView(api);
		InstallationNodeContribution contribution = service.createInstallationNode(api, installationView, new HostDataModel(), null);
		api.setInstallationNode(contribution);
		installationView.buildUI(panel, contribution);
		return contribution;
	}

	/**
	 * Builds the program nodes' shared view into the panel; the provider hands out the node being edited.
	 */
	public void buildProgramNodeView(JPanel panel, ContributionProvider<? extends ProgramNodeContribution> provider) {
		SwingProgramNodeService service = service(SwingProgramNodeService.class);
		service.configureContribution(null);
		programNodeView = service.createView(api);
		programNodeView.buildUI(panel, provider);
	}

	public ProgramNodeContribution createProgramNode() {
		return service(SwingProgramNodeService.class).createNode(api, programNodeView, new HostDataModel(), null);
	}

	public void stop() throws Exception {
		activator.stop(context);
	}
}
