/*
 * Updates the state text of the network-check rows, where each row is a direct child of the given
 * view group, addressed by its index. startItem marks a row as checking, and finishItem marks it
 * as passed or at risk. Both set the text and the colour together.
 */
package app.booster.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/** The rows of the network check on screen: each row's state reads checking, passed or at risk. */
public class CheckingList
{
    private final ViewGroup rows;

    public CheckingList(View view)
    {
        rows = (ViewGroup) view;
    }

    /**
     * The index must name an existing child that contains a check_state view. Otherwise getChildAt
     * returns null and the lookup throws.
     */
    private TextView stateOf(int index)
    {
        return rows.getChildAt(index).findViewById(R.id.check_state);
    }

    public void startItem(int index)
    {
        TextView state = stateOf(index);
        state.setText(R.string.check_state_checking);
        state.setTextColor(rows.getResources().getColor(R.color.check_state_checking));
    }

    public void finishItem(int index, boolean passed)
    {
        TextView state = stateOf(index);
        state.setText(passed ? R.string.check_state_passed : R.string.check_state_risk);
        state.setTextColor(rows.getResources().getColor(passed ? R.color.check_state_passed : R.color.check_state_risk));
    }
}
