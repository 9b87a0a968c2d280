package androidx.activity;

import java.util.ArrayList;

import lang.StringUtils;

public final class u_2 {
    public boolean b;
    public final Object a;
    public final ArrayList c;

    /**
     * Only the executor is null-checked; neither argument is kept.
     */
    public u_2(l_2 executor, p_2 callback) {
        StringUtils.checkNotNullParameter(executor, "executor");
        this.a = new Object();
        this.c = new ArrayList();
    }
}
