package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class SortArrowIcon implements Icon {
  private boolean ascending;
  private int size;
  private int depth;

  public SortArrowIcon(boolean ascending, int size, int depth) {
    this.ascending = ascending;
    this.size = size;
    this.depth = depth;
  }

  public final void paintIcon(Component component, Graphics graphics, int i, int i2) {
    Color color;
    if (component == null) {
      color = Color.GRAY;
    } else {
      color = component.getBackground();
    }
    // Arrow width is half the size, shrunk by 0.8 per depth. With size 12 and depth 1: 6 * 0.8 =
    // 4.8, cast to 4.
    int i3 = (int)(this.size / 2 * Math.pow(0.8D, this.depth));
    int i4 = (this.ascending ? i3 :  -i3);
    // Places the arrow near 5/6 of the icon height. With size 12, ascending, depth 0: y + 10 - 6.
    int i5 = i2 + 5 * this.size / 6 + (this.ascending ?  -i4 : 0);
    // The second pair of lines sits one pixel toward the apex, which doubles the edge thickness.
    int i6 = (this.ascending ? 1 :  -1);
    graphics.translate(i, i5);
    // A dark left edge and a light right edge give a bevelled look against the component
    // background.
    graphics.setColor(color.darker());
    graphics.drawLine(i3 / 2, i4, 0, 0);
    graphics.drawLine(i3 / 2, i4 + i6, 0, i6);
    graphics.setColor(color.brighter());
    graphics.drawLine(i3 / 2, i4, i3, 0);
    graphics.drawLine(i3 / 2, i4 + i6, i3, i6);
    if (this.ascending)
      graphics.setColor(color.darker().darker());
    else
      graphics.setColor(color.brighter().brighter());
    graphics.drawLine(i3, 0, 0, 0);
    graphics.setColor(color);
    // Undoes the translate so later painting is not shifted.
    graphics.translate( -i,  -i5);
  }

  /**
   * The icon is always square at the given size, even when the arrow is narrower.
   */
  public final int getIconWidth() {
    return  this.size;
  }

  public final int getIconHeight() {
    return  this.size;
  }
}
