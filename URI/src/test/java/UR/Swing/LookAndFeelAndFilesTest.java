/*
 * Checks several UI helpers with JUnit: the look and feel installed by URI.correctLookAndFeel
 * gives the UR components their own UI delegates, EnablementMatteBorder paints one colour for an
 * enabled component and another for a disabled one, DirectoryRestrictedFileSystemView treats its
 * root as the top of the tree, and ImageIconTools scales icons and rejects bytes it cannot read.
 * Each test builds its own objects, so the tests can run in any order.
 */
package UR.Swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.junit.Test;

import IC_Image.ImageIconTools;
import SyneMex.URI.impl.DirectoryRestrictedFileSystemView;
import SyneMex.URI.impl.URI;
import UR.Swing.ComponentUI.URScrollBarUI;
import UR.Swing.ComponentUI.URTabbedPaneUI;
import UR.Swing.ComponentUI.URToggleButtonUI;
import UR.Swing.Components.URScrollBar;
import UR.Swing.Components.URTabbedPane;
import UR.Swing.Components.URToggleButton;
import UR.Swing.Style.URColorPalette;

public class LookAndFeelAndFilesTest {
	@Test
	public void theLookAndFeelGivesTheUrComponentsTheirDelegates() {
		// Called before any component is constructed, so the components below are created under
		// this look and feel.
		URI.correctLookAndFeel();
		assertTrue(new URToggleButton().getUI() instanceof URToggleButtonUI);
		assertTrue(new URTabbedPane().getUI() instanceof URTabbedPaneUI);
		assertTrue(new URScrollBar().getUI() instanceof URScrollBarUI);
	}

	@Test
	public void theMatteBorderFollowsEnablement() {
		JButton button = new JButton();
		// Pixel (0,0) lies inside the 2-pixel top-left inset, so its colour shows which of the
		// border's two colours was painted.
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		EnablementMatteBorder border = new EnablementMatteBorder(2, 2, 2, 2, URColorPalette.UR_BLUE, URColorPalette.GRAY_5);
		border.paintBorder(button, image.getGraphics(), 0, 0, 10, 10);
		assertEquals(URColorPalette.UR_BLUE.getRGB(), image.getRGB(0, 0));
		// The same border object is painted again, so the test expects the colour to be picked
		// from the component's enabled state on each paint.
		button.setEnabled(false);
		border.paintBorder(button, image.getGraphics(), 0, 0, 10, 10);
		assertEquals(URColorPalette.GRAY_5.getRGB(), image.getRGB(0, 0));
	}

	@Test
	public void theFileChooserViewStopsAtItsRoot() throws IOException {
		File root = Files.createTempDirectory("programs").toFile();
		// The child directory gives the view one level below its root to navigate from.
		File usb = new File(root, "usb");
		usb.mkdir();
		DirectoryRestrictedFileSystemView view = new DirectoryRestrictedFileSystemView(root);
		assertNull(view.getParentDirectory(root));
		// Both the root and its real parent give null, so navigation cannot climb above the root.
		assertNull(view.getParentDirectory(root.getParentFile()));
		assertEquals(root, view.getParentDirectory(usb));
		assertTrue(view.isRoot(root));
	}

	@Test
	public void iconsScaleWithOrWithoutTheirRatio() throws IOException {
		ImageIcon icon = new ImageIcon(new BufferedImage(200, 80, BufferedImage.TYPE_INT_ARGB));
		// With the ratio kept, the scale is min(100/200, 100/80) = 0.5, so 200x80 becomes 100x40.
		ImageIcon fixed = ImageIconTools.getScaledImageIcon(icon, true, new Dimension(100, 100));
		assertEquals(new Dimension(100, 40), new Dimension(fixed.getIconWidth(), fixed.getIconHeight()));
		// A null ratio flag stretches the icon to exactly the given box, 100x100.
		ImageIcon free = ImageIconTools.getScaledImageIcon(icon, null, new Dimension(100, 100));
		assertEquals(new Dimension(100, 100), new Dimension(free.getIconWidth(), free.getIconHeight()));
		// A null target size hands back the same icon object.
		assertSame(icon, ImageIconTools.getScaledImageIcon(icon, true, null));
	}

	@Test(expected = IOException.class)
	public void anUnreadableImageIsAnIOException() throws IOException {
		// Three arbitrary bytes that form no image must fail with an IOException.
		ImageIconTools.getIcon(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
	}
}
