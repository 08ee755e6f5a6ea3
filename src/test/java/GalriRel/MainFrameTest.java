/*
 * Tests the main frame's start-up and recipient list. They cover loading a saved Config into the
 * recipients and history tables, the start log entry, the memory monitor, moving recipients up and
 * down, and falling back to an empty list when the saved data cannot be read.
 */
package GalriRel;

import static GalriRel.Swing.*;
import static org.junit.Assert.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import GalriRel.monitor.MonitorPanel;

public class MainFrameTest {
  private MainFrame frame;

  @After
  public void dispose() throws Exception {
    edt(() -> frame.dispose());
  }

  @Test
  public void startShowsSavedRecipientsAndHistoryNewestFirst() throws Exception {
    Config config = new Config();
    config.getRecipients().add(recipient("Иван", "ivan@localhost", false, 0));
    config.getRecipients().add(recipient("Пётр", "petr@localhost", true, 10));
    SentMessage first = new SentMessage("Иван", "ivan@localhost", "Раз", "первое");
    config.addHistory(first);
    // History is stored oldest first, but the table must show it newest first, so the later
    // message Два is row 0.
    config.addHistory(new SentMessage("Пётр", "petr@localhost", "Два", "второе"));
    frame = start(config);

    JTable recipients = get(frame, "recipientsTable");
    assertEquals(2, recipients.getRowCount());
    assertEquals("Иван", recipients.getValueAt(0, 0));
    assertEquals("Пётр", recipients.getValueAt(1, 0));
    JTable history = get(frame, "historyTable");
    assertEquals(2, history.getRowCount());
    assertEquals("Два", history.getValueAt(0, 2));
    assertEquals("Раз", history.getValueAt(1, 2));
    // The expected date text uses the same pattern as DateFormatter, applied to the record's own
    // date.
    assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(first.getDate()), history.getValueAt(1, 0));
    assertTrue(new String(Files.readAllBytes(Paths.get("GalriRel.log")), Charset.defaultCharset()).contains("Start..."));

    // The monitor is taken as the third component of the recipients panel; its bar must show a
    // positive value no larger than its maximum.
    MonitorPanel monitor = (MonitorPanel) ((JPanel) get(frame, "recipientsPanel")).getComponent(2);
    JProgressBar memoryBar = get(monitor, "memoryBar");
    assertTrue(memoryBar.getValue() > 0 && memoryBar.getValue() <= memoryBar.getMaximum());
  }

  @Test
  public void upAndDownMoveTheSelectedRecipient() throws Exception {
    Config config = new Config();
    config.getRecipients().add(recipient("A", "a@localhost", false, 0));
    config.getRecipients().add(recipient("B", "b@localhost", false, 0));
    config.getRecipients().add(recipient("C", "c@localhost", false, 0));
    frame = start(config);
    JTable table = get(frame, "recipientsTable");
    JButton up = get(frame, "upButton");
    JButton down = get(frame, "downButton");

    edt(() -> {
      // With the first row selected, Up must be disabled and Down enabled; after Down the list
      // reads B, A, C.
      table.setRowSelectionInterval(0, 0);
      call(frame, "onRecipientMouseReleased", null);
      assertFalse(up.isEnabled());
      assertTrue(down.isEnabled());
      down.doClick();
      assertOrder(frame, table, "B", "A", "C");

      // Now the last row is selected: Down is disabled and Up enabled; moving C up from index 2
      // gives B, C, A.
      table.setRowSelectionInterval(2, 2);
      call(frame, "onRecipientMouseReleased", null);
      assertFalse(down.isEnabled());
      assertTrue(up.isEnabled());
      up.doClick();
      assertOrder(frame, table, "B", "C", "A");
    });
  }

  /**
   * Checks the Config list and the table row by row, so model and view must agree.
   */
  private static void assertOrder(MainFrame frame, JTable table, String... names) {
    Config config = get(frame, "config");
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], ((Recipient) config.getRecipients().get(i)).getName());
      assertEquals(names[i], table.getValueAt(i, 0));
    }
  }

  @Test
  public void damagedConfigGivesAnEmptyList() throws Exception {
    // Bytes that are not a serialized Config must give an empty list instead of a failed start.
    frame = start("not a config".getBytes("UTF-8"));
    assertEquals(0, ((JTable) get(frame, "recipientsTable")).getRowCount());
    assertEquals(0, ((Config) get(frame, "config")).getRecipients().size());
  }

}
