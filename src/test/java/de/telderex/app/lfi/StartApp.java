package de.telderex.app.lfi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * "Starts the app": runs the stand-in server, launches the manifest's MAIN/LAUNCHER activity
 * (DeviceSwitch), follows it to the screen it opens (the phone menu; on a tablet the magazine),
 * prints the texts on that screen and writes target/screenshots/start.png.
 * Phone: mvn -q test -Dtest=StartApp. Tablet: mvn -q test -Dtest=StartApp -Dstart.device=tablet.
 * Not matched by surefire's default includes; Launcher.main runs it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        boolean tablet = "tablet".equals(System.getProperty("start.device"));
        if (tablet) {
            RuntimeEnvironment.setQualifiers("sw600dp-w960dp-h600dp-land-mdpi");
        }
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        Activity a = Robolectric.buildActivity(activityClass(ri.activityInfo.name),
                main.setClassName(ctx, ri.activityInfo.name)).setup().get();
        // the launcher hands on to the screen it starts
        for (Intent next = shadowOf(a).getNextStartedActivity(); next != null; next = shadowOf(a).getNextStartedActivity()) {
            a = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
        }
        Screens.settle();
        System.out.println("Started " + a.getClass().getName() + (tablet ? " (tablet)" : " (phone)") + " - visible texts:");
        for (String t : Screens.visibleTexts(a.getWindow().getDecorView())) System.out.println("  " + t);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == a) {
            System.out.println("Dialog:");
            for (String t : Screens.visibleTexts(dialog.getWindow().getDecorView())) System.out.println("  " + t);
        }
        File png = Screens.writePng(a, new File(System.getProperty("start.png", "target/screenshots/start.png")));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }
}
