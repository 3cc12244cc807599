package com.ixtenix.felis.permissions.external

/** Request code of the external permissions explanation dialog. */
const val RC_EXTERNAL_PERMISSIONS = -27507722
