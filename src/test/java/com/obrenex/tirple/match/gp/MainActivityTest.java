/*
 * Checks what MainActivity does for LongSdk across its lifecycle: it hands over the activity and
 * vibrator at start, forwards resume to BaseAgent, refreshes the cached screen height on a
 * configuration change, and keeps the unity extra as given.
 */
package com.obrenex.tirple.match.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;

import com.fineboost.core.plugin.BaseAgent;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;

public class MainActivityTest extends LaunchedTest
{
    @Test
    public void startGivesLongSdkTheActivityAndVibrator() {
        assertSame(activity, LongSdk.GetActivity());

        LongSdk.on_Shake();
        assertEquals(true, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void resumeForwardsToBaseAgent() {
        // BaseAgent is mocked only after launch, so the verify sees just the resume from this
        // pause and resume.
        try (MockedStatic<BaseAgent> agent = mockStatic(BaseAgent.class)) {
            controller.pause().resume();
            agent.verify(() -> BaseAgent.onResume(activity));
        }
    }

    @Test
    public void configurationChangeReplacesCachedScreenHeight() {
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(LongSdk.getScreenHeight(activity), LongSdk.getScreenHeight());

        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.screenHeightDp = 640;
        controller.configurationChange(configuration);

        // The cached height follows the new screenHeightDp times the density, cut to an int; at
        // density 1.0 that is 640.
        assertEquals((int) (640 * density), LongSdk.getScreenHeight());
    }

    @Test
    public void unityCommandLinePassesThroughUnchanged() {
        Intent intent = new Intent(activity, MainActivity.class).putExtra("unity", "-screen-quality High");
        MainActivity started = Robolectric.buildActivity(MainActivity.class, intent).create().get();

        // Only create is run, and the extra must reach the intent exactly as given.
        assertEquals("-screen-quality High", started.getIntent().getStringExtra("unity"));
    }
}
