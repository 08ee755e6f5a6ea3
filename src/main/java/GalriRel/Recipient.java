package GalriRel;

import java.io.Serializable;

/**
 * Абонент адресной книги. Адрес - почтовый ящик или E-Mail шлюз оператора (можно несколько через
 * запятую); partLength - длина части сообщения, 0 - не разбивать.
 */
public class Recipient implements Serializable {
  private static final long serialVersionUID = 1L;
  private String name = "";
  private String address = "";
  private boolean transliterate = false;
  private int partLength = 0;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public boolean isTransliterate() {
    return transliterate;
  }

  public void setTransliterate(boolean transliterate) {
    this.transliterate = transliterate;
  }

  public int getPartLength() {
    return partLength;
  }

  public void setPartLength(int partLength) {
    this.partLength = partLength;
  }

}
