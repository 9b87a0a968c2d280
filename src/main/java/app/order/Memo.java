package app.order;

import app.base2.ListenerRegistry;
import app.locale.LocalizedText;

/**
 * 带说明文本的命名条目。
 *
 */
@SuppressWarnings("serial")
public final class Memo extends ListenerRegistry {
    // ========================================
    /**
     * 名称。
     */
    public String name = null;

    /**
     * 说明文本。
     */
    public LocalizedText text = null;


    /**
     * 复制对象。
     */
    @Override
    public final Object clone() {
        Memo obj = (Memo) super.clone();
        // text may still be null, its initial value.
        if (this.text != null) {
            obj.text = (LocalizedText) this.text.clone();
        }

        return obj;
    }


    /**
     * 重写 Object.equals
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Memo) == false) {
            return false;
        } else {
            // Names are compared case-insensitively; a null name in the other Memo is not equal.
            return ((Memo) obj).name != null && ((Memo) obj).name.equalsIgnoreCase(this.name);
        }
    }


}
