/*
 * Opens one shared TCP connection to a dashboard server on the local host, checks its greeting
 * banner, then sends one-line text commands and parses each reply. All state (socket, reader,
 * writer, open flag, buffer) is static, so every caller uses the same connection. Each command
 * method calls open() when the flag is false, then send() and receive() in that order; receive()
 * waits up to 30 seconds and takes at most 1024 chars.
 */
package SyneMex.URI.clientInterfaces;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class Dashboard {

  private static final int serverPort = 29999;
  private static final String serverAddress = "127.0.0.1";
  private static Socket socket = null;
  private static InputStreamReader in = null;
  private static OutputStreamWriter out = null;
  
  private static boolean bIsOpen = false;
  private static char[] buff = new char[1024];
  
  public static void open() throws Exception
  {
	  // Cleared first so that a failed open leaves the class marked closed.
	  bIsOpen = false;
	  socket = new Socket(serverAddress,serverPort );
      in = new InputStreamReader(socket.getInputStream());
      out = new OutputStreamWriter(socket.getOutputStream());
  
      // The server greets each new connection with one banner line. Any other reply, or none,
      // leaves bIsOpen false, closes the connection and throws.
      String line;
      try {
    	  line = receive();
      } catch (IOException e) {
    	  close();
    	  throw e;
      }
      String connectedAnswer = "Connected: Universal Robots Dashboard Server";
      if (line.equals(connectedAnswer)) {
    	  bIsOpen = true;
      }
      else {
    	  close();
    	  throw new Exception("Unable to open Dashboard server. Returned response: " + line);
      }
  }
  
  public static void close() throws IOException {
	// The null checks let close() run before any open, or after an open that failed partway.
	if (in != null) {in.close();  }
	if (out != null) {out.close();  }
	if (socket != null) {socket.close();  }
	
	bIsOpen = false;
  }
  
  private static void send(String message) throws IOException {
	    out.write(message);
	    // The newline ends the command line for the server.
	    out.write("\n");
	    out.flush();
  }
  
  private static String receive() throws IOException {
	  // A fresh buffer stops chars from a longer earlier reply trailing this one; the unused '\0'
	  // slots are removed by trim(), which drops every char at or below a space.
	  buff = new char[1024];
	  socket.setSoTimeout(30000);
	  in.read(buff);
	  return new String(buff).trim();
  } 
  
  public static boolean isOpen() { return bIsOpen; }
  
  // ***** Dashboard commands
  public static boolean isProgramRunning() throws Exception {
	  boolean isRunning = false;
	  
	  if (!bIsOpen)  open();
	
	  send("running");
	  String answer = receive();
	  
	  String format = "Program running:"; 
	  // Example: "Program running: true" loses its 16-char prefix, leaving " true", which trims to
	  // "true" and parses to true. Any other text after the prefix parses to false, and a reply
	  // without the prefix also gives false.
	  if (answer.contains(format)) {	
		  isRunning = Boolean.parseBoolean(answer.substring(format.length()).trim());
	  }

	  return isRunning;
  }
  
  
  public static String getLoadedProgram() throws Exception {
	  String programPath = null;
	  
	  if (!bIsOpen)  open();
	
	  send("get loaded program");
	  String answer = receive();
	  
	  String format = "Loaded program: "; 
	  if (answer.contains(format)) {	
		  // Example: the prefix is 16 chars, so substring(15) of "Loaded program: /a.urp" is "
		  // /a.urp", which trims to "/a.urp".
		  programPath = answer.substring(format.length()-1).trim();
	  }
	  else {
		  throw new Exception("unkown answer for get loaded program, answer: " + answer);
	  }
	  
	  return programPath;
  }
  
  public static String generateSupportFile(String pathInPrograms) throws Exception
  {
	  String relPath = null;
	  
	  if (!bIsOpen)  open();
	  
	  // for simplicity only do "generate support file" command without option timeout, and file name
	  // this will create a file with a default automatic name in the given directory.
	  if (pathInPrograms == null || pathInPrograms.isEmpty()) {
		  // A null or empty directory becomes "./", so the command always carries a path.
		  pathInPrograms = "./";
	  }
	  send("generate support file " + pathInPrograms);
	  String answer = receive();	 
	  
	  String formatSuccess = "Completed successfully: ";
	  String formatError = "Error: ";
	  if (answer.contains(formatSuccess)) {	
		  // Example: with "./" and the reply "Completed successfully: abc", substring(23) gives "
		  // abc", which trims to "abc", so the result is "./abc".
		  relPath = pathInPrograms + answer.substring(formatSuccess.length()-1).trim();
	  }
	  else if (answer.contains(formatError)) {
		  // The server's error line becomes the exception message as it stands.
		  throw new Exception(answer);
	  }
	  else {
		  throw new Exception("unkown answer for generate support file, answer: " + answer);
	  }
	  
	  return relPath;
  }
  
}
