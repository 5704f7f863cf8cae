/*
 * A button that shows image icons for its up, pressed and rollover states and reports mouse
 * activity as events through its event tag manager. When resize is on, each paint after a size
 * change rebuilds the icons scaled to the button. Missing pressed and rollover images are derived
 * by tinting copies of the up image. In toggle mode, a click or an on/off message flips the state
 * and swaps the icon between up and pressed, and getDataValue exposes both the text and that
 * state.
 */
package garnomex.GUI;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import garnomex.image.ImageKit;
import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class VButton extends JButton implements Messagable, MouseListener {
	private ImageIcon uIcon; //unclicked icon
	private ImageIcon rIcon; //rollover icon
	private ImageIcon dIcon; //clicked icon
	private Image uImage;
	private Image rImage;
	private Image dImage;
	private int prevWidth;
	private int prevHeight;
	private int offset;
	private boolean state;
	private boolean toggle;
	private boolean resize = false;
	private boolean redraw = true;
	private EventTagManager etm;

	// if an image is null, then it was not taken.
	public VButton(String s, Image up, Image down,
				   Image rollover, boolean re, int of, boolean to) {
		super(s);
		uImage = up;
		dImage = down;
		rImage = rollover;
		toggle = to;
		offset = of;
		resize = re;

		setHorizontalTextPosition(JButton.CENTER);

		if(uImage != null) {
			uIcon = new ImageIcon(uImage);
			setIcon(uIcon);
			// The up icon doubles as the disabled icon, so a disabled button keeps its image.
			setDisabledIcon(uIcon);
		}

		if(dImage != null) {
			dIcon = new ImageIcon(dImage);
			setPressedIcon(dIcon);
		}

		if(rImage != null) {
			rIcon = new ImageIcon(rImage);
			setRolloverIcon(rIcon);
		}

		addMouseListener(this);
	}

	public void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		// if the size has changed, set the redraw flag
		if(width != prevWidth || height != prevHeight) redraw = true;
		// Icons are rebuilt only once the up image has a positive width. The previous size is
		// recorded only in that case, so a size change made before loading is still picked up
		// later.
		if(uImage != null && uImage.getWidth(null) > 0) {
			prevWidth = width;
			prevHeight = height;
			if(redraw && resize) {
				// set up initial button
				if(uIcon != null) {
					uIcon.setImage(ImageKit.buildButtonImage(
							uImage, width, height, null));
					// A pressed image is derived only when none was given: a copy of the up image
					// tinted by offset on each colour channel. Rollover uses half that, so an
					// offset of 40 gives 20.
					if(dIcon == null) {
						dImage = new BufferedImage(uImage.getWidth(null),
									uImage.getHeight(null),
									BufferedImage.TYPE_INT_RGB);
						dImage.getGraphics().drawImage(uImage, 0, 0, null);
						ImageKit.colorImage((BufferedImage)dImage,
								offset, offset, offset);
						dIcon = new ImageIcon(dImage);
					}
					if(rIcon == null) {
						rImage = new BufferedImage(uImage.getWidth(null),
									uImage.getHeight(null),
									BufferedImage.TYPE_INT_RGB);
						rImage.getGraphics().drawImage(uImage, 0, 0, null);
						ImageKit.colorImage((BufferedImage)rImage,
								offset/2, offset/2, offset/2);
						rIcon = new ImageIcon(rImage);
					}
				}
				if(dIcon != null) {
					dIcon.setImage(ImageKit.buildButtonImage(
							dImage, width, height, null));
					setPressedIcon(dIcon);
				}
				// display a rollover if there is one
				if(rIcon != null) {
					rIcon.setImage(ImageKit.buildButtonImage(
							rImage, width, height, null));
					setRolloverIcon(rIcon);
				}
			}
			super.paintComponent(g);
			redraw = false;
		} else super.paintComponent(g);
	}

	public void handleMessage(Message m) {
		TagInterpreter.handleMessageGUI(this, m);
		String s = m.getMessageString();
		if(s != null) {
			if(s.equals("settext")) {
				String[] args = m.getArguments();
				if(args.length == 1) {
					setText(args[0]);
				}
			} else if(toggle) {
				if(s.equals("on")) {
					state = true;
					this.setIcon(dIcon);
					etm.processEvent("on");
				} else if(s.equals("off")) {
					state = false;
					this.setIcon(uIcon);
					etm.processEvent("off");
				}
			}
		}
	}

	public void setEventTagManager(EventTagManager e) { etm = e; }

	public String getDataValue(String s) {
		if(s.equals("data")) return getText();
		else if(toggle && s.equals("state")) {
			if(state) return "on"; return "off";
		}
		return null;
	}

	public void mouseClicked(MouseEvent me) {
		if(isEnabled()) {
			// state flips on every enabled click even when the button is not a toggle, but only
			// toggle buttons swap icons and fire on or off. The click event always fires after
			// these.
			state = !state;
			if(toggle) {
				if(state) {
					this.setIcon(dIcon);
					etm.processEvent("on");
				}
				if(!state) {
					this.setIcon(uIcon);
					etm.processEvent("off");
				}
			}
			etm.processEvent("click");
		}
	}

	public void mousePressed(MouseEvent me) {}

	public void mouseReleased(MouseEvent me) {}

	/**
	 * mousein and mouseout fire whether or not the button is enabled.
	 */
	public void mouseEntered(MouseEvent me) { etm.processEvent("mousein"); }

	public void mouseExited(MouseEvent me) { etm.processEvent("mouseout"); }
}
