/*
 * Static helpers that each return one new object built straight from their arguments: a
 * comparator-ordered priority queue, a video performance point, or a media-metrics builder; the
 * no-argument void methods do nothing.
 */
package com.google.common.collect;

import android.media.MediaCodecInfo;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class Comparators$$ExternalSyntheticApiModelOutline0 {
    public static void m_3() {
    }

    /**
     * A null comparator makes the queue use its elements' natural ordering.
     */
    public static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public static void m$1() {
    }

    /**
     * The three ints go unchanged to the width, height and frame-rate parameters.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    public static void m$2() {
    }

    /**
     * The int is passed through as the builder's track type.
     */
    public static TrackChangeEvent.Builder m(int i) {
        return new TrackChangeEvent.Builder(i);
    }

    public static PlaybackMetrics.Builder m() {
        return new PlaybackMetrics.Builder();
    }
}
