/*
 * Checks four helpers of one class against values set by the platform or the JDK: the order of a
 * queue under a given or a null comparator, a video performance point, and two metrics builders.
 */
package com.google.common.collect;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo;
import android.media.metrics.TrackChangeEvent;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComparatorsHelpersTest
{
    @Test
    public void buildersTakeTheirArgumentsUnchanged() {
        PriorityQueue<Integer> reversed = Comparators$$ExternalSyntheticApiModelOutline0.m(Comparator.reverseOrder());
        PriorityQueue<Integer> natural = Comparators$$ExternalSyntheticApiModelOutline0.m((Comparator) null);
        // All three values go into each queue so that their heads can be compared: reverseOrder
        // must put 3 first, and a null comparator falls back to natural order, which puts 1 first.
        for (PriorityQueue<Integer> queue : List.of(reversed, natural)) queue.addAll(List.of(2, 3, 1));
        assertEquals(3, (int) reversed.peek());
        assertEquals(1, (int) natural.peek());

        assertEquals(MediaCodecInfo.VideoCapabilities.PerformancePoint.FHD_60,
                Comparators$$ExternalSyntheticApiModelOutline0.m(1920, 1080, 60));
        assertEquals(TrackChangeEvent.TRACK_TYPE_VIDEO,
                Comparators$$ExternalSyntheticApiModelOutline0.m(TrackChangeEvent.TRACK_TYPE_VIDEO).build().getTrackType());
        assertEquals(-1L, Comparators$$ExternalSyntheticApiModelOutline0.m().build().getMediaDurationMillis());
    }
}
