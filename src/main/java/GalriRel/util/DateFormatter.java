package GalriRel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Дата и время в виде "dd.MM.yyyy HH:mm:ss".
 */
public class DateFormatter {

  public static String format(Date date) {
    return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
  }

}
