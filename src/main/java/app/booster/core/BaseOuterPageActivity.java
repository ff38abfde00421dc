package app.booster.core;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the scene (outer) pages. */
public abstract class BaseOuterPageActivity extends AppCompatActivity
{
}
