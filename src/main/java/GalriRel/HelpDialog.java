/*
 * Non-modal, ownerless window that loads the bundled /help/index.html from the classpath into a
 * read-only editor pane, optionally scrolled to an anchor. The close button and the close box both
 * hide and dispose it through close.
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
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Окно помощи: страница /help/index.html, открытая на метке anchor ("" - с начала)
 */
public class HelpDialog extends JDialog {
    /**
     * Is 1 from the start, and every exit sets it to 1 again, so getResult reports 1 however the
     * window ends.
     */
    private int result = 1;
    
    public HelpDialog (String anchor) {
        super((Frame) null, false);
        initComponents();
        try {
            URL page = getClass().getResource("/help/index.html");
            // A non-empty anchor is resolved against the page URL, so anchor "send" gives
            // index.html#send; an empty anchor opens the page at its top. A null anchor throws
            // NullPointerException on length().
            helpPane.setPage(anchor.length() > 0 ? new URL(page, "#" + anchor) : page);
        } catch (Exception ex) {
            // Any failure to find or load the page is shown in the pane as the exception text
            // instead of being thrown.
            helpPane.setText(ex.toString());
        }
    }
    
    private void initComponents() {
        helpScroll = new JScrollPane();
        helpPane = new JEditorPane();
        buttonPanel = new JPanel();
        closeButton = new JButton();
        setTitle("Помощь...");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close(1);
            }
        });
        
        helpPane.setEditable(false);
        helpScroll.setViewportView(helpPane);
        getContentPane().add(helpScroll, BorderLayout.CENTER);
        
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        closeButton.setText("Закрыть");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                close(1);
            }
        });
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 545x405 window on the screen.
        setBounds((screenSize.width-545)/2, (screenSize.height-405)/2, 545, 405);
    }
    
    private void close (int result) {
        this.result = result;
        setVisible (false);
        dispose();
    }
    
    public int getResult() {
        return result;
    }
    
    private JScrollPane helpScroll;
    private JEditorPane helpPane;
    private JPanel buttonPanel;
    private JButton closeButton;
    
}
