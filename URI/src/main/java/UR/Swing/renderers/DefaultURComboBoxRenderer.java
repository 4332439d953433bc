package UR.Swing.renderers;

import UR.Swing.ComponentUI.URComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * The default {@code ListCellRenderer} for {@code JComboBox}es. This can also already be used
 * outside the {@code URCOmboBox} if you like that functionality.
 *
 */
public class DefaultURComboBoxRenderer extends DefaultListCellRenderer {

  private static final long serialVersionUID = -2955282537723901091L;

  /**
   * The maximum height of the combo box items.
   */
  public static final int MAX_HEIGHT = UIManager.getInt(URComboBoxUI.getPropertyPrefix()
      + "cellHeight");

  /**
   * These look-and-feel values are read once, when the class loads. The keys must already be in
   * UIManager by then, or the colours stay null.
   */
  private static final Color UNDEFINED_WARNING = UIManager.getColor("undefined.warning");

  /** The background colour of a selected item. */
  private static final Color SELECTED_BACKGROUND = UIManager.getColor(URComboBoxUI
      .getPropertyPrefix() + "selectionBackground");
  /** The foreground colour of a selected item. */
  private static final Color SELECTED_FOREGROUND = UIManager.getColor(URComboBoxUI
      .getPropertyPrefix() + "selectionForeground");

  /** The default background colour. */
  private static final Color DEFAULT_BACKGROUND = UIManager.getColor(URComboBoxUI
      .getPropertyPrefix() + "background");
  /** The default foreground colour. */
  private static final Color DEFAULT_FOREGROUND = UIManager.getColor(URComboBoxUI
      .getPropertyPrefix() + "foreground");

  /**
   * This is the fallback when no registered renderer accepts a value. It accepts anything, changes
   * nothing and never reports an error.
   */
  private static final ElementCellRenderer<Object> defaultRenderer
      = new DoNothingElementCellRenderer();

  private static List<ElementCellRenderer<Object>> rendererList = new ArrayList<>();

  /**
   * Replaces the whole list with a copy. The set's iteration order decides which renderer wins
   * when several accept the same value.
   */
  public static void setRendererList(Set<ElementCellRenderer<Object>> rendererSet) {
    rendererList = new ArrayList<>(rendererSet);
  }

  /**
   * {@inheritDoc} This needs to be changed as soon as we want differently sized cells.
   */
  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    // "standard" super method
    Component result = super.getListCellRendererComponent(list, value, index, isSelected,
                                                          cellHasFocus);

    // custom render
    ElementCellRenderer<Object> renderer = getElementCellRenderer(value);

    // render the label
    renderer.renderElement((JLabel) result, list, value);

    // Erroneous values are shown in italics on the warning background.
    if (renderer.hasError(value) && hasItems(list)) {
      // The renderer component is reused for every cell, so the font is derived from its current
      // font. The other branch resets it to plain. Error styling is applied only when the list
      // model has at least one item.
      setFont(getFont().deriveFont(Font.ITALIC));
      setBackground(UNDEFINED_WARNING);
    } else if (isSelected) {
      setBackground(SELECTED_BACKGROUND);
      setForeground(SELECTED_FOREGROUND);
    } else {
      setFont(getFont().deriveFont(Font.PLAIN));
      setBackground(DEFAULT_BACKGROUND);
      setForeground(DEFAULT_FOREGROUND);
    }

    // we set the heights here .. it is a little hacky
    // the width is at least the preferred width, the height is fixed.
    Dimension dim = getSize();
    // The width never shrinks below the preferred width, while the height is always pinned to
    // MAX_HEIGHT.
    dim.width = Math.max(dim.width, getPreferredSize().width);
    // here we set the height to MAX_HEIGHT.
    dim.height = MAX_HEIGHT;
    result.setPreferredSize(dim);

    return result;
  }

  /**
   * This uses the same renderer lookup as painting, so the error state matches what is drawn.
   */
  boolean hasError(Object valueObject) {
    return getElementCellRenderer(valueObject).hasError(valueObject);
  }

  private boolean hasItems(JList<?> list) {
    if (list.getModel().getSize() > 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the first renderer in list order whose supportsType accepts the value, otherwise the
   * do-nothing default.
   */
  ElementCellRenderer<Object> getElementCellRenderer(Object value) {
    for (ElementCellRenderer<Object> each : rendererList) {
      if (each.supportsType(value)) {
        return each;
      }
    }

    return defaultRenderer;
  }

  private static class DoNothingElementCellRenderer implements ElementCellRenderer<Object> {
    @Override
    public boolean supportsType(Object element) {
      return true;
    }

    @Override
    public void renderElement(JLabel jLabel, JList jList, Object element) {
      // This does nothing ...
    }

    @Override
    public boolean hasError(Object element) {
      return false;
    }
  }
}
