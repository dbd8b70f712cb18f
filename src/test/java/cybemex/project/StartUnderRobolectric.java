package cybemex.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: Robolectric's part and no more. It runs the Application that the
 * manifest names and the launcher activity to resumed, prints the text that the screen shows and
 * writes its picture to target/start-screen.png. Exits 0 only when the activity is resumed.
 * The app's HTTP API is the stand-in server of stubs/localserver, started here on a free port of
 * 127.0.0.1 and named in the REQUEST_URL setting before the launcher starts.
 * What a device gives and Robolectric leaves out is set here: a crash handler that reports an
 * uncaught exception and ends the process, as Android's runtime installs, the device's OpenGL ES 2
 * configuration, the package's signing certificate (one made for the run), and frames that come as
 * time passes (Robolectric's choreographer otherwise advances the clock for every frame asked for,
 * so React Native's UI queue, which asks for the next frame in each one, would never let it idle).
 * The activity runs for a second of the app's time once it is resumed, so that the answers to its
 * first requests reach it.
 */
public class StartUnderRobolectric {
    static final String MANIFEST = "src/main/AndroidManifest.xml";

    public static void main(String[] args) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), "UTF-8");
        String application = find(manifest, "<application[^>]*android:name=\"([^\"]+)\"");
        String launcher = launcher(manifest);
        for (String name : new String[] {application, launcher}) {
            if (name == null) {
                System.out.println("The manifest names no Application or no launcher activity yet.");
                System.exit(1);
            }
            try {
                Class.forName(name, false, StartUnderRobolectric.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println(name + " does not compile yet (build/left-out.txt), so the program can't start.");
                System.exit(1);
            }
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        localserver.LocalServer.main(new String[] {String.valueOf(port)});
        System.setProperty("requestUrl", "http://127.0.0.1:" + port);
        System.setProperty("launcher", launcher);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("signingCertificate", Base64.getEncoder().encodeToString(certificateForTheRun()));
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace(System.out);
            System.exit(1);
        });
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        // The activity ran in Robolectric's class loader, whose copy of this class is not this one.
        boolean resumed = Boolean.getBoolean("launcherResumed");
        System.out.println(resumed ? "The launcher activity is resumed." : "The launcher activity did not reach resumed.");
        System.exit(resumed ? 0 : 1);
    }

    /**
     * A signing certificate made for this run (a fresh key, as a debug build's keystore holds), so
     * that the package has one as an installed package does.
     */
    static byte[] certificateForTheRun() throws Exception {
        File store = File.createTempFile("start-signing", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "start-run", "-alias", "run", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "1", "-dname", "CN=Start under Robolectric").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "start-run".toCharArray());
        }
        store.delete();
        return keys.getCertificate("run").getEncoded();
    }

    static String launcher(String manifest) {
        Matcher m = Pattern.compile("<activity\\b[^>]*?android:name=\"([^\"]+)\"[^>]*(?<!/)>(.*?)</activity>", Pattern.DOTALL).matcher(manifest);
        while (m.find()) {
            if (m.group(2).contains("android.intent.category.LAUNCHER")) {
                return m.group(1);
            }
        }
        return null;
    }

    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        @SuppressWarnings("unchecked")
        public void start() throws Exception {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(System.getProperty("launcher"));
            cn.sytarex.support.SharePreStoreUtils.putString(RuntimeEnvironment.getApplication(), "REQUEST_NAME", "REQUEST_URL",
                    System.getProperty("requestUrl"));
            // the code's second base (Constant.getBaseUrl) names fixed hosts: the same server stands in for them
            com.norvenex.transport.Constant.baseUrl = System.getProperty("requestUrl");
            ShadowChoreographer.setPaused(true);
            // A device's OpenGL ES 2 and the package's signing certificate.
            ConfigurationInfo gles2 = new ConfigurationInfo();
            gles2.reqGlEsVersion = 0x20000;
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            info.signatures = new Signature[] {new Signature(Base64.getDecoder().decode(System.getProperty("signingCertificate")))};
            shadowOf(app.getPackageManager()).installPackage(info);
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            for (int frame = 0; frame < 60; frame++) {
                Thread.sleep(16);
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
            boolean resumed = activity instanceof LifecycleOwner
                    && ((LifecycleOwner) activity).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
            System.setProperty("launcherResumed", String.valueOf(resumed));
            View root = activity.getWindow().getDecorView();
            System.out.println("The screen shows:");
            printTexts(root);
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getPath());
        }

        static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
