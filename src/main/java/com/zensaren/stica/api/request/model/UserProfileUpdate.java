/*
 * Builds a nested Profile from name and email, so both values sit one level below the outer
 * object's profile field.
 */
package com.zensaren.stica.api.request.model;

public class UserProfileUpdate {
    public Profile profile;

    public UserProfileUpdate(String name, String email){
        profile = new Profile(name, email);
    }

    /**
     * Profile is a non-static inner class, so each instance is tied to the UserProfileUpdate that
     * created it.
     */
    public class Profile {
        public String name, email;

        public Profile(String name, String email) {
            this.name = name;
            this.email = email;
        }
    }
}
