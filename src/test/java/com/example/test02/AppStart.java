/*
 * Sets up the test colorimeter and account server, then builds MainActivity under Robolectric with
 * native graphics and runs the main looper until it is idle. It then prints every visible,
 * non-empty text in the window's view tree and saves the drawn window as a PNG in target.
 */
package com.example.test02;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.test02.standins.AccountServer;
import com.example.test02.standins.Colorimeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The host's part of the start: the stand-ins, then MainActivity as Android starts it; prints the screen's texts
// and saves the window as target/app-start.png. Run: mvn -B test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Colorimeter.install();
        AccountServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posted main-thread work is run first, so the saved window shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // Native graphics mode makes draw render real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved: target/app-start.png");
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all its children, because isShown is
        // false whenever the view or any ancestor is not visible.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order, so texts print in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
