/*
 * Builds the stream server's URLs and query parameters from the credentials held in AppPrefs. Live
 * and timeshift URLs carry the username and password as raw path segments. API calls start from
 * defaultParams, and buildQuery turns the map into a URL-encoded query string.
 */
package com.draberen.play.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class StreamUrls {

    public static String buildLiveUrl(String type, String file) {
        CipherClient.url();
        // Path pieces are joined unencoded, e.g. type "live" and file "5.ts" give
        // ".../live/<username>/<password>/5.ts".
        return "http://stream-host.example:2082/" + type + "/" + AppPrefs.username + "/" + AppPrefs.password + "/" + file;
    }

    public static String buildTimeshiftUrl(String streamId, String start,
                                           String duration, String ext) {
        CipherClient.url();
        // Duration comes before start in the path, e.g. streamId "42", start "S", duration "60"
        // and ext "ts" give ".../timeshift/<username>/<password>/60/S/42.ts".
        return "http://stream-host.example:2082/timeshift/" + AppPrefs.username + "/" + AppPrefs.password
                + "/" + duration + "/" + start + "/" + streamId + "." + ext;
    }

    public static String buildSeriesInfoUrl(String seriesId) {
        Map<String, String> params = defaultParams();
        params.put("action", "get_series_info");
        params.put("series_id", seriesId);

        CipherClient.url();
        return "http://stream-host.example:2082/player_api.php?"
                + buildQuery(params);
    }

    public static Map<String, String> shortEpgParams(String streamId) {
        Map<String, String> params = defaultParams();
        params.put("action", "get_short_epg");
        params.put("stream_id", streamId);
        return params;
    }

    public static Map<String, String> vodInfoParams(String vodId) {
        Map<String, String> params = defaultParams();
        params.put("action", "get_vod_info");
        params.put("vod_id", vodId);
        return params;
    }

    // --- helpers ---

    public static String buildQuery(Map<?, ?> params) {
        // Pairs are joined with "&" placed before every pair but the first. HashMap order is
        // unspecified, so {action=get_series_info, series_id=7} may come out in either order. Keys
        // and values are both encoded, e.g. a space becomes "+", and a null key or value throws on
        // toString.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(String.format("%s=%s",
                    urlEncode(e.getKey().toString()),
                    urlEncode(e.getValue().toString())));
        }
        return sb.toString();
    }

    public static Map<String, String> defaultParams() {
        // A new map is made on each call, so keys added by one caller never appear in another
        // request.
        Map<String, String> p = new HashMap<>();
        p.put("username", AppPrefs.username);
        p.put("password", AppPrefs.password);
        return p;
    }

    public static Map<String, String> actionParams(String action) {
        Map<String, String> p = defaultParams();
        p.put("action", action);
        return p;
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new UnsupportedOperationException(e);
        }
    }
}
