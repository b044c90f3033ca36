package schoolserver;

import android.content.Context;
import android.content.SharedPreferences;

import com.calveren.utils.PrefUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for the app's login screen, which is not in this code: stores the session of one of the
 * stand-in server's users in the preferences PrefUtils reads (the user's fields, the token, the
 * school's DbCon and code, and the running server's base URL).
 */
public final class SignIn {
    private SignIn() {
    }

    public static JsonObject as(Context context, SchoolServer server, String kind) {
        JsonObject user = server.user(kind);
        SharedPreferences.Editor editor = context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) {
            JsonPrimitive v = e.getValue().getAsJsonPrimitive();
            if (v.isNumber()) editor.putInt(e.getKey(), v.getAsInt());
            else editor.putString(e.getKey(), v.getAsString());
        }
        editor.putString("DbCon", server.store.get("DbCon").getAsString())
                .putString("SchoolCode", server.store.get("SchoolCode").getAsString())
                .putString("SchoolId", server.store.get("SchoolId").getAsString())
                .putString("SessionStart", server.store.get("SessionStart").getAsString())
                .putString("SessionEnd", server.store.get("SessionEnd").getAsString())
                .putString("BaseUrl", server.baseUrl())
                .commit();
        return user;
    }
}
