package app.data;

import java.util.ArrayList;

/**
 * points and labels start null until assigned.
 */
public final class Series extends Entity {
    public Series(int id, boolean deleted) {
        super(id, deleted);
    }
    public double average;
    public ArrayList points;
    public ArrayList labels;
}
