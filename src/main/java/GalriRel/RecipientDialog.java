/*
 * Edits one entry of a shared recipient list: index 0 means a new recipient, and an index n above
 * 0 means list element n - 1. The constructor copies an existing entry into the form. onOk writes
 * the form back into that same object, or into a new one appended to the list, and close then
 * records 1. Отмена and the close box leave the list untouched and record 0, which getResult
 * reports to the caller.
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
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Форма добавления (index 0) и правки (абонент index - 1) абонента
 */
public class RecipientDialog extends JDialog {
    private int result = 0;
    /**
     * The caller's own list: OK changes it in place.
     */
    private List recipients;
    /**
     * 1-based position of the edited recipient, with 0 for add mode; it must lie between 0 and the
     * list size.
     */
    private int index;
    
    public RecipientDialog (Frame parent, boolean modal, String title, List recipients, int index) {
        super(parent, modal);
        this.recipients = recipients;
        this.index = index;
        initComponents();
        setTitle(title);
        // The fields are loaded only in edit mode; a new recipient starts with empty text, no
        // transliteration and part length 0.
        if (index > 0) {
            Recipient recipient = (Recipient) recipients.get(index - 1);
            nameField.setText(recipient.getName());
            addressField.setText(recipient.getAddress());
            transliterateBox.setSelected(recipient.isTransliterate());
            partLengthSpinner.setValue(Integer.valueOf(recipient.getPartLength()));
        }
    }
    
    private void initComponents() {
        fieldsPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new JTextField();
        addressLabel = new JLabel();
        addressField = new JTextField();
        transliterateBox = new JCheckBox();
        partLengthLabel = new JLabel();
        partLengthSpinner = new JSpinner();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close(0);
            }
        });
        
        // Four rows of label and field; the empty label on the third row keeps the check box in
        // the right column.
        fieldsPanel.setLayout(new GridLayout(4, 2, 5, 5));
        nameLabel.setText("Имя:");
        fieldsPanel.add(nameLabel);
        nameField.setToolTipText("Имя абонента в списке...");
        fieldsPanel.add(nameField);
        addressLabel.setText("Адрес E-Mail:");
        fieldsPanel.add(addressLabel);
        addressField.setToolTipText("Почтовый ящик или E-Mail шлюз оператора, несколько адресов через запятую...");
        fieldsPanel.add(addressField);
        fieldsPanel.add(new JLabel());
        transliterateBox.setText("Транслитерация");
        transliterateBox.setToolTipText("Отправлять текст латинскими буквами...");
        fieldsPanel.add(transliterateBox);
        partLengthLabel.setText("Длина части:");
        fieldsPanel.add(partLengthLabel);
        // Part length runs from 0 to 10000 in steps of 1 and starts at 0, which means the message
        // is not split.
        partLengthSpinner.setModel(new SpinnerNumberModel(0, 0, 10000, 1));
        partLengthSpinner.setToolTipText("Длинное сообщение отправляется частями этой длины (0 - не разбивать)...");
        fieldsPanel.add(partLengthSpinner);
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
        setBounds((screenSize.width-400)/2, (screenSize.height-200)/2, 400, 200);
    }
    
    private void onOk (ActionEvent evt) {
        // In edit mode the stored object is changed directly, so its position in the list stays
        // the same; in add mode a fresh object is filled.
        Recipient recipient = (index > 0) ? (Recipient) recipients.get(index - 1) : new Recipient();
        recipient.setName(nameField.getText());
        recipient.setAddress(addressField.getText());
        recipient.setTransliterate(transliterateBox.isSelected());
        // The model was built with int arguments, so the spinner yields Integer values and the
        // cast holds.
        recipient.setPartLength(((Integer) partLengthSpinner.getValue()).intValue());
        // Appends the new recipient only after all fields are set; in a list of two it becomes
        // element 2.
        if (index == 0) recipients.add(recipient);
        close (1);
    }
    
    private void close (int result) {
        this.result = result;
        setVisible (false);
        dispose();
    }
    
    public int getResult() {
        return result;
    }
    
    private JPanel fieldsPanel;
    private JLabel nameLabel;
    private JTextField nameField;
    private JLabel addressLabel;
    private JTextField addressField;
    private JCheckBox transliterateBox;
    private JLabel partLengthLabel;
    private JSpinner partLengthSpinner;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    
}
