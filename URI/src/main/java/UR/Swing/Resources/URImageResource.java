package UR.Swing.Resources;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static accessors for the bundled UI images; each image is loaded once and then served from a
 * cache keyed by file name.
 */
public final class URImageResource {

	/*****************************************************************************************
	 ******************************** INSTANTIALIZER ********************************
	 ******************************************************************************************/

	static {
		// For icons directory
		tryGetImage("icons", "checkbox-checked.png");
		// The static block preloads every image when the class initialises, so later accessor
		// calls only hit the cache.
		tryGetImage("icons", "slider.png");
		tryGetImage("icons", "disabled-slider.png");
		tryGetImage("icons", "radioUnselected.png");
		tryGetImage("icons", "checkbox.png");
		tryGetImage("icons", "radioSelected.png");

		// For buttons directories

		tryGetImage("buttons", "scroll_down.png");
		tryGetImage("buttons", "scroll_up.png");
		tryGetImage("buttons", "scroll_left.png");
		tryGetImage("buttons", "scroll_right.png");
	}

	/**
	 * Builds the prefix "/UR_Images/<directory>/"; for example ("icons", "slider.png") resolves to
	 * "/UR_Images/icons/slider.png".
	 */
	private static Icon tryGetImage(String directory, String name) {
		return ImageLoader.getIconImage(String.format("/UR_Images/%s/", directory), name);
	}

	/*****************************************************************************************
	 ************************************ GetURImageResource ************************************
	 ******************************************************************************************/

	public static Icon checkboxChecked() {
		return tryGetImage("icons", "checkbox-checked.png");
	}

	public static Icon slider() {
		return tryGetImage("icons", "slider.png");
	}

	public static Icon disabledSlider() {
		return tryGetImage("icons", "disabled-slider.png");
	}
	
	public static Icon radioUnselected() {
		return tryGetImage("icons", "radioUnselected.png");
	}


	public static Icon checkbox() {
		return tryGetImage("icons", "checkbox.png");
	}

	public static Icon radioSelected() {
		return tryGetImage("icons", "radioSelected.png");
	}

	public static Icon scrollRight() {
		return tryGetImage("buttons", "scroll_right.png");
	}

	public static Icon scrollLeft() {
		return tryGetImage("buttons", "scroll_left.png");
	}

	public static Icon scrollUp() {
		return tryGetImage("buttons", "scroll_up.png");
	}

	public static Icon scrollDown() {
		return tryGetImage("buttons", "scroll_down.png");
	}

	/*****************************************************************************************
	 ********************************* End of GetURImageResource ********************************
	 ******************************************************************************************/

	/*****************************************************************************************
	 ********************************** FROM IMAGELOADER ***********************************
	 ******************************************************************************************/

	/**
	 * Class for loading image icons from the resources folder.
	 */
	private static final class ImageLoader {

		/**
		 * Maps the name of the resource, (for instance just the name of the image without the full
		 * relative path, to an actual image icon).
		 */
		private static final HashMap<String, Icon> cachedIconResources = new HashMap<String, Icon>();

		/**
		 * 
		 * @param directory
		 *            - directory prefix of the resource.
		 * @param resource
		 *            - resource to loaded relative URL.
		 * @return an ImageIcon found from the resource.
		 */
		static Icon getIconImage(String directory, String resource) {
			// The cache key is the file name alone, not the directory. Two directories holding the
			// same file name share whichever entry was stored first.
			if (!cachedIconResources.containsKey(resource)) {
				String resourcePath = directory + resource;
				// The wrapper keeps the full path so the icon can report where it came from.
				cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
			}
			return cachedIconResources.get(resource);
		}

		/**
		 * Reads the image at the given resource path, or returns null if reading fails.
		 */
		private static BufferedImage tryToLoadImage(String resource) {
			try {
				// Only IOException is caught here; on that failure the method prints the trace and
				// returns null.
				return ImageIO.read(ImageLoader.class.getResource(resource));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Class to wrap many of the ImageIcons with the full path of the object.
		 */
		private static class ImageIconWrapper extends ImageIcon {

			private static final long serialVersionUID = -1588880566055459003L;
			private final String name;
			private final String fullName;

			public ImageIconWrapper(String fullPathToResource, BufferedImage image) {
				super(image);
				// Keeps the text after the last '/'. For example, "/UR_Images/icons/slider.png"
				// gives "slider.png"; a path with no '/' is kept whole, since lastIndexOf returns
				// -1.
				this.name = fullPathToResource.substring(fullPathToResource.lastIndexOf('/') + 1);
				this.fullName = fullPathToResource;
			}

			/**
			 * The description is the full resource path, not the bare file name.
			 */
			@Override
			public String getDescription() {
				return fullName;
			}

			@Override
			public String toString() {
				// For example, this yields "ImageIcon 'slider.png'".
				return "ImageIcon '" + name + "'";
			}

		}

	}
	/*****************************************************************************************
	 ********************************* End of FROM IMAGELOADER *********************************
	 ******************************************************************************************/

}
