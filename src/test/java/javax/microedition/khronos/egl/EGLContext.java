// Stand-in for the device's EGL (not rebuilt): Robolectric does not shadow javax.microedition.khronos,
// so this replaces the class on the test classpath. Its EGL answers one display and one config, so
// libGDX's check for OpenGL ES 2.0 passes; everything else answers the type's default.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig CONFIG = new EGLConfig() { };

    /**
     * The proxy implements only EGL10, so a cast to any other EGL interface throws
     * ClassCastException.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                case "eglGetDisplay":
                    return DISPLAY;
                case "eglGetCurrentContext":
                    return EGL10.EGL_NO_CONTEXT;
                // In EGL10's signature, args[2] is the configs array and args[4] the count, so the
                // caller sees exactly one matching config.
                case "eglChooseConfig":
                    ((EGLConfig[]) args[2])[0] = CONFIG;
                    ((int[]) args[4])[0] = 1;
                    return true;
                case "eglInitialize":
                case "eglTerminate":
                    return true;
                default:
                    // A method returning another primitive, such as int, throws
                    // NullPointerException when the null is unboxed.
                    return method.getReturnType() == boolean.class ? false : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
