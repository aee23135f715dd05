/*
 * Serializable bank entry with code, name, details and an icon. The icon is transient, so Java
 * serialization drops it and deserialized copies hold null.
 */
package app.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class BankItem2 implements Serializable {
    public String code;
    public String name;
    public String details;
    public transient Drawable icon;

    public BankItem2(String code, String name, String details, Drawable icon) {
        this.code = code;
        this.name = name;
        this.details = details;
        this.icon = icon;
    }
}
