package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Classes and students: getClasses (all, or the one Id names; ClassName and Section split from
 * "VI-A") and getStudents (the students of ClassId).
 */
final class StudentsApi {
    private StudentsApi() {
    }

    static void register(SchoolServer s) {
        s.on("getClasses", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonArray classes = new JsonArray();
            for (JsonElement e : s.table("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (r.integer("Id") != -1 && c.get("ClassId").getAsInt() != r.integer("Id")) continue;
                String[] name = c.get("ClassName").getAsString().split("-", 2);
                JsonObject row = new JsonObject();
                row.add("Id", c.get("ClassId"));
                row.addProperty("ClassName", name[0]);
                row.addProperty("Section", name.length > 1 ? name[1] : "");
                classes.add(row);
            }
            JsonObject answer = SchoolServer.status(true, classes.size() + " classes.");
            answer.add("Classes", classes);
            return answer;
        });

        s.on("getStudents", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonArray students = new JsonArray();
            for (JsonElement e : s.table("students")) {
                JsonObject st = e.getAsJsonObject();
                if (st.get("ClassId").getAsInt() != r.integer("ClassId")) continue;
                JsonObject row = new JsonObject();
                row.add("StudentId", st.get("StudentId"));
                row.add("StudentName", st.get("Name"));
                row.add("ClassId", st.get("ClassId"));
                row.add("RollNo", st.get("RollNo"));
                students.add(row);
            }
            JsonObject answer = SchoolServer.status(true, students.size() + " students.");
            answer.add("Students", students);
            return answer;
        });
    }
}
