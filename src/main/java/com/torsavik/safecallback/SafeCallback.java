/*
 * Reports whether the UI component that encloses a callback object has already been destroyed.
 * Starting from the object, it follows outer-instance fields whose names contain "this$" outward,
 * for at most 20 hops, until it reaches an object implementing Destroyable, and then asks that
 * object. If no such object is found, or reflection fails, the answer is false.
 */
package com.torsavik.safecallback;

import java.lang.reflect.Field;

public class SafeCallback {
    private static final String TAG = "SafeCallbackHelper";

    /**
     * Caps the walk so a cycle of references cannot loop forever; a chain deeper than 20 hops
     * yields null.
     */
    private static final int MAX_LOOP_COUNT = 20;
    private static final String OUTER_THIS_FIELD_NAME_PATTERN = "this$";
    private static boolean isUIComponent(Object object) {
        return object instanceof Destroyable;
    }

    private static Object findEnclosingUIComponent(Object anonymousClass, boolean isDebug) {
        Object outerThis = anonymousClass;
        int count = 0;
        // The starting object is checked first, so a Destroyable passed in directly is returned
        // without any reflection.
        while (count < MAX_LOOP_COUNT && outerThis != null) {
            if (isUIComponent(outerThis)) {
                return outerThis;
            }

            outerThis = findOuterThis(outerThis, isDebug);

            ++count;
        }
        return null;
    }

    private static Object findOuterThis(Object anonymousClass, boolean isDebug) {
        try {
            if (anonymousClass==null) return null;
            Class<?> anonymousClazz = anonymousClass.getClass();
            if (anonymousClazz==null) return null;
            Field[] fields = anonymousClazz.getDeclaredFields();
            if (fields==null) return null;
            // Only the first matching field declared on this exact class is followed;
            // getDeclaredFields does not include inherited fields.
            for (Field field : fields) {
                if (field==null || field.getName()==null) continue;
                if (field.getName().contains(OUTER_THIS_FIELD_NAME_PATTERN)) {
                    // Needed because these fields are not public; any failure here is caught and
                    // yields null.
                    field.setAccessible(true);
                    return field.get(anonymousClass);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public static boolean isEnclosingUIComponentDestroyed(Object anonymousClass) {
        return isEnclosingUIComponentDestroyed(anonymousClass, false);
    }

    public static boolean isEnclosingUIComponentDestroyed(Object anonymousClass, boolean isDebug) {
        Object destroyable=findEnclosingUIComponent(anonymousClass, isDebug);
        // This also covers a null result from the walk, which is reported as not destroyed.
        if (!(destroyable instanceof  Destroyable))
            return false;

        return ((Destroyable)destroyable).alreadyDestroyed();
    }
}
