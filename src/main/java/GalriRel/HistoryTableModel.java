/*
 * Four-column table model whose columns all report String as their class and refuse editing in
 * every cell; each lookup indexes the per-column arrays by the column number.
 */
package GalriRel;

import javax.swing.table.DefaultTableModel;

class HistoryTableModel extends DefaultTableModel {
  Class[] columnClasses = new Class[]{String.class, String.class, String.class, String.class};
  boolean[] editable = new boolean[]{false, false, false, false};
  private final MainFrame owner;
  
  HistoryTableModel(MainFrame owner, Object[][] data, Object[] column) {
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
