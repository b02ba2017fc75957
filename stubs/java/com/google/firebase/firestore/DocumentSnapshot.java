/*
 * Stand-in for one document read from the document store.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    public String getString(String field) {
        return (String) data.get(field);
    }

    /**
     * Fills a new instance field by field, by name; whole numbers narrow to the field's type.
     */
    public <T> T toObject(Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            // Null data (a missing document) or a key without a same-named field fails here; the
            // real toObject returns null, or logs and skips the key.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Field field = type.getDeclaredField(entry.getKey());
                field.setAccessible(true);
                Object value = entry.getValue();
                if (value instanceof Long && field.getType() == int.class) {
                    value = ((Long) value).intValue();
                }
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Document " + id + " does not map to " + type.getName(), e);
        }
    }
}
