package garnomex.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;

// a layout manager that takes position based in 0 to 1000
public class PercentLayout implements LayoutManager2 {
	/**
	 * Maps each component to its ScreenPos. Only components added with a ScreenPos constraint are
	 * placed.
	 */
	HashMap compMap = new HashMap();

	/**
	 * Other constraint types are ignored, so the component never enters the map.
	 */
	public void addLayoutComponent(Component comp, Object o) {
		if(o instanceof ScreenPos) compMap.put(comp, o);
	}

	public Dimension maximumLayoutSize(Container target) { return null; }

	public float getLayoutAlignmentX(Container target) { return 0.5f; }

	public float getLayoutAlignmentY(Container target) { return 0.5f; }

	public void invalidateLayout(Container target) {}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {
		compMap.remove(comp);
	}

	/**
	 * Sums the preferred widths and heights of all visible children, as if they were stacked in
	 * both directions, then adds the insets.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int ncomponents = parent.getComponentCount();
		int w = 0;
		int h = 0;
		Dimension d = new Dimension(0, 0);

		for (int i = 0 ; i < ncomponents ; i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				d = comp.getPreferredSize();
				w += d.width;
				h += d.height;
			}
		}
		d.width = w + insets.left + insets.right;
		d.height = h + insets.top + insets.bottom;
		return d;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container target){
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int ncomponents = target.getComponentCount();
			if (ncomponents == 0) return;
			Dimension d = target.getSize();

			// Total parent dimensions
			int w = d.width;
			int h = d.height;

			int left = insets.left;
			int top = insets.top;
			// The area inside the insets; positions are scaled to its width and height.
			int right = w - (insets.right);
			int bottom = h - (insets.bottom);

			// place each component within the area inside the insets; one with no ScreenPos is
			// left where it is
			for (int i = 0 ; i < ncomponents ; i++) {
				Component comp = target.getComponent(i);
				Rectangle r = getScreenCoordinates(comp,
						right - left, bottom - top);
				if (r != null) {
					r.translate(left, top);
					comp.setBounds(r);
				}
			}
		}
	}

	// gets the screen coordinates of the component at a
	// certain size assuming that it is within the ScreenPos spec
	private Rectangle getScreenCoordinates(Component comp, int w, int h) {
		// Units are thousandths of the available size. Example: 250,0,750,1000 in an 800x600 area
		// gives x=200, y=0, width 400, height 600. The casts truncate fractions.
		ScreenPos pos = (ScreenPos)compMap.get(comp);
		if(pos != null) {
			int left = (int)(w*pos.left/1000.0f);
			int top = (int)(h*pos.top/1000.0f);
			int right = (int)(w*pos.right/1000.0f);
			int bottom = (int)(h*pos.bottom/1000.0f);
			return new Rectangle(left, top, right-left, bottom-top);
		}
		// Returned for a component that has no ScreenPos.
		return null; // no such component
	}

	// set a new position for a component
	public void resize(Component c, ScreenPos pos) {
		compMap.put(c, pos);
	}
}
