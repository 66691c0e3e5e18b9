/*
 * Turns the plugin's outgoing request objects into JSON text for an API body. toJson picks a
 * layout from the runtime type. A usage request becomes an optional package_id plus a usages
 * array. A batch query becomes a codes array. An event request becomes sdk_mode plus an events
 * array, with each event_param string parsed into a nested object. Any other non-null object
 * yields "{}".
 */
package com.ixdetec.bqmmplugin.rc.sop.api.json;

import com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms.BatchQueryRequest;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms.EmoticionUsage;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms.EmoticionUsageRequest;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms.EventRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestJson {
    /**
     * 根据不同类型的Java对象，构建对应的请求参数JSON格式
     *
     * @param object EmoticionUsageRequest/BatchQueryRequest/EventRequest
     * @return Json string，format EmoticionUsageRequest/BatchQueryRequest/EventRequest
     */
    public static String toJson(Object object) {
        // Null returns the empty string, whereas an unrecognised type falls through every branch
        // and returns "{}".
        if (object == null) {
            return "";
        }
        JSONObject result = new JSONObject();
        try {
            if (object instanceof EmoticionUsageRequest) {
                EmoticionUsageRequest request = (EmoticionUsageRequest) object;
                // The key is written only when the id is non-null and non-empty, so an empty id
                // leaves package_id out instead of sending "".
                if (request.getPackageId() != null && !request.getPackageId().equals("")) {
                    result.put("package_id", request.getPackageId());
                }
                // An absent or empty list still produces an empty array, so a usage request always
                // carries the usages key.
                if (request.getUsages() == null || request.getUsages().size() == 0) {
                    result.put("usages", new JSONArray());
                } else {
                    JSONArray usages = new JSONArray();
                    for (EmoticionUsage usage : request.getUsages()) {
                        JSONObject json = new JSONObject();
                        json.put("emoji_id", usage.getEmojiId());
                        json.put("emoji_text", usage.getEmojiText());
                        json.put("action", usage.getAction());
                        // Each usage has its own optional package_id, left out by the same
                        // null-or-empty rule as the top-level one.
                        if (usage.getPackage_id() != null && (!usage.getPackage_id().equals(""))) {
                            json.put("package_id", usage.getPackage_id());
                        }
                        usages.put(json);
                    }
                    result.put("usages", usages);
                }
            } else if (object instanceof BatchQueryRequest) {
                BatchQueryRequest request = (BatchQueryRequest) object;
                if (request.getCodes() == null || request.getCodes().size() == 0) {
                    result.put("codes", new JSONArray());
                } else {
                    JSONArray codes = new JSONArray();
                    for (String string : request.getCodes()) {
                        codes.put(string);
                    }
                    result.put("codes", codes);
                }
            } else if (object instanceof EventRequest) {
                EventRequest request = (EventRequest) object;
                result.put("sdk_mode", request.getSdk_mode());
                if (request.getEvents() == null || request.getEvents().size() == 0) {
                    result.put("events", new JSONArray());
                } else {
                    JSONArray events = new JSONArray();
                    for (BQMMEvent event : request.getEvents()) {
                        JSONObject json = new JSONObject();
                        json.put("event_title", event.getEvent_title());
                        json.put("event_type", event.getEvent_type());
                        json.put("timestamp", event.getTimestamp());
                        // event_param must hold the text of a JSON object. If it does not, the
                        // JSONException jumps to the catch below and the events key is never
                        // added, so the result keeps only sdk_mode.
                        if (!isBlank(event.getEvent_param())) {
                            json.put("event_param", new JSONObject(event.getEvent_param()));
                        }
                        events.put(json);
                    }
                    result.put("events", events);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Only null and the exact empty string count as blank. A string of spaces is kept, and for
     * event_param it then fails to parse.
     */
    private static boolean isBlank(String string) {
        return (string == null) || (string.equals(""));
    }
}
