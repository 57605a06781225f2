/*
 * Body that answers an exchange request identified by erid, sending a status code and the reply
 * text under target_message.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class ExchangeUpdateRequest {

  public String erid;
  public String status;

  @SerializedName(value = "target_message")
  public String targetMessage;

  /**
   * Maps ACCEPT to "1" and REJECT to "2". The constructor stores only that string, so passing a
   * null Status throws NullPointerException.
   */
  public enum Status {

    ACCEPT("1"), REJECT("2");

    public final String mValue;

    private Status(String value) {
      this.mValue = value;
    }
  }

  public ExchangeUpdateRequest(String erid, Status status, String message) {
    this.erid = erid;
    this.status = status.mValue;
    this.targetMessage = message;
  }
}
