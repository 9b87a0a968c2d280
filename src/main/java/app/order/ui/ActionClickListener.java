package app.order.ui;

import android.view.View;

import app.enums.AppSettingKey;
import app.table.TableAdapter;
import app.table.TableRowController;

import com.google.android.material.datepicker.c_2;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.datepicker.n_2;
import com.google.android.material.datepicker.w_2;

/**
 * Shared click handler: action 0 sends BtnCheck with value for an order row; any other action uses
 * target as a date-picker item.
 */
public final class ActionClickListener implements View.OnClickListener  {
    public final int action;
    public final Object target;
    public final int value;

    public ActionClickListener(int value, int action, Object owner) {
        this.action = action;
        this.target = owner;
        this.value = value;
    }

    @Override
    public void onClick(View button) {
        switch (action) {
            case 0:
                final TableRowController view = (OrderRowView) target;
                TableAdapter adapter = view.adapter;
                if (adapter != null) {
                    adapter.dispatchAction(button, view.groupPosition, view.childPosition,
                            AppSettingKey.BtnCheck, value);
                }
                break;
            default:
                // Builds a date from value and the current g field, then clamps it to the
                // configured first and last dates.
                int focus = ((w_2) target).d.d0.g;
                n_2 date = n_2.a(value, focus);
                k_2 owner = ((w_2) target).d;
                c_2 config = owner.c0;
                // keep the new date within the configured start and end
                n_2 first = config.f;
                if (date.f.compareTo(first.f) < 0) {
                    date = first;
                } else {
                    n_2 last = config.g;
                    if (date.f.compareTo(last.f) > 0) {
                        date = last;
                    }
                }
                // The clamped date is applied before J1(1) is called.
                owner.I1(date);
                owner.J1(1);
                break;
        }
    }
}
