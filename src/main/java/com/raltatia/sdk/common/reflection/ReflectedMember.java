/*
 * Wraps one reflected Method or Field and decides in the constructor whether to read it. Synthetic
 * members and names the safeguard refuses are kept but left unread and unusable, and a null
 * safeguard lets every name through. A read fills value and sets the flag that isUsable reports; a
 * failed read leaves value null and the member unusable.
 */
package com.raltatia.sdk.common.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * One method or field of a reflected object, with its value read at construction: a field's
 * value, a zero-argument method's return value, or the signature of a method that takes
 * arguments. A member is usable when the safeguard allows its name and its value could be read.
 */
public class ReflectedMember {

    public enum MemberKind {
        METHOD,
        FIELD
    }

    public final Object member;
    public final MemberKind type;
    public final String name;
    public final boolean isStatic;
    public Object value;
    private boolean usable;

    public ReflectedMember(Object member, Object owner, ReflectionSafeguard safeguard) {
        this.member = member;
        if (member instanceof Method) {
            Method method = (Method) member;
            type = MemberKind.METHOD;
            name = method.getName();
            isStatic = Modifier.isStatic(method.getModifiers());
            if (!method.isSynthetic() && (safeguard == null || safeguard.isMethodAllowed(name))) {
                readMethod(method, owner);
            }
        } else if (member instanceof Field) {
            Field field = (Field) member;
            type = MemberKind.FIELD;
            name = field.getName();
            isStatic = Modifier.isStatic(field.getModifiers());
            if (!field.isSynthetic() && (safeguard == null || safeguard.isFieldAllowed(name))) {
                readField(field, owner);
            }
        } else {
            // Anything other than a Method or Field gets no kind and its string form as name, and
            // is never usable.
            type = null;
            name = String.valueOf(member);
            isStatic = false;
        }
    }

    public boolean isUsable() {
        return usable;
    }

    private void readMethod(Method method, Object owner) {
        // Methods that take arguments are never invoked; their generic signature becomes the
        // value, and they still count as usable.
        if (method.getParameterTypes().length != 0) {
            value = method.toGenericString();
            usable = true;
            return;
        }
        try {
            method.setAccessible(true);
            // Static methods are invoked without a receiver, so a null owner only makes instance
            // methods fail, which the catch turns into an unusable member.
            value = method.invoke(isStatic ? null : owner);
            usable = true;
        } catch (Throwable failed) {
            // inaccessible or throwing getters are left out of the scan
        }
    }

    private void readField(Field field, Object owner) {
        try {
            field.setAccessible(true);
            // As with methods, a static field is read without a receiver, and a failure on either
            // step leaves the field unusable.
            value = field.get(isStatic ? null : owner);
            usable = true;
        } catch (Throwable failed) {
            // inaccessible fields are left out of the scan
        }
    }
}
