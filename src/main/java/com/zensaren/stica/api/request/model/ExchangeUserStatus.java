/*
 * Body that sends an erid with a free-form status string, without the enum mapping
 * ExchangeUpdateRequest uses.
 */
package com.zensaren.stica.api.request.model;

public class ExchangeUserStatus {

  public String erid;
  public String status;

  public ExchangeUserStatus(String erid, String status) {
    super();
    this.erid = erid;
    this.status = status;
  }
}
