package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;

/**
 * A student's documents: getDocuments (by StudentId), addDocument (records a file uploadFile
 * stored under ParentDocument/SCHOOLCODE/) and deleteDocument.
 */
final class DocumentsApi {
    private DocumentsApi() {
    }

    static void register(SchoolServer s) {
        s.on("getDocuments", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonArray documents = new JsonArray();
            for (JsonElement e : s.table("documents")) {
                if (e.getAsJsonObject().get("StudentId").getAsInt() == r.integer("StudentId")) documents.add(e);
            }
            JsonObject answer = SchoolServer.status(true, documents.size() + " documents.");
            answer.add("Documents", documents);
            return answer;
        });

        s.on("addDocument", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            if (!Files.isRegularFile(s.files.resolve("ParentDocument/" + s.store.get("SchoolCode").getAsString()).resolve(r.str("FileName")))) {
                return SchoolServer.status(false, "The file was not uploaded.");
            }
            JsonArray table = s.table("documents");
            int id = 0;
            for (JsonElement e : table) id = Math.max(id, e.getAsJsonObject().get("DocumentId").getAsInt());
            JsonObject document = new JsonObject();
            document.addProperty("DocumentId", id + 1);
            document.addProperty("StudentId", r.integer("StudentId"));
            document.addProperty("Title", r.str("Title"));
            document.addProperty("Extension", r.str("Type"));
            document.addProperty("FileName", r.str("FileName"));
            table.add(document);
            return SchoolServer.status(true, "Document added.");
        });

        s.on("deleteDocument", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject document = InventoryApi.find(s.table("documents"), "DocumentId", r.integer("DocumentId"));
            if (document == null) return SchoolServer.status(false, "No such document.");
            s.table("documents").remove(document);
            return SchoolServer.status(true, "Document deleted.");
        });
    }
}
