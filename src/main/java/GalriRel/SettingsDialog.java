/*
 * Edits the sender address and SMTP host of a Config. The constructor shows the current values.
 * Only OK copies both text fields back into the Config; Отмена and the close box leave it
 * unchanged. Every exit hides and disposes the dialog through close, and getResult then returns 1
 * after OK and 0 otherwise.
 */
package GalriRel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Форма настройки: E-Mail отправителя и SMTP сервер
 */
public class SettingsDialog extends JDialog {
    /**
     * Stays 0 until OK is pressed, so a dialog dismissed any other way reports no change.
     */
    private int result = 0;
    private Config config;
    
    public SettingsDialog (Frame parent, boolean modal, Config config) {
        super(parent, modal);
        // Kept so onOk can write into the same Config the caller holds; nothing is saved to disk
        // here.
        this.config = config;
        initComponents();
        // The fields are filled only after initComponents has created them.
        senderField.setText(config.getSenderAddress());
        smtpHostField.setText(config.getSmtpHost());
    }
    
    private void initComponents() {
        fieldsPanel = new JPanel();
        senderLabel = new JLabel();
        senderField = new JTextField();
        smtpHostLabel = new JLabel();
        smtpHostField = new JTextField();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        setTitle("Настройка...");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close(0);
            }
        });
        
        // Two rows of label and text field with 5-pixel gaps.
        fieldsPanel.setLayout(new GridLayout(2, 2, 5, 5));
        senderLabel.setText("E-Mail отправителя:");
        fieldsPanel.add(senderLabel);
        senderField.setToolTipText("Почтовый адрес, от имени которого отправляются сообщения...");
        fieldsPanel.add(senderField);
        smtpHostLabel.setText("SMTP сервер:");
        fieldsPanel.add(smtpHostLabel);
        smtpHostField.setToolTipText("Адрес почтового SMTP сервера...");
        fieldsPanel.add(smtpHostField);
        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onOk(evt);
            }
        });
        buttonPanel.add(okButton);
        cancelButton.setText("Отмена");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close(0);
            }
        });
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-400)/2, (screenSize.height-140)/2, 400, 140);
    }
    
    /**
     * Both values are stored as typed, without trimming or checks, so an empty host is stored
     * empty.
     */
    private void onOk (ActionEvent evt) {
        config.setSenderAddress(senderField.getText());
        config.setSmtpHost(smtpHostField.getText());
        close (1);
    }
    
    /**
     * Used by every exit: it stores the code first, then hides and releases the window, so
     * getResult is ready once a modal setVisible(true) returns.
     */
    private void close (int result) {
        this.result = result;
        setVisible (false);
        dispose();
    }
    
    public int getResult() {
        return result;
    }
    
    private JPanel fieldsPanel;
    private JLabel senderLabel;
    private JTextField senderField;
    private JLabel smtpHostLabel;
    private JTextField smtpHostField;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    
}
