package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;

/**
 * Timetables, teacher and staff lists, and test results: getTimetable (a teacher's week),
 * getTeacherClasses, getClassTimeTable, getStudentTimeTable (a class's week), getTeachers, getStaff,
 * and the class and student results of tests or term exams.
 */
final class TimetablesApi {
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private TimetablesApi() {
    }

    static void register(SchoolServer s) {
        s.on("getTimetable", r -> answer(s, r, "TimeTableData", periods(s, r, "TeacherId", r.integer("TeacherId"))));
        s.on("getClassTimeTable", r -> answer(s, r, "TimeTableData", periods(s, r, "ClassId", r.integer("ClassId"))));
        s.on("getStudentTimeTable", r -> {
            // the class asked for, else the student's own class
            JsonObject student = find(s, "students", "StudentId", r.integer("StudentId"));
            int classId = r.integer("ClassId") != 0 ? r.integer("ClassId") : student == null ? -1 : student.get("ClassId").getAsInt();
            return answer(s, r, "TimeTableData", periods(s, r, "ClassId", classId));
        });
        s.on("getTeacherClasses", r -> {
            // -1 asks for every class; a coordinator's user id for the classes they are class teacher of
            int teacherId = -1;
            if (r.integer("Id") != -1) {
                JsonObject user = find(s, "users", "UserId", r.integer("Id"));
                teacherId = user == null || user.get("TeacherId").getAsString().isEmpty() ? 0 : user.get("TeacherId").getAsInt();
            }
            JsonArray classes = new JsonArray();
            for (JsonElement e : s.table("classes")) {
                JsonObject c = e.getAsJsonObject();
                if (teacherId == -1 || c.get("ClassTeacherId").getAsInt() == teacherId) {
                    JsonObject row = new JsonObject();
                    row.add("ClassId", c.get("ClassId"));
                    row.add("ClassName", c.get("ClassName"));
                    classes.add(row);
                }
            }
            return answer(s, r, "Classes", classes);
        });
        s.on("getTeachers", r -> answer(s, r, "Teachers", people(s, "teachers", "TeacherId")));
        s.on("getStaff", r -> answer(s, r, "Teachers", people(s, "staff", "StaffId")));
        s.on("getClassTestResults", r -> answer(s, r, "ClassResults", classResults(s, r, false)));
        s.on("getClassTermResults", r -> answer(s, r, "ClassResults", classResults(s, r, true)));
        s.on("getStudentTestResults", r -> answer(s, r, "ListOfAllTest", studentResults(s, r, false)));
        s.on("getStudentTermResults", r -> answer(s, r, "ListOfAllTest", studentResults(s, r, true)));
    }

    private static JsonObject answer(SchoolServer s, SchoolServer.Request r, String key, JsonArray rows) {
        JsonObject failed = s.checkDbCon(r);
        if (failed != null) return failed;
        JsonObject answer = SchoolServer.status(true, rows.size() + " found.");
        answer.add(key, rows);
        return answer;
    }

    private static JsonObject find(SchoolServer s, String table, String key, int id) {
        for (JsonElement e : s.table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (!v.getAsString().isEmpty() && v.getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** "09:50" as "09:50 AM". */
    private static String time12(String hhmm) {
        int h = Integer.parseInt(hhmm.substring(0, 2));
        return String.format("%02d:%s %s", h % 12 == 0 ? 12 : h % 12, hhmm.substring(3), h < 12 ? "AM" : "PM");
    }

    /** The periods whose field equals id, each with its day, time, class, subject and teacher. */
    private static JsonArray periods(SchoolServer s, SchoolServer.Request r, String field, int id) {
        TreeSet<String> starts = new TreeSet<>();
        for (JsonElement e : s.table("periods")) starts.add(e.getAsJsonObject().get("StartTime").getAsString());
        JsonObject me = r.user;
        boolean admin = me.get("UserType").getAsInt() == 1;
        boolean coordinator = me.has("IsCoordinator") && me.get("IsCoordinator").getAsInt() == 1;
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.table("periods")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get(field).getAsInt() != id) continue;
            JsonObject cls = find(s, "classes", "ClassId", p.get("ClassId").getAsInt());
            JsonObject subject = find(s, "subjects", "SubjectId", p.get("SubjectId").getAsInt());
            JsonObject teacher = find(s, "teachers", "TeacherId", p.get("TeacherId").getAsInt());
            // a teacher's class and subject (its "teacher class") is known by its first period
            int teacherClassId = p.get("PeriodId").getAsInt();
            for (JsonElement o : s.table("periods")) {
                JsonObject q = o.getAsJsonObject();
                if (q.get("TeacherId").equals(p.get("TeacherId")) && q.get("ClassId").equals(p.get("ClassId"))
                        && q.get("SubjectId").equals(p.get("SubjectId"))) {
                    teacherClassId = Math.min(teacherClassId, q.get("PeriodId").getAsInt());
                }
            }
            String start = p.get("StartTime").getAsString();
            String time = time12(start) + "-" + time12(p.get("EndTime").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("Day", DAYS[p.get("Day").getAsInt() - 1]);
            row.addProperty("Period", time);
            row.addProperty("Time", time);
            row.addProperty("PeriodNumber", starts.headSet(start).size() + 1);
            row.add("ClassId", p.get("ClassId"));
            row.add("ClassName", cls.get("ClassName"));
            row.add("SubjectId", p.get("SubjectId"));
            row.add("SubjectName", subject.get("SubjectName"));
            row.add("TeacherId", p.get("TeacherId"));
            row.add("Name", teacher.get("Name"));
            row.addProperty("TeacherClassId", teacherClassId);
            row.addProperty("UserTeacherId", p.get("TeacherId").getAsString());
            row.addProperty("NoticeAdmin", admin);
            row.addProperty("IsCoordinator", coordinator && me.get("TeacherId").getAsString().equals(cls.get("ClassTeacherId").getAsString()));
            row.add("Options", s.store.get("TimetableOptions"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray people(SchoolServer s, String table, String idKey) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("Id", t.get(idKey).getAsString());
            row.add("Name", t.get("Name"));
            row.add("PhoneNumber", t.get("Mobile"));
            rows.add(row);
        }
        return rows;
    }

    /** One row per mark of the tests (or term exams) asked for, with its test. */
    private static JsonArray results(SchoolServer s, boolean term, int subjectId, int classId, int studentId) {
        JsonArray rows = new JsonArray();
        for (JsonElement m : s.table("marks")) {
            JsonObject mark = m.getAsJsonObject();
            JsonObject test = find(s, "tests", "TestId", mark.get("TestId").getAsInt());
            if (test.get("Term").getAsBoolean() != term
                    || (subjectId != 0 && test.get("SubjectId").getAsInt() != subjectId)
                    || (classId != 0 && test.get("ClassId").getAsInt() != classId)
                    || (studentId != 0 && mark.get("StudentId").getAsInt() != studentId)) continue;
            JsonObject row = new JsonObject();
            row.add("TestName", test.get("TestName"));
            row.add("Date", test.get("Date"));
            row.add("SubjectName", find(s, "subjects", "SubjectId", test.get("SubjectId").getAsInt()).get("SubjectName"));
            row.add("Marks", mark.get("Marks"));
            row.add("MaxMarks", test.get("MaxMarks"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonArray classResults(SchoolServer s, SchoolServer.Request r, boolean term) {
        int classId = r.integer("ClassId");
        return results(s, term, r.integer("SubjectId"), classId == 0 ? -1 : classId, 0);
    }

    private static JsonArray studentResults(SchoolServer s, SchoolServer.Request r, boolean term) {
        int studentId = r.integer("StudentId");
        return results(s, term, r.integer("SubjectId"), 0, studentId == 0 ? -1 : studentId);
    }
}
