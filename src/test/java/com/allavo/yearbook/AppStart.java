package com.allavo.yearbook;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as its host does it (README): launches the activity that the manifest marks
 * MAIN/LAUNCHER (-Dlauncher=SimpleName picks another launcher entry), lets it run, follows each
 * activity it starts, and for each screen prints its texts and writes target/start/N-Name.png.
 * It clicks nothing. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.BindingContext.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        String wanted = System.getProperty("launcher", "");
        String name = null;
        for (ResolveInfo info : launchers)   // the app's own entry has no label of its own
            if (wanted.isEmpty() ? info.activityInfo.labelRes == 0 : info.activityInfo.name.endsWith("." + wanted))
                name = info.activityInfo.name;
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
        // The host's part: the process creates the providers the manifest declares, each service the app
        // starts runs, bindService reaches each service of the app that gives a binder, and the
        // MediaPlayer can prepare the stream its data source names (no stream host is reached here).
        createProviders();
        for (ServiceInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_SERVICES).services) {
            ComponentName component = new ComponentName(info.packageName, info.name);
            IBinder binder = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get()
                    .onBind(new Intent().setComponent(component));
            if (binder != null) shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, binder);
        }
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 500);
            }
        });
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            runStartedServices();
            System.out.println("== screen " + screen + ": " + type.getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            if (!activity.isFinishing()) writePng(root, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** The host's part when the process starts: it creates the providers the manifest declares. */
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers)
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
    }

    /**
     * The host's part of bindService: Robolectric lists a bound intent among the started services, but a
     * device only creates and binds the service, so the intent is noted here and runStartedServices skips it.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class BindingContext extends ShadowContextImpl {
        static final Set<Intent> BOUND = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());

        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            BOUND.add(service);
            return super.bindService(service, connection, flags);
        }
    }

    /** The host's part after each step: each service the app has started runs; one it only bound does not. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ShadowLooper.idleMainLooper())
            if (!BindingContext.BOUND.remove(service)) Robolectric.buildService(Class.forName(app.getPackageManager().resolveService(service, 0).serviceInfo.name)
                    .asSubclass(Service.class), service).create().startCommand(0, 1);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }

    private static void writePng(View root, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + file);
    }
}
