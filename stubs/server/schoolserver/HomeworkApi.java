package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The homework list: getPreviousWorks pages one teacher class's works, newest first (ChunkSize
 * rows with a WorkId below ChunkStart, -1 = from the top); getDayReport gives a student's works
 * still pending on the EffectiveDate ("PENDING": not submitted, due on or after that date).
 */
final class HomeworkApi {
    private HomeworkApi() {
    }

    static void register(SchoolServer s) {
        s.on("getPreviousWorks", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            int start = r.integer("ChunkStart");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("works")) {
                JsonObject w = e.getAsJsonObject();
                int id = w.get("WorkId").getAsInt();
                if ((start == -1 || id < start) && w.has("TeacherClassId") && w.get("TeacherClassId").getAsInt() == r.integer("TeacherClassId")) found.add(w);
            }
            found.sort(Comparator.comparingInt((JsonObject w) -> w.get("WorkId").getAsInt()).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject w : found.subList(0, Math.min(r.integer("ChunkSize"), found.size()))) rows.add(w);
            JsonObject answer = SchoolServer.status(true, rows.size() + " works.");
            answer.add("PrevWorks", rows);
            return answer;
        });
        s.on("getDayReport", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            int classId = -1;
            for (JsonElement st : s.table("students")) {
                if (st.getAsJsonObject().get("StudentId").getAsInt() == r.integer("StudentId")) classId = st.getAsJsonObject().get("ClassId").getAsInt();
            }
            if (classId == -1) return SchoolServer.status(false, "Student not found.");
            Date day;
            try {
                day = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(r.str("EffectiveDate"));
            } catch (ParseException e) {
                return SchoolServer.status(false, "Invalid date.");
            }
            JsonArray works = new JsonArray();
            for (JsonElement e : s.table("works")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("ClassId").getAsInt() == classId && pending(r, w, day)) works.add(w);
            }
            JsonObject report = new JsonObject();
            report.add("Works", works);
            JsonObject answer = SchoolServer.status(true, works.size() + " works pending.");
            answer.add("DayReport", report);
            return answer;
        });
    }

    private static boolean pending(SchoolServer.Request r, JsonObject w, Date day) {
        if (!r.str("EffectiveText").equalsIgnoreCase("PENDING")) return true;
        try {
            Date due = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).parse(w.get("Date").getAsString());
            return w.get("IsSubmitted").getAsInt() == 0 && !due.before(day);
        } catch (ParseException e) {
            return false;
        }
    }
}
