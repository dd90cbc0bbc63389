package com.obbelix.bimito.presentation.wage

import androidx.navigation.NavOptions
import com.obbelix.bimito.presentation.wage.model.ShareModel

/** Opens the details of the deposit [shareModel], with optional [navOptions]. */
class ShareSuspendAction(val shareModel: ShareModel, val navOptions: NavOptions?)
