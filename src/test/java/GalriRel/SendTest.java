package GalriRel;

import static GalriRel.Swing.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class SendTest {
  private MainFrame frame;
  private GreenMail server;

  @After
  public void dispose() throws Exception {
    // Tests that expect sending to fail start no server, so the server is stopped only if one was
    // started.
    if (server != null) server.stop();
    edt(() -> frame.dispose());
  }

  /** Ivan gets plain mail; the pager gets transliterated text in parts of 4. */
  private void startWithTwoRecipients() throws Exception {
    System.setProperty("mail.smtp.port", "3025");
    Config config = new Config();
    config.setSenderAddress("galrirel@localhost");
    config.setSmtpHost("127.0.0.1");
    config.getRecipients().add(recipient("Иван", "ivan@localhost", false, 0));
    // Part length 4 with transliteration: "Kak dela?" has 9 characters, so it goes out as parts of
    // 4, 4 and 1, with subjects Privet(1) to Privet(3).
    config.getRecipients().add(recipient("Пейджер", "pager@localhost", true, 4));
    frame = start(config);
  }

  private void typeAndSelect(String subject, String text, int rows) {
    ((JTextField) get(frame, "subjectField")).setText(subject);
    ((JTextArea) get(frame, "messageArea")).setText(text);
    JTable table = get(frame, "recipientsTable");
    // rows 0 clears the selection; otherwise rows 0 to rows - 1 are selected.
    if (rows > 0) table.setRowSelectionInterval(0, rows - 1);
    else table.clearSelection();
    // Both handlers are called with null events so the frame updates its state as it would after
    // real input.
    call(frame, "onRecipientMouseReleased", null);
    call(frame, "onSubjectKeyReleased", null);
  }

  @Test
  public void sendsToEachSelectedRecipient() throws Exception {
    server = new GreenMail(ServerSetupTest.SMTP);
    server.start();
    startWithTwoRecipients();
    edt(() -> {
      typeAndSelect("Привет", "Как дела?", 2);
      ((JButton) get(frame, "sendButton")).doClick();
    });

    List<MimeMessage> toIvan = new ArrayList<>();
    List<MimeMessage> toPager = new ArrayList<>();
    for (MimeMessage message : server.getReceivedMessages()) {
      (message.getAllRecipients()[0].toString().startsWith("ivan") ? toIvan : toPager).add(message);
    }
    assertEquals(1, toIvan.size());
    assertEquals("galrirel@localhost", toIvan.get(0).getFrom()[0].toString());
    assertEquals("Привет", toIvan.get(0).getSubject());
    assertEquals("Как дела?", toIvan.get(0).getContent().toString().trim());
    assertEquals(3, toPager.size());
    String parts = "";
    for (int i = 0; i < 3; i++) {
      assertEquals("Privet(" + (i + 1) + ")", toPager.get(i).getSubject());
      // Strips one trailing line break from the body before the part length is measured.
      String part = toPager.get(i).getContent().toString().replaceAll("\r?\n$", "");
      assertTrue(part.length() <= 4);
      parts += part;
    }
    assertEquals("Kak dela?", parts);

    assertEquals(2, ((JTable) get(frame, "historyTable")).getRowCount());
    assertEquals("", ((JTextArea) get(frame, "messageArea")).getText());
    // Reads GalriRel.dat back to check that both history entries were saved.
    ObjectInputStream in = new ObjectInputStream(new FileInputStream("GalriRel.dat"));
    assertEquals(2, ((Config) in.readObject()).getHistory().size());
    in.close();
    String log = new String(Files.readAllBytes(Paths.get("GalriRel.log")), Charset.defaultCharset());
    assertTrue(log.contains("Send mail to: Ivan (ivan@localhost)"));
    assertTrue(log.contains("Send mail to: Pejdzher (pager@localhost)"));
  }

  @Test
  public void enterInTheMessageSendsWithoutANewLine() throws Exception {
    server = new GreenMail(ServerSetupTest.SMTP);
    server.start();
    startWithTwoRecipients();
    JTextArea area = get(frame, "messageArea");
    edt(() -> {
      frame.setVisible(true);
      typeAndSelect("Привет", "Как дела?", 1);
      // A raw Enter press with one recipient selected must send exactly one mail and clear the
      // area, instead of inserting a line break.
      area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    });
    assertEquals(1, server.getReceivedMessages().length);
    assertEquals("", area.getText());
  }

  @Test
  public void failedSendKeepsTheText() throws Exception {
    // No server is started here, so sending fails; the status field must show an error while the
    // text and history stay unchanged.
    startWithTwoRecipients();
    edt(() -> {
      typeAndSelect("Привет", "Как дела?", 1);
      ((JButton) get(frame, "sendButton")).doClick();
    });
    assertTrue(((JTextField) get(frame, "statusField")).getText().contains("Error"));
    assertEquals("Как дела?", ((JTextArea) get(frame, "messageArea")).getText());
    assertEquals(0, ((JTable) get(frame, "historyTable")).getRowCount());
  }

  @Test
  public void rulesBeforeSending() throws Exception {
    startWithTwoRecipients();
    JButton send = get(frame, "sendButton");
    edt(() -> {
      // With no row selected, or with no text, Send stays disabled; a subject is not required.
      typeAndSelect("Тема", "", 0);
      assertFalse(send.isEnabled());
      typeAndSelect("", "", 1);
      assertFalse(send.isEnabled());
      typeAndSelect("", "текст", 1);
      assertTrue(send.isEnabled());
      typeAndSelect("Длинная тема письма", "текст", 1);
      assertTrue(send.isEnabled());
    });
    // The typed subject comes back cut to its first 15 characters.
    assertEquals("Длинная тема пи", ((JTextField) get(frame, "subjectField")).getText());
    assertEquals("22", ((JLabel) get(frame, "counterLabel")).getText());
  }

  @Test
  public void enterOnHistoryRowLoadsTheMessageBack() throws Exception {
    Config config = new Config();
    config.getRecipients().add(recipient("Иван", "ivan@localhost", false, 0));
    config.getRecipients().add(recipient("Пётр", "petr@localhost", false, 0));
    // The stored address has spaces and capitals, yet the test expects Пётр's row to be selected
    // after reloading.
    config.addHistory(new SentMessage("Пётр", " PETR@localhost ", "Старое", "первое"));
    config.addHistory(new SentMessage("Иван", "ivan@localhost", "Новое", "второе"));
    frame = start(config);
    JTable history = get(frame, "historyTable");
    JTabbedPane tabs = get(frame, "tabs");
    edt(() -> {
      tabs.setSelectedIndex(1);
      // Row 1 holds the older message Старое, because the history table lists the newest first.
      history.setRowSelectionInterval(1, 1);
      call(frame, "openHistoryOnEnter", new KeyEvent(history, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    });
    assertEquals("Старое", ((JTextField) get(frame, "subjectField")).getText());
    assertEquals("первое", ((JTextArea) get(frame, "messageArea")).getText());
    assertEquals(0, tabs.getSelectedIndex());
    assertEquals(1, ((JTable) get(frame, "recipientsTable")).getSelectedRow());
  }

}
