package app.booster.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the tab pages. onShowUi runs once per view, when the page is first resumed (shown); onResumeUi runs on
 * every resume while the page is the one shown (the pager resumes only its current page).
 */
public class BaseFragment extends Fragment
{
    private boolean uiShown;

    public void onShowUi()
    {
    }

    public void onResumeUi()
    {
    }

    /** Runs once the view exists, before the page is shown. */
    public void onInitViews()
    {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onInitViews();
    }

    public String getPageName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!uiShown)
        {
            uiShown = true;
            onShowUi();
        }
        onResumeUi();
    }

    @Override
    public void onDestroyView()
    {
        uiShown = false;
        super.onDestroyView();
    }
}
