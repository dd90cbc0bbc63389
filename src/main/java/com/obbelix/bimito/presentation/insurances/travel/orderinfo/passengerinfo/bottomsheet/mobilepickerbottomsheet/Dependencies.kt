package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet

import javax.inject.Inject

/** What the travel mobile picker's view model is given (nothing beyond its own state). */
class Dependencies @Inject constructor()
