package GalriRel.util;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Протокол: каждая запись - строка со временем и сообщением в конце файла.
 */
public class FileLogger {
  private String fileName;

  public FileLogger(String fileName) {
    this.fileName = fileName;
  }

  public void log(String message) throws IOException {
    FileWriter writer = new FileWriter(fileName, true);
    try {
      writer.write(DateFormatter.format(new Date()) + " " + message + System.getProperty("line.separator"));
    } finally {
      writer.close();
    }
  }

}
