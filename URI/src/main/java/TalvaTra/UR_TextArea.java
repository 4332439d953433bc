/*
 * Builds a text area with the shared white background, black text in DejaVu Sans at FONT_DEFAULT
 * plus 4, no border, and GRAY_5 text while disabled.
 */
package TalvaTra;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class UR_TextArea extends JTextArea  {
	
	private static final long serialVersionUID = -7022624099075982078L;

	public UR_TextArea() {

		this("");
	}

	public UR_TextArea(String text) {
		
		super(text);
		setBackground(UR_Style.WHITE);
		setBorder(BorderFactory.createEmptyBorder());
		setFont(new Font("DejaVu Sans", Font.PLAIN,UR_Style.FONT_DEFAULT+4));
		setForeground(UR_Style.BLACK);
		setDisabledTextColor(UR_Style.GRAY_5);
		
	}
	
}
