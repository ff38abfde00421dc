package app.booster.core;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/** Item animator that redraws a changed row in place instead of cross-fading it (no flicker). */
public class NoFlickerItemAnimator extends DefaultItemAnimator
{
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder)
    {
        return true;
    }
}
