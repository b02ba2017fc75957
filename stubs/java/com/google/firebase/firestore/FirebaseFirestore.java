/*
 * Stand-in for the Firebase cloud document store (not served here). It serves the documents of
 * firestore.json (stubs/data, on the class path): collections of named documents, whose field
 * {"$ref": "Collection/doc"} is a reference to another document. Whole numbers read as Long.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore(Map<String, Map<String, Map<String, Object>>> raw) {
        for (Map.Entry<String, Map<String, Map<String, Object>>> collection : raw.entrySet()) {
            Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Object>> document : collection.getValue().entrySet()) {
                Map<String, Object> fields = new LinkedHashMap<>();
                for (Map.Entry<String, Object> field : document.getValue().entrySet()) {
                    fields.put(field.getKey(), convert(field.getValue()));
                }
                documents.put(document.getKey(), fields);
            }
            collections.put(collection.getKey(), documents);
        }
    }

    /**
     * Needs no initialised FirebaseApp, unlike the real getInstance, which throws without one.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(
                    FirebaseFirestore.class.getResourceAsStream("/firestore.json"), StandardCharsets.UTF_8)) {
                instance = new FirebaseFirestore(new Gson().fromJson(reader,
                        new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException("firestore.json cannot be read", e);
            }
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> documents = collections.get(collection);
        return documents != null ? documents : new LinkedHashMap<>();
    }

    private Object convert(Object value) {
        // Gson reads every JSON number as Double, so any whole value, 2.0 included, becomes Long
        // here; the real store keeps doubles as Double.
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value instanceof Map && ((Map<?, ?>) value).containsKey("$ref")) {
            String[] path = ((String) ((Map<?, ?>) value).get("$ref")).split("/");
            return new DocumentReference(this, path[0], path[1]);
        }
        return value;
    }
}
