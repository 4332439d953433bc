// Stand-in of PolyScope's daemon contribution: copies the daemon's folder out of the plug-in's class path
// and runs its executable as a real process.
package polyscope.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

public class HostDaemonContribution implements DaemonContribution {
	private final DaemonService service;
	private final Path installFolder;
	private volatile Process process;
	private volatile boolean stopped = true;

	public HostDaemonContribution(DaemonService service) throws IOException {
		this.service = service;
		installFolder = Files.createTempDirectory("urcap-daemon");
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				HostDaemonContribution.this.stop();
			}
		});
	}

	@Override
	public void installResource(URL url) {
		String folder = url.getPath();
		URL source = service.getClass().getClassLoader().getResource(folder);
		try {
			if ("jar".equals(source.getProtocol())) {
				JarFile jar = ((JarURLConnection) source.openConnection()).getJarFile();
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					if (entry.getName().startsWith(folder) && !entry.isDirectory()) {
						copy(jar.getInputStream(entry), entry.getName());
					}
				}
			} else {
				for (File file : new File(source.toURI()).listFiles()) {
					if (file.isFile()) {
						copy(Files.newInputStream(file.toPath()), folder + file.getName());
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Daemon resources could not be installed from " + url, e);
		}
	}

	private void copy(InputStream in, String name) throws IOException {
		Path target = installFolder.resolve(name);
		Files.createDirectories(target.getParent());
		try {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}

	@Override
	public synchronized void start() {
		if (getState() == State.RUNNING) {
			return;
		}
		File executable = installFolder.resolve(service.getExecutable().getPath()).toFile();
		executable.setExecutable(true);
		try {
			process = new ProcessBuilder(executable.getPath()).redirectErrorStream(true)
					.redirectOutput(installFolder.resolve("daemon.out").toFile()).start();
			stopped = false;
		} catch (IOException e) {
			e.printStackTrace();
			stopped = false;
			process = null;
		}
	}

	@Override
	public synchronized void stop() {
		stopped = true;
		if (process != null) {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public State getState() {
		if (stopped) {
			return State.STOPPED;
		}
		return process != null && process.isAlive() ? State.RUNNING : State.ERROR;
	}
}
