/*
 * Shows heap use as a progress bar with a text label. It refreshes once at construction, then
 * every second from a Swing timer that runs on the event thread.
 */
package GalriRel.monitor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Монитор памяти: занятая часть кучи из выделенной, обновляется раз в секунду.
 */
public class MonitorPanel extends JPanel {
  private JProgressBar memoryBar = new JProgressBar();

  public MonitorPanel() {
    setLayout(new BorderLayout());
    memoryBar.setStringPainted(true);
    memoryBar.setToolTipText("Используемая память Java машины...");
    add(memoryBar, BorderLayout.CENTER);
    refresh();
    new Timer(1000, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        refresh();
      }
    }).start();
  }

  private void refresh() {
    Runtime runtime = Runtime.getRuntime();
    int total = (int) (runtime.totalMemory() / 1024);
    // Values are in kilobytes: with 65536 KB allocated and 16384 KB free, the bar shows 49152 of
    // 65536, labelled "49152K / 65536K".
    int used = total - (int) (runtime.freeMemory() / 1024);
    memoryBar.setMaximum(total);
    memoryBar.setValue(used);
    memoryBar.setString(used + "K / " + total + "K");
  }

}
