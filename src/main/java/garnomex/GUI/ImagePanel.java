/*
 * A panel that paints a foreground image over an optional tiled or button-styled background. It
 * composes both into a cached buffer that is rebuilt only when the size changes or the redraw flag
 * is set. The constructor blocks until both images finish loading. Messages can clear the image,
 * change its alignment or load a new image by name, and each of these forces a redraw and a
 * repaint.
 */
package garnomex.GUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import garnomex.VSRHelper;
import garnomex.image.ImageKit;
import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class ImagePanel extends JPanel implements Messagable {
	private Image image;
	private Image bimage;
	private String align;
	private boolean zoom;
	private boolean redraw;
	private int prevWidth;
	private int prevHeight;
	private Image imgBuffer;
	private int x;
	private int y;
	private Color bColor;
	private boolean buttonize;

	public ImagePanel(Image img, Image backImg, String al, Color c, boolean zo, boolean bu) {
		super();
		image = img;
		bimage = backImg;
		align = al;
		// cannot zoom and align
		zoom = zo;
		// Zoom stretches the image over the whole panel, so alignment is dropped, and the align
		// message is ignored while zoom is on.
		if(zo) align = null;
		bColor = c;
		buttonize = bu;
		// if the images have not loaded, wait for them
		MediaTracker mt = new MediaTracker(this);
		if(img != null)
			mt.addImage(img, 1);
		if(backImg != null)
			mt.addImage(backImg, 2);
		try { mt.waitForAll(); } catch(InterruptedException e) {}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getWidth();
		int height = getHeight();

		// if the size has changed, set the redraw flag
		if(width != prevWidth || height != prevHeight) {
			redraw = true;
			imgBuffer = null; // delete the buffer
		}
		prevWidth = width;
		prevHeight = height;

		if(redraw) {
			// draw the background if the bimage is not null
			if(bimage != null && bimage.getWidth(null) > 0) {
				if(!buttonize)
					imgBuffer = ImageKit.tileImage(bimage, width, height, 0, 0);
				else
					imgBuffer = ImageKit.buildButtonImage(bimage,
							width, height, null);
			}

			//if the image and image loaded properly,
			if(image != null && image.getWidth(null) > 0) {
				// With no background buffer, a blank RGB buffer of the panel's size is made so the
				// image has something to be drawn into.
				if(imgBuffer == null)
					imgBuffer = new BufferedImage(width, height,
												  BufferedImage.TYPE_INT_RGB);
				Graphics imgg = imgBuffer.getGraphics();
				// handle any alignment
				if(align != null) {
					align(width, height, image.getWidth(null),
						  image.getHeight(null));
				}
				// The solid colour is used only when there is no background image, since it would
				// otherwise paint over the tiled background.
				if(bColor != null && bimage == null) {
					imgg.setColor(bColor);
					imgg.fillRect(0, 0, width, height);
				}
				if(!zoom) imgg.drawImage(image, x, y, null);
				else imgg.drawImage(image, x, y, width, height, null);
				imgg.dispose();
			}
		}
		// print the buffered image
		if(imgBuffer != null) {
			g.drawImage(imgBuffer, 0, 0, null);
			redraw = false;
		} else redraw = true;
	}

	/**
	 * Letters are applied in order, and a later letter overrides an earlier one on the same axis;
	 * unknown letters are ignored. For example, "br" on a 200x100 panel with a 50x20 image gives
	 * y=80 and x=150.
	 */
	private void align(int width, int height, int imageWidth, int imageHeight) {
		for(int i = 0; i < align.length(); i++)
			switch(align.charAt(i)) {
				case 'b':
					y = height - imageHeight;
					break;
				case 't':
					y = 0;
					break;
				case 'l':
					x = 0;
					break;
				case 'r':
					x = width - imageWidth;
					break;
				case 'c':
					x = width/2 - imageWidth/2;
					y = height/2 - imageHeight/2;
					break;
			}
	}

	public void handleMessage(Message m) {
		TagInterpreter.handleMessageGUI(this, m);
		String s = m.getMessageString();
		if(s != null) {
			String[] args = m.getArguments();
			// clear the image
			if(s.equals("clear")) {
				image = null;
				if(bimage == null) imgBuffer = null;
				redraw = true;
				repaint();
				// align the image on the screen
			} else if(s.equals("align") && !zoom) {
				if(args.length == 1) {
					align = args[0];
					imgBuffer = null;
					redraw = true;
					repaint();
				}
				// load an image into this object
			} else if(s.equals("loadimage") && args.length == 1) {
				Image img = VSRHelper.getVSRHelper().getImage(null, args[0]);
				MediaTracker mt = new MediaTracker(this);
				mt.addImage(img, 3);
				try { mt.waitForAll(); } catch(InterruptedException e) {}
				// An image that failed to load has a non-positive width and is dropped, so the
				// current image is kept.
				if(img.getWidth(null) > 0) {
					image = img;
					imgBuffer = null;
					redraw = true;
					repaint();
				}
			}
		}
	}

	public void setEventTagManager(EventTagManager e) {}

	public String getDataValue(String s) { return null; }
}
