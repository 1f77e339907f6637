// The start (host side). Android's GL thread is not here: this host starts AndroidLauncher under
// Robolectric, then does what that thread would do on libGDX's AndroidGraphics (surface created,
// surface changed, a frame drawn at a time) and hands touches and keys to the game view. The GL10
// it passes is a stand-in for the device's renderer; it names what StandInGLES20 names.
package com.renvotra.doctorwhorun.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class GameHost {

    /**
     * Only glGetString is answered, through Robolectric's GLES20. Every other call gets null,
     * which Proxy turns into a NullPointerException for any method with a primitive return.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);

    /**
     * 16 ms is about 60 frames a second.
     */
    static final long FRAME_MILLIS = 16;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final AndroidGraphics graphics;
    private long lastFrame;

    /** Starts the launcher, as Android does, up to the point where its surface would be made. */
    public GameHost() {
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
    }

    /** Starts the launcher and draws frames until the game has left its loading screen. */
    public static GameHost startInMenu(int width, int height) {
        GameHost host = new GameHost();
        host.surface(width, height);
        // 2000 frames is at least 32 seconds.
        if (!host.drawUntil(() -> !(host.screen() instanceof com.peltenor.gameScreens.LoadingScreen), 2000))
            throw new AssertionError("the game did not leave its loading screen");
        return host;
    }

    /** The surface is made and sized: the game is created and shows its first screen. */
    public void surface(int width, int height) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLConfig[] configs = new EGLConfig[1];
        // onSurfaceCreated needs a config, so the first one chosen is passed.
        egl.eglChooseConfig(null, null, configs, 1, new int[1]);
        graphics.onSurfaceCreated(GL, configs[0]);
        graphics.onSurfaceChanged(GL, width, height);
    }

    public Screen screen() {
        return ((Game) launcher.getApplicationListener()).getScreen();
    }

    /** One frame, as the GL thread draws it at a display's 60 a second, then what the UI thread has been posted. */
    public void frame() {
        // Sleeps only for what is left of 16 ms since the last frame. A late frame, or the first
        // one with lastFrame at 0, does not wait.
        realSleep(lastFrame + FRAME_MILLIS - System.currentTimeMillis());
        lastFrame = System.currentTimeMillis();
        graphics.onDrawFrame(GL);
        // The UI thread runs what the frame posted before the caller checks anything.
        idleUi();
    }

    public void idleUi() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks finish and the UI thread run what they post, until the condition holds. */
    public boolean idleUntil(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms, about 5 seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            realSleep(10);
            idleUi();
        }
        return condition.getAsBoolean();
    }

    /** Draws frames with real time between them until the condition holds, at most maxFrames. */
    public boolean drawUntil(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            // The condition is checked before each frame, so one that already holds draws none.
            if (condition.getAsBoolean())
                return true;
            frame();
        }
        return condition.getAsBoolean();
    }

    /** Runs an action on this thread while a second thread plays the GL thread's part. */
    public void whileRendering(Runnable action) {
        Thread glThread = new Thread(() -> {
            // realSleep restores the interrupt flag, so the interrupt from whileRendering ends
            // this loop even if it arrives during the sleep.
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(GL);
                realSleep(FRAME_MILLIS);
            }
        });
        glThread.start();
        try {
            action.run();
        } finally {
            glThread.interrupt();
            try {
                // Joining means no frame is drawn after whileRendering returns.
                glThread.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Robolectric's SystemClock.sleep only moves its own clock; frames need real time. */
    public static void realSleep(long millis) {
        try {
            if (millis > 0)
                Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A tap at a window pixel: press and release reach the game on the next frame. */
    public void tap(float x, float y) {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 1 ms after the press, at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1, MotionEvent.ACTION_UP, x, y, 0));
        // libGDX hands input to the game on the render thread, so the tap reaches it only in this
        // frame.
        frame();
    }

    /** A tap where the game draws a point of its own coordinates (origin at the centre, y up). */
    public void tapGame(float gameX, float gameY) {
        Vector3 drawn = ((Camera) field(screen(), "camera")).project(new Vector3(gameX, gameY, 0));
        // project counts y up from the bottom, while Android counts it down from the top, hence
        // the flip.
        tap(drawn.x, graphics.getHeight() - drawn.y);
    }

    public String state() {
        // The name of the screen's state value, as the tests compare it.
        return field(screen(), "state").toString();
    }

    public SharedPreferences prefs() {
        return launcher.getSharedPreferences("saves", Context.MODE_PRIVATE);
    }

    public void pressBack() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /** Reads a private field of the game's own objects. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, so a field declared in a
            // superclass ends in an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
