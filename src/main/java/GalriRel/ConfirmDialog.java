/*
 * Shows a message with Да and Нет buttons. Every way out goes through close, which stores the
 * answer and then hides and disposes the window. After showing it, the caller reads getResult: 1
 * only after Да, and 0 after Нет, after the close box, or if the dialog was never answered.
 */
package GalriRel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Форма подтверждения: "Да" - 1, "Нет" или закрытие окна - 0
 */
public class ConfirmDialog extends JDialog {
    /**
     * Starts at 0, so a dialog dismissed without any button reads as a refusal.
     */
    private int result = 0;
    
    public ConfirmDialog (Frame parent, boolean modal, String title, String message) {
        // initComponents must run before the message is set, because it creates messageLabel.
        super(parent, modal);
        initComponents();
        setTitle(title);
        messageLabel.setText(message);
    }
    
    private void initComponents() {
        messageLabel = new JLabel();
        buttonPanel = new JPanel();
        yesButton = new JButton();
        noButton = new JButton();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close(0);
            }
        });
        
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(messageLabel, BorderLayout.CENTER);
        
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        yesButton.setText("Да");
        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close(1);
            }
        });
        buttonPanel.add(yesButton);
        noButton.setText("Нет");
        noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close(0);
            }
        });
        buttonPanel.add(noButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the fixed 400x130 window; on a 1920x1080 screen its corner lands at (760, 475).
        setBounds((screenSize.width-400)/2, (screenSize.height-130)/2, 400, 130);
    }
    
    private void close (int result) {
        this.result = result;
        setVisible (false);
        dispose();
    }
    
    public int getResult() {
        return result;
    }
    
    private JLabel messageLabel;
    private JPanel buttonPanel;
    private JButton yesButton;
    private JButton noButton;
    
}
