package FenriRix;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class IC_CircularProgressBar extends JPanel {
	/**
	 * SerialID
	 */
	private static final long serialVersionUID = 3456282354146927189L;
	
	/**
	 * ProgressBarWidth
	 */
	private int barWidth = 10;
	
	/**
	 * ProgressBarColor
	 */
	private Color barColor = new Color(118, 184, 42);
	
	/**
	 * BackgroundImage
	 */
	private Image background;
	
	/**
	 * Opacity
	 */
	private float imageOpacity = 1.0f;
	
	/**
	 * ImageSize
	 */
	private Dimension imageSize;
	
	/**
	 * MinimumValue
	 */
	private int min = 0;
	
	/**
	 * MaximumValue
	 */
	private int max = 100;
	
	/**
	 * ActualValue
	 */
	private int value = 0;
	
	/**
	 * Progress
	 */
	private int progress = 0;
	
	/**
	 * AutoStopProgress
	 */
	private boolean bAutoStop = true;

	/**
	 * RunThread
	 */
	private volatile boolean bRunThread = false;
	
	/**
	 * Rotation
	 */
	private int rotationValue = 0;
	
	/**
	 * RotationStep
	 */
	private int rotationStep = 0;
	
	/**
	 * UpdateTimeOut
	 */
	private int iTimeOut = 100;
	
	/**
	 * DisplayText
	 */
	private String stringText = null;
	
	/**
	 * ProgressIncreaseRunnable
	 */
	private MyProgressIncreaseRunnable progressIncreaseRunnable = null;
	
	/**
	 * Set a background image for this progress bar
	 * @param image image source
	 * @param size Dimension for the image
	 * @param opacity Opacity of the image
	 */
	public void setBackgroundImage(Image image, Dimension size, float opacity) {
		//Save values
		this.background = image;
		this.imageOpacity = opacity;
		this.imageSize = size;
	}
		
	/**
	 * Set the base color of the bar
	 * @param newBarColor New base color
	 */
	public void setBarColor(Color newBarColor) {
		this.barColor = newBarColor;
	}	
	
	/**
	 * Determines the width of the progress bar
	 * @param newBarWidth New Width
	 */
	public void setBarWidth(int newBarWidth) {
		this.barWidth = newBarWidth;
	}
	
	/**
	 * Sets the updaterate of the progressbar
	 * @param milliSecondTimeOut Millisecond timeout between refreshes
	 */
	public void setUpdateSpeed(int milliSecondTimeOut) {
		//Only values greater than 1 will be allowed
		if(milliSecondTimeOut>1) {
			// Values of 0 and 1 are ignored and the previous timeout is kept.
			this.iTimeOut = milliSecondTimeOut;
		}
	}
	
	/**
	 * Set the rotation of the progressbar
	 * @param newRotationStep Rotation as step pro update
	 */
	public void setRotationStep(int newRotationStep) {
		//Only non-negative values
		if(newRotationStep>=0) {
			this.rotationStep = newRotationStep;		
		}
	}
	
	/**
	 * Writes a special text in the progress bar
	 * @param text Text to display
	 */
	public void setDisplayText(String text) {
		this.stringText = text;
	}
	
	/**
	 * Determines if the progress should stop when it reaches 100%
	 * @param bAutoStop Stop at 100 percent
	 */
	public void setAutoStop(boolean bAutoStop) {
		this.bAutoStop = bAutoStop;
	}
	
	/**
	 * Starts the progress thread
	 */
	public synchronized void startProgress() {		
		// Resets to min so that progress starts at 0 and the auto stop check does not end the loop
		// at once.
		setValue(min);
		// Set before the thread starts, so a stopProgress right after this call is not undone.
		bRunThread = true;
		Thread runner = new Thread(new Runnable() {
			@Override
			public void run() {				
								
				//Run until stopped or interrupted
				while(bRunThread) {	
					try {
						repaint();
						rotationValue += rotationStep;
						Thread.sleep(iTimeOut);
					}catch(InterruptedException e) {
						bRunThread = false;
					}
					//Check if the progress bar should end now
					if(bAutoStop&&(progress==100)) {
						bRunThread = false;
					}
				}
				// Paints once more after the loop so the final state is shown.
				repaint();
			}
		});
		//StartedHere...
		runner.start();
	}
	
	/**
	 * Stop the indefinite running progress thread
	 */
	public void stopProgress() {
		this.bRunThread = false;
	}
	
	/**
	 * This starts a seperate thread for a progress bar in the set percentage value step by step<br>
	 * ProgressIncrease must be a value between 0 and 100 (If the progress is not below this value the thread will not be started)<br>
	 * @param increaseUntil Increases the progress until
	 * @param timeOut Millisecondtimeout for the increase steps
	 * @param valueStep ValueStep for the increase percentage
	 */
	public synchronized void startProgressIncrease(int increaseUntil, int timeOut, int valueStep) {
		//Proceed with the request
		if(this.progress<increaseUntil) {
			MyProgressIncreaseRunnable increaseRun = new MyProgressIncreaseRunnable(increaseUntil, timeOut, valueStep);
			// Only the most recently started runnable is kept, so only that one is told about
			// progress changes made elsewhere.
			new Thread(this.progressIncreaseRunnable = increaseRun).start();
		}
	}
	
	/**
	 * Runnable Class for Progress Increase
	 */
	class MyProgressIncreaseRunnable implements Runnable{
		private boolean bIncrease = false;
		private int increaseUntil;
		private int timeOut;
		private int valueStep;
		
		public MyProgressIncreaseRunnable(int increaseUntil, int timeOut, int valueStep) {
			this.increaseUntil = increaseUntil;
			this.timeOut = timeOut;
			this.valueStep = valueStep;
		}
		
		@Override
		public void run() {
			try {
				this.bIncrease = getProgress() < increaseUntil;
				while (bIncrease) {
					// Locks the outer bar so that reading, stepping and re-checking progress
					// happen as one step, with no setValue or setProgress call in between.
					synchronized(IC_CircularProgressBar.this) {
						// Math.min stops the last step from overshooting. For example, a target of
						// 50 with a step of 15 goes 0, 15, 30, 45, 50.
						setProgress(Math.min(getProgress() + valueStep, increaseUntil));
						this.bIncrease = getProgress() < increaseUntil;
					}
					Thread.sleep(timeOut);
				}
			} catch (InterruptedException e) {
				// Interrupted: stop increasing
			}
		}
		
		public void evaluate() {
			// This can only switch increasing off, never back on. Because setValue and setProgress
			// call it, reaching or passing the target by another path ends the loop early.
			this.bIncrease = this.bIncrease && getProgress() < increaseUntil;
		}
	}
	
	/**
	 * Sets the minimum Value for the progress bar
	 * @param minValue Minimum Value
	 */
	public void setMinimum(int minValue) {
		this.min = minValue;
		// Keeps max strictly above min.
		if(this.min>=this.max) {
			this.max = this.min+1;
		}
	}
	
	/**
	 * Sets the maximum Value for the progress bar
	 * @param maxValue Maximum Value
	 */
	public void setMaximum(int maxValue) {
		this.max = maxValue;
		if(this.max<=this.min) {
			// Keeps min strictly below max.
			this.min = this.max-1;
		}
	}
	
	/**
	 * Sets the minimum and maximum Value for the progress bar
	 * @param minValue Minimum Value
	 * @param maxValue Maximum Value
	 */
	public void setIntervalValues(int minValue, int maxValue) {
		this.min = minValue;
		this.max = maxValue;
		if(this.min>=this.max) {
			this.max = this.min+1;
		}
	}
	
	/**
	 * Sets the value for the progress bar
	 * (Sets progress also in percentage automatically!)
	 * @param newValue Value
	 */
	public synchronized void setValue(int newValue) {
		this.value = newValue;
		updateProgress();
	}
	
	/**
	 * Returns the actual set value of the progress bar
	 * @return Value of progress bar
	 */
	public synchronized int getValue() {
		return this.value;
	}
	
	/**
	 * Increment the value of the progress bar by one
	 */
	public synchronized void incrementValue() {
		//Simple increment
		this.value++;
		updateProgress();
	}
	
	/**
	 * Set the Progress in Percentage (Changes value automatically accordingly)
	 * @param newProgressValue Number in percentage
	 */
	public synchronized void setProgress(int newProgressValue) {
		//Simple check if progress is a percentage value
		this.progress = Math.max(0, Math.min(newProgressValue, 100));
		// Converts a percentage back into the min..max range, rounding up. For example, min 0, max
		// 200 and progress 33 give ceil(66.0) = 66, while min 0, max 3 and progress 50 give
		// ceil(1.5) = 2.
		this.value = (int)Math.ceil((double)this.progress*(max-min)/100+min);
		if(this.progressIncreaseRunnable!=null)
			this.progressIncreaseRunnable.evaluate();
	}
	
	/**
	 * Returns the progress value in percentage
	 * @return Value in percentage
	 */
	public synchronized int getProgress() {
		return this.progress;
	}
	
	/**
	 * Maps the value from the range min - max to a progress in the range 0 - 100
	 */
	private synchronized void updateProgress() {
		// Maps value into 0..100, truncating toward zero and capping at 100, but with no lower
		// bound: a value below min gives a negative progress. For example, min 0, max 200 and
		// value 150 give 75. The interval setters always keep max above min, so the divisor is
		// never zero.
		this.progress = (int)Math.min((double)(value-min)/(max-min)*100, 100);
		if(this.progressIncreaseRunnable!=null)
			this.progressIncreaseRunnable.evaluate();
	}
	
	@Override
	public void paint(Graphics g) {		
		super.paint(g);

		// A copy, so disposing it below leaves the caller's Graphics intact.
		Graphics2D g2 = (Graphics2D) g.create();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(getWidth() / 2, getHeight() / 2);
		// After centring, a 270 degree rotation makes angle 0 point straight up. The negative
		// extent then sweeps clockwise at 3.6 degrees per percent, so 25 percent draws a quarter
		// ring.
		g2.rotate(Math.toRadians(270));

		Arc2D.Float arc = new Arc2D.Float(Arc2D.PIE);
		// The inner circle is barWidth smaller than the pie in each direction. Filling it with the
		// background colour leaves a visible ring barWidth pixels wide.
		Ellipse2D circle = new Ellipse2D.Float(0, 0, getWidth() / 2 - barWidth, getHeight() / 2 - barWidth);

		// Ring. After the rotation the frame's x axis runs vertically, so it takes the height.
		arc.setFrameFromCenter(new Point(0, 0), new Point(getHeight() / 2, getWidth() / 2));
		circle.setFrameFromCenter(new Point(0, 0),new Point(getHeight() / 2 - barWidth, getWidth() / 2 - barWidth));
		// The start angle is negated so that a growing rotationValue turns the arc clockwise, by
		// rotationStep degrees per tick.
		arc.setAngleStart(-rotationValue);
		arc.setAngleExtent(-progress * 3.6);
		g2.setColor(barColor);
		g2.draw(arc);
		g2.fill(arc);
		// Fill circle
		g2.setColor(getBackground());
		g2.draw(circle);
		g2.fill(circle);

		// Brings the total rotation to 360 degrees so that the text and image are drawn upright.
		g2.rotate(Math.toRadians(90));
		g2.setColor(barColor);
		
		//Display text or title
		String text = "";
		if(stringText==null) {
			text = progress + "%";
		}else {
			text = stringText;
		}
		
		//Calculate the Position on screen
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		Rectangle2D r = fm.getStringBounds(text, g2);
		
		int x = (0 - (int) r.getWidth()) / 2;
		// drawString positions by baseline, so adding the ascent centres the text box vertically
		// on the origin.
		int y = (0 - (int) r.getHeight()) / 2 + fm.getAscent();
		
		//Display
		g2.drawString(text, x, y);
					
		//Finally the background image
		if(background != null) {
			// The composite is set only after the ring and text are drawn, so the opacity applies
			// to the image alone. imageSize must be set whenever an image is.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, imageOpacity));
			g2.drawImage(background, -imageSize.width/2, -imageSize.height/2, imageSize.width, imageSize.height, null);
		}
		
		g2.dispose();
	}
}
