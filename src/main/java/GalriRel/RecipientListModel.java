/*
 * Single-column table model that reports String as the column class and refuses edits; the column
 * index selects from one-element arrays, so only column 0 is valid.
 */
package GalriRel;

import javax.swing.table.DefaultTableModel;

class RecipientListModel extends DefaultTableModel {
  Class[] columnClasses = new Class[]{String.class};
  boolean[] editable = new boolean[]{false};
  private final MainFrame owner;

  RecipientListModel(MainFrame owner, Object[][] data, Object[] column) {
    super(data, column);
    this.owner = owner;
  }

  public Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return editable[columnIndex];
  }

}
