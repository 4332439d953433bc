package IC_Image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * class to hold image icon relating methods.
 */
public class ImageIconTools {
	/**
	 * Reads an image from the stream and closes it; a missing stream or an unreadable image is an IOException.
	 */
	public static ImageIcon getIcon(InputStream in) throws IOException{
		if(in==null){
			throw new IOException("Image not found");
		}
		BufferedImage image;
		try {
			image=ImageIO.read(in);
		}finally{
			in.close();
		}
		if(image==null){
			throw new IOException("Image format not readable");
		}
		return new ImageIcon(image);
	}
	
	/**
	 * Scales the icon to size; with a fixed ratio it keeps its aspect ratio and fits inside size.
	 * A null ratio counts as false, a null or empty size leaves the icon as it is.
	 */
	public static ImageIcon getScaledImageIcon(ImageIcon icon,Boolean bFixedRatio,Dimension size){
		if(size==null || size.width<=0 || size.height<=0){
			return icon;
		}
		int width=size.width;
		int height=size.height;
		if(Boolean.TRUE.equals(bFixedRatio)){
			double scale=Math.min((double)size.width/icon.getIconWidth(),(double)size.height/icon.getIconHeight());
			width=Math.max(1,(int)Math.round(icon.getIconWidth()*scale));
			height=Math.max(1,(int)Math.round(icon.getIconHeight()*scale));
		}
		return new ImageIcon(icon.getImage().getScaledInstance(width,height,Image.SCALE_SMOOTH));
	}
}
