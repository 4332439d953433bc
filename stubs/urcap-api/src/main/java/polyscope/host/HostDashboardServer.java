// Stand-in of PolyScope's dashboard server (port 29999 on loopback): the greeting and the commands "running",
// "get loaded program" and "generate support file <folder>", which writes a real support file (a zip of the
// host's settings) into that folder of the programs folder.
package polyscope.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HostDashboardServer extends Thread {
	private final ServerSocket serverSocket;
	private final File programsFolder = new File(new File("/programs").isDirectory() ? "/programs" : "/home/ur/ursim-current/programs");

	public HostDashboardServer() throws IOException {
		serverSocket = new ServerSocket(29999, 5, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread() {
					public void run() {
						serve(socket);
					}
				}.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			out.println("Connected: Universal Robots Dashboard Server");
			for (String command; (command = in.readLine()) != null;) {
				out.println(answer(command.trim()));
			}
			socket.close();
		} catch (IOException e) {
			// the client went away
		}
	}

	private String answer(String command) {
		if (command.equals("running")) {
			// This stub always answers false, while the real dashboard server answers true
			// whenever a program is running.
			return "Program running: false";
		}
		if (command.equals("get loaded program")) {
			// This stub always names the same file, whatever has been loaded, while the real
			// dashboard server names the program that is actually loaded or says that none is.
			return "Loaded program: " + new File(programsFolder, "iSeeUi.urp").getPath();
		}
		if (command.startsWith("generate support file")) {
			String name = "support_file_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip";
			File folder = new File(programsFolder, command.substring("generate support file".length()).trim());
			try {
				ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, name)));
				zip.putNextEntry(new ZipEntry("robot.txt"));
				HostAPI robot = new HostAPI();
				zip.write(("serial number: " + robot.getSerialNumber() + "\nsoftware version: " + robot.getMajorVersion() + "."
						+ robot.getMinorVersion() + "." + robot.getBugfixVersion() + "." + robot.getBuildNumber() + "\nIOs: "
						+ robot.getIOModel().getIOs() + "\n").getBytes("UTF-8"));
				zip.close();
			} catch (IOException e) {
				return "Error: " + e.getMessage();
			}
			return "Completed successfully: " + name;
		}
		return "Could not understand: '" + command + "'";
	}

	public void close() throws IOException {
		serverSocket.close();
	}
}
