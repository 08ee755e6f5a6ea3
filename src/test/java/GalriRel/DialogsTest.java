/*
 * UI tests for the add, edit, remove, settings, help and about dialogs opened from the main frame.
 * They use reflection helpers that read private fields and call private methods by name. Each test
 * builds a MainFrame from a prepared Config and gives answer a handler for the dialog class a
 * click should open. It then clicks on the event thread and checks the frame's Config and tables.
 * The frame is disposed after every test.
 */
package GalriRel;

import static GalriRel.Swing.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class DialogsTest {
  private MainFrame frame;

  /**
   * Runs after each test, even a failing one, so no frame stays open for the next.
   */
  @After
  public void dispose() throws Exception {
    edt(() -> frame.dispose());
  }

  /**
   * Reads the frame's private config field afresh, so assertions see its current lists.
   */
  private Config config() {
    return get(frame, "config");
  }

  private static void closeWindow(Window window) {
    // Sends WINDOW_CLOSING as the close box would, so the dialog's windowClosing handler runs
    // instead of a button.
    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
  }

  @Test
  public void addRecipientOnOkOnly() throws Exception {
    frame = start(new Config());
    JButton add = get(frame, "addButton");
    // The first pass types a name but cancels; the list must stay empty, so Отмена discards the
    // input.
    answer(RecipientDialog.class, dialog -> {
      ((JTextField) get(dialog, "nameField")).setText("Мама");
      ((JButton) get(dialog, "cancelButton")).doClick();
    });
    edt(add::doClick);
    assertEquals(0, config().getRecipients().size());

    answer(RecipientDialog.class, dialog -> {
      ((JTextField) get(dialog, "nameField")).setText("Мама");
      ((JTextField) get(dialog, "addressField")).setText("mama@localhost");
      ((JCheckBox) get(dialog, "transliterateBox")).setSelected(true);
      ((JSpinner) get(dialog, "partLengthSpinner")).setValue(70);
      ((JButton) get(dialog, "okButton")).doClick();
    });
    edt(add::doClick);
    assertEquals(1, config().getRecipients().size());
    Recipient recipient = (Recipient) config().getRecipients().get(0);
    assertEquals("Мама", recipient.getName());
    assertEquals("mama@localhost", recipient.getAddress());
    assertTrue(recipient.isTransliterate());
    assertEquals(70, recipient.getPartLength());
    // Also checks that the recipients table shows the new row, with the name in column 0.
    assertEquals("Мама", ((JTable) get(frame, "recipientsTable")).getValueAt(0, 0));
  }

  @Test
  public void editChangesTheSelectedRecipient() throws Exception {
    Config saved = new Config();
    // Two recipients, so the test can tell that the second row, not the first, is edited.
    saved.getRecipients().add(recipient("Иван", "ivan@localhost", false, 0));
    saved.getRecipients().add(recipient("Пётр", "petr@localhost", true, 20));
    frame = start(saved);
    String[] shown = new String[2];
    answer(RecipientDialog.class, dialog -> {
      // Captures what the dialog shows before changing it, which proves the form was loaded from
      // Пётр's entry.
      shown[0] = ((JTextField) get(dialog, "nameField")).getText();
      shown[1] = ((JSpinner) get(dialog, "partLengthSpinner")).getValue().toString();
      ((JTextField) get(dialog, "nameField")).setText("Петя");
      ((JButton) get(dialog, "okButton")).doClick();
    });
    edt(() -> {
      ((JTable) get(frame, "recipientsTable")).setRowSelectionInterval(1, 1);
      // Invoked by name with a null event in place of a real mouse release after the selection
      // changes.
      call(frame, "onRecipientMouseReleased", null);
      ((JButton) get(frame, "editButton")).doClick();
    });
    assertArrayEquals(new String[] {"Пётр", "20"}, shown);
    assertEquals(2, config().getRecipients().size());
    Recipient edited = (Recipient) config().getRecipients().get(1);
    assertEquals("Петя", edited.getName());
    // Only the name changes; the address and transliteration keep their stored values because the
    // dialog edits the same object.
    assertEquals("petr@localhost", edited.getAddress());
    assertTrue(edited.isTransliterate());
    assertEquals("Петя", ((JTable) get(frame, "recipientsTable")).getValueAt(1, 0));
  }

  @Test
  public void removeAsksFirst() throws Exception {
    Config saved = new Config();
    saved.getRecipients().add(recipient("Иван", "ivan@localhost", false, 0));
    saved.getRecipients().add(recipient("Пётр", "petr@localhost", false, 0));
    frame = start(saved);
    JTable table = get(frame, "recipientsTable");
    JButton remove = get(frame, "removeButton");
    Runnable selectAndRemove = () -> {
      table.setRowSelectionInterval(0, 0);
      call(frame, "onRecipientMouseReleased", null);
      remove.doClick();
    };
    // Refusing first must leave both recipients; only the second, confirmed pass removes the
    // selected first row.
    answer(ConfirmDialog.class, dialog -> ((JButton) get(dialog, "noButton")).doClick());
    edt(selectAndRemove);
    assertEquals(2, config().getRecipients().size());

    answer(ConfirmDialog.class, dialog -> ((JButton) get(dialog, "yesButton")).doClick());
    edt(selectAndRemove);
    assertEquals(1, config().getRecipients().size());
    assertEquals("Пётр", ((Recipient) config().getRecipients().get(0)).getName());
    assertEquals(1, table.getRowCount());
  }

  @Test
  public void settingsChangeOnOkOnly() throws Exception {
    frame = start(new Config());
    JButton settings = get(frame, "settingsButton");
    answer(SettingsDialog.class, dialog -> {
      ((JTextField) get(dialog, "senderField")).setText("me@localhost");
      ((JTextField) get(dialog, "smtpHostField")).setText("localhost");
      ((JButton) get(dialog, "okButton")).doClick();
    });
    edt(settings::doClick);
    assertEquals("me@localhost", config().getSenderAddress());
    assertEquals("localhost", config().getSmtpHost());

    answer(SettingsDialog.class, dialog -> {
      ((JTextField) get(dialog, "smtpHostField")).setText("other");
      closeWindow(dialog);
    });
    edt(settings::doClick);
    assertEquals("localhost", config().getSmtpHost());
  }

  private static String text(JEditorPane page) throws Exception {
    // Reads the document's plain text, because getText on an HTML pane returns markup.
    return page.getDocument().getText(0, page.getDocument().getLength());
  }

  @Test
  public void helpAndAboutOpenFromTheToolbar() throws Exception {
    frame = start(new Config());
    Window[] about = answer(AboutDialog.class, dialog -> ((JButton) get(dialog, "okButton")).doClick());
    edt(((JButton) get(frame, "aboutButton"))::doClick);
    assertTrue(((JTextArea) get(about[0], "aboutText")).getText().startsWith("GalriRel Version 2.0"));

    edt(((JButton) get(frame, "helpButton"))::doClick);
    HelpDialog help = null;
    // The help window is non-modal, so the click returns at once, and the test looks for the
    // window among all open windows.
    for (Window window : Window.getWindows()) {
      if (window instanceof HelpDialog && window.isShowing()) help = (HelpDialog) window;
    }
    JEditorPane page = get(help, "helpPane");
    // The page may load asynchronously, so this polls up to 50 times at 100 ms, about 5 seconds,
    // for a word from the help text.
    for (int i = 0; i < 50 && !text(page).contains("Транслитерация"); i++) Thread.sleep(100);
    assertTrue(text(page).contains("Транслитерация"));
    assertFalse(page.isEditable());
    // The help window has no owner, so disposing the frame would not close it.
    edt(help::dispose);
  }

}
