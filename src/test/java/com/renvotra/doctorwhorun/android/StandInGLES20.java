// Stand-in for the renderer (not rebuilt): adds to Robolectric's GLES20 shadow the calls that
// libGDX's AndroidGL20 makes in forms that shadow lacks. Shaders compile and link, buffers get ids,
// and the renderer names OpenGL ES 2.0 with no extensions.
package com.renvotra.doctorwhorun.android;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class StandInGLES20 extends ShadowGLES20 {

    /**
     * Static, so ids keep climbing across every call in the run; the first id is 1, so 0, which GL
     * reserves for no buffer, is never given out.
     */
    private static int bufferCount;

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // An absolute put leaves the buffer's position unchanged, so the caller reads the status
        // where it asked; any other query answers 0.
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : name == GLES20.GL_EXTENSIONS ? "" : "stand-in";
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++)
            buffers[offset + i] = ++bufferCount;
    }
}
