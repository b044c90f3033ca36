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
import java.util.function.Predicate;

/**
 * The notice and work lists: a parent's, all, one user's (by teacher class), and a student's
 * notices or works (all, or from the effective date on). Newest first; a page is ChunkSize rows
 * after the id sent as ChunkStart (-1 = from the top).
 */
final class NoticesApi {
    private NoticesApi() {
    }

    static void register(SchoolServer s) {
        s.on("getParentNotices", r -> list(s, r, "notices", "NoticeId", "ShowNotices",
                n -> n.get("ClassId").getAsInt() == 0 || parentClasses(s, r.integer("Id")).contains(n.get("ClassId"))));
        s.on("getAllNotices", r -> list(s, r, "notices", "NoticeId", "ShowNotices", n -> true));
        s.on("getUserNotices", r -> list(s, r, "notices", "NoticeId", "ShowNotices",
                n -> n.get("CreatedBy").getAsInt() == r.integer("UserId")
                        && (r.integer("TeacherClassId") <= 0 || n.get("TeacherClassId").getAsInt() == r.integer("TeacherClassId"))));
        s.on("getNotices", r -> list(s, r, "notices", "NoticeId", "Notices",
                n -> (n.get("ClassId").getAsInt() == 0 || n.get("ClassId").getAsInt() == studentClass(s, r.integer("StudentId")))
                        && effective(r, n.get("SelectedDate").getAsString(), "MM/dd/yyyy")));
        s.on("getWorks", r -> list(s, r, "works", "WorkId", "Works",
                w -> w.get("ClassId").getAsInt() == studentClass(s, r.integer("StudentId"))
                        && effective(r, w.get("Date").getAsString(), "MM/dd/yyyy HH:mm:ss")));
    }

    private static JsonObject list(SchoolServer s, SchoolServer.Request r, String table, String idKey, String key, Predicate<JsonObject> wanted) {
        JsonObject failed = s.checkDbCon(r);
        if (failed != null) return failed;
        int start = r.integer("ChunkStart");
        int size = r.integer("ChunkSize");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            int id = row.get(idKey).getAsInt();
            if ((start == -1 || id < start) && wanted.test(row)) found.add(row);
        }
        found.sort(Comparator.comparingInt((JsonObject row) -> row.get(idKey).getAsInt()).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject row : found.subList(0, Math.min(size, found.size()))) rows.add(row);
        JsonObject answer = SchoolServer.status(true, rows.size() + " found.");
        answer.add(key, rows);
        return answer;
    }

    private static JsonArray parentClasses(SchoolServer s, int parentId) {
        JsonArray classes = new JsonArray();
        for (JsonElement st : s.table("students")) {
            if (st.getAsJsonObject().get("ParentId").getAsInt() == parentId) classes.add(st.getAsJsonObject().get("ClassId"));
        }
        return classes;
    }

    private static int studentClass(SchoolServer s, int studentId) {
        for (JsonElement st : s.table("students")) {
            if (st.getAsJsonObject().get("StudentId").getAsInt() == studentId) return st.getAsJsonObject().get("ClassId").getAsInt();
        }
        return -1;
    }

    /** "ALL" takes every date; any other text only dates on or after the EffectiveDate sent. */
    private static boolean effective(SchoolServer.Request r, String date, String pattern) {
        if (r.str("EffectiveText").equalsIgnoreCase("ALL")) return true;
        try {
            Date from = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(r.str("EffectiveDate"));
            return !new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).before(from);
        } catch (ParseException e) {
            return false;
        }
    }
}
