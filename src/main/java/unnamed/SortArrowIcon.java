/*
 * Icon that paints a small bevelled triangle pointing down when descending and up otherwise. Its
 * colours come from the component's background, or gray without a component. Each step of depth
 * shrinks the arrow by a factor of 0.8.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class SortArrowIcon implements Icon {
  private boolean descending;
  private int size;
  private int depth;

  public SortArrowIcon(boolean descending, int size, int depth) {
    this.descending = descending;
    this.size = size;
    this.depth = depth;
  }

  public final void paintIcon(Component component, Graphics graphics, int x, int y) {
    Color color;
    if (component == null) {
      color = Color.GRAY;
    } else {
      color = component.getBackground();
    }
    // With size 12, depth 0 gives width 6, and depth 1 gives (int)(6 * 0.8) = 4.
    int width = (int)(this.size / 2 * Math.pow(0.8D, this.depth));
    // Positive apexY points the tip downward, because y grows down the screen.
    int apexY = (this.descending ? width :  -width);
    // Places the arrow near 5/6 of the icon height. With size 12, descending, depth 0: y + 10 - 6.
    int baseY = y + 5 * this.size / 6 + (this.descending ?  -apexY : 0);
    // Each edge is drawn twice, one pixel apart toward the tip, to make it two pixels thick.
    int towardApex = (this.descending ? 1 :  -1);
    graphics.translate(x, baseY);
    graphics.setColor(color.darker());
    // The left edge is darker and the right edge brighter, which gives the bevel look.
    graphics.drawLine(width / 2, apexY, 0, 0);
    graphics.drawLine(width / 2, apexY + towardApex, 0, towardApex);
    graphics.setColor(color.brighter());
    graphics.drawLine(width / 2, apexY, width, 0);
    graphics.drawLine(width / 2, apexY + towardApex, width, towardApex);
    if (this.descending)
      graphics.setColor(color.darker().darker());
    else
      graphics.setColor(color.brighter().brighter());
    graphics.drawLine(width, 0, 0, 0);
    graphics.setColor(color);
    // Undoes the translate so the caller's Graphics origin is unchanged.
    graphics.translate( -x,  -baseY);
  }

  public final int getIconWidth() {
    return  this.size;
  }

  public final int getIconHeight() {
    return  this.size;
  }
}
