/*
 * Looks up a resource id from a string written like a generated R field reference.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

public class MResource {

    /**
     * 按 "R.type.name" 取资源 id，如 "R.layout.leto_ad_layout_video"；找不到时为 0
     */
    public static int getIdByName(Context context, String name) {
        // For "R.layout.foo", rest becomes "layout.foo", giving type "layout" and name "foo"; a
        // string without a second dot makes dot -1 and substring throws.
        String rest = name.substring(name.indexOf('.') + 1);
        int dot = rest.indexOf('.');
        return context.getResources().getIdentifier(rest.substring(dot + 1), rest.substring(0, dot), context.getPackageName());
    }
}
