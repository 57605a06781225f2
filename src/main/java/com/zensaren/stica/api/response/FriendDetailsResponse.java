/*
 * Combines a User's details with a list of albums; totalAlbums comes separately from total_albums,
 * and nothing ties it to albums.size().
 */
package com.zensaren.stica.api.response;

import com.google.gson.annotations.SerializedName;
import com.zensaren.stica.api.model.Album;
import com.zensaren.stica.api.model.User;

import java.util.List;

public class FriendDetailsResponse {

    public User details;

    public List<Album> albums;

    @SerializedName(value = "total_albums")
    public int totalAlbums;
}
