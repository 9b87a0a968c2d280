/*
 * An ArrayList of integer indices built from a code: codes 1, 2 and 3 each yield just [0], any
 * other code yields [0, 1, 2, 3, 4], and the no-argument constructor leaves it empty.
 */
package app.fundamental;

import java.util.ArrayList;

public final class IndexList extends ArrayList {
    public IndexList(int code) {
        super();
        switch (code) {
            case 1:
                this.add(0);
                break;
            case 2:
                this.add(0);
                break;
            case 3:
                this.add(0);
                break;
            default:
                this.add(0);
                this.add(1);
                this.add(2);
                this.add(3);
                this.add(4);
                break;
        }
    }

    public IndexList() {}
}
