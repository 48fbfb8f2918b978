/*
 * Maps file extensions to MIME types from a fixed table, and classes MIME types as video or
 * unknown.
 */
package cc.alvavia.app.baselib.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按扩展名判断媒体文件类型
 */
public class MediaFile {
    private static final int FILE_TYPE_UNKNOWN = 0;
    private static final int FILE_TYPE_VIDEO = 1;
    /**
     * Keys are lowercase extensions without the dot.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/avi");
        MIME_TYPES.put("mpeg", "video/mpeg");
        MIME_TYPES.put("mov", "video/quicktime");
    }

    public static String getMimeTypeForFile(String path) {
        int dot = path.lastIndexOf('.');
        // Only the text after the last dot counts: "Clip.MP4" gives "video/mp4", while no dot, a
        // trailing dot or an unlisted extension gives null.
        return dot < 0 ? null : MIME_TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static int getFileTypeForMimeType(String mimeType) {
        // Any "video/" prefix counts, even for types missing from the table; images, audio and
        // null all give FILE_TYPE_UNKNOWN.
        return mimeType != null && mimeType.startsWith("video/") ? FILE_TYPE_VIDEO : FILE_TYPE_UNKNOWN;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }
}
