/*
 * Holds the views of the memory boost page, found by id once while inflate() builds the layout,
 * with the title bar wrapped in its own nested binding. Callers inflate, hand getRoot() to the
 * page, then work through the public fields.
 */
package app.booster.core;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

/** View binding of activity_mem_boost (the memory boost page). */
public final class MemoryBoostBinding implements ViewBinding
{
    @NonNull
    private final View rootView;
    @NonNull
    public final TopBarBinding topBar;
    @NonNull
    public final View resultContainer;
    @NonNull
    public final LottieAnimationView boostAnim;
    @NonNull
    public final LottieAnimationView resultAnim;
    @NonNull
    public final LottieAnimationView finishAnim;
    @NonNull
    public final TextView loadingView;

    private MemoryBoostBinding(View rootView)
    {
        this.rootView = rootView;
        // The title bar's lookups search only below the top_bar view, so its ids are resolved
        // within that subtree.
        this.topBar = new TopBarBinding(rootView.findViewById(R.id.top_bar));
        this.resultContainer = rootView.findViewById(R.id.memResultContainer);
        this.boostAnim = rootView.findViewById(R.id.boost_anim);
        this.resultAnim = rootView.findViewById(R.id.result_anim);
        this.finishAnim = rootView.findViewById(R.id.finish_anim);
        this.loadingView = rootView.findViewById(R.id.loading_view);
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }

    @NonNull
    public static MemoryBoostBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Inflated with no parent and not attached, so the layout attributes on the root tag are
        // not turned into layout params here; the caller attaches the root, usually as the content
        // view.
        return new MemoryBoostBinding(inflater.inflate(R.layout.activity_mem_boost, null, false));
    }

    /** The title bar: back button and title. */
    public static final class TopBarBinding implements ViewBinding
    {
        @NonNull
        private final View rootView;
        @NonNull
        public final View backButton;
        @NonNull
        public final TextView titleView;

        /**
         * Package-private: only the outer binding builds it, from the top_bar view it has already
         * found.
         */
        TopBarBinding(View rootView)
        {
            this.rootView = rootView;
            this.backButton = rootView.findViewById(R.id.back_btn);
            this.titleView = rootView.findViewById(R.id.title_text);
        }

        @Override
        @NonNull
        public View getRoot()
        {
            return rootView;
        }
    }
}
