package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The comment thread of a work or notice: list (with each writer's name and photo, and the replies),
 * add, delete a comment, delete a reply. A parent's private comment is listed to its writer and to
 * staff only; a comment or reply is deleted by its writer or an admin.
 */
final class CommentsApi {
    private CommentsApi() {
    }

    static void register(SchoolServer s) {
        s.on("getComments", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("CommentOn").getAsString().equalsIgnoreCase(r.str("CommentOn")) || c.get("RecordId").getAsInt() != r.integer("Id")) continue;
                if (!c.get("IsPublic").getAsBoolean() && r.integer("UserTypeId") == 2 && !c.get("UserId").getAsString().equals(who(r))) continue;
                JsonObject row = new JsonObject();
                row.add("Id", c.get("Id"));
                row.add("Comment", c.get("Comment"));
                row.add("Date", c.get("Date"));
                row.add("User", person(s, c.get("UserId").getAsString()));
                JsonArray replies = new JsonArray();
                for (JsonElement re : c.getAsJsonArray("Reply")) {
                    JsonObject reply = re.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.add("SubId", reply.get("SubId"));
                    out.add("SubCommentText", reply.get("SubCommentText"));
                    out.add("SubUserDetails", person(s, reply.get("UserId").getAsString()));
                    replies.add(out);
                }
                row.add("Reply", replies);
                list.add(row);
            }
            JsonObject answer = SchoolServer.status(true, list.size() + " comments.");
            answer.add("Comments", list);
            return answer;
        });
        s.on("addComment", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            int next = 1;
            for (JsonElement e : s.table("comments")) next = Math.max(next, e.getAsJsonObject().get("Id").getAsInt() + 1);
            JsonObject c = new JsonObject();
            c.addProperty("Id", String.valueOf(next));
            c.addProperty("CommentOn", r.str("CommentOn"));
            c.addProperty("RecordId", r.integer("Id"));
            c.addProperty("UserId", who(r));
            c.addProperty("UserTypeId", r.integer("UserTypeId"));
            c.addProperty("IsPublic", r.body.get("IsPublic").getAsBoolean());
            c.addProperty("Comment", r.str("Comment"));
            c.addProperty("Date", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH).format(new Date()));
            c.add("Reply", new JsonArray());
            s.table("comments").add(c);
            return SchoolServer.status(true, "SUCCESS");
        });
        s.on("deleteComment", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            for (JsonElement e : s.table("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("Id").getAsString().equals(r.str("CommentId"))) {
                    if (!mayDelete(r, c)) return SchoolServer.status(false, "Only the writer can delete this comment.");
                    s.table("comments").remove(c);
                    return SchoolServer.status(true, "Comment deleted.");
                }
            }
            return SchoolServer.status(false, "Comment not found.");
        });
        s.on("deleteSubComment", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            for (JsonElement e : s.table("comments")) {
                JsonArray replies = e.getAsJsonObject().getAsJsonArray("Reply");
                for (JsonElement re : replies) {
                    if (re.getAsJsonObject().get("SubId").getAsString().equals(r.str("SubCommentId"))) {
                        if (!mayDelete(r, re.getAsJsonObject())) return SchoolServer.status(false, "Only the writer can delete this comment.");
                        replies.remove(re);
                        return SchoolServer.status(true, "Comment deleted.");
                    }
                }
            }
            return SchoolServer.status(false, "Comment not found.");
        });
    }

    /** The writer's user id: the LoggedInId sent, or the signed-in user's when none is sent. */
    private static String who(SchoolServer.Request r) {
        return r.str("LoggedInId").isEmpty() ? r.user.get("UserId").getAsString() : r.str("LoggedInId");
    }

    private static boolean mayDelete(SchoolServer.Request r, JsonObject written) {
        return r.integer("UserTypeId") == 1 || written.get("UserId").getAsString().equals(who(r));
    }

    /** A user's name and photo as Name and PhotoPath; null for an unknown user. */
    private static JsonObject person(SchoolServer s, String userId) {
        for (JsonElement u : s.table("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("UserId").getAsString().equals(userId)) {
                JsonObject p = new JsonObject();
                p.add("Name", user.get("Name"));
                p.addProperty("PhotoPath", user.has("Photo") ? user.get("Photo").getAsString() : "");
                return p;
            }
        }
        return null;
    }
}
