package us.elrotro.conferenceapp2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import us.elrotro.conferenceapp2.module.login.GDPRDialog;

/**
 * The app's start as it runs here (start.sh): MainFragmentActivity on the configuration that the
 * server on localhost serves; it saves the screen (and the GDPR dialog, while it shows) as PNGs
 * under target/screenshots and prints the screen's texts. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ConferenceAppHarness {

    @Test
    public void start() throws Exception {
        start(new Intent());
        waitFor(() -> list().getChildCount() > 0);
        for (int i = 0; i < 10; i++) {
            waitFor(() -> true);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("screen: " + texts(screen));
        save(screen, "screen.png");
        DialogFragment gdpr = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GDPRDialog.class.getName());
        if (gdpr != null) {
            System.out.println("dialog: " + texts(gdpr.getDialog().getWindow().getDecorView()));
            save(gdpr.getDialog().getWindow().getDecorView(), "gdpr.png");
        }
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
