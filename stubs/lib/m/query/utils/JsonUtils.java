// Replacement of the m.query framework: JSON helpers (util().json()); model mapping through Gson,
// reading only the fields marked @Expose, as the models mark every mapped field.
package m.query.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static JsonUtils instance() {
        return INSTANCE;
    }

    /** null when the text is not a JSON object. */
    public JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** null when the text is blank or not JSON of that shape. */
    public <T> T parse(Class<T> type, String json) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An empty list when the text is not a JSON array. */
    public <T> List<T> parseList(Class<T> type, String json) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonArray()) {
                for (JsonElement item : (JsonArray) e) list.add(gson.fromJson(item, type));
            }
        } catch (RuntimeException e) {
            // not JSON: empty list
        }
        return list;
    }

    public String stringify(Object o) {
        return gson.toJson(o);
    }
}
