package UR.Swing.renderers;

import javax.swing.JLabel;
import javax.swing.JList;

/**
 * This interface lets users of the URComboBox decide how to handle individual values. The
 * reason for this is that it does not make sense to have {@link String}s just display what they get
 * passed. On the other hand it doesn't make much sense to search for all occurrences of such
 * Strings or instances of a class and add them to a list. So in the end, this seemed to be a good
 * solution. The {@link ElementCellRenderer} instances describe what objects it supports and if it
 * can be rendered and then knows, how to render it.
 *
 */
public interface ElementCellRenderer<T> {

  /**
   * This method is called by the {@link DefaultURComboBoxRenderer} to find the renderer that
   * handles the given object.
   * 
   * @param object
   *          An ref to some object or option is added to the combox as an item.
   * @return returns true if instance will accept and render it. False otherwise.
   */
  public boolean supportsType(Object object);

  /**
   * This method handles the given {@link JList} to render the object. This is invoked from
   * {@link DefaultURComboBoxRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)}.
   * 
   * In most cases this won't do much. Just label.setText(t.toString()) and then some
   * label.setBackground(someRed) if the value has a problem.
   * 
   * @param label
   *          The Lable to render ref per value.
   * @param list
   *          The parent {JList} ref.
   * @param value
   *          The value object.
   */
  public void renderElement(JLabel label, JList list, T value);
  
  /**
   * returns whether this representation of the object has an error or not.
   * @param t The object to be addressed.
   * @return True if there is an error.
   */
  public boolean hasError(T t);
}
