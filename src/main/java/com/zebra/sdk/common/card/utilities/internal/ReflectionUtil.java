package com.zebra.sdk.common.card.utilities.internal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Utility Java Reflection class.
 *
 */
public class ReflectionUtil {
    /**
    *
    * Recursive method used to find all classes in a given directory and subdirs.
    *
    * @param directory
    * The base directory
    * @param packageName
    * The package name for classes found inside the base directory
    * @return The classes
    * @throws ClassNotFoundException
    */
    private static List<Class<?>> findClasses(final File directory, final String packageName) throws ClassNotFoundException {
        // A directory that does not exist yields an empty list, not an error.
        List<Class<?>> classes = new ArrayList<Class<?>>();
        if (!directory.exists()) {
            return classes;
        }
        final File[] files = directory.listFiles();
        for (final File file : files) {
            if (file.isDirectory()) {
                // Each subdirectory becomes a nested package, e.g. directory "sub" under "a.b"
                // gives "a.b.sub".
                classes.addAll(findClasses(file, packageName + "." + file.getName()));
            } else if (file.getName().endsWith(".class")) {
                // Drops the 6-character ".class" suffix, so "Foo.class" gives "Foo". Class.forName
                // initializes each class, and one class that fails to load aborts the whole scan.
                classes.add(Class.forName(packageName + '.' + file.getName().substring(0, file.getName().length() - 6)));
            }
        }
        return classes;
    }

    /**
    * Scans all classes accessible from the context class loader which belong to the given package and subpackages.
    *
    * @param packageName
    * The base package
    * @return The classes
    * @throws ClassNotFoundException
    * @throws IOException
    */
    private static Class<?>[] getClasses(final String packageName) throws ClassNotFoundException, IOException {
        final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // Resource lookups use slash-separated paths, not dotted package names.
        final String path = packageName.replace('.', '/');
        final URL packageURL = classLoader.getResource(path);
        List<Class<?>> classes = new ArrayList<Class<?>>();
        if ((packageURL != null) && packageURL.getProtocol().equals("jar")) {
            final String jarInfo = URLDecoder.decode(packageURL.getFile(), "UTF-8");
            // For a URL file part like "file:/lib/app.jar!/com/x", skipping the first 5 characters
            // drops "file:" and cutting at "!" leaves "/lib/app.jar". URLDecoder also turns "+"
            // into a space.
            final String jarFileName = jarInfo.substring(5, jarInfo.indexOf("!"));
            final JarFile jarFile = new JarFile(jarFileName);
            try {
                final Enumeration<JarEntry> jarEntries = jarFile.entries();
                while (jarEntries.hasMoreElements()) {
                    final String entryName = jarEntries.nextElement().getName();
                    // Classes in subpackages are included because only the path prefix is checked.
                    if (entryName.startsWith(path + "/") && (entryName.length() > path.length() + 5) && entryName.endsWith(".class")) {
                        final String className = entryName.replace('/', '.');
                        // Slashes are already dots here, so only the ".class" suffix is removed.
                        classes.add(Class.forName(className.substring(0, className.length() - 6)));
                    }
                }
            } finally {
                jarFile.close();
            }
        } else {
            // For other protocols, every classpath root holding the package contributes a
            // directory to scan.
            Enumeration<URL> resources = classLoader.getResources(path);
            final List<File> dirs = new ArrayList<File>();
            while (resources.hasMoreElements()) {
                final URL resource = resources.nextElement();
                dirs.add(new File(URLDecoder.decode(resource.getFile(), "UTF-8")));
            }
            for (final File directory : dirs) {
                classes.addAll(findClasses(directory, packageName));
            }
        }
        return classes.toArray(new Class[classes.size()]);
    }

    /**
    * Finds all of the classes in the given package.
    *
    * @param packageName
    * The base package
    *
    * @return The classes
    * @throws ClassNotFoundException
    * @throws IOException
    */
    public static Set<Class<?>> getClassesInPackage(final String packageName) throws ClassNotFoundException, IOException {
        // The set drops a class that is found through more than one root.
        return new HashSet<Class<?>>(Arrays.asList(getClasses(packageName)));
    }

    /**
    * Finds all non-abstract classes in the given package that extend the specified class or implement the
    * specified interface.
    *
    * This method should always return classes and not instances.
    *
    * @param packageName - The name of the package to search
    * @param interfaceType - The interface class to extend
    * @return A set of all classes extending the input super class or implementing the input interface
    * @throws ClassNotFoundException
    * @throws IOException
    */
    public static Set<Class<?>> getClassesInPackageExtending(final String packageName, final Class<?> interfaceType)
            throws ClassNotFoundException, IOException {
        // Filters the freshly built set in place. The caller gets that set and owns it.
        Set<Class<?>> interfaceTypes = getClassesInPackage(packageName);
        Iterator<Class<?>> iterator = interfaceTypes.iterator();
        while (iterator.hasNext()) {
            Class<?> clazz = iterator.next();

            // Interfaces also report the abstract modifier, so they are removed too. A concrete
            // interfaceType itself is kept, because a class is assignable from itself.
            if (Modifier.isAbstract(clazz.getModifiers())
                    || (!interfaceType.isAssignableFrom(clazz))) {
                iterator.remove();
            }
        }
        return interfaceTypes;
    }

    /**
     * Returns a specific java.lang.reflect.Method for the specified name.
     *
     * @param obj
     * @param methodName
     * @param parameterTypes
     * @return  The corresponding java.lang.reflect.Method
     */
    public static Method getMethod(Object obj, String methodName, Class<?>[] parameterTypes)
            throws NoSuchMethodException, SecurityException {
        // Finds only public methods, inherited ones included. Parameter types must match exactly.
        return obj.getClass().getMethod(methodName, parameterTypes);
    }

    /**
     * Returns the simple class name of the object.
     *
     * @param obj
     * @return java.lang.String
     */
    public static String getSimpleName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    /** Invokes a java.lang.reflect.Method using the specified parameters. */
    public static Object invokeMethod(Method method, Object obj, Object[] args) throws IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // obj is ignored for static methods. Exceptions thrown by the target arrive wrapped in
        // InvocationTargetException.
        return method.invoke(obj, args);
    }
}
