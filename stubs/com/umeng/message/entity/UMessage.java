package com.umeng.message.entity;

import org.json.JSONObject;

/** Stand-in for the Umeng push message: title, text and url of a pushed message, from its JSON ("body" or top level). */
public class UMessage
{
    public String title;
    public String text;
    public String url;

    public UMessage(JSONObject json)
    {
        JSONObject body = json.optJSONObject("body");
        if (body == null)
        {
            body = json;
        }
        title = body.optString("title");
        text = body.optString("text");
        url = body.optString("url");
    }
}
