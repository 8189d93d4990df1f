/*
 * The start: does the host's part and no more. Launches MainActivity under Robolectric, starts
 * Adjust as the game's scripts would (sandbox, offline, verbose), then makes the game's calls
 * from the file named by -Dcalls= (default stubs/game-calls.txt), one a line, "Method|arg|arg",
 * on LongSdk's static method of that name and number of arguments, and prints each with its
 * result. Logs go to standard output, so the Unity messages and Adjust's packages show.
 *
 *   mvn -q test -Dtest=GameExample [-Dcalls=file]
 */
package com.obrenex.tirple.match.gp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameExample
{
    /** Stands for the game's Adjust app token, which the game's scripts hold. */
    private static final String APP_TOKEN = "gameapptoken";

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

        Intent intent = new Intent(app, MainActivity.class).putExtra("unity", "");
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        AdjustConfig config = new AdjustConfig(app, APP_TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        Adjust.setOfflineMode(true);
        Adjust.onResume();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/game-calls.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Method method = find(parts[0], args.length);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) values[i] = convert(args[i], method.getParameterTypes()[i]);
            Object result = method.invoke(null, values);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("CALL " + parts[0] + Arrays.toString(args)
                    + (method.getReturnType() == void.class ? "" : " -> " + result));
        }
        // Adjust works on its own threads: give them a moment to log the queued packages.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Method find(String name, int argCount) {
        for (Method method : LongSdk.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount
                    && Modifier.isStatic(method.getModifiers())) return method;
        }
        throw new IllegalArgumentException("LongSdk has no static " + name + " with " + argCount + " arguments");
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) return Integer.parseInt(arg);
        if (type == float.class) return Float.parseFloat(arg);
        if (type == double.class) return Double.parseDouble(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        return arg;
    }
}
