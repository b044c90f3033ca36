package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * One work or notice: its detail, update of a work's description, approval or rejection, delete,
 * turning a work's comments on, marking it seen, and the URL of an audio attachment (asked with no
 * token). The attachment and solution files the data names are served under WorkImages/CODE/,
 * NoticeImages/CODE/ and UploadedPdf/.
 */
final class WorkDetailsApi {
    private WorkDetailsApi() {
    }

    static void register(SchoolServer s) throws IOException {
        String code = s.store.get("SchoolCode").getAsString();
        for (JsonElement w : s.table("works")) {
            JsonObject work = w.getAsJsonObject();
            for (JsonElement a : work.getAsJsonArray("Attachments")) place(s, "WorkImages/" + code + "/" + a.getAsJsonObject().get("FileName").getAsString());
            if (work.has("SolutionFile")) place(s, "UploadedPdf/" + work.get("SolutionFile").getAsString());
        }
        for (JsonElement n : s.table("notices")) {
            for (JsonElement a : n.getAsJsonObject().getAsJsonArray("Attachments")) place(s, "NoticeImages/" + code + "/" + a.getAsJsonObject().get("FileName").getAsString());
        }

        s.on("getWorkDetail", r -> detail(s, r, "works", "WorkId", "Work"));
        s.on("getNoticeDetail", r -> {
            JsonObject answer = detail(s, r, "notices", "NoticeId", "Notice");
            if (answer.has("Notice")) answer.getAsJsonObject("Notice").add("NoticeCreationDate", answer.getAsJsonObject("Notice").get("SelectedDate"));
            return answer;
        });
        s.on("updateWork", r -> change(s, r, "works", "WorkId", row -> row.addProperty("Description", r.str("Description")), "Work updated."));
        s.on("approveWork", r -> change(s, r, "works", "WorkId", row -> row.addProperty("ApprovalStatus", 1), "Work approved."));
        s.on("rejectWork", r -> change(s, r, "works", "WorkId", row -> row.addProperty("ApprovalStatus", 2), "Work rejected."));
        s.on("enableComment", r -> change(s, r, "works", "Id", row -> row.addProperty("CommentEnabled", 1), "Comments enabled."));
        s.on("deleteWork", r -> change(s, r, "works", "WorkId", row -> s.table("works").remove(row), "Work deleted."));
        s.on("deleteNotice", r -> change(s, r, "notices", "NoticeId", row -> s.table("notices").remove(row), "Notice deleted."));
        s.on("markWorkSeen", r -> seen(s, r, "workSeen", "WorkId", "StudentId"));
        s.on("markNoticeSeen", r -> seen(s, r, "noticeSeen", "NoticeId", "Id"));
        s.onOpen("getFileUrl", r -> {
            if (!r.str("SchoolCode").equals(code)) return SchoolServer.status(false, "Unknown school.");
            for (String folder : new String[]{"WorkImages/", "NoticeImages/"}) {
                if (Files.isRegularFile(s.files.resolve(folder + code).resolve(r.str("FileName")))) {
                    return SchoolServer.status(true, s.baseUrl() + folder + code + "/" + r.str("FileName"));
                }
            }
            return SchoolServer.status(false, "File not found.");
        });
    }

    /** A small file standing for an attachment the data names (a PDF's header for .pdf names). */
    private static void place(SchoolServer s, String name) throws IOException {
        Path file = s.files.resolve(name);
        Files.createDirectories(file.getParent());
        String text = name.endsWith(".pdf") ? "%PDF-1.4\n% " + name + "\n%%EOF\n" : name;
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject find(SchoolServer s, String table, String idKey, int id) {
        for (JsonElement e : s.table(table)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject detail(SchoolServer s, SchoolServer.Request r, String table, String idKey, String key) {
        JsonObject failed = s.checkDbCon(r);
        if (failed != null) return failed;
        JsonObject row = find(s, table, idKey, r.integer(idKey));
        if (row == null) return SchoolServer.status(false, key + " not found.");
        JsonObject answer = SchoolServer.status(true, key + " found.");
        answer.add(key, row.deepCopy());
        return answer;
    }

    private static JsonObject change(SchoolServer s, SchoolServer.Request r, String table, String idField, java.util.function.Consumer<JsonObject> action, String done) {
        JsonObject failed = s.checkDbCon(r);
        if (failed != null) return failed;
        String idKey = table.equals("works") ? "WorkId" : "NoticeId";
        JsonObject row = find(s, table, idKey, r.integer(idField));
        if (row == null) return SchoolServer.status(false, (table.equals("works") ? "Work" : "Notice") + " not found.");
        action.accept(row);
        return SchoolServer.status(true, done);
    }

    private static JsonObject seen(SchoolServer s, SchoolServer.Request r, String table, String idKey, String whoKey) {
        JsonObject failed = s.checkDbCon(r);
        if (failed != null) return failed;
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get(idKey).getAsInt() == r.integer(idKey) && row.get(whoKey).getAsString().equals(r.str(whoKey))) return SchoolServer.status(true, "Already seen.");
        }
        JsonObject row = new JsonObject();
        row.addProperty(idKey, r.integer(idKey));
        row.addProperty(whoKey, r.str(whoKey));
        s.table(table).add(row);
        return SchoolServer.status(true, "Marked seen.");
    }
}
