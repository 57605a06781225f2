/*
 * Splits albums into a default list and a special group that holds a total and two Album lists.
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Album;

import java.util.List;

public class SticaAlbumsResponse {

    @SerializedName(value = "default")
    public List<Album> albums;

    @SerializedName(value = "special")
    public SpecialAlbums specialAlbums;

    public class SpecialAlbums {

        public long total;

        /**
         * The singular key album feeds allSpecialAlbums and the plural albums feeds
         * joinedSpecialAlbums, so the two keys must not be swapped.
         */
        @SerializedName(value = "album")
        public List<Album> allSpecialAlbums;

        @SerializedName(value = "albums")
        public List<Album> joinedSpecialAlbums;

    }

}
