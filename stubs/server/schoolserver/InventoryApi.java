package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Inventory and library: getItems (the store's items in stock), uploadFile (a multipart upload,
 * stored in the files folder, answered in plain text "Success.NAME"), issueItemToStudent (takes the
 * quantity from stock and records the issue) and returnBook (records a loaned book's return).
 */
final class InventoryApi {
    private InventoryApi() {
    }

    static void register(SchoolServer s) {
        s.on("getItems", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("inventoryItems")) {
                if (e.getAsJsonObject().get("Quantity").getAsInt() > 0) items.add(e);
            }
            JsonObject answer = SchoolServer.status(true, items.size() + " items in stock.");
            answer.add("Itemlist", items);
            return answer;
        });

        s.onOpen("uploadFile", r -> {
            Map<String, SchoolServer.Part> parts = r.parts();
            SchoolServer.Part file = parts.get("file");
            if (file == null || file.filename == null || file.data.length == 0) return "Error: no file.";
            String folder;
            if (parts.containsKey("FilePath")) {
                if (!parts.get("FolderName").text().equals(s.store.get("SchoolCode").getAsString())) return "Error: unknown school.";
                folder = parts.get("FilePath").text() + "/" + parts.get("FolderName").text();
            } else {
                if (parts.get("SchoolId") == null || !parts.get("SchoolId").text().equals(s.store.get("SchoolId").getAsString())) return "Error: unknown school.";
                folder = "IssueItemImages/" + s.store.get("SchoolCode").getAsString();
            }
            Path dir = s.files.resolve(folder).normalize();
            if (!dir.startsWith(s.files)) return "Error: bad path.";
            Files.createDirectories(dir);
            String name = System.currentTimeMillis() + "_" + Path.of(file.filename).getFileName();
            Files.write(dir.resolve(name), file.data);
            return "Success." + name;
        });

        s.on("issueItemToStudent", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject item = find(s.table("inventoryItems"), "ItemId", r.integer("ItemId"));
            if (item == null) return SchoolServer.status(false, "No such item.");
            if (find(s.table("students"), "StudentId", r.integer("StudentId")) == null) return SchoolServer.status(false, "No such student.");
            int quantity = r.integer("Quantity");
            int stock = item.get("Quantity").getAsInt();
            if (quantity < 1 || quantity > stock) return SchoolServer.status(false, "Only " + stock + " in stock.");
            if (!Files.isRegularFile(s.files.resolve("IssueItemImages/" + s.store.get("SchoolCode").getAsString()).resolve(r.str("FileName")))) {
                return SchoolServer.status(false, "The image was not uploaded.");
            }
            item.addProperty("Quantity", stock - quantity);
            JsonObject issue = new JsonObject();
            issue.addProperty("IssueId", s.table("issuedItems").size() + 1);
            for (String key : new String[]{"ItemId", "Quantity", "StudentId", "TeacherId", "Amount"}) issue.addProperty(key, r.integer(key));
            for (String key : new String[]{"Consumable", "Remarks", "FileName"}) issue.addProperty(key, r.str(key));
            issue.addProperty("IssueDate", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH).format(new Date()));
            s.table("issuedItems").add(issue);
            return SchoolServer.status(true, "Item issued.");
        });

        s.on("returnBook", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject loan = find(s.table("libraryIssues"), "BookMasterId", r.integer("BookMasterId"));
            if (loan == null) return SchoolServer.status(false, "No such book on loan.");
            if (!loan.get("DateOfReturn").getAsString().isEmpty()) return SchoolServer.status(false, "The book was already returned.");
            try {
                new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH).parse(r.str("DateOfReturn"));
            } catch (java.text.ParseException e) {
                return SchoolServer.status(false, "Invalid date of return.");
            }
            loan.addProperty("DateOfReturn", r.str("DateOfReturn"));
            loan.addProperty("Remarks", r.str("Remarks"));
            return SchoolServer.status(true, "Book returned.");
        });
    }

    static JsonObject find(JsonArray table, String key, int id) {
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
