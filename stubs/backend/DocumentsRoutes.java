/*
 * Document routes of the backend stand-in (see BackendStandIn): the documents an order needs
 *   GET  /api/minio/document-types/{receiptId}  DocumentTypesResponseDto list: national card and
 *        birth certificate of the order (modelID = the order, customerID 7)
 *   POST /api/minio/upload-access              UploadAccessRequestDto -> {fileModelID, modelID, token}:
 *        a one-time token for that document slot of an order
 *   POST /api/minio/upload                     multipart "file" with header upload-token: the file is
 *        kept in memory for the token's slot (a token is used once; an unknown one is refused)
 *   PUT  /api/minio/verify/{receiptId}         verification asked: every required document must be
 *        uploaded, otherwise 400 with the reason
 * The body reaches the stand-in as text (UTF-8), so the stored bytes are the part's text as UTF-8:
 * not the original bytes, but their amount grows and shrinks with the picture.
 */
package com.obbelix.bimito.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps uploads and one-time tokens in two in-memory maps. An order passes verification only after
 * each kind in TYPES has been given a token by upload-access and that token has carried a
 * non-empty "file" part to upload. No route checks that the receipt exists or what the uploaded
 * content is.
 */
public final class DocumentsRoutes {

    /** Document kinds every order needs: fileModelID -> title. */
    private static final String[][] TYPES = {{"1", "تصویر کارت ملی"}, {"2", "صفحه اول شناسنامه"}};

    /** Uploaded files: "receiptId/fileModelID" -> bytes. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Tokens handed out and not used yet: token -> "receiptId/fileModelID". */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    DocumentsRoutes(BackendStandIn s) {
        s.route("GET", "/api/minio/document-types/{receiptId}", req -> {
            long receipt = Long.parseLong(req.vars.get("receiptId"));
            StringBuilder sb = new StringBuilder("[");
            for (String[] t : TYPES) {
                if (sb.length() > 1) sb.append(',');
                sb.append("{\"receiptID\":").append(receipt).append(",\"modelID\":").append(receipt)
                        .append(",\"customerID\":7,\"fileModelID\":").append(t[0]).append(",\"title\":")
                        .append(BackendStandIn.str(t[1])).append(",\"caption\":null,\"optional\":false,\"viewOnly\":false}");
            }
            return BackendStandIn.ok(sb.append(']').toString());
        });
        s.route("POST", "/api/minio/upload-access", req -> {
            JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
            if (!body.has("receiptID") || !body.has("fileModelID")) return BackendStandIn.error(400, 400, "مدرک مشخص نیست");
            long receipt = body.get("receiptID").getAsLong();
            int fileModel = body.get("fileModelID").getAsInt();
            String token = "upload-" + counter.incrementAndGet();
            tokens.put(token, receipt + "/" + fileModel);
            return BackendStandIn.ok("{\"fileModelID\":" + fileModel + ",\"modelID\":" + receipt + ",\"token\":" + BackendStandIn.str(token) + "}");
        });
        s.route("POST", "/api/minio/upload", req -> {
            String token = req.header("upload-token");
            String slot = token == null ? null : tokens.remove(token);
            if (slot == null) return BackendStandIn.error(403, 403, "مجوز بارگذاری معتبر نیست");
            String type = req.header("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) return BackendStandIn.error(400, 400, "فایلی فرستاده نشد");
            String boundary = "--" + type.substring(b + 9);
            for (String part : req.body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"file\"")) continue;
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                if (content.isEmpty()) break;
                uploads.put(slot, content.getBytes(StandardCharsets.UTF_8));
                return BackendStandIn.ok(BackendStandIn.plain("فایل دریافت شد"));
            }
            return BackendStandIn.error(400, 400, "فایلی فرستاده نشد");
        });
        s.route("PUT", "/api/minio/verify/{receiptId}", req -> {
            String receipt = req.vars.get("receiptId");
            for (String[] t : TYPES) {
                if (!uploads.containsKey(receipt + "/" + t[0])) {
                    return BackendStandIn.error(400, 400, "تصویر «" + t[1] + "» بارگذاری نشده است");
                }
            }
            return BackendStandIn.ok(BackendStandIn.plain("مدارک برای بررسی ارسال شد"));
        });
    }
}
