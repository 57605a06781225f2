package com.zensaren.stica.api.request.model;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Request body carrying a new profile picture as a Base64 string, so it can be sent as JSON.
 */
public class UserPictureUpdate {

    public String image;

    /**
     * Reads the whole file now; an unreadable file fails here with an IllegalStateException.
     */
    public UserPictureUpdate(File file) {
        // The whole file is held in memory, then again as Base64 text at about 4/3 of its size.
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                // readFully throws EOFException if the file holds fewer bytes than its length
                // said; that surfaces as IllegalStateException below.
                in.readFully(bytes);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // NO_WRAP leaves out line breaks, so the string fits in a JSON value as it is; e.g. 3
        // bytes become 4 characters.
        this.image = Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
