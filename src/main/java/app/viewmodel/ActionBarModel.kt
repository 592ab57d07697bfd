package app.viewmodel

import com.garnelor.jallelor.model.ActionBarButton
import com.garnelor.jallelor.model.Badge
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.ImageField

/** What the screen's action bar shows. */
internal data class ActionBarModel(
    val title: String,
    val actionBarColor: String?,
    val textColor: String?,
    val allowBackPressed: Boolean,
    val icon: ButtonField?,
    val icons: List<ActionBarButton>?,
    val logo: ImageField?,
    val backLogo: ImageField?,
    val badge: Badge?,
)
