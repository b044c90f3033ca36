package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** getFreeTeachers: the teachers with no period on the asked weekday (1 = Monday). */
final class FreeTeachersApi {
    private FreeTeachersApi() {
    }

    static void register(SchoolServer s) {
        s.on("getFreeTeachers", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            int day = r.integer("Id");
            JsonArray free = new JsonArray();
            if (day >= 1 && day <= 6) {
                for (JsonElement t : s.table("teachers")) {
                    JsonObject teacher = t.getAsJsonObject();
                    int id = teacher.get("TeacherId").getAsInt();
                    if (!busy(s, id, day)) {
                        JsonObject row = new JsonObject();
                        row.add("TeacherName", teacher.get("Name"));
                        row.add("Mobile", teacher.get("Mobile"));
                        row.addProperty("IsClassTeacher", isClassTeacher(s, id) ? 1 : 0);
                        free.add(row);
                    }
                }
            }
            JsonObject answer = SchoolServer.status(true, free.size() + " teachers free.");
            answer.add("FreeTeachersInfo", free);
            return answer;
        });
    }

    private static boolean busy(SchoolServer s, int teacherId, int day) {
        for (JsonElement p : s.table("periods")) {
            JsonObject period = p.getAsJsonObject();
            if (period.get("TeacherId").getAsInt() == teacherId && period.get("Day").getAsInt() == day) return true;
        }
        return false;
    }

    private static boolean isClassTeacher(SchoolServer s, int teacherId) {
        for (JsonElement c : s.table("classes")) {
            if (c.getAsJsonObject().get("ClassTeacherId").getAsInt() == teacherId) return true;
        }
        return false;
    }
}
