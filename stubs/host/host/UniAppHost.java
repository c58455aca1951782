// Stand-in for the uni-app host (the runtime that loads native modules; not served here), run under
// Robolectric, which plays Android. It sets the device up (shared storage at /storage/emulated/0, the
// external-storage documents provider, one installed app that views files and takes shared ones),
// gives a module its SDK instance on an Activity, calls a method marked @JSMethod or @UniJSMethod as
// a page does, answers each screen the module waits on as a user who agrees would (the folder picker
// grants the folder it opened at; the all-files settings page grants and, as on a device, sets no
// result) and hands the result to the module's onActivityResult, as the host does. The tests load
// their modules through it.
// Run one method: mvn -q test -Dtest=UniAppHost -Dmodule=<class> -Dmethod=<name> -Doptions='<json>'
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.DocumentsContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.externalstorage.ExternalStorageProvider;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    public static final String STORAGE = "/storage/emulated/0";
    /** The installed app that views files and takes shared ones. */
    public static final String VIEWER = "com.example.viewer";
    public static final ComponentName VIEWER_ACTIVITY = new ComponentName(VIEWER, VIEWER + ".ViewerActivity");

    public Activity activity;
    public UniModule module;
    /** Every JSON the callback got. */
    public final List<JSONObject> answers = new ArrayList<>();

    /** Runs the method named on the command line and prints the answers and the screens opened. */
    @Test
    public void run() throws Exception {
        UniAppHost host = load(Class.forName(System.getProperty("module")).asSubclass(UniModule.class));
        host.call(System.getProperty("method"), JSON.parseObject(System.getProperty("options", "{}")));
        for (JSONObject answer : host.answers) {
            System.out.println("callback: " + answer.toJSONString());
        }
        for (Intent screen; (screen = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
            System.out.println("screen: " + describe(screen).toJSONString());
        }
    }

    /** Sets the device up and gives a new module its SDK instance on an Activity. */
    public static UniAppHost load(Class<? extends UniModule> moduleClass) throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(STORAGE));
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(STORAGE));
        ShadowEnvironment.addExternalDir(STORAGE);
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = ExternalStorageProvider.AUTHORITY;
        provider.packageName = "com.android.externalstorage";
        provider.name = ExternalStorageProvider.class.getName();
        provider.exported = true;
        provider.grantUriPermissions = true;
        provider.readPermission = provider.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(provider);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addOrUpdateProvider(provider);
        packageManager.addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        packageManager.addActivityIfNotPresent(VIEWER_ACTIVITY);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addAction(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packageManager.addIntentFilterForActivity(VIEWER_ACTIVITY, filter);

        UniAppHost host = new UniAppHost();
        host.activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.module = moduleClass.getDeclaredConstructor().newInstance();
        host.module.mUniSDKInstance = new UniSDKInstance(host.activity);
        return host;
    }

    /** Calls the method as a page does, agrees to every screen it waits on, and waits for its answer. */
    public JSONObject call(String method, JSONObject options) throws Exception {
        invoke(method, options);
        answerScreens(true);
        for (long end = System.currentTimeMillis() + 60_000; answers.isEmpty() && System.currentTimeMillis() < end; ) {
            // A background task hands its answer on through the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /** Calls the method as a page does, with a callback that keeps what it gets. */
    public void invoke(String name, JSONObject options) throws Exception {
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add((JSONObject) data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add((JSONObject) data);
            }
        };
        // uiThread is ignored: the method runs on the calling thread, while the uni-app host runs
        // a method marked uiThread false off the UI thread.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name)
                    && (method.isAnnotationPresent(JSMethod.class) || method.isAnnotationPresent(UniJSMethod.class))) {
                // Only (options, callback) and (callback) are handled; the uni-app host converts
                // the page's arguments to whatever parameters the method declares.
                if (method.getParameterCount() == 2) {
                    method.invoke(module, options, callback);
                } else {
                    method.invoke(module, callback);
                }
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Answers the screens started for a result: a user who agrees grants the folder the picker
     * opened at (RESULT_OK), or all-files access (the settings page sets no result, so
     * RESULT_CANCELED); one who refuses backs out of the first screen.
     */
    public void answerScreens(boolean agree) {
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult screen; (screen = shadow.getNextStartedActivityForResult()) != null; ) {
            Intent data = null;
            if (agree && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(screen.intent.getAction())) {
                Uri initial = screen.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                data = new Intent().setData(DocumentsContract.buildTreeDocumentUri(
                        initial.getAuthority(), DocumentsContract.getDocumentId(initial)));
            } else if (agree) {
                allFilesAccess(AppOpsManager.MODE_ALLOWED);
            }
            module.onActivityResult(screen.requestCode, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            if (!agree) return;
        }
    }

    /** Grants or refuses this app all-files access, as the settings page does. */
    private static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** A screen as text: action, data, type, component and extras, with the intents they hold. */
    public static JSONObject describe(Intent intent) {
        JSONObject screen = new JSONObject(true);
        screen.put("action", intent.getAction());
        screen.put("data", intent.getDataString());
        screen.put("type", intent.getType());
        screen.put("component", intent.getComponent() == null ? null : intent.getComponent().flattenToString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Intent) {
                value = describe((Intent) value);
            } else if (value instanceof Parcelable[]) {
                JSONArray list = new JSONArray();
                for (Parcelable item : (Parcelable[]) value) {
                    list.add(item instanceof Intent ? describe((Intent) item) : String.valueOf(item));
                }
                value = list;
            } else {
                value = String.valueOf(value);
            }
            screen.put(key, value);
        }
        return screen;
    }
}
