/*
 * Holds the address book, the history of sent messages and the sender and SMTP settings as one
 * serializable object. The getters hand out the live lists, so callers that add to or reorder them
 * change this object directly.
 */
package GalriRel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Настройки программы, адресная книга и история, сохраняемые целиком в GalriRel.dat
 */
public class Config implements Serializable {
  private static final long serialVersionUID = 1L;
  private List recipients = new ArrayList();
  private List history = new ArrayList();
  private String smtpHost = "";
  private String senderAddress = "";

  public List getRecipients() {
    return recipients;
  }

  public List getHistory() {
    return history;
  }

  public void addHistory(SentMessage message) {
    history.add(message);
  }

  /**
   * Swaps the recipient at index with the one above it. index must be from 1 to size - 1, or
   * Collections.swap throws IndexOutOfBoundsException.
   */
  public void moveUp(int index) {
    Collections.swap(recipients, index, index - 1);
  }

  public void moveDown(int index) {
    Collections.swap(recipients, index, index + 1);
  }

  public String getSmtpHost() {
    return smtpHost;
  }

  public void setSmtpHost(String smtpHost) {
    this.smtpHost = smtpHost;
  }

  public String getSenderAddress() {
    return senderAddress;
  }

  public void setSenderAddress(String senderAddress) {
    this.senderAddress = senderAddress;
  }

}
