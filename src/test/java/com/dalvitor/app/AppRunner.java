/*
 * Unlike AppTest, this starts no mock server, so the app reaches Constant.PS_URL's default address
 * and the lists hold whatever that server returns. Both passes use one activity. The first pass
 * shows the PS list from startup, then a click on btn_piano swaps in the piano list before the
 * second pass.
 */
package com.dalvitor.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvitor.app.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (run by stubs/run): shows each course list from the course
 * server, prints its rows and saves the window as target/ps.png and target/piano.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "ps");
        activity.findViewById(R.id.btn_piano).performClick();
        show(activity, "piano");
    }

    private static void show(Activity activity, String name) throws Exception {
        // rows gives up after about 5 s without throwing, so a server that never answers prints 0
        // rows.
        ViewGroup rows = AppTest.rows(activity, R.id.mRecyclerView_right);
        System.out.println("== " + name + ": " + rows.getChildCount() + " rows");
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(AppTest.text(rows.getChildAt(i), R.id.tv_title) + "  " + AppTest.text(rows.getChildAt(i), R.id.tv_page));
        }
        // Waits for the first row's image so the screenshot includes it; an empty list skips the
        // wait.
        if (rows.getChildCount() > 0) {
            ImageView image = rows.getChildAt(0).findViewById(R.id.iv_image);
            AppTest.waitFor(() -> image.getDrawable() != null);
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view. With NATIVE graphics mode, draw() renders real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
