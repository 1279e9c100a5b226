// Device stand-in: the phone's EGL and GPU. It draws nothing; it answers as a working OpenGL ES 2.0
// device would, so that libGDX's graphics, shaders, meshes and textures set themselves up.
package com.obdetix.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class DeviceGL {

	static final String VERSION = "OpenGL ES 2.0 device stand-in";
	static final AtomicInteger ids = new AtomicInteger();

	/** One config, one display, one context and one surface. */
	public static final EGL10 EGL = (EGL10) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				// Android's EGL fills configs from the display's real list, while this stub hands
				// back one blank config whatever attributes are asked for.
				if (method.getName().equals("eglChooseConfig") || method.getName().equals("eglGetConfigs")) {
					EGLConfig[] configs = (EGLConfig[]) args[method.getName().equals("eglChooseConfig") ? 2 : 1];
					if (configs != null && configs.length > 0) {
						configs[0] = new EGLConfig() {
						};
					}
					((int[]) args[args.length - 1])[0] = 1;
					return true;
				}
				if (method.getName().equals("eglGetError")) {
					return 0x3000;
				}
				if (type == boolean.class) {
					return true;
				}
				if (type == EGLDisplay.class) {
					return new EGLDisplay() {
					};
				}
				if (type == EGLSurface.class) {
					return new EGLSurface() {
					};
				}
				if (type == EGLContext.class) {
					return new EGLContext() {
						@Override
						public GL getGL() {
							return GLES10;
						}
					};
				}
				return type == int.class ? 0 : null;
			});

	/** The GL the GL thread hands to the renderer: it tells the version. */
	public static final GL10 GLES10 = (GL10) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> {
				if (method.getName().equals("glGetString")) {
					return VERSION;
				}
				return zero(method.getReturnType());
			});

	/**
	 * GL ES 2.0: shaders compile and link, objects get ids, uniforms and attributes are found, the
	 * framebuffer is complete.
	 */
	public static final GL20 GLES20 = (GL20) Proxy.newProxyInstance(DeviceGL.class.getClassLoader(),
			new Class<?>[] {GL20.class}, (proxy, method, args) -> {
				String name = method.getName();
				switch (name) {
				case "glGetString":
					return VERSION;
				case "glGetShaderiv":
				case "glGetProgramiv": {
					int pname = (Integer) args[1];
					// A real driver reports actual counts and log lengths. This stub gives 0 for
					// those three and 1 for every other query, compile and link status included.
					boolean counts = pname == GL20.GL_ACTIVE_ATTRIBUTES
							|| pname == GL20.GL_ACTIVE_UNIFORMS
							|| pname == GL20.GL_INFO_LOG_LENGTH;
					((IntBuffer) args[2]).put(0, counts ? 0 : 1);
					return null;
				}
				case "glGetIntegerv":
					((IntBuffer) args[1]).put(0, 4096);
					return null;
				case "glGetShaderInfoLog":
				case "glGetProgramInfoLog":
					return "";
				case "glCheckFramebufferStatus":
					return GL20.GL_FRAMEBUFFER_COMPLETE;
				case "glGenTextures":
				case "glGenBuffers":
				case "glGenFramebuffers":
				case "glGenRenderbuffers": {
					IntBuffer out = (IntBuffer) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) {
						out.put(out.position() + i, ids.incrementAndGet());
					}
					return null;
				}
				default:
					if (method.getReturnType() == int.class && (name.startsWith("glCreate")
							|| name.startsWith("glGen") || name.endsWith("Location"))) {
						return ids.incrementAndGet();
					}
					return zero(method.getReturnType());
				}
			});

	static Object zero(Class<?> type) {
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == float.class) {
			return 0f;
		}
		return type == long.class ? 0L : null;
	}
}
