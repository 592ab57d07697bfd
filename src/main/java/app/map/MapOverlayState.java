/*
 * Keeps overlay state in untyped fields; the no-arg constructor fills them with k_2, q5.a_2 and
 * q5.e values, and build copies them into an l_2. Other methods cast the same fields to unrelated
 * types: H reads markers as a HashMap and delegate as o3.h_2, and refreshTask reads lock as a
 * ReentrantReadWriteLock and map as Z0_2. Which methods can run without ClassCastException
 * therefore depends on what the fields hold at the time.
 */
package app.map;

import D4.D3_2;

import android.os.AsyncTask;

import com.google.android.gms.internal.measurement.Z0_2;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import q5.k_2;
import q5.l_2;

public final class MapOverlayState implements H4.e, H4.c_2 {
    // Each field holds a different type depending on which method uses it
    public Object delegate;

    public Object layers;

    public Object sources;

    public Object request;

    public Object alpha;

    public Object map;

    public Object task;

    public Object lock;

    public Object paths;

    public Object pendingMarkers;

    public Object markers;

    public Object selectedMarker;

    public MapOverlayState() {
        delegate = new k_2();
        layers = new k_2();
        sources = new k_2();
        request = new k_2();
        alpha = new q5.a_2(0.0F);
        map = new q5.a_2(0.0F);
        task = new q5.a_2(0.0F);
        lock = new q5.a_2(0.0F);
        paths = new q5.e();
        pendingMarkers = new q5.e();
        markers = new q5.e();
        selectedMarker = new q5.e();
    }

    public static void checkCornerTreatment(D3_2 corner) {
        if (corner instanceof k_2) {
            ((k_2) corner).getClass();
            return;
        }
        if (corner instanceof q5.d_2) {
            ((q5.d_2) corner).getClass();
        }
    }

    @Override
    public boolean H(J4.g_2 marker) {
        HashMap markerMap = (HashMap) markers;
        // Selection changes only when the key is present with a non-null MarkerInfo; either way
        // the click is forwarded to delegate and its result returned.
        boolean containsKey = markerMap.containsKey(marker.b());
        o3.h_2 markerManager = (o3.h_2) delegate;
        if (containsKey) {
            MarkerInfo markerInfo = (MarkerInfo) markerMap.get(marker.b());
            if (markerInfo != null) {
                selectedMarker = markerInfo;
            }
            return markerManager.H(marker);
        }
        return markerManager.H(marker);
    }

    public l_2 build() {
        // Each cast throws ClassCastException if its field holds another type; null fields, as
        // after the int constructor, pass through.
        l_2 model = new l_2(0);
        model.a = (D3_2) delegate;
        model.b = (D3_2) layers;
        model.c = (D3_2) sources;
        model.d = (D3_2) request;
        model.e = (q5.c_2) alpha;
        model.f = (q5.c_2) map;
        model.g = (q5.c_2) task;
        model.h = (q5.c_2) lock;
        model.i = (q5.e) paths;
        model.j = (q5.e) pendingMarkers;
        model.k = (q5.e) markers;
        model.l = (q5.e) selectedMarker;
        return model;
    }

    public void refreshTask() {
        ReentrantReadWriteLock readWriteLock = (ReentrantReadWriteLock) lock;
        readWriteLock.writeLock().lock();
        try {
            ((s6.b_2) task).cancel(true);
            AsyncTask newTask = new s6.b_2(this);
            task = newTask;
            newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Float[]{((Z0_2) map).l().v});
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    public void submit(E1.g_2 paramBaseTask) {
        if (paramBaseTask instanceof t6.e) {
            replaceRequest((t6.e) paramBaseTask);
        } else {
            replaceRequest(new t6.e(paramBaseTask));
        }
    }

    public void replaceRequest(t6.e paramd) {
        // s and v bracket each request touched here in try/finally pairs, so v runs even when j or
        // q throws; the previous request's c.q() is handed to the new one before refreshTask runs.
        paramd.s();
        try {
            t6.e previous = (t6.e) request;
            request = paramd;
            if (previous != null) {
                previous.s();
                try {
                    paramd.j(previous.c.q());
                } finally {
                    previous.v();
                }
            }
        } finally {
            paramd.v();
        }
        ((t6.e) request).getClass();
        refreshTask();
    }

    public void setAlpha(float paramFloat) {
        alpha = new q5.a_2(paramFloat);
        map = new q5.a_2(paramFloat);
        task = new q5.a_2(paramFloat);
        lock = new q5.a_2(paramFloat);
    }

    @Override
    public void g(J4.g_2 marker) {
        ((o3.h_2) delegate).g(marker);
    }

    public MapOverlayState(int i) {}
}
