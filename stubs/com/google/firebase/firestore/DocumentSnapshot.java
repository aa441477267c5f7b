/*
 * Part of the in-memory Firestore stand-in (see FirebaseFirestore): a copy of one document's
 * fields as read, or none where it does not exist. toObject() fills an object through its
 * setters, the field named by the setter less "set" (setCode takes "code").
 */
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields == null ? null : new HashMap<>(fields);
    }

    public boolean exists() {
        return fields != null;
    }

    public Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        if (fields == null) {
            return null;
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Method setter : valueType.getMethods()) {
                String name = setter.getName();
                if (name.startsWith("set") && setter.getParameterCount() == 1
                        && fields.containsKey(fieldName(name))) {
                    setter.invoke(object, fields.get(fieldName(name)));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + valueType.getName(), e);
        }
    }

    /** getCode and setCode name "code"; getisActive names "isActive". */
    static String fieldName(String accessor) {
        return Character.toLowerCase(accessor.charAt(3)) + accessor.substring(4);
    }
}
