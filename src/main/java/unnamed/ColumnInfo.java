/*
 * Holds a column's index, label and four bounds, which toString formats as "index: label [left,
 * top, right, bottom]".
 */
package unnamed;

public final class ColumnInfo {
  public int index;
  private String label;
  private int left;
  private int top;
  private int right;
  private int bottom;

  
  public final String toString() {
    return index + ": " + label + " [" + left + ", " + top + ", " + right + ", " + bottom + "]";
  }
}
