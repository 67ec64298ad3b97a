/*
 * Pairs a model column index with a sort direction of 1 or -1; 0 marks the unsorted sentinel.
 */
package unnamed;

final class SortKey {
  int column;
  int direction;

  public SortKey(int column, int direction) {
    this.column = column;
    this.direction = direction;
  }
}
