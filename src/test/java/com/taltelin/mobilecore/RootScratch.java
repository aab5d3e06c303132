package com.taltelin.mobilecore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** Scratch (lead): opens RootActivity directly and prints what shows. Not committed. */
@RunWith(RegionTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RootScratch {
    static String dump(android.view.View v) {
        StringBuilder b = new StringBuilder(v.getClass().getSimpleName() + "#" + Integer.toHexString(v.getId()));
        if (v instanceof android.view.ViewGroup) { b.append("["); for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i))).append(","); b.append("]"); }
        return b.toString();
    }

    @Test
    public void root() throws Exception {
        Object servers = Class.forName("stubs.StubServers").getConstructor().newInstance();
        try { servers.getClass().getMethod("start").invoke(servers); } catch (Exception e) { System.out.println("DBG stubs not started: " + e.getCause()); }
        try {
            Activity b = Robolectric.buildActivity(Activity.class).setup().get();
            android.widget.RelativeLayout rl = new android.widget.RelativeLayout(b);
            android.view.LayoutInflater.from(b).inflate(R.layout.page_web_view, rl, true);
            System.out.println("DBG children " + rl.getChildCount() + " " + ((android.view.ViewGroup) rl.getChildAt(0)).getChildCount() + " " + rl.findViewById(R.id.webView) + " " + rl.findViewById(R.id.viewTop));
            org.robolectric.android.controller.ActivityController<RootActivity> c = Robolectric.buildActivity(RootActivity.class);
            try {
                android.widget.RelativeLayout rl2 = new android.widget.RelativeLayout(c.get());
                ((android.view.LayoutInflater) c.get().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_web_view, rl2, true);
                System.out.println("DBG2 " + rl2.findViewById(R.id.webView) + " " + dump(rl2));
            } catch (Throwable t) { t.printStackTrace(System.out); }
            Activity a = c.setup().get();
            for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(100); }
            List<String> texts = new ArrayList<>();
            AppStart.collectTexts(a.getWindow().getDecorView(), texts);
            System.out.println("ROOT texts: " + texts);
            System.out.println("png: " + AppStart.writePng(a.getWindow().getDecorView(), "root").getAbsolutePath());
        } finally {
            servers.getClass().getMethod("stop").invoke(servers);
        }
    }
}
