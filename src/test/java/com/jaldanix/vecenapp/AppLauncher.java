/*
 * Renders the home screen once under Robolectric's native graphics mode and prints every visible,
 * non-empty text on it. It writes the drawn window to target/home.png, and the StubServer address
 * is printed first because AppTestBase has already started it. printTexts walks the view tree
 * depth first and prints a TextView with text without descending into it, so button labels are
 * listed too.
 */
package com.jaldanix.vecenapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the launcher screen under Robolectric, beside the backend stand-in. Prints the
 * home screen's texts and saves it as target/home.png. Not part of the test run (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + System.getProperty("vecen.server"));
        MainActivity home = start(MainActivity.class);
        View root = home.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws on a zero width or height, so this relies on the setup in start
        // having laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("home screen saved to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so invisible labels are
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
