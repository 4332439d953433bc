/*
 * Metal-based look and feel that layers UR fonts, colors, borders, icons and sizes onto Metal's
 * defaults. getDefaults resets the Metal theme, switches later popup menus to heavyweight, takes
 * Metal's table and then applies fonts followed by widget settings, so a later put wins for the
 * same key. Fonts come from the URFontFactory given to the constructor, which getDefaults
 * dereferences, so it must not be null.
 */
package UR.Swing.LookAndFeel;

import UR.Swing.EnablementMatteBorder;
import UR.Swing.Resources.URImageResource;
import UR.Swing.Style.URColorPalette;
import UR.Swing.Style.URFontFactory;
import UR.Swing.Style.URTypography;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class P5LookAndFeel extends MetalLookAndFeel {
	
	// @formatter:off
	private static final long serialVersionUID = 6414254557202956330L;

	// Various colors
	private static final Color DEFAULT_BACKGROUND = URColorPalette.WHITE;
	private static final Color BETWEEN_CARD_COLOR = URColorPalette.LIGHT_GRAY_2;
	private static final Color DISABLED_BACKGROUND = URColorPalette.GRAY_4;
	private static final Color UNDEFINED_WARNING_COLOR = URColorPalette.GOLD_YELLOW;
	private static final Color PRESSED_CONTROL = URColorPalette.LIGHT_GRAY_4;

	//Global Colors
	private static final Color G5_WHITE = URColorPalette.WHITE;
	private static final Color G5_BLACK = URColorPalette.BLACK;
	private static final Color G5_DARK_BLUE = URColorPalette.UR_BLUE;
	private static final Color G5_BLUE = URColorPalette.LIGHT_BLUE;
	/**
	 * Public, unlike the other colors, so code outside this class can reuse it; here it is the
	 * ToggleButton select and focus color.
	 */
	public static final Color COMPONENT_BACKGROUND = URColorPalette.GRAY_5;
	
	// Components with the same border color/size Use borders as needed to have one border.
	private static final Border PANEL_BORDER = new LineBorder(URColorPalette.GRAY_5, 1, false );
	/**
	 * 1-pixel gray line outside 4 pixels of padding, so text sits 5 pixels in from each edge;
	 * TextField and PasswordField share this one instance.
	 */
	private static final Border TEXT_FIELD_BORDER = new CompoundBorder( new LineBorder(URColorPalette.GRAY_5, 1), new EmptyBorder(4, 4, 4, 4) );
	private static final Border LIST_BORDER = new LineBorder(URColorPalette.GRAY_5, 1, false);
	
	//All components in this list get the factory's default font
	private static final String[] COMPONENT_KEYS = new String[]{
		"CheckBox",
		"ComboBox",
		"Label",
		"List",
		"Panel",
		"PasswordField",
		"RadioButton",
		"ScrollBar",
		"ScrollBarTrack",
		"ScrollBarThumb",
		"ScrollPane",
		"Separator",
		"Slider",
		"SliderTrack",
		"SliderThumb",
		"TabbedPane",
		"TextArea",
		"TextField"
	};
	
	//All components in this list get URTypography.FontStyle.Bold
		private static final String[] BOLD_COMPONENTS = new String[]{
			"Button",
			"ToggleButton",
			"TabbedPane"
	};
		
	/**
	 * Source of every font this class installs; it is read only when getDefaults runs.
	 */
	private final transient URFontFactory fontFactory;
	
	public P5LookAndFeel(URFontFactory fontFactory) {
		this.fontFactory = fontFactory;
	}
	
	@Override
	public UIDefaults getDefaults() {
		// Metal builds its table from the current theme, so this resets it to the default theme on
		// every call, before super.getDefaults reads it.
		MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme ());
		
		// Use heavyweight popups
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		
		// Metal's full table comes first; the two passes below overwrite entries in place, fonts
		// before widgets.
		UIDefaults uiDefaults = super.getDefaults();
		initializeDefaultFonts(uiDefaults);
		initializeDefaultWidgets(uiDefaults);
		return uiDefaults;
	}
	
	private void initializeDefaultFonts(UIDefaults uiDefaults) {
		FontUIResource defaultFont = fontFactory.getDefaultFontResource();
		// Derived fonts are wrapped in FontUIResource so installers treat them as look-and-feel
		// values and a font set directly on a component is kept.
		FontUIResource largeFont = new FontUIResource(fontFactory.getRelativeFont(URTypography.FontSize.Large));
		FontUIResource defaultBoldFont = new FontUIResource(fontFactory.getRelativeFont(URTypography.FontStyle.Bold));
		for (String each : COMPONENT_KEYS) {
			uiDefaults.put(each + ".font", defaultFont);	
		}
		// Runs after the default-font loop, so TabbedPane, listed in both arrays, ends up bold.
		for (String each : BOLD_COMPONENTS) {
			uiDefaults.put(each + ".font", defaultBoldFont);
		}
		
		// Password and text fields use a larger font
		uiDefaults.put("PasswordField.font", largeFont);
		// These two puts follow both loops, replacing the default font they received from
		// COMPONENT_KEYS.
		uiDefaults.put("TextField.font", largeFont);
	}

	private void initializeDefaultWidgets(UIDefaults map) {
		//Button Defaults
		map.put("Button.border", new CompoundBorder(new EnablementMatteBorder(2, 2, 2, 2, URColorPalette.UR_BLUE, URColorPalette.GRAY_5), new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), new BasicBorders.MarginBorder())));
		map.put("Button.background", DEFAULT_BACKGROUND);
		map.put("Button.foreground", G5_BLACK);
		// Held for code that reads it from UIManager by this name.
		map.put("Button.primaryBackgroundColor", URColorPalette.UR_BLUE);
		
		// Same layering as Button.border, built as a separate instance.
		map.put("ToggleButton.border", new CompoundBorder(new EnablementMatteBorder(2, 2, 2, 2, URColorPalette.UR_BLUE, URColorPalette.GRAY_5), new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), new BasicBorders.MarginBorder())));
		map.put("ToggleButton.background", DEFAULT_BACKGROUND);		
		map.put("ToggleButton.select", COMPONENT_BACKGROUND);
		map.put("ToggleButton.focus", COMPONENT_BACKGROUND);
		
		//RadioButton and CheckBox Defaults
		map.put("RadioButton.background", DEFAULT_BACKGROUND);
		map.put("RadioButton.focus", new ColorUIResource(G5_BLACK));
		map.put("RadioButton.border", BorderFactory.createEmptyBorder());
		// With the empty border, the zero margin leaves no space around the radio button's icon
		// and text.
		map.put("RadioButton.margin", new Insets(0, 0, 0, 0));
		
		map.put("CheckBox.background", DEFAULT_BACKGROUND);
		map.put("CheckBox.border", BorderFactory.createEmptyBorder());
		map.put("CheckBox.focus", new ColorUIResource(G5_BLACK));
		
		// URUncheckedCheckedIcon casts both images to ImageIcon, so URImageResource must return
		// ImageIcon instances here.
		map.put("CheckBox.icon", new URUncheckedCheckedIcon(URImageResource.checkbox(), URImageResource.checkboxChecked()));
		
		//TextArea, TextField and PasswordField Defaults
		map.put("TextArea.border", BorderFactory.createEmptyBorder());
		map.put("TextArea.background", G5_WHITE);
		
		map.put("TextField.border", TEXT_FIELD_BORDER);
		map.put("TextField.background", G5_WHITE);
		map.put("TextField.selectionBackground", URColorPalette.LIGHT_BLUE);
		
		map.put("PasswordField.border", TEXT_FIELD_BORDER);
		map.put("PasswordField.background", G5_WHITE);
		
		//ScrollBar and ScrollPane Defaults
		map.put("ScrollBar.border", BorderFactory.createLineBorder(DISABLED_BACKGROUND));
		map.put("ScrollBar.background", G5_WHITE);
		map.put("ScrollBar.foreground", G5_WHITE);
		// Track uses the between-card gray while the thumb and bar stay white.
		map.put("ScrollBar.track", BETWEEN_CARD_COLOR);
		map.put("ScrollBar.thumb", G5_WHITE);
		// 33 matches ScrollBar.width and TabbedPane.scrollButtonSize, so scroll controls share one
		// size.
		map.put("ScrollBar.thumbHeight", 33);
		map.put("ScrollBar.thumbHighlight", PRESSED_CONTROL);
		map.put("ScrollBar.width", 33);
		map.put("ScrollBar.squareButtons", true);
		
		map.put("ScrollPane.border", BorderFactory.createEmptyBorder());
		map.put("ScrollPane.opaque", true);
		map.put("ScrollPane.background", DEFAULT_BACKGROUND);
		
		//ComboBox Defaults
		map.put("ComboBox.buttonDarkShadow", G5_BLACK);
		map.put("ComboBox.buttonShadow", URColorPalette.GRAY_5);
		map.put("ComboBox.buttonBackground", G5_WHITE);
		map.put("ComboBox.buttonHighlight", G5_WHITE);
		map.put("ComboBox.background", G5_WHITE);
		map.put("ComboBox.selectionBackground", URColorPalette.LIGHT_BLUE);
		// Disabled combos keep the white background and switch only the text to GRAY_5.
		map.put("ComboBox.disabledBackground", G5_WHITE);
		map.put("ComboBox.disabledForeground", URColorPalette.GRAY_5);
		map.put("ComboBox.cellHeight", 32);
		
		// The zero empty border adds no inset, so the combo shows just a 1-pixel Color.GRAY line.
		map.put("ComboBox.border", new CompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(Color.GRAY)));
			
		//Warning to Highlight Data in other Components
		map.put("undefined.warning", UNDEFINED_WARNING_COLOR);
		
		//List Defaults
		map.put("List.selectionBackground", URColorPalette.LIGHT_BLUE);
		map.put("List.background", DEFAULT_BACKGROUND);
		map.put("List.border", LIST_BORDER);
		
		//Label Defaults
		map.put("Label.background", URColorPalette.LIGHT_GRAY_2);
		map.put("Label.border", BorderFactory.createEmptyBorder());
		
		//Panel Defaults
		map.put("Panel.background", DEFAULT_BACKGROUND);
		map.put("Panel.border", PANEL_BORDER);
		map.put("Panel.opaque", true);
		
		//Slider Defaults
		map.put("Slider.disabledHorizontalThumbIcon", URImageResource.disabledSlider());
		map.put("Slider.disabledVerticalThumbIcon", URImageResource.disabledSlider());
		map.put("Slider.horizontalThumbIcon", URImageResource.slider());
		map.put("Slider.verticalThumbIcon", URImageResource.slider());
		map.put("Slider.foreground", G5_BLACK);
		map.put("Slider.highlight", G5_BLUE);
		map.put("Slider.darkShadow", G5_BLUE);
		map.put("Slider.thumb", G5_BLUE);
		map.put("Slider.altTrackColor", G5_BLUE);
		map.put("Slider.background", DEFAULT_BACKGROUND);
		// The track is the dark blue while the thumb, highlight and alternate track use the
		// lighter blue.
		map.put("Slider.trackColor", G5_DARK_BLUE);
		map.put("Slider.trackWidth", 8);
		map.put("Slider.thumbSize", new Dimension(30, 30));		
		map.put("Slider.border", BorderFactory.createEmptyBorder());
		
		//TabbedPane Defaults
		//TabbedPane.tabInsets controls the padding inside the label (text).
		//TabbedPane.tabAreaInsets controls the padding around the tab area.
		map.put("TabbedPane.tabInsets", new Insets(8, 25, 8, 25));
		map.put("TabbedPane.tabAreaInsets", new Insets(0, 0, 0, 0));
		// The key is spelled seperatorInsets, as is TabbedPane.seperator below; lookups must use
		// that exact spelling.
		map.put("TabbedPane.seperatorInsets", new Insets(0, 0, 1, 0));
		map.put("TabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
		map.put("TabbedPane.border", BorderFactory.createEmptyBorder());
		map.put("TabbedPane.selected", G5_DARK_BLUE);
		map.put("TabbedPane.focus", new ColorUIResource(new Color(102, 102, 153)));
		map.put("TabbedPane.background", DEFAULT_BACKGROUND);
		// UIDefaults.put with a null value removes the key, so Metal's tab area background entry
		// is gone and lookups return null.
		map.put("TabbedPane.tabAreaBackground", null);
		map.put("TabbedPane.seperator", new ColorUIResource(new Color(77, 77, 77)));
		// Matches the 33-pixel scroll bar width.
		map.put("TabbedPane.scrollButtonSize", 33);
	}
	//@formatter:on
}
