/*
 * Loads the app's typefaces into public static fields that other code reads directly;
 * loadTypefaces must run before those fields are used, because they stay null until then.
 */
package com.zensaren.stica.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.zensaren.stica.R;

public class TypefaceManager {

    public static Typeface primaryTypeface;
    public static Typeface secondaryTypeface;
    public static Typeface lightTypeface;

    public static Typeface tertiaryTypeface;

    public static void loadTypefaces(Context context){

        AssetManager assetManager = context.getAssets();
        Resources resources = context.getResources();

        // The asset paths come from string resources, so changing a font file means editing those
        // strings rather than this code.
        TypefaceManager.primaryTypeface = Typeface
                .createFromAsset(assetManager,
                        resources.getString(R.string.roboto_regular_path));
        TypefaceManager.secondaryTypeface = Typeface
                .createFromAsset(assetManager,
                        resources.getString(R.string.roboto_medium_path));
        // Unlike the others, this typeface is a system family looked up by name, not loaded from
        // assets.
        TypefaceManager.lightTypeface = Typeface.create("sans-serif-light",
                Typeface.NORMAL);
        TypefaceManager.tertiaryTypeface = Typeface
                .createFromAsset(assetManager,
                        resources.getString(R.string.roboto_light_path));
    }

}
