/*
 * Builds a text field with the shared white and black colours, an enlarged font, a thin line
 * border and 5 pixel margins. A property listener keeps the border colour in step with the enabled
 * state, setting a new black or GRAY_5 border each time an enabled change is fired.
 */
package TalvaTra;

import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicTextUI;

public class UR_TextField extends JTextField  {
	
	private static final long serialVersionUID = 4490972801809631958L;

	public UR_TextField() {

		this("");
	}

	public UR_TextField(String text) {
		
		super(text);
		setBackground(UR_Style.WHITE);
		setBorder(BorderFactory.createLineBorder(UR_Style.BLACK, UR_Style.BORDER_THIN));
		setFont(new Font("DejaVu Sans", Font.PLAIN,UR_Style.FONT_DEFAULT+4));
		setForeground(UR_Style.BLACK);
		setDisabledTextColor(UR_Style.GRAY_5);
		System.out.println("insets textField: "+getInsets().left+", "+getInsets().bottom+", "+getInsets().right+", "+getInsets().top);
		setMargin(new Insets(5, 5, 5, 5));
		
		// grey out the border while the field is disabled
		addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				
				// Calling setEnabled fires this with the name enabled and a Boolean new value,
				// which is unboxed to choose the colour; other property changes are ignored.
				if(evt.getPropertyName().equals("enabled")){
					
					if((Boolean)evt.getNewValue()){
						
						setBorder(BorderFactory.createLineBorder(UR_Style.BLACK, UR_Style.BORDER_THIN));
					}
					else{
						
						setBorder(BorderFactory.createLineBorder(UR_Style.GRAY_5, UR_Style.BORDER_THIN));
					}
				}
				
			}
		});
		
	}
	
	private class UR_TextField_UI extends BasicTextUI{

		@Override
		protected String getPropertyPrefix() {
			
			return null;
		}

	}
}
