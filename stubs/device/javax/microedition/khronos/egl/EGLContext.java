// Device stand-in: Android's EGLContext, whose getEGL() needs the phone's native EGL. This copy,
// on the test class path ahead of Android's, hands out the stand-in EGL of DeviceGL instead.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

import com.obdetix.device.DeviceGL;

public abstract class EGLContext {

	public static EGL getEGL() {
		return DeviceGL.EGL;
	}

	public abstract GL getGL();
}
