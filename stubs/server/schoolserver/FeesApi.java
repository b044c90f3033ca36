package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fees: getFeeScheduleList; getMyDirectTransfers (a parent's direct transfers for a student);
 * uploadDirectTransferDocument (multipart, no token: stores the receipt image under
 * DirectTransferDoc/SCHOOLCODE/NAME, answers plain text "Success"); addDirectPayment (records a
 * transfer, Pending); getDayBookReport (writes a PDF of the fee receipts of one day under
 * ReportPDF/SCHOOLCODE/ and answers its name as Message).
 */
final class FeesApi {
    private static final String DAY = "MMM dd, yyyy";

    private FeesApi() {
    }

    static void register(SchoolServer s) {
        String code = s.store.get("SchoolCode").getAsString();

        s.on("getFeeScheduleList", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject answer = SchoolServer.status(true, s.table("feeSchedules").size() + " fee schedules.");
            answer.add("ListOfFeeSchedule", s.table("feeSchedules"));
            return answer;
        });

        s.on("getMyDirectTransfers", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("directTransfers")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("ParentId").getAsInt() != r.integer("ParentId") || t.get("StudentId").getAsInt() != r.integer("StudentId")) continue;
                JsonObject student = InventoryApi.find(s.table("students"), "StudentId", t.get("StudentId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("StudentName", student.get("Name"));
                row.add("ClassName", InventoryApi.find(s.table("classes"), "ClassId", student.get("ClassId").getAsInt()).get("ClassName"));
                for (String k : new String[]{"AddedOn", "PaymentAmount", "PaymentDate", "Remarks", "ApprovalStatus", "ApprovalRemarks", "Attachment"}) row.add(k, t.get(k));
                List<String> names = new ArrayList<>();
                for (JsonElement id : t.getAsJsonArray("FeeScheduleIds")) names.add(InventoryApi.find(s.table("feeSchedules"), "Id", id.getAsInt()).get("Name").getAsString());
                row.addProperty("FeeSchedule", String.join(", ", names));
                rows.add(row);
            }
            JsonObject answer = SchoolServer.status(true, rows.size() + " direct transfers.");
            answer.add("MyDirectTransfers", rows);
            return answer;
        });

        s.onOpen("uploadDirectTransferDocument", r -> {
            Map<String, SchoolServer.Part> parts = r.parts();
            SchoolServer.Part file = parts.get("file");
            if (file == null || file.filename == null || file.data.length == 0) return "Error: no file.";
            if (parts.get("SchoolCode") == null || !parts.get("SchoolCode").text().equals(code)) return "Error: unknown school.";
            if (parts.get("UserId") == null || InventoryApi.find(s.table("users"), "UserId", Integer.parseInt(parts.get("UserId").text())) == null) return "Error: unknown user.";
            Path dir = s.files.resolve("DirectTransferDoc/" + code);
            Files.createDirectories(dir);
            Files.write(dir.resolve(Path.of(parts.get("FileName").text()).getFileName()), file.data);
            return "Success";
        });

        s.on("addDirectPayment", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            JsonObject student = InventoryApi.find(s.table("students"), "StudentId", r.integer("StudentId"));
            if (student == null || student.get("ParentId").getAsInt() != r.integer("ParentId")) return SchoolServer.status(false, "Student not found.");
            JsonArray ids = r.body.getAsJsonArray("FeeScheduleIds");
            if (ids == null || ids.size() == 0) return SchoolServer.status(false, "Select at least one fee schedule.");
            for (JsonElement id : ids) {
                if (InventoryApi.find(s.table("feeSchedules"), "Id", id.getAsInt()) == null) return SchoolServer.status(false, "No such fee schedule.");
            }
            if (r.body.get("PaymentAmount").getAsDouble() <= 0) return SchoolServer.status(false, "Enter a valid amount.");
            Date paid = parse(r.str("PaymentDate"));
            if (paid == null) return SchoolServer.status(false, "Invalid date.");
            String doc = r.str("DirectTransferDoc");
            if (!doc.isEmpty() && !Files.isRegularFile(s.files.resolve("DirectTransferDoc/" + code).resolve(doc))) return SchoolServer.status(false, "The receipt was not uploaded.");
            JsonArray table = s.table("directTransfers");
            int next = 0;
            for (JsonElement e : table) next = Math.max(next, e.getAsJsonObject().get("DirectTransferId").getAsInt());
            JsonObject t = new JsonObject();
            t.addProperty("DirectTransferId", next + 1);
            t.addProperty("ParentId", r.integer("ParentId"));
            t.addProperty("StudentId", r.integer("StudentId"));
            t.add("FeeScheduleIds", ids);
            t.addProperty("PaymentAmount", r.body.get("PaymentAmount").getAsDouble());
            t.addProperty("PaymentDate", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH).format(paid));
            t.addProperty("AddedOn", new SimpleDateFormat(DAY, Locale.ENGLISH).format(new Date()));
            t.addProperty("Remarks", r.str("Remarks"));
            t.addProperty("ApprovalStatus", "Pending");
            t.addProperty("ApprovalRemarks", "");
            t.addProperty("Attachment", doc);
            table.add(t);
            return SchoolServer.status(true, "Payment details submitted for approval.");
        });

        s.on("getDayBookReport", r -> {
            JsonObject failed = s.checkDbCon(r);
            if (failed != null) return failed;
            Date day = parse(r.str("AttendanceDate"));
            if (day == null) return SchoolServer.status(false, "Invalid date.");
            String date = new SimpleDateFormat(DAY, Locale.ENGLISH).format(day);
            List<String> lines = new ArrayList<>();
            lines.add("Day Book Report: " + date);
            double total = 0;
            for (JsonElement e : s.table("feeReceipts")) {
                JsonObject f = e.getAsJsonObject();
                if (!f.get("Date").getAsString().equals(date)) continue;
                JsonObject student = InventoryApi.find(s.table("students"), "StudentId", f.get("StudentId").getAsInt());
                lines.add("Receipt " + f.get("ReceiptNo").getAsString() + "  " + student.get("Name").getAsString() + "  " + f.get("Mode").getAsString() + "  " + String.format(Locale.ENGLISH, "%.2f", f.get("Amount").getAsDouble()));
                total += f.get("Amount").getAsDouble();
            }
            if (lines.size() == 1) return SchoolServer.status(false, "No fee received on " + date + ".");
            lines.add(String.format(Locale.ENGLISH, "Total: %.2f", total));
            String name = "DayBook_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(day) + "_" + System.currentTimeMillis() + ".pdf";
            Path dir = s.files.resolve("ReportPDF/" + code);
            Files.createDirectories(dir);
            Files.write(dir.resolve(name), pdf(lines));
            return SchoolServer.status(true, name);
        });
    }

    private static Date parse(String value) {
        try {
            return new SimpleDateFormat(DAY, Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
