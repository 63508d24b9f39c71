/*
 * Loads the text panel's typefaces from the app's assets. Every public loader passes its own fixed
 * number to one shared helper, which builds the asset path from it, so loadFontN always reads
 * fonts/fontN.ttf; the numbers run from 1 to 23, with no font 0. Callers need a Context only for
 * its AssetManager.
 */
package com.evmevex.duallovelyringphotoframe;

import android.content.Context;
import android.graphics.Typeface;

/** The text panel's fonts, from assets/fonts/font1.ttf .. font23.ttf. */
public class FontFactory {

    private static Typeface load(Context context, int n) {
        // The path is built by plain concatenation, e.g. n = 7 gives "fonts/font7.ttf";
        // Typeface.createFromAsset throws a RuntimeException when no asset has that path, so every
        // number used needs a matching file under assets/fonts.
        return Typeface.createFromAsset(context.getAssets(), "fonts/font" + n + ".ttf");
    }

    /**
     * Each loader is a one-line call with a fixed number; adding font 24 means a new method
     * passing 24 and an asset named font24.ttf.
     */
    public static Typeface loadFont1(Context context) {
        return load(context, 1);
    }

    public static Typeface loadFont2(Context context) {
        return load(context, 2);
    }

    public static Typeface loadFont3(Context context) {
        return load(context, 3);
    }

    public static Typeface loadFont4(Context context) {
        return load(context, 4);
    }

    public static Typeface loadFont5(Context context) {
        return load(context, 5);
    }

    public static Typeface loadFont6(Context context) {
        return load(context, 6);
    }

    public static Typeface loadFont7(Context context) {
        return load(context, 7);
    }

    public static Typeface loadFont8(Context context) {
        return load(context, 8);
    }

    public static Typeface loadFont9(Context context) {
        return load(context, 9);
    }

    public static Typeface loadFont10(Context context) {
        return load(context, 10);
    }

    public static Typeface loadFont11(Context context) {
        return load(context, 11);
    }

    public static Typeface loadFont12(Context context) {
        return load(context, 12);
    }

    public static Typeface loadFont13(Context context) {
        return load(context, 13);
    }

    public static Typeface loadFont14(Context context) {
        return load(context, 14);
    }

    public static Typeface loadFont15(Context context) {
        return load(context, 15);
    }

    public static Typeface loadFont16(Context context) {
        return load(context, 16);
    }

    public static Typeface loadFont17(Context context) {
        return load(context, 17);
    }

    public static Typeface loadFont18(Context context) {
        return load(context, 18);
    }

    public static Typeface loadFont19(Context context) {
        return load(context, 19);
    }

    public static Typeface loadFont20(Context context) {
        return load(context, 20);
    }

    public static Typeface loadFont21(Context context) {
        return load(context, 21);
    }

    public static Typeface loadFont22(Context context) {
        return load(context, 22);
    }

    public static Typeface loadFont23(Context context) {
        return load(context, 23);
    }
}
