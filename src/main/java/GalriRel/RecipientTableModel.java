/*
 * Single-column read-only model that reloadRecipients in MainFrame fills with recipient names; the
 * column reports String and refuses edits, and only index 0 is valid.
 */
package GalriRel;

import javax.swing.table.DefaultTableModel;

class RecipientTableModel extends DefaultTableModel {
  Class[] columnClasses = new Class[]{String.class};
  boolean[] editable = new boolean[]{false};
  private final MainFrame owner;

  RecipientTableModel(MainFrame owner, Object[][] data, Object[] column) {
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
