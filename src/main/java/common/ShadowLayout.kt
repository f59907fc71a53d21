package common

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

/** Root of the overlay window that activity_shadow is inflated into. */
class ShadowLayout(context: Context) : ConstraintLayout(context)
