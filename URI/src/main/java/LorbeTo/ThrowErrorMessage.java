package LorbeTo;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

/**
 * Popup a dialog window asking if the user wants to generate an error file
 *
 */
public class ThrowErrorMessage
{
	/**
	 * On "yes", a chooser picks the target file; if writing fails or the chooser is cancelled, the
	 * report is shown in a scrollable dialog instead.
	 */
	public static void showMessage(Component parentComponent, Exception exception, String intro, String errorFilePrefix, String applicationName, Path errorFileDirectory, Dimension maxDim)
	{
		String message = "An error has occured in the " + applicationName + " application. Please report this to support@company.example. \n"
			+ "By pressing the \"Generate error file\" button, you can generate an error file which would help us to solve the problem.";
		String title = "An error occured in " + applicationName;
		
		/* Default button titles */
		String[] options = { "Generate error file", "Do nothing" };

		/* Ask whether an error file should be generated */
		int result = JOptionPane.showOptionDialog(parentComponent, //The parent component.
			message, //The message to be shown.
			title, //The title of the pop up window.
			JOptionPane.YES_NO_OPTION, //The type of options, either YES,NO option, OK,CANCEL option, etc.
			JOptionPane.ERROR_MESSAGE, //The message type (icon), either ERROR_MESSAGE, WARNING_MESSAGE, etc.
			null, //The icon to be shown.
			options, //The array of options for the buttons
			options[0] //The initially selected option
		);

		// 0 is the index of "Generate error file"; closing the window gives CLOSED_OPTION (-1) and
		// does nothing.
		if(result == 0) //Generate error file
		{
			Date now = new Date();
			DateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
			// The same stamp is used in the default intro and in the suggested file name.
			String timeStamp = df.format(now);
			if(intro == null)
				intro = "***** " + timeStamp + " *****";
			
			// The prefix and application name are joined without a separator, e.g. "log_" and
			// "App" give "<stamp>-log_App.error".
			File initialErrorFile = errorFileDirectory.resolve(timeStamp + "-" + errorFilePrefix + applicationName + ".error").toFile();
			File errorFile = getFileChooser(parentComponent, initialErrorFile, "Select error file to write to", "save");
			// Preset to non-null so that cancelling the chooser also leads to the on-screen
			// report.
			Exception generateErrorFileError = new Exception("error file is null");
			if(errorFile != null)
				generateErrorFileError = GenerateErrorFile.writeExceptionToFile(exception, errorFile, intro, false);
			if(generateErrorFileError != null)
			{
				message = " Error occured creating error file. Create screenshot of following: \n\n";
				// The report is of the original exception, not of the failure to write the file.
				message += ExceptionMessage.toString(exception);
				
				JTextArea text = new JTextArea();
				DefaultCaret caret = (DefaultCaret) text.getCaret();
				caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE); //Keep the caret, and thus the view, at the start when the text is set
				text.setText(message);
				
				JScrollPane scrollPane = new JScrollPane(text, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				
				/* Set maximum size of scroll area */
				Dimension size = new Dimension(Math.min(maxDim.width, scrollPane.getPreferredSize().width + scrollPane.getVerticalScrollBar().getPreferredSize().width + scrollPane.getInsets().left + scrollPane.getInsets().right),
					Math.min(maxDim.height, scrollPane.getPreferredSize().height + scrollPane.getHorizontalScrollBar().getPreferredSize().height + scrollPane.getInsets().top + scrollPane.getInsets().bottom));
				// Each side is the preferred size plus the opposite scrollbar and insets, capped
				// by maxDim, so short reports shrink and long ones scroll.
				scrollPane.setPreferredSize(size);
				
				scrollPane.setBorder(BorderFactory.createEmptyBorder()); //Get rid of the ugly scroll edges
				
				/* Show dialog with scroll area */
				JOptionPane pane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE);
				JDialog dialog = pane.createDialog(parentComponent, "Error creating error file");
				
				/* Change background color of scroll area to match the option pane */
				scrollPane.getViewport().setBackground(pane.getComponent(0).getBackground());
				// The text area copies the viewport colour so the whole area blends with the pane.
				text.setBackground(scrollPane.getViewport().getBackground());
				
				// The dialog from createDialog is modal, so this call blocks until it is closed.
				dialog.setVisible(true);
			}
		}
	}
	
	/**
	 * @param parentComponent The parent frame relative to which this file chooser is placed
	 * @param initialFile The initial file to put in the text field as a reference point
	 * @param dialogTitle The title to show at the top of the file chooser window
	 * @param approveButtonText The text to show on the button for approving the file name, e.g. "save" or "open"
	 * @return The selected file or null when the cancel button is pressed
	 */
	private static File getFileChooser(Component parentComponent, File initialFile, String dialogTitle, String approveButtonText)
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(initialFile);

		fileChooser.setDialogTitle(dialogTitle);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Any result other than APPROVE_OPTION, such as cancel, close or error, leaves file null.
		int returnVal = fileChooser.showDialog(parentComponent, approveButtonText);

		File file = null;
		if(returnVal == JFileChooser.APPROVE_OPTION)
			file = fileChooser.getSelectedFile();
		
		return file;
	}
}
