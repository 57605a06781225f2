/*
 * Filter for the album list call. The boolean constructor options become 1 or 0 ints in the JSON.
 */
package com.zensaren.stica.api.request.model;

import com.google.gson.annotations.SerializedName;

public class SticaAlbum {

  /**
   * No constructor sets ownedOnly, so owned_only is always sent as 0.
   */
  @SerializedName(value = "owned_only")
  int ownedOnly = 0;

  @SerializedName(value = "list_all_special")
  int listAllSpecial = 0;

  @SerializedName(value = "hide_album_exchange")
  int hideAlbumExchange;

  /**
   * All constructors chain down to the two-flag one. For example, new SticaAlbum(true) sends
   * list_all_special 1, hide_album_exchange 0 and owned_only 0.
   */
  public SticaAlbum() {
    this(false);
  }

  public SticaAlbum(boolean listAllSpecial) {
    this(listAllSpecial, false);
  }

  public SticaAlbum(boolean listAllSpecial, boolean hideAlbumExchange) {
    this.listAllSpecial = listAllSpecial ? 1 : 0;
    this.hideAlbumExchange = hideAlbumExchange ? 1 : 0;
  }
}
