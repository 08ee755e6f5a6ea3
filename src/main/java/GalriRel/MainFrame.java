/*
 * Main window of a desktop mail sender: it reads a serialized Config from a file at startup, shows
 * its recipients and sent-message history in two tables, and mails the typed subject and text over
 * SMTP with JavaMail to each selected recipient. The constructor must call buildUi before the
 * reload methods, since they fill components that buildUi creates. Selection and keystroke
 * handlers call updateRecipientButtons and updateCounter so that buttons are enabled only when
 * their action can apply. sendMail adds a history entry per processed recipient and saves the
 * config, and closing the window saves it again before the process exits.
 */
package GalriRel;

import GalriRel.monitor.MonitorPanel;
import GalriRel.util.DateFormatter;
import GalriRel.util.FileLogger;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {
  /**
   * Relative path, so the file is read and written in the process working directory; the
   * constructor reads it and saveConfig overwrites it.
   */
  private String configFile = "GalriRel.dat";
  private String logFile = "GalriRel.log";
  /**
   * Starts as an empty Config and is replaced by the deserialized one when the file loads; it
   * holds recipients, history, SMTP host and sender address.
   */
  private Config config = new Config();
  String defaultStatus = "Выбор абонентов и набор текста сообщения...";
  /**
   * Set true when Control is pressed in the message area and false when it is released.
   */
  private boolean ctrlPressed = false;
  /**
   * Time of the last mouse release on the history table, compared against the next press to detect
   * a double click.
   */
  private long lastReleaseTime = 0;
  
  /**
   * History column 1 holds the SentMessage object itself, so this renderer shows its name with the
   * address as tooltip; any other value falls back to default rendering.
   */
  DefaultTableCellRenderer recipientRenderer = new DefaultTableCellRenderer() {
    public void setValue(Object o) {
      if (o instanceof SentMessage) {
        setText(((SentMessage) o).getName());
        setToolTipText(((SentMessage) o).getAddress());
      } else {
        super.setValue(o);
      }
    }
  };
  
  /**
   * Column 3 also holds the SentMessage, shown as its text with the full text as tooltip, which
   * helps because that column is usually too narrow.
   */
  DefaultTableCellRenderer messageRenderer = new DefaultTableCellRenderer() {
    public void setValue(Object o) {
      if (o instanceof SentMessage) {
        setText(((SentMessage) o).getText());
        setToolTipText(((SentMessage) o).getText());
      } else {
        super.setValue(o);
      }
    }
  };

  /** Creates new form MainFrame */
  public MainFrame() {
// читаем конфигурацию    
    System.out.print("==> Read Config to '" + configFile + "' file... ");
    // If the file is missing the default Config stays; any read or cast failure also leaves a
    // fresh Config, so startup never stops on a bad file.
    try {
      if (new File(configFile).exists()) {
        ObjectInputStream objectInputStream = null;
        try {
          objectInputStream = new ObjectInputStream(new FileInputStream(configFile));
          config = (Config) objectInputStream.readObject();
          System.out.println("[Ok]");
        } catch (Exception ex) {
          config = new Config();
          System.out.println("[Error]");
        } finally {
          try { objectInputStream.close(); } catch (Exception ex) {}
        }
      }
    } catch (Exception ex) {}

    // Must precede the calls below, because reloadRecipients and reloadHistory write into tables
    // and buttons that buildUi creates.
    buildUi();
    
    // Added after buildUi so that it sits below the recipient list, which buildUi placed at
    // CENTER.
    recipientsPanel.add(new MonitorPanel(), BorderLayout.SOUTH);
    
    reloadRecipients();
    reloadHistory();
    splitPane.setDividerLocation(200);
    
    // A logging failure is ignored so that it cannot stop the window from opening.
    try {new FileLogger(logFile).log("Start..."); } catch (Exception ex) {};
    setStatus(defaultStatus);
  }
  
  /**
   * Creates every component field first and then wires listeners and layout, so that listeners
   * never see a null field.
   */
  private void buildUi() {

    toolbar = new JPanel();
    helpButton = new JButton();
    settingsButton = new JButton();
    aboutButton = new JButton();
    tabs = new JTabbedPane();
    splitPane = new JSplitPane();
    recipientsPanel = new JPanel();
    buttonsPanel = new JPanel();
    addButton = new JButton();
    editButton = new JButton();
    removeButton = new JButton();
    separator = new JSeparator();
    upButton = new JButton();
    downButton = new JButton();
    recipientsScroll = new JScrollPane();
    recipientsTable = new JTable();
    messagePanel = new JPanel();
    subjectPanel = new JPanel();
    subjectLabel = new JLabel();
    subjectField = new JTextField();
    counterLabel = new JLabel();
    messageScroll = new JScrollPane();
    messageArea = new JTextArea();
    sendPanel = new JPanel();
    sendButton = new JButton();
    historyScroll = new JScrollPane();
    historyTable = new JTable();
    statusPanel = new JPanel();
    statusField = new JTextField();

    // Closing is left to onWindowClosing, which saves the config before exit; with a default close
    // action that save would be skipped.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("GalriRel && Mail light sender (Version 2.0)...");
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        onWindowClosing(evt);
      }
    });

    toolbar.setLayout(new java.awt.BorderLayout());

    helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/Help.png")));
    helpButton.setText("Помощь");
    helpButton.setToolTipText("Окошко помощи по настройке и эксплуатации программы...");
    helpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showHelp(evt);
      }
    });

    toolbar.add(helpButton, java.awt.BorderLayout.WEST);

    settingsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/Config.png")));
    settingsButton.setText("Настройка");
    settingsButton.setToolTipText("Настройка основных параметров программы...");
    settingsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showSettings(evt);
      }
    });

    toolbar.add(settingsButton, java.awt.BorderLayout.CENTER);

    aboutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/About.png")));
    aboutButton.setText("О программе");
    aboutButton.setToolTipText("Окошко информации о программе и координаты разработчика...");
    aboutButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showAbout(evt);
      }
    });

    toolbar.add(aboutButton, java.awt.BorderLayout.EAST);

    getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);

    tabs.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);

    recipientsPanel.setLayout(new java.awt.BorderLayout());

    // Six rows for add, edit, remove, separator, up and down, in the order they are added below.
    buttonsPanel.setLayout(new java.awt.GridLayout(6, 1));

    buttonsPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/Plus.png")));
    addButton.setToolTipText("Добавление нового абонента в список...");
    addButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addRecipient(evt);
      }
    });

    buttonsPanel.add(addButton);

    editButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/User.png")));
    editButton.setToolTipText("Правка данных об выбранном абоненте...");
    editButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editRecipient(evt);
      }
    });

    buttonsPanel.add(editButton);

    removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/Minus.png")));
    removeButton.setToolTipText("Удаление абонента из списка...");
    removeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        removeRecipient(evt);
      }
    });

    buttonsPanel.add(removeButton);

    buttonsPanel.add(separator);

    upButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/Up.png")));
    upButton.setToolTipText("Переместить в списке имя абонента на одну позицию вверх...");
    upButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        moveRecipientUp(evt);
      }
    });

    buttonsPanel.add(upButton);

    downButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/Down.png")));
    downButton.setToolTipText("Переместить в списке имя абонента на одну позицию вниз...");
    downButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        moveRecipientDown(evt);
      }
    });

    buttonsPanel.add(downButton);

    recipientsPanel.add(buttonsPanel, java.awt.BorderLayout.WEST);

    recipientsScroll.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    recipientsTable.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    // Empty placeholder; reloadRecipients replaces it with a RecipientTableModel holding the
    // names.
    recipientsTable.setModel(new RecipientListModel(
      this,
      new Object [][] {        
      },
      new String [] {
        "Имя"
      }
    ));
    recipientsTable.setToolTipText("Список абонентов - получателей сообщений...");
    recipientsTable.setIntercellSpacing(new java.awt.Dimension(1, 2));
    recipientsTable.setMinimumSize(new java.awt.Dimension(15, 48));
    // Key and mouse releases both refresh the buttons, since either one can change the selection.
    recipientsTable.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        onRecipientKeyReleased(evt);
      }
    });

    recipientsTable.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        onRecipientMouseReleased(evt);
      }
    });

    recipientsScroll.setViewportView(recipientsTable);

    recipientsPanel.add(recipientsScroll, java.awt.BorderLayout.CENTER);

    splitPane.setLeftComponent(recipientsPanel);

    messagePanel.setLayout(new java.awt.BorderLayout());

    subjectPanel.setLayout(new java.awt.BorderLayout());

    subjectPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
    subjectLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
    subjectLabel.setText("Тема:");
    subjectPanel.add(subjectLabel, java.awt.BorderLayout.WEST);

    subjectField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 24));
    subjectField.setToolTipText("Тема отправляемого сообщения (не более 15 символов)...");
    // Subject length is enforced after each key release rather than by a document filter, so
    // pasted text is cut back on the next release.
    subjectField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        onSubjectKeyReleased(evt);
      }
    });

    subjectPanel.add(subjectField, java.awt.BorderLayout.CENTER);

    counterLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
    subjectPanel.add(counterLabel, java.awt.BorderLayout.EAST);

    messagePanel.add(subjectPanel, java.awt.BorderLayout.NORTH);

    messageArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 24));
    messageArea.setLineWrap(true);
    messageArea.setToolTipText("Текст сообщения любой длины...");
    messageArea.setWrapStyleWord(true);
    // Pressed handles Enter-to-send and Control tracking; released refreshes the counter after the
    // character has been inserted.
    messageArea.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        onMessageKeyPressed(evt);
      }
      public void keyReleased(java.awt.event.KeyEvent evt) {
        onMessageKeyReleased(evt);
      }
    });

    messageScroll.setViewportView(messageArea);

    messagePanel.add(messageScroll, java.awt.BorderLayout.CENTER);

    sendPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    sendButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/EnvelopeIn.png")));
    sendButton.setText("Отправить");
    sendButton.setToolTipText("Немедленно отправить текст выбранным абонентам...");
    sendButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        onSendButton(evt);
      }
    });

    sendPanel.add(sendButton);

    messagePanel.add(sendPanel, java.awt.BorderLayout.SOUTH);

    splitPane.setRightComponent(messagePanel);

    tabs.addTab("Сообщение", new javax.swing.ImageIcon(getClass().getResource("/resources/document_new.png")), splitPane);

    // Placeholder model; reloadHistory installs its own model, widths and renderers in its place.
    historyTable.setModel(new HistoryTableModel(
      this,
      new Object [][] {
        
      },
      new String [] {
        "Дата и время",
        "Кому",
        "Тема",
        "Сообщение"
      }
    ));
    historyTable.setToolTipText("Перечень последних отправленных сообщений...");
    historyTable.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        openHistoryOnEnter(evt);
      }
    });

    // Double-click detection: a release stores the time and a press within 300 ms afterwards opens
    // the selected entry in the editor.
    historyTable.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseReleased(java.awt.event.MouseEvent evt) {
        recordReleaseTime(evt);
      }
      public void mousePressed(java.awt.event.MouseEvent evt) {
        openHistoryOnDoubleClick(evt);
      }
    });

    historyScroll.setViewportView(historyTable);

    tabs.addTab("История", new javax.swing.ImageIcon(getClass().getResource("/resources/document_preferences.png")), historyScroll);

    getContentPane().add(tabs, java.awt.BorderLayout.CENTER);

    statusPanel.setLayout(new java.awt.BorderLayout());

    statusPanel.setBorder(new javax.swing.border.EtchedBorder());
    statusField.setEditable(false);
    statusField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    statusField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    statusField.setToolTipText("Отображение состояния отправки сообщений...");
    statusPanel.add(statusField, java.awt.BorderLayout.CENTER);

    getContentPane().add(statusPanel, java.awt.BorderLayout.SOUTH);

    // Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers a 640x480 window; on a 1920x1080 screen it is placed at x 640, y 300.
    setBounds((screenSize.width-640)/2, (screenSize.height-480)/2, 640, 480);
  }

  /**
   * The table lists history newest first, so row r is history entry
   * size-1-r; with 5 entries, row 0 is index 4.
   */
  private void openHistoryOnEnter(java.awt.event.KeyEvent evt) {
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
      if (historyTable.getSelectedRow() >= 0) loadHistoryItem((SentMessage)config.getHistory().get(config.getHistory().size()-1-historyTable.getSelectedRow()));
    }
  }

  /**
   * Enter sends at once when the send button is enabled. The counter is
   * refreshed first so that the button state matches the current text. A sending Enter is
   * consumed, so that no line break is added to the cleared text.
   */
  private void onMessageKeyPressed(java.awt.event.KeyEvent evt) {
    if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_CONTROL) ctrlPressed=true; 
    else if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
      updateCounter();
      if (sendButton.isEnabled()) { evt.consume(); sendMail(); }
    }
  }

  /**
   * Only stores the time; openHistoryOnDoubleClick reads it on the next press.
   */
  private void recordReleaseTime(java.awt.event.MouseEvent evt) {
    lastReleaseTime=System.currentTimeMillis();
  }

  /**
   * With a release at t=1000 ms, a press at t=1200 gives 200 < 300 and loads the row, using the
   * same newest-first index mapping as openHistoryOnEnter.
   */
  private void openHistoryOnDoubleClick(java.awt.event.MouseEvent evt) {
    if ((System.currentTimeMillis()-lastReleaseTime<300) && (historyTable.getSelectedRow()>=0)) 
      loadHistoryItem((SentMessage)config.getHistory().get(config.getHistory().size()-1-historyTable.getSelectedRow()));
  }

  private void showHelp(java.awt.event.ActionEvent evt) {
    new HelpDialog("").show();
  }

  /**
   * The status text is restored only after show returns.
   */
  private void showAbout(java.awt.event.ActionEvent evt) {
    setStatus("Просмотр информации о программе...");
    new AboutDialog(this, true).show();
    setStatus(defaultStatus);
  }

  /**
   * Only the first selected row is removed, even when several are selected; the button is enabled
   * only while a row is selected.
   */
  private void removeRecipient(java.awt.event.ActionEvent evt) {
    setStatus("Уделение абонента из списка...");
    ConfirmDialog confirmDialog = new ConfirmDialog(this, true, "Удалить?", "Вы действительно хотите удалить абонента из списка?");
    confirmDialog.setVisible(true);
    // A result of 1 is the only value that removes the recipient; any other value leaves the list
    // unchanged.
    if (confirmDialog.getResult() == 1) {
      config.getRecipients().remove(recipientsTable.getSelectedRow());
      reloadRecipients();
    }
    setStatus(defaultStatus);
  }

  /**
   * After the move the whole table is rebuilt, which resets the buttons until the user selects
   * again.
   */
  private void moveRecipientDown(java.awt.event.ActionEvent evt) {
    config.moveDown(recipientsTable.getSelectedRow());
    reloadRecipients();
  }

  private void moveRecipientUp(java.awt.event.ActionEvent evt) {
    config.moveUp(recipientsTable.getSelectedRow());
    reloadRecipients();
  }

  /**
   * With a 17-character paste, only the first 15 characters are kept.
   */
  private void onSubjectKeyReleased(java.awt.event.KeyEvent evt) {
    if (subjectField.getText().length() > 15) subjectField.setText(subjectField.getText().substring(0, 15));
    updateCounter();
  }

  private void editRecipient(java.awt.event.ActionEvent evt) {
    setStatus("Правка данных об абоненте...");
    // The dialog receives the recipient list and the selected index plus one, so the first row is
    // passed as 1, while adding passes 0.
    RecipientDialog recipientDialog = new RecipientDialog(this, true, "Правка", config.getRecipients(), recipientsTable.getSelectedRow() + 1);
    recipientDialog.setVisible(true);
    if (recipientDialog.getResult() == 1) reloadRecipients();
    setStatus(defaultStatus);
  }

  private void onRecipientMouseReleased(java.awt.event.MouseEvent evt) {
    updateRecipientButtons();
  }

  private void onRecipientKeyReleased(java.awt.event.KeyEvent evt) {
    updateRecipientButtons();
  }

  private void showSettings(java.awt.event.ActionEvent evt) {
    setStatus("Правка настроек программы...");
    SettingsDialog settingsDialog = new SettingsDialog(this, true, config);
    settingsDialog.setVisible(true);
    if (settingsDialog.getResult() == 1) {
    }
    setStatus(defaultStatus);
  }

  private void onSendButton(java.awt.event.ActionEvent evt) {
    sendMail();
  }

  /**
   * Runs on every release so that the counter and the send button track the current text.
   */
  private void onMessageKeyReleased(java.awt.event.KeyEvent evt) {
    updateCounter();
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_CONTROL) ctrlPressed=false; 
  }

  /**
   * The window is hidden first, the config is saved, then resources are freed and the stop is
   * logged before the process ends.
   */
  private void onWindowClosing(java.awt.event.WindowEvent evt) {
    setVisible(false);
    saveConfig();
    dispose();
    try {new FileLogger(logFile).log("Stop..."); } catch (Exception ex) {};
    System.exit(0);
  }

  private void addRecipient(java.awt.event.ActionEvent evt) {
    setStatus("Добавление нового абонента...");
    RecipientDialog recipientDialog = new RecipientDialog(this, true, "Добавление", config.getRecipients(), 0);
    recipientDialog.setVisible(true);
    if (recipientDialog.getResult() == 1) reloadRecipients();
    setStatus(defaultStatus);
  }

  /**
   * The new model has no selection, so every button but add is disabled here; an empty recipient
   * list gives a 0x0 array and an empty table.
   */
  private void reloadRecipients() {
    Object[][] items = new Object[0][0];
    addButton.setEnabled(true);
    removeButton.setEnabled(false);
    downButton.setEnabled(false);
    editButton.setEnabled(false);
    sendButton.setEnabled(false);
    upButton.setEnabled(false);
    if (config.getRecipients().size() > 0) {
      items = new Object[config.getRecipients().size()][1];
      for (int i = 0; i < config.getRecipients().size(); i++) {
        items[i][0] = ((Recipient)config.getRecipients().get(i)).getName();
      }
    }
    recipientsTable.setModel(new RecipientTableModel(this, items, new String [] {"Имя"}));
  }

  /**
   * Up and down are enabled by position: with 3 recipients and row 2 selected, 2+1 < 3 fails, so
   * down stays off and up is on. updateCounter decides the send button.
   */
  private void updateRecipientButtons() {
    addButton.setEnabled(true);    
    if (recipientsTable.getSelectedRowCount() > 0) {
      removeButton.setEnabled(true);
      editButton.setEnabled(true);
      updateCounter();
      downButton.setEnabled(false);
      if (recipientsTable.getSelectedRow() + 1 < config.getRecipients().size()) downButton.setEnabled(true);      
      upButton.setEnabled(false);
      if (recipientsTable.getSelectedRow() > 0) upButton.setEnabled(true);      
    } else {
      removeButton.setEnabled(false);
      downButton.setEnabled(false);
      editButton.setEnabled(false);
      sendButton.setEnabled(false);
      upButton.setEnabled(false);
    }
   setStatus(defaultStatus);
  }

  /**
   * The counter adds the parenthesized subject to the message length; subject "Hi" and a
   * 10-character message show 4 + 10 = 14. Sending is allowed when either part is non-empty and at
   * least one recipient is selected.
   */
  private void updateCounter() {
    counterLabel.setText(Integer.toString(formatSubject().length() + getMessageText().length()));
    sendButton.setEnabled(false);
    if (((formatSubject() != null && formatSubject().length() > 0) || (getMessageText() != null && getMessageText().length() > 0)) && recipientsTable.getSelectedRowCount() > 0) sendButton.setEnabled(true);
  }
  
  /**
   * Used only for counting; the mail subject is taken from the raw field text, with no
   * parentheses.
   */
  private String formatSubject() {
    String subject = "";
    if (subjectField.getText() != null && subjectField.getText().length() > 0) subject = "(" + subjectField.getText() + ")";
    return subject;
  }
  
  private String getMessageText() {
    return messageArea.getText();
  }

  private void setStatus(String status) {
    statusField.setText(status);
  }

  /**
   * Maps each Cyrillic letter through the table and keeps any other character as it is, so "Щука"
   * becomes "SCHuka". The hard and soft signs both become an apostrophe, and null or empty input
   * gives "".
   */
  private String transliterate(String message) {
    String letters[][]={
      {"Й", "J"},{"Ц", "TS"},{"У", "U"},{"К", "K"},{"Е", "E"},{"Н", "N"},{"Г", "G"},{"Ш", "SH"},{"Щ", "SCH"},{"З", "Z"},{"Х", "H"},{"Ъ", "'"},
      {"Ф", "F"},{"Ы", "Y"},{"В", "V"},{"А", "A"},{"П", "P"},{"Р", "R"},{"О", "O"},{"Л", "L"},{"Д", "D"},{"Ж", "ZH"},{"Э", "E"},
      {"Я", "YA"},{"Ч", "CH"},{"С", "S"},{"М", "M"},{"И", "I"},{"Т", "T"},{"Ь", "'"},{"Б", "B"},{"Ю", "YU"},
      {"й", "j"},{"ц", "ts"},{"у", "u"},{"к", "k"},{"е", "e"},{"н", "n"},{"г", "g"},{"ш", "sh"},{"щ", "sch"},{"з", "z"},{"х", "h"},{"ъ", "'"},
      {"ф", "f"},{"ы", "y"},{"в", "v"},{"а", "a"},{"п", "p"},{"р", "r"},{"о", "o"},{"л", "l"},{"д", "d"},{"ж", "zh"},{"э", "e"},
      {"я", "ya"},{"ч", "ch"},{"с", "s"},{"м", "m"},{"и", "i"},{"т", "t"},{"ь", "'"},{"б", "b"},{"ю", "yu"}
    };
    String tmpString = "";
    if (message != null && message.length() > 0) {
      for (int i = 0; i < message.length(); i++) {
        String tmpChar = message.charAt(i) + "";
        for (int j = 0; j < letters.length; j++) {
          if (tmpChar.equals(letters[j][0])) {
            tmpChar = letters[j][1];
            break;
          }
        }
        tmpString += tmpChar;
      }
    }
    return tmpString;
  }

  /**
   * Builds rows in reverse, so history index i lands in row size-1-i and the newest entry shows
   * first. Columns 1 and 3 hold the SentMessage object for the renderers to display.
   */
  private void reloadHistory() {
    Object[][] items = new Object[config.getHistory().size()][4];
    if (config.getHistory().size() > 0) {
      for (int i = 0; i < config.getHistory().size(); i++) {
        SentMessage item = (SentMessage)config.getHistory().get(i);        
        items[config.getHistory().size()-i-1] = new Object[] {
          DateFormatter.format(item.getDate()), item, item.getSubject(), item
        };
      }
    }
    String columnHeads[]={"Дата и время", "Кому", "Тема", "Сообщение"};    
    // setModel recreates the table columns, so widths and renderers must be set again after this
    // call, as the lines below do.
    historyTable.setModel(new DefaultTableModel(items, columnHeads){
      Class[] columnClasses = new Class[] { 
        java.lang.String.class, java.lang.String.class, java.lang.String.class, 
        java.lang.String.class 
      };
      boolean[] editable = new boolean[] { false, false, false, false };
      public Class getColumnClass(int columnIndex){
        return columnClasses[columnIndex];
      }
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return editable[columnIndex];
      }
    });
    // Relative preferred widths; the message column gets most of the space.
    int columnWidth[]={10, 5, 5, 80};
    for(int i=0; i < columnWidth.length; i++) {
      historyTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
    }    
    historyTable.getColumn(columnHeads[1]).setCellRenderer(recipientRenderer);
    historyTable.getColumn(columnHeads[3]).setCellRenderer(messageRenderer);
  }
  
  /**
   * Serializes the whole Config, history included; a failure is only printed and the previous file
   * may be left truncated.
   */
  private void saveConfig() {
    if (config != null) {
      System.out.print("==> Write Config to '" + configFile + "' file... ");
      ObjectOutputStream objectOutputStream = null;
      
      try {
        objectOutputStream = new ObjectOutputStream(new FileOutputStream(configFile));
        objectOutputStream.writeObject(config);
        System.out.println("[Ok]");
      } catch (Exception ex) {
        System.out.println("[Error]");
      } finally {
        try { objectOutputStream.close(); } catch (Exception ex) {}
      }
    } else {
      System.out.println("Config is 'null'...");
    }
  }

  /**
   * Selects the first recipient whose address matches, ignoring case and surrounding spaces; the
   * selection is replaced, not extended. With no match the selection stays as it was. Subject and
   * text are still loaded, the message tab is shown, and the counter is refreshed.
   */
  private void loadHistoryItem(SentMessage item) {
    if (item != null) {
      if (config.getRecipients() != null && config.getRecipients().size() > 0) {
        for (int i = 0; i < config.getRecipients().size(); i++) {
          if (((Recipient)config.getRecipients().get(i)).getAddress().trim().equalsIgnoreCase(item.getAddress().trim())) {
            recipientsTable.changeSelection(i, 0, false, false);
            updateRecipientButtons();
            break;
          }
        }
      }
      subjectField.setText(item.getSubject());
      messageArea.setText(item.getText());
      tabs.setSelectedIndex(0);
      updateCounter();
    }
  }

  /**
   * Sends to the selected recipients in order. Any exception stops the loop, keeps the typed text
   * and shows an error status, while the recipients already handled stay in history. The cursors
   * are restored on both paths.
   */
  private void sendMail() {
    setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
    Cursor saveCursor = messageArea.getCursor();    
    messageArea.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
    String status = "Отправка сообщения ";
    setStatus(status);
    Recipient recipient;
    try {
      for (int i=0; i<recipientsTable.getSelectedRowCount(); i++) {
        // Selected rows are indexes into the config recipient list, which matches the table
        // because both come from reloadRecipients.
        recipient = (Recipient)config.getRecipients().get(recipientsTable.getSelectedRows()[i]);
        setStatus(status + recipient.getName());
        // A recipient with an empty address is not mailed but still gets a history entry below.
        if (recipient.getAddress() != null && recipient.getAddress().length() > 0) {
          // Transliteration is chosen per recipient, so one send can go out in both alphabets.
          String subject = (recipient.isTransliterate()) ? (transliterate(subjectField.getText())) : (subjectField.getText());
          String message = (recipient.isTransliterate()) ? (transliterate(messageArea.getText())) : (messageArea.getText());
          System.out.print("==> Send mail to: " + transliterate(recipient.getName()) + " (" + recipient.getAddress() + ") ");
          // The log line holds the text actually sent, which may be transliterated.
          new FileLogger(logFile).log("Send mail to: " + transliterate(recipient.getName()) + " (" + recipient.getAddress() + ") [" + subject + "](" + message + ")");
          
          // Splits only when partLength is positive and subject plus message exceed it. Parts are
          // cut from the message alone, each carrying the full subject with a number. With
          // partLength 10, a 25-character message gives parts 0-10, 10-20 and 20-25, with subjects
          // ending (1), (2), (3). A 5-character subject with an 8-character message also takes
          // this path, as a single part (1); so does an empty message, as one empty part (1).
          if (recipient.getPartLength() > 0 && message.length()+subject.length() > recipient.getPartLength()) {
            for (int j = 0; j == 0 || j < message.length(); j+=recipient.getPartLength()) {
              String tmpMessage = message.substring(j, (j + recipient.getPartLength() < message.length()) ? (j+recipient.getPartLength()) : (message.length()));
              System.out.print(1 + j / recipient.getPartLength() + " ");
              // Each part is built as a separate message with its own session lookup, subject and
              // sent date.
              Properties props = System.getProperties();
              props.put("mail.smtp.host", config.getSmtpHost());
              Session session = Session.getDefaultInstance(props, null);
              MimeMessage msg = new MimeMessage(session);
              // set the from and to address
              InternetAddress addressFrom = new InternetAddress(config.getSenderAddress());
              msg.setFrom(addressFrom);
              // Non-strict parsing, so the address field may hold a comma-separated list of
              // addresses.
              InternetAddress[] addressTo = InternetAddress.parse(recipient.getAddress(), false);
              msg.setRecipients(Message.RecipientType.TO, addressTo);   
              // Setting the Subject and Content Type
              msg.setSubject(subject + "("+(1 + j / recipient.getPartLength())+")", "UTF-8");
              msg.setContent(tmpMessage, "text/plain; charset=UTF-8");
              // Set header lines
              msg.setHeader("X-Mailer", "GalriRel && Mail light sender v 1.00 (c) John Doe!!!");
              msg.setSentDate(new Date());
              Transport.send(msg);
            }
          } else {
            // Single-message path, used when splitting is off (part length 0 or less) or the text
            // fits within the part length.
            Properties props = System.getProperties();
            props.put("mail.smtp.host", config.getSmtpHost());
            Session session = Session.getDefaultInstance(props, null);
            MimeMessage msg = new MimeMessage(session);
            // set the from and to address
            InternetAddress addressFrom = new InternetAddress(config.getSenderAddress());
            msg.setFrom(addressFrom);
            InternetAddress[] addressTo = InternetAddress.parse(recipient.getAddress(), false);
            msg.setRecipients(Message.RecipientType.TO, addressTo);   
            // Setting the Subject and Content Type
            msg.setSubject(subject, "UTF-8");
            msg.setContent(message, "text/plain; charset=UTF-8");
            // Set header lines
            msg.setHeader("X-Mailer", "GalriRel && Mail light sender v 1.00 (c) John Doe!!!");
            msg.setSentDate(new Date());
            Transport.send(msg);
          }
          setStatus(status + recipient.getName() + "[Ok]");
          System.out.println("[Ok]");
        }
        // History stores the untransliterated field text, so reloading an entry restores what the
        // user typed.
        config.addHistory(new SentMessage(recipient.getName(), recipient.getAddress(), subjectField.getText(), messageArea.getText()));
        reloadHistory();
      }
      // Saved once after the loop, so the new history entries persist even if the app is later
      // killed.
      saveConfig();
      // Only the message text is cleared; the subject is kept for the next send.
      messageArea.setText("");
      updateCounter();
      setStatus(defaultStatus);
    } catch (Exception ex) {
      setStatus(status+"Error: Проверьте настройки и связь с сервером SMTP и попробуйте еще...");
      System.out.println(ex);
    }
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    messageArea.setCursor(saveCursor);
  }

  /**
   * The constructor loads the config and builds the window before it is shown.
   */
  public static void main(String args[]) {
    new MainFrame().setVisible(true);
  }

  /**
   * All fields below are created in buildUi.
   */
  private JButton aboutButton;
  private JButton addButton;
  private JButton removeButton;
  private JButton downButton;
  private JButton editButton;
  private JButton helpButton;
  private JButton sendButton;
  private JButton upButton;
  private JLabel counterLabel;
  private JLabel subjectLabel;
  private JPanel recipientsPanel;
  private JPanel buttonsPanel;
  private JPanel sendPanel;
  private JPanel messagePanel;
  private JPanel toolbar;
  private JPanel statusPanel;
  private JPanel subjectPanel;
  private JScrollPane recipientsScroll;
  private JScrollPane messageScroll;
  private JScrollPane historyScroll;
  private JSeparator separator;
  private JSplitPane splitPane;
  private JTabbedPane tabs;
  private JTable recipientsTable;
  private JTable historyTable;
  private JTextArea messageArea;
  private JTextField statusField;
  private JTextField subjectField;
  private JButton settingsButton;
  
}
