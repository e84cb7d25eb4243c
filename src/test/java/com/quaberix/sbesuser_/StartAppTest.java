/*
 * Renders the login screen at a fixed 360x640 dp, extra-high-density configuration. It prints the
 * action-bar title plus every text and field hint in the view tree, then saves the decor view as
 * target/login.png.
 */
package com.quaberix.sbesuser_;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/** The README's start command: opens the launcher screen, prints its texts and writes target/login.png. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestBase {

    @Test
    public void showsLoginScreen() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().visible().get();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out pixel size; visible() above attaches the
        // window, so the view has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            // PNG is lossless, so quality 100 has no effect; the target folder must already exist,
            // or opening the stream fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("USER LOGIN", activity.getSupportActionBar().getTitle());
    }

    /**
     * Depth-first walk of the tree. EditText is tested first because it is also a TextView, so a
     * field prints its hint rather than its text, and only ViewGroups are recursed into.
     */
    private static void print(View view) {
        if (view instanceof EditText) {
            System.out.println("Field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
