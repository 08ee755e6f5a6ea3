package GalriRel;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helpers: MainFrame started on a given GalriRel.dat, its private parts read by reflection,
 * work on the event thread and modal dialogs answered from a Timer.
 */
class Swing {

  /** Writes config (or the given bytes) as GalriRel.dat, clears the log and starts MainFrame. */
  static MainFrame start(Object data) throws Exception {
    new File("GalriRel.log").delete();
    FileOutputStream out = new FileOutputStream("GalriRel.dat");
    if (data instanceof byte[]) out.write((byte[]) data);
    else new ObjectOutputStream(out).writeObject(data);
    out.close();
    final MainFrame[] frame = new MainFrame[1];
    edt(() -> frame[0] = new MainFrame());
    return frame[0];
  }

  static Recipient recipient(String name, String address, boolean transliterate, int partLength) {
    Recipient recipient = new Recipient();
    recipient.setName(name);
    recipient.setAddress(address);
    recipient.setTransliterate(transliterate);
    recipient.setPartLength(partLength);
    return recipient;
  }

  static void edt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  @SuppressWarnings("unchecked")
  static <T> T get(Object owner, String name) {
    try {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return (T) field.get(owner);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Calls a private one-argument handler; the handlers used by the tests take an event. */
  static void call(Object owner, String name, Object event) {
    try {
      for (Method method : owner.getClass().getDeclaredMethods()) {
        if (method.getName().equals(name)) {
          method.setAccessible(true);
          method.invoke(owner, event);
          return;
        }
      }
      throw new NoSuchMethodException(name);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /** Once a window of that type shows, runs the answer on it; the returned array holds it. */
  static <W extends Window> Window[] answer(final Class<W> type, final Consumer<W> answer) {
    final Window[] seen = new Window[1];
    final Timer timer = new Timer(100, null);
    timer.addActionListener(evt -> {
      for (Window window : Window.getWindows()) {
        if (type.isInstance(window) && window.isShowing()) {
          timer.stop();
          seen[0] = window;
          answer.accept(type.cast(window));
          return;
        }
      }
    });
    timer.start();
    return seen;
  }

}
