/*
 * Builds and shows a fixed-size "about" dialog: a bold title across the top, an icon from the
 * classpath on the left, two read-only tabs of wrapped text in the centre, and an OK button at the
 * bottom right. The constructor first calls initComponents to create and lay out every widget,
 * then fills both text areas and moves their carets to the start. Pressing OK and closing the
 * window both go through close, which stores a result code, hides the dialog and disposes it.
 */
package GalriRel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Форма "О программе"
 */
public class AboutDialog extends JDialog {
    /**
     * Starts at 1, and both shown handlers pass 1 to close, so it holds 1 whatever way the dialog
     * is dismissed.
     */
    private int result = 1;
    
    /**
     * The modal flag goes straight to JDialog; when it is true, a caller's setVisible(true) blocks
     * until close hides the dialog.
     */
    public AboutDialog (Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before the setText calls below, because the text area fields stay null until
        // initComponents creates them.
        initComponents();
	// Заполнение двух вкладок
	aboutText.setText("GalriRel Version 2.0\n" + 
	"\n" + "   Программа предназначена для отправки сообщений на электронный почтовый ящик, мобильный телефон или на пейджер. Отправка осуществляется через почтовые E-Mail шлюзы операторов.\n" +
	"   \n" + " Требования к компьютеру:\n" + 
	" - Операционная система Linux или Windows 95/98/ME/NT/2000/XP...\n" +
	" - Установленная виртуальная машина Java фирмы Sun.\n" +
	" - Интернет с доступом к SMTP серверу.\n" + 
	"\n" + " Возможности:\n" + 
	" - Отправка сообщений на электронный почтовый ящик;\n" +
	" - Отправка SMS сообщений;\n" +
	" - Отправка сообщений на пейджер;\n" +
	" - Адресная книга;\n" +
	" - Автоматическое добавление заголовка темы сообщения;\n" +
	" - Ведение протокола отправленных сообщений;\n" +
	" - Счетчик количества символов;\n" +
	" - Отправка сообщений по частям, если оно превышает установленный предел.\n" +
	"\n" + " Настройка при первом запуске:\n" +
	" - После установки программы на компьютер вам необходимо настроить почтовый адрес E-Mail отправителя и адрес почтового SMTP сервера;\n" +
	" - Если у вас что-то не работает, пишите мне author@mail.example.\n" +
	"\n" + "Распространение:\n" +
	" - Об условиях распространения читайте на официальной странице: http://www.homepage.example/programs/ScSMSII\n" +
	"\n" + "Контакт с разработчиком программы:\n" +
	" - Предложения, рекомендации, баги: author@mail.example\n" +
	" - Официальная страница: http://www.homepage.example/programs/ScSMSII\n" +
	"\n (c) 2005 Иванов Иван (Dev I. Ivan).");
	// Long paragraphs here are wrapped at word boundaries by the settings made in initComponents,
	// so they need no manual line breaks.
	licenseText.setText("Лицензия на использование и распространение\n" + 
	"\n 1. Все авторские права GalriRel принадлежат только автору Иванову Ивану.\n" +
	"\n 2. Автор оставляет за собой право отменить действие  данной лицензии для любой из следующих версий программы.\n" +
	"\n 3. GalriRel распространяется свободно, при условии того, что настоящий дистрибутив не изменен. Ни одно частное лицо или организация не может брать плату за распространение программы без письменного разрешения автора.\n" +
	"\n 4. GalriRel ПОСТАВЛЯЕТСЯ ПО ПРИНЦИПУ \"AS IS\".  НИКАКИХ ГАРАНТИЙ НЕ ПРИЛАГАЕТСЯ И НЕ ПРЕДУСМАТРИВАЕТСЯ. ВЫ ИСПОЛЬЗУЕТЕ ЭТО ПРОГРАММНОЕ ОБЕСПЕЧЕНИЕ НА СВОЙ РИСК.  АВТОР НЕ БУДЕТ ОТВЕЧАТЬ НИ ЗА КАКИЕ ПОТЕРИ ИЛИ ИСКАЖЕНИЯ ДАННЫХ, ЛЮБУЮ УПУЩЕННУЮ ВЫГОДУ В ПРОЦЕССЕ ИСПОЛЬЗОВАНИЯ ИЛИ НЕПРАВИЛЬНОГО ИСПОЛЬЗОВАНИЯ ЭТОГО ПРОГРАММНОГО ОБЕСПЕЧЕНИЯ.\n" +
	"\n 5. Вы не можете использовать, копировать, эмулировать, создавать новые версии, сдавать в наем или аренду, продавать, изменять,  декомпилировать, дизассемблировать, изучать код программы другими способами, передавать зарегистрированную программу или любые из ее составляющих, иначе, чем определено настоящим лицензионным соглашением. Любое такое нелегальное использование означает автоматическое и немедленное прекращение действия настоящего соглашения и может преследоваться по закону.\n" +
	"\n    Все права не предоставленные здесь явно сохраняются за Ивановым Иваном.\n" +
	"\n 6. Установка и использование GalriRel означает, что вы понимаете положения настоящего лицензионного соглашения и согласны с ними.\n" +
	"\n 7. Если почему-либо вы не согласны ни с этим лицензионным соглашением, вам необходимо удалить файлы дистрибутива GalriRel с ваших устройств хранения информации и прекратить использование.\n" +
	"\n(c) 2005 Иванов Иван (Dev I. Ivan)."
	);
	// Установить указатель в начало текста
	aboutText.select(0, 0);
	// Collapsing the selection to offset 0 puts each caret at the start, so both tabs open showing
	// the top of their text.
	licenseText.select(0, 0);
    }
    
    private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        titleLabel = new JLabel();
        contentPanel = new JPanel();
        iconLabel = new JLabel();
        tabbedPane = new JTabbedPane();
        aboutScroll = new JScrollPane();
        aboutText = new JTextArea();
        licenseScroll = new JScrollPane();
        licenseText = new JTextArea();
        setTitle("О программе...");
        // Routes the title-bar close through the same close path as the OK button, so the dialog
        // is disposed and not only hidden.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });
        
        // Right alignment keeps the single OK button in the bottom-right corner as the dialog is
        // resized.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onOk(evt);
            }
        });
        
        buttonPanel.add(okButton);
        // The content pane uses BorderLayout: buttons go south, the title north, and the icon with
        // the tabs fills the centre.
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("GalriRel && Mail light sender...");
        getContentPane().add(titleLabel, BorderLayout.NORTH);
        
        contentPanel.setLayout(new BorderLayout());
        
        // The image must be on the classpath under img; if getResource finds nothing it returns
        // null, and building the icon then fails, so the dialog is never created.
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/img/About.png")));
        // Top alignment pins the icon to the top of the west column instead of centring it beside
        // the tall tab pane.
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        contentPanel.add(iconLabel, BorderLayout.WEST);
        
        // With no horizontal scroll bar plus line wrap, text reflows to the viewport width and
        // only vertical scrolling remains.
        aboutScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        aboutText.setEditable(false);
        aboutText.setLineWrap(true);
        aboutText.setWrapStyleWord(true);
        aboutScroll.setViewportView(aboutText);
        tabbedPane.addTab("О программе", aboutScroll);
        
        licenseScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        licenseText.setEditable(false);
        licenseText.setLineWrap(true);
        licenseText.setWrapStyleWord(true);
        licenseScroll.setViewportView(licenseText);
        tabbedPane.addTab("Лицензия", licenseScroll);
        
        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        
        // Centres the window on the primary screen; for a 1024x768 screen, x = (1024-545)/2 = 239
        // and y = (768-405)/2 = 181 under integer division. A screen narrower than 545 gives a
        // negative x.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-545)/2, (screenSize.height-405)/2, 545, 405);
    }
    
    /**
     * Both the OK button and the window close handler pass the same code 1, so they cannot be told
     * apart by the stored result.
     */
    private void onOk (ActionEvent evt) {
        close (1);
    }
    
    private void onWindowClosing (WindowEvent evt) {
        close (1);
    }
    
    
    /**
     * Hiding first lets a blocked modal setVisible call return, and dispose then frees the
     * window's native resources.
     */
    private void close (int result) {
        this.result = result;
        setVisible (false);
        dispose();
    }

	/**
	 * All these widgets are created in initComponents; only the two text areas are touched again,
	 * by the constructor.
	 */
	private JTabbedPane tabbedPane;
	private JScrollPane aboutScroll;
	private JTextArea aboutText;
	private JScrollPane licenseScroll;
	private JTextArea licenseText;
	private JLabel titleLabel;
	private JLabel iconLabel;
	private JButton okButton;
	private JPanel buttonPanel;
	private JPanel contentPanel;
    
}
