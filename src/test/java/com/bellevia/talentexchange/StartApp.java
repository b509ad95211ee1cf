/*
 * Optionally restarts the backend on the same port with a data folder from a system property, then
 * starts the app from the launcher intent. After the launch it walks the shown window's view tree
 * for texts and draws the whole decor view into a bitmap written as PNG. The order matters: the
 * backend must be answering before the launch, and the view must be laid out before it is drawn.
 */
package com.bellevia.talentexchange;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;

/**
 * The start, not a test: `mvn -q test -Dtest=StartApp` runs the backend stand-in (answering from
 * -Dstandin.data, if given) and launches the app from the manifest's launcher. It prints the
 * activity shown and its visible texts and saves the screen to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Without the property, the backend the base class started keeps answering.
        String data = System.getProperty("standin.data");
        if (data != null) {
            // The old server is stopped first so the new one can take backendPort(), the same port
            // the app already talks to.
            backend.stop();
            backend = BackendServer.start(backendPort(), new File(data));
        }
        Activity shown = launch(launcherIntent());
        System.out.println("Shown: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // The qualifier gives a 360x640dp screen at xhdpi (two pixels per dp), that is 720x1280
        // pixels; the bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        // Try-with-resources closes the file even if compress throws. PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint; an empty field prints its hint in brackets instead.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
