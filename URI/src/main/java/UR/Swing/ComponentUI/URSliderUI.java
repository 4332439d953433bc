/*
 * Swing slider delegate that draws a rounded, optionally filled track, a round thumb and ticks,
 * taking sizes, icons and colours from UIManager keys under the URSlider. prefix. createUI marks
 * the slider as filled through a client property. installUI loads the shared static defaults and
 * then copies that property into filledSlider, and the property listener copies it again whenever
 * it changes. Track width comes from the thumb rectangle and the overhang from the thumb size, so
 * all the painting rests on the geometry the base class computed.
 */
package UR.Swing.ComponentUI;

import UR.Swing.LookAndFeel.P5LookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class URSliderUI extends BasicSliderUI {

	/**
	 * Gap in pixels between the tick area's edge and where each tick line starts; getTickLength
	 * also adds it, so the tick area is large enough to hold it.
	 */
	protected final int TICK_BUFFER = 4;

	/**
	 * Read by paintTrack to decide whether to draw the coloured fill up to the thumb; set only by
	 * prepareFilledSliderField.
	 */
	protected boolean filledSlider = false;

	/**
	 * These statics are shared by every URSliderUI, and each installUI overwrites them, so all
	 * sliders use the values from the most recent install.
	 */
	protected static Color thumbColor;
	protected static Color highlightColor;
	protected static Color darkShadowColor;
	protected static int trackWidth;

	protected static int tickLength;
	protected static Icon horizThumbIcon;
	protected static Icon vertThumbIcon;
	protected static final String SLIDER_FILL = "JSlider.isFilled";

	public static String getPropertyPrefix() {
		return "URSlider.";

	}

	/**
	 * Sets both client properties before the delegate exists, so every slider starts filled;
	 * clearing JSlider.isFilled later is picked up by the property listener.
	 */
	public static ComponentUI createUI(final JComponent c) {
		final JSlider slider = (JSlider) c;
		slider.putClientProperty(SLIDER_FILL, Boolean.TRUE);
		slider.putClientProperty(getPropertyPrefix() + "ShowThumb",
						Boolean.TRUE);
		return new URSliderUI();
	}

	public URSliderUI() {
		super(null);
	}

	/**
	 * These defaults must exist in UIManager: a missing trackWidth or majorTickLength gives null
	 * and fails at intValue.
	 */
	public void installUI(final JComponent c) {
		trackWidth =
						((Integer) UIManager.get(getPropertyPrefix()
										+ "trackWidth")).intValue();
		tickLength =
						((Integer) UIManager.get(getPropertyPrefix()
										+ "majorTickLength")).intValue();
		horizThumbIcon =
						UIManager.getIcon(getPropertyPrefix() + "horizontalThumbIcon");
		vertThumbIcon =
						UIManager.getIcon(getPropertyPrefix() + "verticalThumbIcon");

		// Installs the defaults and listeners and sets the slider field; the steps below use
		// slider and scrollListener, so they must stay after this call.
		super.installUI(c);

		thumbColor =
						UIManager.getColor(getPropertyPrefix() + "thumb");
		highlightColor =
						UIManager.getColor(getPropertyPrefix() + "highlight");
		darkShadowColor =
						UIManager.getColor(getPropertyPrefix() + "darkShadow");
		scrollListener.setScrollByBlock(false);
		prepareFilledSliderField();
	}

	/**
	 * Runs after the base defaults so the URSlider. border, colours and font replace them.
	 */
	protected void installDefaults(final JSlider c) {
		super.installDefaults(c);
		LookAndFeel.installBorder(c, getPropertyPrefix()
						+ "border");
		LookAndFeel.installColorsAndFont(c, getPropertyPrefix()
						+ "background", getPropertyPrefix()
						+ "foreground", getPropertyPrefix()
						+ "font");

		highlightColor =
						UIManager.getColor(getPropertyPrefix() + "highlight");

		focusInsets =
						(Insets) UIManager.get(getPropertyPrefix() + "focusInsets");
		// Falls back to a 2-pixel focus inset on every side when the look and feel defines none.
		if (focusInsets == null) {
			focusInsets = new InsetsUIResource(2, 2, 2, 2);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// / Create PropertyChangeListener
	// ///////////////////////////////////////////////////////////////////////////

	protected PropertyChangeListener createPropertyChangeListener(
					final JSlider slider) {
		return new MetalPropertyListener();
	}

	/**
	 * Re-reads the filled state whenever the "JSlider.isFilled" client
	 * property changes.
	 */
	protected class MetalPropertyListener extends PropertyChangeHandler {
		/**
		 * Constructs a <code>MetalPropertyListener</code>.
		 *
		 */
		protected MetalPropertyListener() {
			super();
		}

		public void propertyChange(final PropertyChangeEvent e) {
			// The base handling runs first so layout changes apply before the fill flag is
			// refreshed.
			super.propertyChange(e);
			if (e.getPropertyName().equals(SLIDER_FILL)) {
				prepareFilledSliderField();
			}
		}

	}

	private void prepareFilledSliderField() {
		// Resetting to false first means a cleared (null) property unfills the slider; a non-null
		// value must be a Boolean, or the cast fails.
		filledSlider = false;
		final Object sliderFillProp = slider.getClientProperty(SLIDER_FILL);
		if (sliderFillProp != null) {
			filledSlider = ((Boolean) sliderFillProp).booleanValue();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// / Painting methods
	// ///////////////////////////////////////////////////////////////////////////

	public void paintThumb(final Graphics g) {
		final Rectangle knobBounds = thumbRect;
		g.setColor(getTrackColor());
		g.translate(knobBounds.x, knobBounds.y);
		// The circle is sized from the thumbSize default rather than thumbRect, and the translate
		// pair leaves g as it found it.
		g.fillOval(1, 1, getThumbSize().width - 1, getThumbSize().height - 1);
		g.translate(-knobBounds.x, -knobBounds.y);
	}

	/**
	 * Paints a rounded track for horizontal and vertical sliders and, if the
	 * slider is filled, the filled part up to the middle of the thumb.
	 * 
	 * @param g
	 */
	public void paintTrack(final Graphics g) {
		// All track coordinates below are relative to trackRect; the translate at its end undoes this.
		g.translate(trackRect.x, trackRect.y);

		int trackLeft = 0;
		int trackTop = 0;
		int trackRight = 0;
		int trackBottom = 0;

		// Draw the track

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// The horizontal band is centred: with a 16-pixel thumb and a track width of 7 the
			// overhang is 4, so trackTop is 4 and trackBottom is height minus 5.
			trackBottom = trackRect.height - getThumbOverhang() - 1;
			trackTop = getThumbOverhang();
			trackRight = trackRect.width;

		} else {
			trackRight = trackRect.width - getThumbOverhang();
			trackLeft = trackRight - getTrackWidth();
			trackBottom = trackRect.height;
		}

		// draw the track edge

		if (slider.isEnabled()) {
			g.setColor(P5LookAndFeel.COMPONENT_BACKGROUND);
		} else {
			g.setColor(MetalLookAndFeel.getControlShadow());
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);

		// Both orientations build a capsule from two half circles and a rectangle, filled with the
		// background default and then outlined in the edge colour.
		final int tw = getTrackWidth();
		final int htw = tw / 2;

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			g.setColor(UIManager.getColor(getPropertyPrefix() + "background"));

			// The left cap spans 90 to 270 degrees, the rectangle starts at its centre and the
			// right cap sweeps -180 from 90; with tw 7 and trackRight 100 the caps sit at x 0 and
			// x 93, and the rectangle at x 3 with width 94.
			g.fillArc(trackLeft, trackTop, tw, tw, 90, 180);
			g.fillRect(trackLeft + htw, trackTop, trackRight - trackLeft
							- tw + 1, tw);
			g.fillArc(trackRight - tw, trackTop, tw, tw, 90, -180);

			if (slider.isEnabled()) {
				g.setColor(P5LookAndFeel.COMPONENT_BACKGROUND);
			} else {
				g.setColor(MetalLookAndFeel.getControlShadow());
			}

			g.drawArc(trackLeft, trackTop, tw, tw, 90, 180);
			g.drawLine(trackLeft + htw, trackTop, trackRight - htw, trackTop);
			g.drawLine(trackLeft + htw, trackBottom, trackRight - htw,
							trackBottom);
			g.drawArc(trackRight - tw, trackTop, tw, tw, 90, -180);

		} else {
			g.setColor(UIManager.getColor(getPropertyPrefix() + "background"));

			g.fillArc(trackLeft, trackTop, tw, tw, 0, 180);
			g.fillRect(trackLeft, trackTop + htw, tw, trackBottom - trackTop
							- tw + 1);
			g.fillArc(trackLeft, trackBottom - tw, tw, tw, 0, -180);

			if (slider.isEnabled()) {
				g.setColor(P5LookAndFeel.COMPONENT_BACKGROUND);
			} else {
				g.setColor(MetalLookAndFeel.getControlShadow());
			}

			g.drawArc(trackLeft, trackTop, tw, tw, 0, 180);
			g.drawLine(trackLeft, trackTop + htw, trackLeft, trackBottom - htw);
			g.drawLine(trackRight, trackTop + htw, trackRight, trackBottom
							- htw);
			g.drawArc(trackLeft, trackBottom - tw, tw, tw, 0, -180);
		}

		// draw the inside track
		
		final int fw = tw - 4;
		// fw is the fill thickness, two pixels inside the track on each side; hfw starts the fill
		// rectangle at the centre of its rounded cap.
		final int hfw = fw / 2;
		if (filledSlider) {

			int middleOfThumb = 0;
			int fillTop = 0;
			int fillLeft = 0;
			int fillBottom = 0;
			int fillRight = 0;

			if (slider.getOrientation() == JSlider.HORIZONTAL) {
				// The thumb centre in track coordinates: the fill runs from the minimum end up to
				// it, or from it to the far end when drawInverted is true.
				middleOfThumb = thumbRect.x + (thumbRect.width / 2);
				middleOfThumb -= trackRect.x; // To compensate for the
				// g.translate()
				fillTop = trackTop + 2;
				fillBottom = trackBottom - 2;

				if (!drawInverted()) {
					fillLeft = trackLeft + 2;
					fillRight = middleOfThumb;
				} else {
					fillLeft = middleOfThumb;
					fillRight = trackRight - 2;
				}
			} else {
				middleOfThumb = thumbRect.y + (thumbRect.height / 2);
				middleOfThumb -= trackRect.y; // To compensate for the
				// g.translate()
				fillLeft = trackLeft + 2;
				fillRight = trackRight - 2;

				// Vertical sliders have their minimum at the bottom, so a non-inverted fill runs
				// from the thumb centre down.
				if (!drawInverted()) {
					fillTop = middleOfThumb;
					fillBottom = trackBottom - 2;
				} else {
					fillTop = trackTop + 1;
					fillBottom = middleOfThumb;
				}
			}

			g.setColor(getTrackColor());
			if (slider.getOrientation() == JSlider.HORIZONTAL) {
				g.fillOval(fillLeft + 1, fillTop + 1, fw - 1, fw - 1);
				// With tw 7 (fw 3, hfw 1), fillLeft 2 and middleOfThumb 50, the rectangle starts
				// at x 3 and is 47 wide.
				g.fillRect(fillLeft + hfw, fillTop + 1, fillRight - fillLeft
								- hfw, fillBottom - fillTop - 1);

			} else {
				g.fillOval(fillLeft + 1, fillBottom - fw, fw - 1, fw - 1);
				g.fillRect(fillLeft + 1, fillTop + hfw, fillRight - fillLeft
								- 1, fillBottom - fillTop - fw);
			}
		}

		g.translate(-trackRect.x, -trackRect.y);
	}

	/**
	 * Returns a copy of the default, so callers may change it without altering the UIManager
	 * value.
	 */
	protected Dimension getThumbSize() {
		return new Dimension(UIManager
				.getDimension(getPropertyPrefix() + "thumbSize"));
	}

	public int getTickLength() {
		// Adds the buffer and one pixel horizontally or three vertically: majorTickLength 6 gives
		// 11 or 13.
		return (slider.getOrientation() == JSlider.HORIZONTAL) ? tickLength
						+ TICK_BUFFER + 1 : tickLength + TICK_BUFFER + 3;
	}

	protected int getTrackWidth() {
		/*
		 * Calculate track width proportional to slider width or height
		 */
		final double kIdealTrackWidth = 7.0;
		final double kIdealThumbHeight = 16.0;
		final double kWidthScalar = kIdealTrackWidth / kIdealThumbHeight;
		// Scales the thumb's cross-axis size by 7/16 and truncates: 16 gives 7, and 20 gives 8
		// (from 8.75).
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			return (int) (kWidthScalar * thumbRect.height);
		} else {
			return (int) (kWidthScalar * thumbRect.width);
		}
	}

	protected Color getTrackColor() {
		if (slider.isEnabled()) {
			// Any non-null fillTrackWithForegroundColor client property switches the enabled track
			// to the slider's foreground colour.
			return slider.getClientProperty("fillTrackWithForegroundColor") != null
							? slider.getForeground()
							: UIManager.getColor(getPropertyPrefix()
											+ "trackColor");
		} else {
			return MetalLookAndFeel.getControlShadow();
		}
	}

	protected int getTrackLength() {
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			return trackRect.width;
		} else {
			return trackRect.height;
		}
	}

	protected int getThumbOverhang() {
		// The cast comes before the integer division: a thumb of 16 and a track of 7 give 9 / 2 =
		// 4.
		return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
	}

	protected void scrollDueToClickInTrack(final int dir) {
		// A click in the track moves the value by one unit rather than by a block.
		scrollByUnit(dir);
	}

	protected void paintMinorTickForHorizSlider(final Graphics g,
					final Rectangle tickBounds, final int x) {
		g.setColor(slider.isEnabled() ? slider.getForeground()
						: MetalLookAndFeel.getControlShadow());

		// Minor ticks are half the major length; with tickLength 6 minor lines span 3 pixels and
		// major lines span 5.
		g.drawLine(x, TICK_BUFFER, x, TICK_BUFFER + (tickLength / 2));
	}

	protected void paintMajorTickForHorizSlider(final Graphics g,
					final Rectangle tickBounds, final int x) {
		g.setColor(slider.isEnabled() ? slider.getForeground()
						: MetalLookAndFeel.getControlShadow());
		g.drawLine(x, TICK_BUFFER, x, TICK_BUFFER + (tickLength - 1));
	}

	protected void paintMinorTickForVertSlider(final Graphics g,
					final Rectangle tickBounds, final int y) {
		g.setColor(slider.isEnabled() ? slider.getForeground()
						: MetalLookAndFeel.getControlShadow());
		// Left-to-right ticks start after the buffer; right-to-left ticks start at 0.
		if (slider.getComponentOrientation().isLeftToRight()) {
			g.drawLine(TICK_BUFFER, y, TICK_BUFFER + (tickLength / 2), y);
		} else {
			g.drawLine(0, y, (tickLength / 2), y);
		}
	}

	protected void paintMajorTickForVertSlider(final Graphics g,
					final Rectangle tickBounds, final int y) {
		g.setColor(slider.isEnabled() ? slider.getForeground()
						: MetalLookAndFeel.getControlShadow());
		if (slider.getComponentOrientation().isLeftToRight()) {
			g.drawLine(TICK_BUFFER, y, TICK_BUFFER + tickLength, y);
		} else {
			g.drawLine(0, y, tickLength, y);
		}
	}

}
