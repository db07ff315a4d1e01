package com.ixreno.gsense.newinLux.fragment;

import android.view.View;

import com.ixreno.gsense.newinLux.AppLauncher;
import com.ixreno.gsense.newinLux.ble.LightsUtils;
import com.ixreno.gsense.newinLux.scene.SceneObject;
import com.ixreno.gsense.newinLux.scene.SceneUtils;

import java.time.Duration;

import standin.BleLight;

/**
 * For the page tests: the app started with one stand-in light connected, a page shown through its
 * bottom-menu button, and touches as a finger gives them.
 */
class Pages {
    private static int lights;
    final AppLauncher app = AppLauncher.launch();
    final BleLight light = new BleLight(String.format("C0:FF:EE:05:00:%02X", ++lights));

    Pages() {
        LightsUtils.getInstance().Connect(app.main.get(), light.getDevice());
        AppLauncher.idle(Duration.ofMillis(100));
    }

    View show(int menuId, Class<?> page) {
        AppLauncher.click(app.main.get().findViewById(menuId));
        return app.main.get().getSupportFragmentManager().findFragmentByTag(page.getName()).getView();
    }

    /** Pressed and let go at mid-height, at the given share of the width (a tap, or a seekbar set there). */
    static void pressAt(View view, float share) {
        AppLauncher.touch(view, view.getWidth() * share, view.getHeight() / 2f, view.getWidth() * share, view.getHeight() / 2f);
    }

    /** The ring pressed below its centre, dragged to its left and let go there: its cyan stop. */
    static void dragRingToCyan(View ring) {
        float c = ring.getWidth() / 2f, d = ring.getWidth() * 0.4f;
        AppLauncher.touch(ring, c, c + d, c - d, c, c - d, c);
    }

    /** Scenes stopped and dropped (the next scene page builds them anew), lights and records gone. */
    void close() {
        for (SceneObject scene : SceneUtils.getInstance().getScenes()) scene.setChecked(false);
        SceneUtils.getInstance().getScenes().clear();
        app.close();
    }
}
