package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * getNotifications: the user's notifications, newest first, ChunkSize of them after the ChunkStart
 * id (-1 = from the newest), by StatusId (0 unread, 1 read, -1 all) and CategoryId (-1 all);
 * UserId "-1" (admin) means every notification of the user type. markAsRead: the row becomes read.
 */
final class NotificationsApi {
    private NotificationsApi() {
    }

    static void register(SchoolServer s) {
        s.on("getNotifications", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            String userId = r.str("UserId");
            int start = r.integer("ChunkStart");
            int status = r.integer("StatusId");
            int category = r.integer("CategoryId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.table("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("UserTypeId").getAsInt() == r.integer("UserTypeId")
                        && (userId.equals("-1") || n.get("UserId").getAsString().equals(userId))
                        && (start == -1 || n.get("Id").getAsInt() < start)
                        && (status == -1 || n.get("IsRead").getAsInt() == status)
                        && (category == -1 || n.get("CategoryId").getAsInt() == category)) {
                    rows.add(n);
                }
            }
            rows.sort(Comparator.comparingInt((JsonObject n) -> n.get("Id").getAsInt()).reversed());
            JsonArray page = new JsonArray();
            for (JsonObject n : rows.subList(0, Math.min(r.integer("ChunkSize"), rows.size()))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"Id", "Message", "CreatedDate", "IsRead", "Redirect"}) row.add(key, n.get(key));
                page.add(row);
            }
            JsonObject answer = SchoolServer.status(true, page.size() + " notifications.");
            answer.add("RetreiveNotification", page);
            return answer;
        });
        s.on("markAsRead", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            for (JsonElement e : s.table("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("Id").getAsInt() == r.integer("Id")) {
                    n.addProperty("IsRead", 1);
                    return SchoolServer.status(true, "Marked as read.");
                }
            }
            return SchoolServer.status(false, "No such notification.");
        });
    }
}
