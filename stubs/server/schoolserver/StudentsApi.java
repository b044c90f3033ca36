package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Classes and students: getClasses (all, or the one Id names; ClassName and Section split from
 * "VI-A"), getStudents (the students of ClassId), searchStudents (by name, a teacher's classes
 * only), fetchStudents (a class's students in SortBy order) and saveHealthCard (a student's card).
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
                students.add(row);
            }
            JsonObject answer = SchoolServer.status(true, students.size() + " students.");
            answer.add("Students", students);
            return answer;
        });

        s.on("searchStudents", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            // a teacher (TeacherId is their user id) finds the students of the classes they teach,
            // a coordinator those of the classes they are class teacher of
            Set<Integer> classes = null;
            if (r.integer("TeacherId") != -1) {
                JsonObject user = InventoryApi.find(s.table("users"), "UserId", r.integer("TeacherId"));
                String teacherId = user == null ? "" : user.get("TeacherId").getAsString();
                boolean coordinator = r.body.has("IsCord") && r.body.get("IsCord").getAsBoolean();
                classes = new HashSet<>();
                for (JsonElement e : s.table(coordinator ? "classes" : "periods")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get(coordinator ? "ClassTeacherId" : "TeacherId").getAsString().equals(teacherId)) classes.add(c.get("ClassId").getAsInt());
                }
            }
            String name = r.str("Searchstring").trim().toLowerCase(Locale.ROOT);
            JsonArray students = new JsonArray();
            for (JsonElement e : s.table("students")) {
                JsonObject st = e.getAsJsonObject();
                if (classes != null && !classes.contains(st.get("ClassId").getAsInt())) continue;
                if (st.get("Name").getAsString().toLowerCase(Locale.ROOT).contains(name)) students.add(student(st));
            }
            JsonObject answer = SchoolServer.status(true, students.size() + " students.");
            answer.add("Students", students);
            return answer;
        });

        s.on("fetchStudents", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("students")) {
                if (e.getAsJsonObject().get("ClassId").getAsInt() == r.integer("ClassId")) found.add(e.getAsJsonObject());
            }
            found.sort("Name".equals(r.str("SortBy"))
                    ? Comparator.comparing(st -> st.get("Name").getAsString().toLowerCase(Locale.ROOT))
                    : Comparator.comparingInt(st -> st.get("RollNo").getAsInt()));
            JsonArray students = new JsonArray();
            for (JsonObject st : found) students.add(student(st));
            JsonObject answer = SchoolServer.status(true, students.size() + " students.");
            answer.add("Students", students);
            return answer;
        });

        s.on("saveHealthCard", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            if (InventoryApi.find(s.table("students"), "StudentId", r.integer("StudentId")) == null) {
                return SchoolServer.status(false, "Student not found.");
            }
            JsonArray cards = s.table("healthCards");
            JsonObject card = r.body.deepCopy();
            card.remove("DbCon");
            card.addProperty("HealthCardId", cards.size() + 1);
            cards.add(card);
            return SchoolServer.status(true, "Health card saved successfully.");
        });
    }

    /** A student as the student lists read it. */
    private static JsonObject student(JsonObject st) {
        JsonObject row = new JsonObject();
        row.add("StudentId", st.get("StudentId"));
        row.add("StudentName", st.get("Name"));
        row.add("ClassId", st.get("ClassId"));
        row.add("ParentId", st.get("ParentId"));
        row.add("AdmissionCode", st.get("AdmissionCode"));
        row.add("ContactNumber", st.get("ContactNumber"));
        return row;
    }
}
