/*
 * Supplies the popup's view: the click listener is stored first and attached to the scan button
 * when createView() inflates the layout.
 */
package app.booster.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.booster.R;

/** The antivirus popup's content: a hint and a "scan" button. */
public class PopupContent
{
    private View.OnClickListener onCleanClick;

    public void setOnCleanClick(View.OnClickListener listener)
    {
        this.onCleanClick = listener;
    }

    View createView(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_virus_scan, null);
        // The listener is read at creation, so setting a new one later does not reach a view
        // already made.
        view.findViewById(R.id.popup_btn_scan).setOnClickListener(onCleanClick);
        return view;
    }
}
