/*
 * Draws a circular progress ring on a Swing panel and can animate it from background threads. The
 * ring is a pie arc in the bar colour, sweeping progress times 3.6 degrees, with an inner disc in
 * the background colour drawn over it. Only a band barWidth thick stays visible, and the
 * percentage or a set text is centred inside. The value and progress fields stay in step: setValue
 * and incrementValue map the value into 0 to 100 using min and max, and setProgress maps back.
 * startProgress repaints in a loop until stopProgress, an interrupt, or auto stop at 100.
 */
package FenriRix;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class IC_CircularProgressBar extends JPanel {

	private static final long serialVersionUID = 3456282354146927189L;
	private int barWidth = 10;
	private Color barColor = new Color(118, 184, 42);
	private int min = 0;
	private int max = 100;
	private int value = 0;
	private int progress = 0;
	private boolean bAutoStop = true;
	/**
	 * Volatile so the worker loop sees the false written by stopProgress from another thread.
	 */
	private volatile boolean bRunThread = false;
	private int rotationValue = 0;
	private int rotationStep = 0;
	private int iTimeOut = 100;
	private String stringText = null;
	
	public void setBarColor(Color newBarColor) { 
		this.barColor = newBarColor;
	}
	
	
	public void setBarWidth(int newBarWidth) {
		this.barWidth = newBarWidth;
	}
	
	
	public void setUpdateSpeed(int milliSecondTimeOut) {
		// A timeout of 1 or less is ignored and the previous one, by default 100 ms, stays.
		if (milliSecondTimeOut > 1) {
			this.iTimeOut = milliSecondTimeOut;
		}
	}
	
	
	public void setRotationStep(int newRotationStep) {
		if (newRotationStep >= 0) {
			this.rotationStep = newRotationStep;
		}
	}
	
	
	public void setDisplayText(String text) {
		this.stringText = text;
	}
	
	
	public void setAutoStop(boolean bAutoStop) {
		this.bAutoStop = bAutoStop;
	}

	
	public void startProgress() { 
	  // Set before the thread starts, so a stopProgress right after this call is not undone.
	  bRunThread = true;
	  Thread thread = new Thread(new Runnable() { 
	     public void run() { 
			// Resets the value to min, so each run starts at 0 percent.
			setValue(min);	        
	        while(bRunThread) {
	            try {
	            	repaint();
	            	// The rotation offset keeps growing with no wrap and becomes the arc's start
	            	// angle.
	            	rotationValue = rotationValue + rotationStep;
	                Thread.sleep(iTimeOut);
	            } catch (InterruptedException e) {
	            	bRunThread = false;
	            }
	            if (bAutoStop) {
		            // Both progress setters cap at 100, so with auto stop, reaching or passing max
		            // ends the loop.
		            if (progress == 100) {
		            	bRunThread = false;
		            }
	            }
	        }
	        // One last repaint after the loop shows the final state.
	        repaint();
	    } 
	  }); 
	  thread.start(); 
	}

	public void stopProgress() {
		this.bRunThread = false;
	}
	
	/**
	 * The loop may overshoot the target by up to one step: from 40 with target 70 and step 20, it
	 * sets 60 and then 80.
	 */
	public void startProgressIncrease(final int increaseUntil, final int timeOut, final int valueStep) { 
		if (this.progress < increaseUntil) {
			Thread thread = new Thread(new Runnable() { 
				public void run() { 
					try {
						while(progress < increaseUntil) {
		                	setProgress(progress + valueStep);		                
		                    Thread.sleep(timeOut);
		                }
					} catch (InterruptedException e) {
			        }
			    } 
			}); 
			thread.start();
		}
	}
	
	
	public void setMinimum(int minValue) {
		this.min = minValue;
		// Keeps max above min, so the max minus min divisors in the progress maps are never zero.
		if (this.min >= this.max) {
			this.max = this.min + 1;
		}
    }
	
	
	public void setMaximum(int maxValue) {
		this.max = maxValue;
		if (this.max <= this.min) {
			this.min = this.max - 1;
		}
    }

	
	public void setIntervalValues(int minValue, int maxValue) {
		this.min = minValue;
		this.max = maxValue;
		if (this.min >= this.max) {
			this.max = this.min + 1;
		}
    }

	
    public void setValue(int newValue) {
		this.value = newValue;
		this.updateProgress();
    }

    
    public void incrementValue() {
		this.value++;
		this.updateProgress();
	}
    
    
    public void setProgress(int newProgressValue) {
		this.progress = Math.min(newProgressValue, 100);
		// Example: with min 0 and max 200, progress 30 gives ceil(30 * 200 / 100 + 0) = 60.
		this.value = (int) Math.ceil( ((double) progress) * (this.max - this.min) / 100 + min );
    }

    
    public int getProgress() {
    	return this.progress;
    }
    
    
    private void updateProgress() {
		// The int cast truncates: with range 0 to 3 and value 1, progress is 33, not 34.
		this.progress = Math.min((int) (((double) (this.value - this.min)) / (this.max - this.min) * 100), 100);
	}

    
    public void paint(Graphics g) {
        super.paint(g);
        // A copy, so disposing it below leaves the caller's Graphics intact.
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.translate(getWidth() / 2, getHeight() / 2);
        // After this rotation, Arc2D's zero angle points to the top of the panel.
        g2.rotate(Math.toRadians(270));
        
        Arc2D.Float arc = new Arc2D.Float(Arc2D.PIE);
		Ellipse2D circle = new Ellipse2D.Float(0, 0, getWidth() / 2 - this.barWidth, getHeight() / 2 - this.barWidth);
        
        Point centerPoint = new Point(0, 0);
        // After the rotation the frame's x axis runs vertically, so it takes the height.
        Point endPoint = new Point(getHeight() / 2, getWidth() / 2);
        Point backgroundPoint = new Point(getHeight() / 2 - this.barWidth, getWidth() / 2 - this.barWidth);
        arc.setFrameFromCenter(centerPoint, endPoint);
        // Replaces the frame given in the constructor, centring a disc barWidth smaller than the
        // arc.
        circle.setFrameFromCenter(centerPoint, backgroundPoint);
        
        arc.setAngleStart(-this.rotationValue);
        // Example: progress 25 gives -90 degrees, a quarter turn.
        arc.setAngleExtent(-progress * 3.6);
        g2.setColor(this.barColor);
        g2.draw(arc);
        g2.fill(arc);
        // The disc covers the centre of the pie, so only a ring of the bar colour shows.
        g2.setColor(this.getBackground());
        g2.draw(circle);
        g2.fill(circle);
        // Undoes the earlier rotation so the text is drawn upright.
        g2.rotate(Math.toRadians(90));
        g2.setColor(this.barColor);
        //Fit String In Center Of The Arc
        String text = "";
        if (this.stringText == null) {
        	text = progress + "%";
        } else {
        	text = this.stringText;
        }
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        Rectangle2D r = fm.getStringBounds(text, g2);
        // Centres the text bounds on the origin, and adding the ascent turns the top edge into the
        // baseline.
        int x = (0 - (int) r.getWidth()) / 2;
        int y = (0 - (int) r.getHeight()) / 2 + fm.getAscent();
        g2.drawString(text, x, y);
        
        g2.dispose();
    }	

}
