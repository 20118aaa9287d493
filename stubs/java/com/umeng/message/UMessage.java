// Stand-in for the Umeng push SDK's message: a notification's title, text and extra key-values.
package com.umeng.message;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra = new HashMap<>();
}
