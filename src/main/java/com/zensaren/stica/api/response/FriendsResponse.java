/*
 * Pairs one User profile with a list of User entries held in friends.
 */
package com.zensaren.stica.api.response;

import com.zensaren.stica.api.model.User;

import java.util.List;

public class FriendsResponse {

    public User profile;
    public List<User> friends;

}
