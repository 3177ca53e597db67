/*
 * Stand-in for the Sina Weibo share SDK's WebpageObject (obfuscated as com.d.a.a.a.f, with its
 * field names as the app spells them): a = action URL, c = identify (a GUID), d = title,
 * e = description, g = default text (the app puts its image URL there); a(Bitmap) sets the
 * thumbnail, kept as JPEG bytes in f.
 */
package com.d.a.a.a;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class f {

    public String a;
    public String c;
    public String d;
    public String e;
    public byte[] f;
    public String g;

    public f() {
    }

    public void a(Bitmap thumb) {
        if (thumb == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        f = out.toByteArray();
    }
}
