/*
 * Shows an error dialog offering to save a report of the given exception. If the user accepts, a
 * file chooser proposes a timestamped file in the given directory, and the report is appended
 * there through GenerateErrorFile. When no file is chosen or writing fails, the exception text is
 * shown instead in a scrollable dialog, sized to fit within the given maximum, so the user can
 * capture it.
 */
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

public class ThrowErrorMessage {
    public static void showMessage(Component parentComponent, Exception exception, String errorFilePrefix, String applicationName, Path errorFileDirectory, Dimension maxDialogDimension) {
        String message = "An error has occured in the " + applicationName + " application. Please report this to support@errorreports.example. \n"
        		+ "By pressing the \"Generate error file\" button, you can generate an error file which would help us to solve the problem.";
        String title = "An error occured in " + applicationName;

        String[] options = {"Generate error file", "Do nothing"};

        int result = JOptionPane.showOptionDialog(
        	parentComponent,
            message,
            title,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.ERROR_MESSAGE,
            null,
            options,
            options[0]
        );

        // showOptionDialog returns the index of the chosen option, so "Generate error file" at
        // index 0 matches YES_OPTION; closing the dialog gives CLOSED_OPTION and nothing more
        // happens.
        if (result == JOptionPane.YES_OPTION) {
        	    Date now = new Date();
        	    DateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
        	    String timeStamp = df.format(now);
        	    // The name has the form timestamp-prefixName.error, with the prefix joined
        	    // directly to the application name and no separator between them.
        	    File initialErrorFile = errorFileDirectory.resolve(timeStamp + "-" + errorFilePrefix + applicationName + ".error").toFile();
        	    File errorFile = getFileChooser(parentComponent, initialErrorFile , "Select error file to write to", "save");

        		// Starts non-null so that a cancelled chooser reaches the fallback dialog just as
        		// a failed write does.
        		Exception generateErrorFileError = new Exception("error file is null");
	    		if (errorFile != null) {
	    			generateErrorFileError = GenerateErrorFile.writeExceptionToFile(exception, errorFile, true);
	    		}
	            
			    if (generateErrorFileError != null) {
			        // Catch error occuring while generating error file
			        message = " Error occured creating error file. Create screenshot of following: \n\n";
			        message += ExceptionMessage.toString(exception);
			        
			        JTextArea text = new JTextArea();     
				    DefaultCaret caret = (DefaultCaret) text.getCaret(); 
				    // NEVER_UPDATE keeps the caret from following setText to the end of the text,
				    // so the view stays at the top of the message.
				    caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);   
				    text.setText(message);
				    JScrollPane scrollPane = new JScrollPane(text,
		    				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
		    				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		    		
		    		// Each side is the scroll pane's preferred size plus the opposite scrollbar
		    		// and both insets, capped by the given maximum; for example a preferred width
		    		// of 900 plus a 15 scrollbar against a maximum of 600 gives 600.
		    		maxDialogDimension = new Dimension(Math.min(maxDialogDimension.width, (int) (
        					scrollPane.getPreferredSize().width +
        						scrollPane.getVerticalScrollBar().getPreferredSize().width +
        						scrollPane.getInsets().left + scrollPane.getInsets().right
        					)),
        					Math.min(maxDialogDimension.height, (int) (
            					scrollPane.getPreferredSize().height +
            						scrollPane.getHorizontalScrollBar().getPreferredSize().height +
            						scrollPane.getInsets().top + scrollPane.getInsets().bottom
            					)));
        			scrollPane.setPreferredSize(maxDialogDimension);
        			scrollPane.setBorder(BorderFactory.createEmptyBorder());

        			JOptionPane pane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE);
        			JDialog dialog = pane.createDialog(parentComponent, "Error creating error file");
        			
        			// Giving the viewport and text area the option pane's background makes the
        			// text blend into the dialog.
        			scrollPane.getViewport().setBackground(pane.getComponent(0).getBackground());
        			text.setBackground(scrollPane.getViewport().getBackground());
        			dialog.setVisible(true);
        		}

		}
    }	

	/**
	 * Returns the file the user approves, or null when the chooser is cancelled or closed;
	 * acceptText becomes the approve button's label.
	 */
	private static File getFileChooser(Component parentComponent, File initialfile, String title, String acceptText) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(initialfile);
	    fileChooser.setDialogTitle(title);
	    fileChooser.setMultiSelectionEnabled(false);
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    int returnVal = fileChooser.showDialog(parentComponent, acceptText);
	    File file = null;
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
	       file = fileChooser.getSelectedFile();
	    }
	    
	    return file;
	}
}
