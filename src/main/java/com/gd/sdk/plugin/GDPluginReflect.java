/*
 * Static reflection helpers for creating objects from classes in a DexClassLoader and calling
 * their methods or static methods by name. Every helper catches any exception, prints its stack
 * trace and returns null or nothing, so a null result can mean either a failure or a method that
 * returned null or void. The overloads taking an error code also store the given callback in the
 * shared static field and report the code to it on failure, replacing any callback set by an
 * earlier call.
 */
package com.gd.sdk.plugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * reflect code
 */
public class GDPluginReflect {

    /**
     * Overwritten by every call to an error-reporting overload, even with null, and never cleared
     * afterwards.
     */
    public static GDPluginLoadErrorCallback mGDPluginLoadErrorCallback;

    /**
     * Returns null when the class cannot be found through the loader or its parents.
     */
    public static Class<?> loadClass(DexClassLoader dexClassLoader, String className) {
        try {
            return dexClassLoader.loadClass(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object loadNewInstance(DexClassLoader dexClassLoader, String className) {
        try {
            Class<?> dexClass = dexClassLoader.loadClass(className);
            // Class.newInstance needs an accessible no-argument constructor; the loadClassCtor
            // overloads use getDeclaredConstructor with setAccessible and so also reach private
            // ones.
            return dexClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs an accessible no-argument constructor, as with the string overload; clazz may come
     * from any class loader.
     */
    public static Object loadNewInstance(DexClassLoader dexClassLoader, Class<?> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * parameterTypes must match the constructor's declared types exactly, for example int.class
     * rather than Integer.class for an int parameter, while values may be boxed.
     */
    public static Object loadNewInstance(DexClassLoader dexClassLoader, Class<?> clazz, Class<?>[] parameterTypes, Object[] values) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object loadClassCtor(DexClassLoader dexClassLoader, String className) {
        try {
            Class<?> dexClass = dexClassLoader.loadClass(className);
            Constructor<?> constructor = dexClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object loadClassCtor(DexClassLoader dexClassLoader, String className, Class<?>[] parameterTypes, Object[] values) {
        try {
            Class<?> dexClass = dexClassLoader.loadClass(className);
            Constructor<?> constructor = dexClass.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object loadMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] values, int errCode, GDPluginLoadErrorCallback err) {
        mGDPluginLoadErrorCallback = err;
        try {
            // getMethod only finds public methods, inherited ones included, so setAccessible does
            // not widen the search; the lookup uses the object's runtime class.
            Method method = object.getClass().getMethod(methodName,parameterTypes);
            method.setAccessible(true);
            return method.invoke(object,values);
        } catch (Exception e) {
            // errCode is passed through unchanged, letting the caller tell which call failed.
            if (mGDPluginLoadErrorCallback != null){
                mGDPluginLoadErrorCallback.onPluginLoadError(errCode);
            }
            e.printStackTrace();
        }
        return null;
    }

    public static Object loadMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] values) {
        try {
            Method method = object.getClass().getMethod(methodName,parameterTypes);
            method.setAccessible(true);
            return method.invoke(object,values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null object throws NullPointerException inside the try and so also yields null.
     */
    public static Object loadMethod(Object object, String methodName) {
        try {
            Method method = object.getClass().getMethod(methodName);
            method.setAccessible(true);
            return method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looking the method up on dexClass rather than object.getClass() lets a caller pick the
     * declaring type, such as a superclass or interface from the loaded archive; a null object
     * works only for static methods.
     */
    public static Object loadMethod(Class<?> dexClass, Object object, String methodName, Class<?>[] parameterTypes, Object[] values) {
        try {
            Method method = dexClass.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(object, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static methods are invoked with a null receiver, and any return value is discarded.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodName) {
        try {
            Class<?> dexClass = dexClassLoader.loadClass(className);
            Method method = dexClass.getMethod(methodName);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodName, Class<?>[] parameterTypes, Object[] values) {
        try {
            Class<?> dexClass = dexClassLoader.loadClass(className);
            Method method = dexClass.getMethod(methodName, parameterTypes);
            method.invoke(null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports errCode to err when the class, the method or the call itself fails; exceptions
     * thrown by the target method arrive wrapped in InvocationTargetException and also land in
     * this catch.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodName, Class<?>[] parameterTypes, Object[] values, int errCode, GDPluginLoadErrorCallback err) {
        mGDPluginLoadErrorCallback = err;
        try {
            Class<?> dexClass = dexClassLoader.loadClass(className);
            Method method = dexClass.getMethod(methodName, parameterTypes);
            method.invoke(null, values);
        } catch (Exception e) {
            if (mGDPluginLoadErrorCallback != null){
                mGDPluginLoadErrorCallback.onPluginLoadError(errCode);
            }
            e.printStackTrace();
        }
    }

    /**
     * Resolves a public static method with no parameters on the given class object, skipping the
     * loadClass step of the string overloads.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> dexClass, String methodName) {
        try {
            Method method = dexClass.getMethod(methodName);
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> dexClass, String methodName, Class<?>[] parameterTypes, Object[] values) {
        try {
            Method method = dexClass.getMethod(methodName, parameterTypes);
            method.invoke(null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
