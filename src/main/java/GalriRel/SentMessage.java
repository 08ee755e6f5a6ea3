/*
 * Record of one sent message with no setters: recipient name and address, subject and text as
 * passed in, plus a timestamp.
 */
package GalriRel;

import java.io.Serializable;
import java.util.Date;

/**
 * Запись истории: кому, что и когда отправлено.
 */
public class SentMessage implements Serializable {
  private static final long serialVersionUID = 1L;
  private String name;
  private String address;
  private String subject;
  private String text;
  /**
   * Set when the object is built, so it stamps the moment the record is created, not when it is
   * read.
   */
  private Date date = new Date();

  public SentMessage(String name, String address, String subject, String text) {
    this.name = name;
    this.address = address;
    this.subject = subject;
    this.text = text;
  }

  public String getName() {
    return name;
  }

  public String getAddress() {
    return address;
  }

  public String getSubject() {
    return subject;
  }

  public String getText() {
    return text;
  }

  public Date getDate() {
    return date;
  }

}
