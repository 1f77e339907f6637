// Stand-in for the device's EGL context (not rebuilt): the framework's class starts a native GL
// binding that does not exist here; EGL10.EGL_NO_CONTEXT is one of these.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // No GL binding exists here, so callers get null in place of a GL.
        return null;
    }
}
